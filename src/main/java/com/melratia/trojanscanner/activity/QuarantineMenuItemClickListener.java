/*
 * Handles menu clicks on the quarantine screen by kind: kind 0 only plays click feedback, and any
 * other kind also shows a date picker. Both always return true, marking the click as consumed.
 */
package com.melratia.trojanscanner.activity;

import android.view.MenuItem;

import app.ui.DatePickerFragment;

public final class QuarantineMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final QuarantineActivity activity;

    public QuarantineMenuItemClickListener(QuarantineActivity quarantineActivity, int kind) {
        this.kind = kind;
        this.activity = quarantineActivity;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int kind = this.kind;
        QuarantineActivity quarantineActivity = this.activity;
        switch (kind) {
            case 0:
                quarantineActivity.analyticsTracker.playClick();
                return true;
            default:
                quarantineActivity.analyticsTracker.playClick();
                // The picker is created once and reused, with the activity as its listener.
                if (quarantineActivity.calendarPicker == null) {
                    DatePickerFragment datePickerFragment = new DatePickerFragment(0);
                    quarantineActivity.calendarPicker = datePickerFragment;
                    datePickerFragment.listener = quarantineActivity;
                }
                // Returns early when the picker is already added, so repeated taps do not show it
                // twice.
                if (quarantineActivity.calendarPicker.isAdded()) {
                    return true;
                }
                // Shown through the activity's platform fragment manager under the tag datePicker.
                quarantineActivity.calendarPicker.show(quarantineActivity.getFragmentManager(), "datePicker");
                return true;
        }
    }
}
