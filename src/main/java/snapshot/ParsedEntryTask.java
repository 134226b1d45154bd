package snapshot;

import app.scan8.ScanListener;

import com.melratia.trojanscanner.parser.CachedApkMetadata;

/**
 * Used two ways: accept needs the first constructor, and f needs the second. Each method casts the
 * fields for its own constructor and throws ClassCastException for the other.
 */
public final class ParsedEntryTask implements ResultConsumer, v3.b_2 {
	public final int kind;
	public final Object first;
	public final Object second;

	public ParsedEntryTask(int kind, SnapshotBundle first, CachedApkMetadata second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	public ParsedEntryTask(a7.g_2 first, n3.i second, int kind) {
		this.first = first;
		this.second = second;
		this.kind = kind;
	}

	@Override
	public void accept(Object o) {
		SnapshotBundle bundle = (SnapshotBundle) first;
		CachedApkMetadata entry = (CachedApkMetadata) second;
		ScanListener listener = (ScanListener) o;
		// kind is passed as the block id.
		listener.onItemResult(kind, bundle, entry);
	}

	@Override
	public Object f() {
		a7.g_2 definitions = (a7.g_2) first;
		n3.i request = (n3.i) second;
		o1.c_2 http = (o1.c_2) definitions.d;
		// The action number is kind plus one; for example, kind 0 gives action 1.
		int action = kind + 1;
		boolean routed = false;
		http.x(request, action, routed);
		return null;
	}
}
