package com.melratia.trojanscanner.activity;

import androidx.activity.OnBackPressedCallback;

import com.melratia.trojanscanner.pro.ProSetupActivity;

/**
 * The back-press callback of a screen, enabled from the start. The mode picks what back does:
 * 1 closes the quarantine list, 2 finishes the rating screen, 3 leaves the unused-apps filter
 * mode, 4 leaves the Pro setup page without saving.
 */
public final class EnableStateGroup extends OnBackPressedCallback {
    public int mode;
    public Object owner;

    /**
     * Built from an activity: starts enabled.
     */
    public EnableStateGroup(BaseThemedActivity activity, int mode) {
        super(true);
        this.mode = mode;
        owner = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (mode) {
            case 1:
                ((QuarantineActivity) owner).finish();
                return;
            case 2:
                ((RatingActivity) owner).finishRating();
                return;
            case 3:
                ((UsageStatisticsActivity) owner).exitMode();
                return;
            default:
                ((ProSetupActivity) owner).exitSetup();
                return;
        }
    }
}
