/*
 * A Runnable that does one of three jobs chosen by kind. Kind 0 loads a saved scan run by id and
 * hands the result to a consumer. Kind 1 stores a label and a time on a handler's ScanRequest. Any
 * other kind runs the next block of a scan session, but only if this scheduled run is still the
 * current one. The two constructors differ only in argument order, and the long field holds a run
 * id, a time or a generation depending on kind.
 */
package snapshot;

import app.scan.ServiceHub;

import com.melratia.trojanscanner.activity.SavedScanResultConsumer;
import com.melratia.trojanscanner.processor.ScanEventHandler;
import com.melratia.trojanscanner.scan.persistence.LoadRunByIdOperation;
import com.melratia.trojanscanner.scan.persistence.OperationResult;
import com.melratia.trojanscanner.scan.persistence.ScanRunRepository;

public final class DispatchTask implements Runnable {
	public final int kind;
	public final Object first;
	public final long runId;
	public final Object second;

	public DispatchTask(Object first, long runId, Object second, int kind) {
		this.kind = kind;
		this.first = first;
		this.runId = runId;
		this.second = second;
	}

	public DispatchTask(Object first, Object second, long runId, int kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.runId = runId;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				ServiceHub hub = (ServiceHub) first;
				SavedScanResultConsumer cb = (SavedScanResultConsumer) second;
				long runId = this.runId;
				ScanRunRepository repo = (ScanRunRepository) hub.primary;
				OperationResult result = repo.execute(null, false, new LoadRunByIdOperation(runId));
				cb.accept(result);
				return;
			}
			case 1: {
				ScanEventHandler handler = (ScanEventHandler) first;
				String label = (String) second;
				// For kind 1 the long field holds a time, which is stored boxed as lastTime.
				long timing = this.runId;
				ScanRequest state = (ScanRequest) handler.state;
				state.lastLabel = label;
				state.lastTime = Long.valueOf(timing);
				return;
			}
			default: {
				app.scan8.ScanSession hub = (app.scan8.ScanSession) first;
				long runId = this.runId;
				Object scheduleToken = second;
				// The session's monitor makes the staleness check and the clearing of the schedule
				// fields a single step for any code that also synchronizes on the session.
				synchronized (hub) {
					// The task is dropped if the generation has moved on, if another token was
					// scheduled since (compared by identity), or if the session is finished,
					// paused or not running. For example, a task built for generation 2 does
					// nothing once hub.generation is 3.
					if (runId != hub.generation || scheduleToken != hub.scheduleToken
							|| hub.finished || hub.paused || !hub.running) {
						return;
					}
					// Cleared before the block runs, which marks this scheduled task as consumed.
					hub.scheduleToken = null;
					hub.scheduledTask = null;
					try {
						hub.scanAppBlock();
					} catch (RuntimeException ex) {
						// A failing block is logged and the pending blocks are finished, instead
						// of the exception propagating to the thread running this task.
						Throwable loggable = ex;
						String msg = "Cannot dispatch scan block";
						timber.log.Timber.e(loggable, msg);
						hub.finishPendingBlocks();
					}
				}
				return;
			}
		}
	}
}
