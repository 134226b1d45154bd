/*
 * Reacts to size changes of a watched view by calling back into the host activity, whose concrete
 * type is picked by mode; the host is cast on every callback, so a host that doesn't match the
 * mode fails with ClassCastException.
 */
package com.melratia.trojanscanner.activity;

import android.view.View;

/** Reacts to layout size changes in {@link MainScanActivity} / {@link SettingsActivity}. */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    /** 0 = MainScanActivity, otherwise SettingsActivity. */
    public final int mode;
    public final BaseThemedActivity host;

    public LayoutChangeListener(BaseThemedActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (mode) {
            case 0: {
                MainScanActivity act = (MainScanActivity) host;
                // Compares sizes, not positions: a view moved from left 0/right 100 to left
                // 10/right 110 keeps width 100, so no relayout runs.
                if ((right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop))
                    act.layoutForOrientation();
                break;
            }
            default: {
                SettingsActivity act = (SettingsActivity) host;
                final int layoutWidth = right - left;
                if (layoutWidth != oldRight - oldLeft) {
                    act.updateLayoutWidth(layoutWidth);
                }
                break;
            }
        }
    }
}
