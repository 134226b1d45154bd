/*
 * Handles two reports-screen menu items. Discriminator 0 plays a click and shows a date picker
 * whose listener is the activity. Any other value shows an info dialog about protection history.
 * The picker fragment is created once and kept on the activity for reuse.
 */
package com.melratia.trojanscanner.activity;

import android.view.MenuItem;

import com.melratia.trojanscanner.R;

import app.ui.DatePickerFragment;
import androidx.appcompat.app.AlertDialog;

// Menu actions of the reports screen: date picker and protection history info.
public final class ReportsMenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
    public ReportsMenuItemClickHandler(final ReportsActivity activity, final int discriminator) {
        this.discriminator = discriminator;
        this.activity = activity;
    }
    public final int discriminator;
    public final ReportsActivity activity;

    @Override
    public final boolean onMenuItemClick(MenuItem p0) {
        switch (this.discriminator) {
            case 0:
                this.activity.soundEvents.playClick();
                // Lazy creation keeps one picker per activity. The isAdded check stops a second
                // tap from showing it again while it is already open.
                if (this.activity.datePicker == null) {
                    this.activity.datePicker = new DatePickerFragment(0);
                    this.activity.datePicker.listener = this.activity;
                }
                if (!this.activity.datePicker.isAdded())
                    this.activity.datePicker.show(this.activity.getFragmentManager(), "datePicker");
                return true;
            default:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle(R.string.protection_history_title);
                // The retention note and the auto-scan explanation are joined with a blank line
                // into one message.
                String message = this.activity.getString(R.string.protection_history_retention) + "\n\n"
                        + this.activity.getString(R.string.auto_scan_explanation);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, null);
                // builder.show() both creates and displays the dialog, which is then passed to
                // styleDialog.
                this.activity.styleDialog(builder.show());
                return true;
        }
    }
}
