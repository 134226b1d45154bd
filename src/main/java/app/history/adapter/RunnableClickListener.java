/*
 * Routes a click to one of three Runnable-like objects held by a ScanResultAdapter, picked by the
 * mode given at construction. Mode 0 runs data, mode 1 runs list as a MainScanRunnable, and every
 * other mode runs extra.
 */
package app.history.adapter;

import android.view.View;

import app.history.ScanResultAdapter;
import com.melratia.trojanscanner.activity.MainScanRunnable;

public final class RunnableClickListener
        implements View.OnClickListener {

    public final int mode;
    public final ScanResultAdapter callbacks;

    public RunnableClickListener(ScanResultAdapter scanResultAdapter, int mode) {
        this.mode = mode;
        this.callbacks = scanResultAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((Runnable) callbacks.data).run();
                break;
            case 1:
                ((MainScanRunnable) callbacks.list).run();
                break;
            case 2:
                ((Runnable) callbacks.extra).run();
                break;
            // Mode 2 and any unknown mode behave the same way, both running extra.
            default:
                ((Runnable) callbacks.extra).run();
                break;
        }
    }
}
