/*
 * Completes a ScanRequest's one-shot task. Kind 0 first runs the request's cleanup and then
 * completes even if cleanup throws; any other kind only completes. Completion goes through
 * ScanRequest.completeOnce, so the task runs at most once however many runners fire.
 */
package snapshot;

public final class ScheduledRunner implements Runnable {

	public final OnceRunnable once;
	public final int kind;
	public final ScanRequest request;

	public ScheduledRunner(ScanRequest request, OnceRunnable once, int kind) {
		this.kind = kind;
		this.request = request;
		this.once = once;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				ScanRequest r = request;
				OnceRunnable once = this.once;
				try {
					r.cleanup.run();
				} finally {
					ScanRequest.completeOnce(r, once);
				}
				return;
			}
			default: {
				ScanRequest.completeOnce(request, once);
			}
		}
	}
}
