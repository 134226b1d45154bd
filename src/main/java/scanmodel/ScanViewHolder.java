package scanmodel;

import android.view.View;

import o1.u0_2;

/**
 * Adds no state or behaviour; it only passes the item view on.
 */
public final class ScanViewHolder extends u0_2 {
    public ScanViewHolder(View itemView) {
        super(itemView);
    }
}
