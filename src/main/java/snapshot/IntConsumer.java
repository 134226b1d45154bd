/*
 * Forwards one int to a ScanListener, choosing the callback by kind: 0 app finished, 1 error, 2
 * progress, and any other value status changed.
 */
package snapshot;

import app.scan8.ScanListener;

public final class IntConsumer implements ResultConsumer {
	public final int kind;
	public final int value;

	/**
	 * The arguments come as value then kind, the opposite order from ErrorConsumer and
	 * ListConsumer.
	 */
	public IntConsumer(int value, int kind) {
		this.kind = kind;
		this.value = value;
	}

	@Override
	public final void accept(Object listener) {
		switch (kind) {
			case 0: {
				int v = value;
				ScanListener l = (ScanListener) listener;
				l.onAppFinished(v);
				return;
			}
			case 1: {
				int v = value;
				ScanListener l = (ScanListener) listener;
				l.onError(v);
				return;
			}
			case 2: {
				int v = value;
				ScanListener l = (ScanListener) listener;
				l.onProgress(v);
				return;
			}
			default: {
				int v = value;
				ScanListener l = (ScanListener) listener;
				l.onStatusChanged(v);
			}
		}
	}
}
