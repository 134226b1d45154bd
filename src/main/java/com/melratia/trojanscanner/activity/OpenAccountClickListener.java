/*
 * A SettingsActivity dialog click handler that starts MemberAccountActivity. Both kinds start the
 * same screen, and the clicked button index is not read.
 */
package com.melratia.trojanscanner.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.melratia.trojanscanner.account.MemberAccountActivity;

/**
 * Opens MemberAccountActivity from a settings dialog button.
 */
public final class OpenAccountClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SettingsActivity activity;

    public OpenAccountClickListener(SettingsActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                boolean languageChanged = SettingsActivity.languageChanged;
                // Settings is not finished, so going back returns to it.
                activity.startActivity(new Intent(activity, MemberAccountActivity.class));
                return;
            default:
                boolean languageChanged2 = SettingsActivity.languageChanged;
                activity.startActivity(new Intent(activity, MemberAccountActivity.class));
                return;
        }
    }
}
