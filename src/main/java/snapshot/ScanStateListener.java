/*
 * Turns ScanListener events into updates of one ScanSession. Each handler that changes state takes
 * session.lock, edits the session's builder and calls publish, so each such event yields a new
 * snapshot. The type field tracks the phase: 3 on a block start or an error, 4 on issues, and 5 on
 * findings, reports, status changes and completion. Block starts reset the per-block counters,
 * item results append entries and count them per category, and errors clear most fields;
 * signatures, progress and cancel events are ignored.
 */
package snapshot;

import app.apkinfo.ApkInfo;
import app.scan8.ScanListener;

import com.melratia.trojanscanner.parser.CachedApkMetadata;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScanStateListener implements ScanListener {
	public final ScanSession session;

	public ScanStateListener(ScanSession session) {
		this.session = session;
	}

	@Override
	public final void onTotals(long totalSize, int count) {
		synchronized (session.lock) {
			ScanSession s = session;
			ScanSnapshotBuilder b = s.state;
			// The count argument, carried as the kind field of LongConsumer, becomes totalCount.
			b.totalSize = totalSize;
			b.totalCount = count;
			s.publish();
		}
	}

	@Override
	public final void onSignaturesLoaded(String formatted, long epochSeconds) {
	}

	@Override
	public final void onAppStarted(int paneIndex, String appName) {
		synchronized (session.lock) {
			ScanSession s = session;
			ScanSnapshotBuilder b = s.state;
			// currentApp restarts at 0 on each block start and on error. startedApps is reset only
			// on error. fileCount is the scan's checked count: an app is started once it has been
			// read, so the count only rises.
			++b.startedApps;
			++b.currentApp;
			++b.fileCount;
			s.publish();
		}
	}

	@Override
	public final void onFindings(List results) {
		synchronized (session.lock) {
			ScanSession.syncResults(session, results);
			ScanSession s = session;
			s.state.type = 5;
			s.publish();
		}
	}

	@Override
	public final void onIssues(List results) {
		synchronized (session.lock) {
			ScanSession.syncResults(session, results);
			ScanSession s = session;
			// Type 4 here, while onFindings sets 5 for the same kind of list.
			s.state.type = 4;
			s.publish();
		}
	}

	@Override
	public final void onAppFinished(int paneIndex) {
		synchronized (session.lock) {
			ScanSession s = session;
			ScanSnapshotBuilder b = s.state;
			// Overwrites the category's count with the items done in the current block; for
			// example, itemsDone 5 sets categoryCounts[paneIndex] to 5. paneIndex must be between
			// 0 and 3, or the array access throws.
			int total = b.itemsDone;
			b.categoryCounts[paneIndex] = total;
			s.publish();
		}
	}

	@Override
	public final void onResults(ArrayList count) {
		synchronized (session.lock) {
			ScanSession.syncScanItems(session, count);
			session.publish();
		}
	}

	@Override
	public final void onError(int errorCode) {
		synchronized (session.lock) {
			ScanSession s = session;
			ScanSnapshotBuilder b = s.state;
			// The value is the scan's total (apps plus queued files), the snapshot's elapsedMs.
			b.elapsedMs = errorCode;
			b.hasElapsed = true;
			b.type = 3;
			b.status = 0;
			b.currentApp = 0;
			b.appCount = 0;
			b.startedApps = 0;
			b.retries = 0;
			b.itemsDone = 0;
			b.blockCount = 0;
			// Four zero counts, the size that the block and pane indexes rely on.
			b.categoryCounts = new int[4];
			// An immutable empty list is enough, because onItemResult copies entries before adding
			// to them.
			List empty = Collections.emptyList();
			b.entries = empty;
			b.permissions = empty;
			s.publish();
		}
	}

	@Override
	public final void onReport(List count, ArrayList type) {
		synchronized (session.lock) {
			// Both lists are synced before a single publish, so no snapshot has new entries with
			// old permissions.
			ScanSession.syncResults(session, count);
			ScanSession.syncScanItems(session, type);
			ScanSession s = session;
			s.state.type = 5;
			s.publish();
		}
	}

	@Override
	public final void onItemResult(int blockId, ApkInfo bundle, CachedApkMetadata entry) {
		synchronized (session.lock) {
			ScanSnapshotBuilder b = session.state;
			// blockId must be between 0 and 3; for example, two results for block 1 raise both
			// itemsDone and categoryCounts[1] by two.
			++b.itemsDone;
			b.categoryCounts[blockId] = b.categoryCounts[blockId] + 1;
			// Copy-on-write: each result replaces entries with a new unmodifiable list, so a list
			// already in a snapshot is never changed, at the cost of copying the whole list for
			// each item.
			ArrayList existing = new ArrayList(session.state.entries);
			SnapshotItem bundle2 = new SnapshotItem(bundle, entry);
			existing.add(bundle2);
			session.state.entries = Collections.unmodifiableList(existing);
			session.publish();
		}
	}

	@Override
	public final void onProgress(int progress) {
	}

	@Override
	public final void onCancelled() {
	}

	@Override
	public final void onReset(Boolean reset) {
		synchronized (session.lock) {
			ScanSession s = session;
			s.state.partial = reset;
			s.publish();
		}
	}

	@Override
	public final void onStatusChanged(int status) {
		synchronized (session.lock) {
			ScanSession s = session;
			ScanSnapshotBuilder b = s.state;
			b.status = status;
			// Any status change also sets type 5.
			b.type = 5;
			s.publish();
		}
	}

	@Override
	public final void onScanCompleted() {
		synchronized (session.lock) {
			ScanSession s = session;
			s.state.type = 5;
			s.publish();
		}
	}

	@Override
	public final void onBlockStarted(int blockId, int blockSize) {
		synchronized (session.lock) {
			ScanSession s = session;
			ScanSnapshotBuilder b = s.state;
			// blockCount receives the block id, not a count, and the per-block counters restart at
			// 0. A block started after a resume makes the paused snapshot (type 4) a running one.
			b.type = 3;
			b.blockCount = blockId;
			b.appCount = blockSize;
			b.itemsDone = 0;
			b.currentApp = 0;
			s.publish();
		}
	}
}
