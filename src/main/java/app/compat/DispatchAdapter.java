/*
 * Wraps a few framework fields and casts behind static methods. It also acts as a ResultConsumer
 * whose type picks which ScanListener callback to call.
 */
package app.compat;

import android.content.res.Configuration;
import android.view.WindowInsets;
import android.window.OnBackInvokedDispatcher;

import app.scan8.ScanListener;

import snapshot.ResultConsumer;

public final class DispatchAdapter implements ResultConsumer {
    public final int type;

    public DispatchAdapter(int i) {
        this.type = i;
    }

    public static int getColorMode(Configuration configuration) {
        return configuration.colorMode;
    }

    public static WindowInsets getConsumedInsets() {
        return WindowInsets.CONSUMED;
    }

    public static OnBackInvokedDispatcher asOnBackInvokedDispatcher(Object obj) {
        return (OnBackInvokedDispatcher) obj;
    }

    public static void setColorMode(Configuration configuration, int i) {
        configuration.colorMode = i;
    }

    @Override // snapshot.ResultConsumer
    public void accept(Object obj) {
        // Type 6 reports completion; every other type, including unknown ones, reports
        // cancellation. obj must be a ScanListener or the cast throws.
        switch (this.type) {
            case 6:
                ((ScanListener) obj).onScanCompleted();
                return;
            default:
                ((ScanListener) obj).onCancelled();
                return;
        }
    }
}
