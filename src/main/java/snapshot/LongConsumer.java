/*
 * Sends the long and the int kind together to ScanListener.onTotals; here kind is data, not a
 * selector.
 */
package snapshot;

import app.scan8.ScanListener;

public final class LongConsumer implements ResultConsumer {
	public final int kind;
	public final long value;

	public LongConsumer(long value, int kind) {
		this.kind = kind;
		this.value = value;
	}

	@Override
	public final void accept(Object listener) {
		long v = value;
		ScanListener l = (ScanListener) listener;
		l.onTotals(v, kind);
	}
}
