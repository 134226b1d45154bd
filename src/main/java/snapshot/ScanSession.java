/*
 * Owns a scan's mutable ScanSnapshotBuilder and the volatile ScanSnapshot published from it.
 * Methods here, in ScanStateListener and in ScanRequest change state while holding lock, then call
 * publish to swap in a new snapshot, so readers can take snapshot without the lock. The two sync
 * helpers rebuild the builder's permission or entry list only when the incoming data differs, and
 * keep the existing list when nothing changed.
 */
package snapshot;

import app.apkinfo.ApkInfo;
import app.apkinfo.ComponentActions;
import app.apkinfo.ComponentProcess;
import app.apkinfo.ShortApkInfo;
import app.scan7.AppEntry;
import app.records2.FileRecord;

import java.util.Collections;
import java.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ScanSession {
	public final Object lock;
	public final ScanStateListener listener;

	public volatile ScanSnapshot snapshot;

	public ScanSnapshotBuilder state;

	public ScanSession() {
		this.lock = new Object();
		this.state = new ScanSnapshotBuilder();
		// Publishes an initial snapshot, so snapshot is set from construction onward.
		this.snapshot = new ScanSnapshot(this.state, 0);
		this.listener = new ScanStateListener(this);
	}

	/**
	 * Compares item by item. A PermissionSnapshot matches an AppEntry when permissionName equals
	 * packageName, permissionGroup equals label, granted equals flagged and flagged equals
	 * enabled. Any size difference or mismatch remaps the whole list; for example, 3 stored and 4
	 * incoming skips the loop and remaps.
	 */
	public static void syncScanItems(ScanSession session, ArrayList items) {
		boolean sameSize = session.state.permissions.size() == items.size();
		for (int i = 0; sameSize && i < items.size(); ++i) {
			PermissionSnapshot p = (PermissionSnapshot) session.state.permissions.get(i);
			AppEntry item = (AppEntry) items.get(i);
			if (Objects.equals(p.permissionName, item.packageName) && Objects.equals(p.permissionGroup, item.label) && p.granted == item.flagged && p.flagged == item.enabled) {
				sameSize = true;
				continue;
			}
			sameSize = false;
		}
		if (!sameSize) {
			List mapped = ScanSnapshot.toPermissionList(items);
			session.state.permissions = mapped;
		}
	}

	/**
	 * An entry matches when all the ShortApkInfo fields are equal, serviceNames equals
	 * getPermissions, providerNames equals getReceivers, and each component and property matches
	 * the activity or service at the same index. Any mismatch rebuilds the whole entries list as
	 * new SnapshotItems in an unmodifiable list; equal data keeps the existing items.
	 */
	public static void syncResults(ScanSession session, List results) {
		boolean sameSize = session.state.entries.size() == results.size();
		for (int i = 0; sameSize && i < results.size(); ++i) {
			SnapshotItem snap = (SnapshotItem) session.state.entries.get(i);
			ApkInfo e = (ApkInfo) results.get(i);
			List snapEntries = snap.properties;
			List snapFiles = snap.components;
			FileRecord rec = e.getShortApkInfo();
			ShortApkInfo sai = snap.appInfo.info;
			ShortApkInfo sai2 = rec.info;
			boolean recordEquals = sai.id == sai2.id && sai.type == sai2.type && sai.installationTime == sai2.installationTime
					&& Objects.equals(sai.packageName, sai2.packageName) && Objects.equals(sai.appName, sai2.appName)
					&& Objects.equals(sai.lowercaseAppName, sai2.lowercaseAppName) && Objects.equals(sai.path, sai2.path)
					&& Objects.equals(sai.hash, sai2.hash) && Objects.equals(sai.thumbprint, sai2.thumbprint)
					&& Objects.equals(sai.flags, sai2.flags) && Arrays.equals(sai.icon, sai2.icon)
					&& snap.serviceNames.equals(e.getPermissions()) && snap.providerNames.equals(e.getReceivers())
					&& snapFiles.size() == e.getActivities().size() && snapEntries.size() == e.getServices().size();
			if (recordEquals) {
				for (int j = 0; j < snapFiles.size(); ++j) {
					ResultSummary fileWrapper = (ResultSummary) snapFiles.get(j);
					ComponentActions fileRecord = (ComponentActions) e.getActivities().get(j);
					// Null on both sides counts as equal; null on only one side is a mismatch.
					if (fileWrapper == null ? fileRecord == null : fileRecord != null && Objects.equals(fileWrapper.className, fileRecord.getClassName()) && Objects.equals(fileWrapper.actions, fileRecord.getActions())) {
						continue;
					}
					sameSize = false;
					break;
				}
			} else {
				sameSize = false;
			}
			// After a mismatch, continue ends the outer loop, because its condition also checks
			// sameSize.
			if (!sameSize) {
				continue;
			}
			for (int j = 0; j < snapEntries.size(); ++j) {
				PropertyPair entryWrapper = (PropertyPair) snapEntries.get(j);
				ComponentProcess entryRecord = (ComponentProcess) e.getServices().get(j);
				if (entryWrapper == null ? entryRecord == null : (entryRecord != null && Objects.equals(entryWrapper.key, entryRecord.getClassName()) && Objects.equals(entryWrapper.value, entryRecord.getProcess()))) {
					continue;
				}
				sameSize = false;
				break;
			}
		}
		if (!sameSize) {
			ScanSnapshotBuilder b = session.state;
			ArrayList items = new ArrayList();
			for (ApkInfo apk : (List<ApkInfo>) results) {
				SnapshotItem item = new SnapshotItem(apk);
				items.add(item);
			}
			b.entries = Collections.unmodifiableList(items);
		}
	}

	public final void markCancelled() {
		synchronized (lock) {
			ScanSnapshotBuilder builder = this.state;
			builder.status = 3;
			builder.type = 6;
			publish();
		}
	}

	/**
	 * Sets the same type 5 that onStatusChanged, onFindings and onScanCompleted set;
	 * ScanFinishTask calls it for resumed requests.
	 */
	public final void markFinished() {
		synchronized (lock) {
			ScanSnapshotBuilder s = this.state;
			s.status = 4;
			s.type = 5;
			publish();
		}
	}

	/**
	 * Takes no lock itself; callers must hold lock so the builder cannot change while the new
	 * snapshot reads it.
	 */
	public final void publish() {
		this.snapshot = new ScanSnapshot(this.state, 0);
	}
}
