/*
 * Sends an app-started event with its int and label to a listener given as Object; the cast throws
 * unless it is a ScanListener.
 */
package snapshot;

import app.scan8.ScanListener;

public final class ErrorConsumer implements ResultConsumer {
	public final int kind;
	public final String label;

	public ErrorConsumer(int kind, String label) {
		this.kind = kind;
		this.label = label;
	}

	@Override
	public final void accept(Object listener) {
		String label = this.label;
		ScanListener l = (ScanListener) listener;
		l.onAppStarted(kind, label);
	}
}
