/*
 * Handles a settings dialog button that turns on one settings item and redraws its row. The
 * position field must be the item's adapter position so that notifyItemChanged redraws the right
 * row. Kind 0 depends on AccountManager and records consent through AppHelpers. Any other kind
 * writes a new random UUID into the pro_settings preferences.
 */
package com.melratia.trojanscanner.activity;

import android.content.DialogInterface;

import com.melratia.trojanscanner.account.AccountManager;

import java.util.UUID;

import scan.model.ScanItem;
import app.support.AppHelpers;

/**
 * Settings dialog buttons that switch an item on, either after sign-in or
 * after storing the domain consent.
 */
public final class ConsentClickListener implements DialogInterface.OnClickListener {
    /**
     * Taken from the last constructor argument: 0 selects the sign-in path, and any other value
     * selects the stored-token path.
     */
    public final int kind;
    public final SettingsActivity activity;
    public final ScanItem item;
    public final int position;

    public ConsentClickListener(SettingsActivity activity, ScanItem item, int position, int i) {
        this.kind = i;
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                boolean languageChanged = SettingsActivity.languageChanged;
                // The option is switched on only for a signed-in user.
                if (AccountManager.getInstance(activity).isSignedIn()) {
                    AppHelpers.setConsent(activity, true);
                    item.selected = true;
                    activity.adapter.notifyItemChanged(position);
                }
                // When the user is not signed in, the click leaves the item, the adapter and the
                // consent unchanged.
                return;
            default:
                boolean languageChanged2 = SettingsActivity.languageChanged;
                // Store a fresh consent token.
                activity.getSharedPreferences("pro_settings", 0)
                        .edit()
                        .putString("domain_consent", UUID.randomUUID().toString())
                        .apply();
                // apply writes asynchronously, so the item may be marked selected before the
                // preference reaches disk.
                item.selected = true;
                activity.adapter.notifyItemChanged(position);
                return;
        }
    }
}
