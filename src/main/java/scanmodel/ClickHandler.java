/*
 * Click listener for history rows that hands its record to the adapter's context when that context
 * is non-null. Every mode, zero or otherwise, takes the same path and casts the context to
 * HistoryCallback, so a context of another type throws ClassCastException.
 */
package scanmodel;

import android.view.View;

import app.history.adapter.HistoryAdapter;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final HistoryAdapter owner;
    public final ScanRecord record;

    public ClickHandler(HistoryAdapter items, ScanRecord record, int mode) {
        this.mode = mode;
        this.owner = items;
        this.record = record;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // A null context is skipped, so the click then does nothing.
                app.history.adapter.HistoryCallback listener = (app.history.adapter.HistoryCallback) owner.context;
                if (listener != null) {
                    listener.onRecordSelected(record);
                }
                return;
            }
            default: {
                app.history.adapter.HistoryCallback listener = (app.history.adapter.HistoryCallback) owner.context;
                if (listener != null) {
                    listener.onRecordSelected(record);
                }
                return;
            }
        }
    }
}
