/*
 * Holds a block id, a SnapshotBundle and cached APK metadata, and on accept passes all three to
 * the listener's onItemResult. The fields are typed Object, but the constructor only accepts those
 * two types, so the casts in accept hold.
 */
package snapshot;

import app.scan8.ScanListener;

import com.melratia.trojanscanner.parser.CachedApkMetadata;

/**
 * Hands one parsed entry to a scan listener.
 */
public final class ParsedEntryTask implements ResultConsumer {
	public final int kind;
	public final Object first;
	public final Object second;

	/**
	 * When the listener is a ScanStateListener, kind indexes its four-slot categoryCounts, so it
	 * must be between 0 and 3.
	 */
	public ParsedEntryTask(int kind, SnapshotBundle first, CachedApkMetadata second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override
	public void accept(Object o) {
		SnapshotBundle bundle = (SnapshotBundle) first;
		CachedApkMetadata entry = (CachedApkMetadata) second;
		ScanListener listener = (ScanListener) o;
		listener.onItemResult(kind, bundle, entry);
	}
}
