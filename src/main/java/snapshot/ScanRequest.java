/*
 * Holds the state of one scan request: its own ScanSession, the callbacks it was created with,
 * timing fields, and flags that other tasks read. The constructor wraps onDone in a OnceRunnable
 * kept in pending. It then seeds the session builder with the scan id, a start time and a type of
 * 1 without an id or 2 with one, and publishes that first snapshot under the session lock.
 * completeOnce lets any number of tasks ask for completion while the task runs at most once.
 */
package snapshot;

import app.scan8.ScanListener;
import app.scan.ServiceHub;

import com.melratia.trojanscanner.processor.DeferredTask;
import com.melratia.trojanscanner.processor.ScanEventHandler;
import com.melratia.trojanscanner.processor.ScanResultConsumer;
import com.melratia.trojanscanner.scan.persistence.ScanRun;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ScanRequest {

	public final ScanSession session = new ScanSession();
	public final AtomicReference pending;
	public final DeferredTask deferred;
	public final ServiceHub hub;
	public final String scanId;
	public final ScanResultConsumer resultConsumer;
	public final ScanListener listener;
	public final Runnable cleanup;
	public final long createdAt;
	public long updatedAt;
	public boolean closed;
	public boolean resumed;
	/**
	 * Volatile, so a write on one thread is seen by other threads without taking a lock.
	 */
	public volatile boolean cancelled;
	public ScanRun savedRun;
	public volatile boolean manualPresent;
	public long accumulated;
	public String lastLabel;
	public Long lastTime;

	public ScanRequest(ServiceHub hub, String scanId, ScanResultConsumer resultConsumer, Runnable onDone, Runnable cleanup, DeferredTask deferred, ScanEventHandler listener) {
		this.pending = new AtomicReference();
		this.hub = hub;
		this.deferred = deferred;
		this.scanId = scanId;
		this.resultConsumer = resultConsumer;
		OnceRunnable once = new OnceRunnable(onDone);
		this.pending.set(once);
		this.cleanup = cleanup;
		this.listener = listener;
		this.createdAt = System.currentTimeMillis();
		this.updatedAt = this.createdAt;
		// The builder is changed and published under session.lock, the same lock ScanStateListener
		// holds for its updates.
		Object obj = this.session.lock;
		synchronized (obj) {
			ScanSession s = this.session;
			ScanSnapshotBuilder b = new ScanSnapshotBuilder();
			s.state = b;
			b.scanId = scanId;
			this.session.state.startTime = System.currentTimeMillis();
			ScanSession s2 = this.session;
			ScanSnapshotBuilder current = s2.state;
			int v = scanId == null ? 1 : 2;
			current.type = v;
			this.session.publish();
		}
	}

	// Runs the task at most once, then clears it from the pending slot.
	public static void completeOnce(ScanRequest request, OnceRunnable once) {
		AtomicReference ref = request.pending;
		// A null task does nothing and leaves pending untouched.
		if (once != null) {
			try {
				AtomicBoolean started = once.started;
				// compareAndSet lets only the first caller run the task; later or concurrent
				// callers skip it, even if the first run threw.
				if (started.compareAndSet(false, true)) {
					Runnable task = once.task;
					task.run();
				}
			} finally {
				// Clears pending only while it still holds this task. The loop retries a failed
				// compareAndSet as long as the slot still holds once, and stops if another value
				// was stored, so a replacement is never wiped. Being in finally, it also runs when
				// the task throws.
				while (!ref.compareAndSet(once, null) && ref.get() == once) {
				}
			}
		}
	}
}
