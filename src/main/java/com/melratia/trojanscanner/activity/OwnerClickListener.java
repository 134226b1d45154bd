/*
 * Click listener that acts on one of three screens, chosen by kind: it clears the reports date
 * filter, reloads a saved manual scan, or closes the settings dialog.
 */
package com.melratia.trojanscanner.activity;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {
    public final BaseThemedActivity owner;
    public final int kind;

    public OwnerClickListener(BaseThemedActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ReportsActivity activity = (ReportsActivity) owner;
                // Setting the day range and label to null removes the date filter before the
                // reports are redrawn.
                activity.dayEnd = null;
                activity.dayStart = null;
                activity.dayLabel = null;
                activity.updateViews();
                break;
            }
            case 1: {
                SavedManualScanActivity activity = (SavedManualScanActivity) owner;
                activity.load();
                break;
            }
            default: {
                // Any kind other than 0 or 1 assumes a SettingsActivity: it plays the click and
                // then dismisses the dialog, which must not be null.
                SettingsActivity activity = (SettingsActivity) owner;
                activity.taskRunner.playClick();
                activity.dialog.dismiss();
                break;
            }
        }
    }
}
