package requests;

import app.scan8.ScanListener;

import java.util.ArrayList;
import java.util.List;

import snapshot.ResultConsumer;

/** Relays a scan report (kind 5): the threats found and the apps left unscanned. */
public final class ScanRequest implements ResultConsumer {
	public final int kind;
	public final List dangers;
	public final ArrayList skipped;

	public ScanRequest(int kind, List dangers, ArrayList skipped) {
		this.kind = kind;
		this.dangers = dangers;
		this.skipped = skipped;
	}

	@Override
	public final void accept(Object o) {
		((ScanListener) o).onReport(dangers, skipped);
	}
}
