/*
 * Pairs a task with a flag that ScanRequest.completeOnce flips so the task runs once.
 */
package snapshot;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceRunnable {
	public final AtomicBoolean started = new AtomicBoolean();
	public final Runnable task;

	public OnceRunnable(Runnable task) {
		this.task = task;
	}
}
