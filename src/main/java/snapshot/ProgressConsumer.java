/*
 * Tells a ScanListener that a block has started, passing index as the block id and total as the
 * block size.
 */
package snapshot;

import app.scan8.ScanListener;

public final class ProgressConsumer implements ResultConsumer {
	public final int index;
	public final int total;

	public ProgressConsumer(int index, int total) {
		this.index = index;
		this.total = total;
	}

	@Override
	public final void accept(Object o) {
		ScanListener s = (ScanListener) o;
		int x = total;
		s.onBlockStarted(index, x);
	}
}
