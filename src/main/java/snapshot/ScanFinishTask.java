/*
 * Finishes a scan request by applying a result event to its session and, when allowed, publishing
 * the snapshot and posting the completion. A request that was not resumed needs a saved run that
 * is not yet terminal; it applies the event, may persist the items, and then publishes. A resumed
 * request with items applies the event, marks the session finished and, if still current,
 * publishes and reports status 4, without posting the completion callback.
 */
package snapshot;

import app.scan.ServiceHub;

import java.util.List;

public final class ScanFinishTask implements Runnable {
	public final ScanRequest request;
	public final boolean reportResult;
	public final boolean persist;
	public final List items;
	public final OnceRunnable once;
	public final ServiceHub hub;
	public final ResultConsumer consumer;

	public ScanFinishTask(ServiceHub hub, ScanRequest request, List items, ResultConsumer consumer, boolean persist, boolean reportResult, OnceRunnable once) {
		this.hub = hub;
		this.request = request;
		this.items = items;
		this.consumer = consumer;
		this.persist = persist;
		this.reportResult = reportResult;
		this.once = once;
	}

	@Override
	public final void run() {
		ServiceHub hub = this.hub;
		ScanRequest request = this.request;
		List items = this.items;
		ResultConsumer consumer = this.consumer;
		boolean persist = this.persist;
		boolean reportResult = this.reportResult;
		OnceRunnable once = this.once;
		// Throws a NullPointerException at once if hub is null.
		hub.getClass();
		if (!request.resumed) {
			if (request.savedRun != null && !request.savedRun.checkpoint.isTerminal()) {
				ScanStateListener handler = request.session.listener;
				consumer.accept(handler);
				if (persist) {
					// If persisting fails, nothing is published and the completion callback is not
					// posted.
					if (!hub.persistScanRun(request, items)) {
						return;
					}
				}
			} else {
				// A request that was not resumed and has no saved run, or a terminal one, ends
				// here without side effects.
				return;
			}
		} else if (!items.isEmpty()) {
			ScanStateListener handler = request.session.listener;
			consumer.accept(handler);
			request.session.markFinished();
			if (!request.resultConsumer.isCurrent()) {
				return;
			}
			ScanSession current = (ScanSession) hub.secondary;
			current.snapshot = request.session.snapshot;
			request.listener.onStatusChanged(4);
			return;
		} else {
			// A resumed request with no items does nothing.
			return;
		}

		// A finished manual scan that is still being presented is not published or reported here.
		boolean completeSilently = request.session.snapshot.type == 4 && request.manualPresent;
		try {
			// isCurrent keeps a stale request from overwriting the hub's snapshot; such a request
			// still gets its callback posted in the finally block.
			if (!completeSilently && request.resultConsumer.isCurrent()) {
				ScanSession current = (ScanSession) hub.secondary;
				current.snapshot = request.session.snapshot;
				consumer.accept(request.listener);
			}
		} catch (RuntimeException ex) {
			Throwable loggable = ex;
			String msg = "Manual scan presentation failed";
			timber.log.Timber.w(loggable, msg);
		} finally {
			// In finally, so a listener that throws still lets the request complete; the callback
			// is skipped when reportResult is false or the scan completes silently.
			if (reportResult && !completeSilently) {
				hub.postCallback(request, once);
			}
		}
	}
}
