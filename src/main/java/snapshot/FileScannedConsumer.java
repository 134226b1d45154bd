package snapshot;

import app.scan8.ScanListener;

/** Relays the start of one app's scan (block index, package or path) to a listener. */
public final class FileScannedConsumer implements ResultConsumer {
	public final int index;
	public final String path;

	public FileScannedConsumer(int index, String path) {
		this.index = index;
		this.path = path;
	}

	@Override
	public final void accept(Object o) {
		((ScanListener) o).onAppStarted(index, path);
	}
}
