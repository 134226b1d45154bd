/*
 * Records a user's disposition and note for one finding of a saved scan, then reports true or
 * false to a callback. It loads the run for scanId, requires the run to be at a terminal
 * checkpoint, finds the finding that matches the item, and writes the disposition against the
 * revision it loaded. On success it refreshes the hub's current snapshot when that snapshot
 * belongs to the same scan. Every failure path calls hub.setScanStatus(scanId) and answers false.
 */
package snapshot;

import results.ResultCallback;
import app.scan.ServiceHub;

import com.melratia.trojanscanner.scan.persistence.FindingDisposition;
import com.melratia.trojanscanner.scan.persistence.FindingTarget;
import com.melratia.trojanscanner.scan.persistence.OperationResult;
import com.melratia.trojanscanner.scan.persistence.ReportLinksOperation;
import com.melratia.trojanscanner.scan.persistence.ScanRun;
import com.melratia.trojanscanner.scan.persistence.ScanRunRepository;

import java.util.Objects;

import java.util.List;
import java.util.UUID;

public final class PersistTask implements Runnable {
	public final ResultCallback request;
	public final String note;
	public final int disposition;
	public final SnapshotItem item;
	public final String scanId;
	public final ServiceHub hub;

	public PersistTask(ServiceHub hub, String scanId, ResultCallback request, SnapshotItem item, int disposition, String note) {
		this.hub = hub;
		this.scanId = scanId;
		this.request = request;
		this.item = item;
		this.disposition = disposition;
		this.note = note;
	}

	@Override
	public final void run() {
		ServiceHub hub    = this.hub;
		String     scanId = this.scanId;
		ResultCallback request = this.request;
		SnapshotItem         item   = this.item;
		int     disposition    = this.disposition;
		String        note     = this.note;
		ScanRunRepository repo = (ScanRunRepository) hub.primary;
		OperationResult loadResult = repo.execute(null, false, new ReportLinksOperation(1, scanId));
		if (loadResult.isSuccess()) {
			ScanRun run = (ScanRun) loadResult.value;
			// A run that is still in progress is not updated and falls through to the failure path
			// at the end.
			if (run.checkpoint.isTerminal()) {
				List<FindingDisposition> items = run.items;
				FindingDisposition match = null;
				for (FindingDisposition candidate : items) {
					FindingTarget ft = candidate.finding;
					String fp = ft.displayPath;
					String fn = ft.packageName;
					long sig = ft.offset;
					// A finding matches when its displayPath, packageName and offset equal the
					// item's path, hash and type; the first full match wins.
					boolean pathsEqual = Objects.equals(fp, item.appInfo.info.path);
					boolean namesEqual = Objects.equals(fn, item.appInfo.info.hash);
					boolean sigEqual = sig == item.appInfo.info.type;
					if (pathsEqual && namesEqual && sigEqual) {
						match = candidate;
						break;
					}
				}
				// If no finding matches, the callback gets false and nothing is written.
				if (match == null) {
					hub.setScanStatus(scanId);
					request.accept(Boolean.FALSE);
					return;
				}
				// A new random key is made on every call, so retrying the same disposition sends a
				// different key each time.
				String key = UUID.randomUUID().toString();
				FindingTarget ft2 = match.finding;
				// run.revision is the revision read above, so the write is tied to the version
				// that was just loaded.
				OperationResult updateResult = ((ScanRunRepository) hub.primary).recordDisposition(scanId, run.revision, key, ft2.identity, disposition, note);
				if (updateResult.isSuccess()) {
					String currentScanIdNew = scanId;
					ScanSession current = (ScanSession) hub.secondary;
					String oldScanId = current.snapshot.scanId;
					// The displayed snapshot is replaced only if the session still shows this
					// scan; otherwise the stored run changes but the current view is left as it
					// is.
					if (Objects.equals(currentScanIdNew, oldScanId)) {
						ScanRun persistedRun = (ScanRun) updateResult.value;
						((ScanSession) hub.secondary).snapshot = ScanSnapshot.fromPersisted(persistedRun);
					}
				} else {
					hub.setScanStatus(scanId);
				}
				// The callback mirrors the update: true only when the disposition was recorded.
				boolean updated = updateResult.isSuccess();
				request.accept(Boolean.valueOf(updated));
				return;
			}
		}
		hub.setScanStatus(scanId);
		request.accept(Boolean.FALSE);
	}
}
