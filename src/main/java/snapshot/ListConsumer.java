/*
 * Passes a list to a ScanListener, as findings when kind is 0 and as issues for any other kind;
 * the list itself is handed over, not a copy.
 */
package snapshot;

import app.scan8.ScanListener;

import java.util.List;

public final class ListConsumer implements ResultConsumer {

	public final int kind;
	public final List items;

	public ListConsumer(int kind, List items) {
		this.kind = kind;
		this.items = items;
	}

	@Override
	public final void accept(Object listener) {
		switch (kind) {
			case 0: {
				List list = items;
				ScanListener l = (ScanListener) listener;
				l.onFindings(list);
				return;
			}
			default: {
				List list = items;
				ScanListener l = (ScanListener) listener;
				l.onIssues(list);
			}
		}
	}
}
