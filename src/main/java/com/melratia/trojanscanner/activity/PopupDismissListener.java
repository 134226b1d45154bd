/*
 * Hides the host activity's dim layout once its popup closes; mode picks which activity type the
 * stored host is cast to, so the mode must match the host or dismissal throws ClassCastException.
 */
package com.melratia.trojanscanner.activity;

import android.view.View;
import android.widget.PopupWindow;

/** Hides the dim layout when a popup is dismissed ({@link RatingActivity} / {@link UsageStatisticsActivity}). */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    /** 0 = RatingActivity, otherwise UsageStatisticsActivity. */
    public final int mode;
    public final BaseThemedActivity activity;

    public PopupDismissListener(BaseThemedActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        switch (mode) {
            case 0:
                ((RatingActivity) activity).dimLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                ((UsageStatisticsActivity) activity).dimLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
