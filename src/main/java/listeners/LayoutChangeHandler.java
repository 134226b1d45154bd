package listeners;

import android.view.View;
import android.widget.LinearLayout;

import app.scan.utils.SummaryRow;

/**
 * Layout-change listener selected by kind. Kind 2 (SummaryRow): on each layout change the row's
 * fit check (androidx.lifecycle.d0_2 kind 12) is posted once; scheduled stays true until it runs.
 */
public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object owner;

    public LayoutChangeHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 2: {
                SummaryRow row = (SummaryRow) owner;
                if (!row.scheduled) {
                    row.scheduled = true;
                    ((LinearLayout) row.packageName).post((Runnable) row.receiversIntents);
                }
                return;
            }
            default:
                return;
        }
    }
}
