package app.scan.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import listeners.LayoutChangeHandler;

/**
 * A summary row (built by ScanSummaryViewHolder, read by ScanResultAdapter,
 * androidx.lifecycle.d0_2 kind 12 and LayoutChangeHandler kind 2): a row layout with its first two
 * TextViews and copies of their layout params.
 */
public final class SummaryRow {
    public final Object activities;
    public final Object hash;
    public final Object packageName;
    public final Object permissions;
    public Object receiversIntents;
    public boolean scheduled;
    public final Object thumbprint;

    public SummaryRow(LinearLayout layout) {
        // Expects at least two children, the first two being TextViews with LinearLayout params,
        // or the casts below throw.
        this.receiversIntents = new androidx.lifecycle.d0_2(12, this);
        this.packageName = layout;
        this.thumbprint = (TextView) layout.getChildAt(0);
        this.hash = (TextView) layout.getChildAt(1);
        // These are copies of the children's params, so later edits to the views' own params leave
        // them unchanged.
        this.permissions = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) ((View) this.thumbprint).getLayoutParams());
        this.activities = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) ((View) this.hash).getLayoutParams());
        layout.addOnLayoutChangeListener(new LayoutChangeHandler(2, this));
    }
}
