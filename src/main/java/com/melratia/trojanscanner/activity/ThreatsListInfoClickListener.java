/*
 * Handles clicks on the threats database screen by kind. Kind 0 forwards to the update-now
 * handler, kind 1 opens the network choice dialog, kind 2 opens the pro purchase flow, and any
 * other kind turns off the network migration notice.
 */
package com.melratia.trojanscanner.activity;

import android.view.View;

import com.melratia.trojanscanner.R;

import app.support.AppHelpers;
import androidx.appcompat.app.AlertDialog;

public final class ThreatsListInfoClickListener implements View.OnClickListener {
    public final int kind;
    public final ThreatsListInfoActivity activity;

    public ThreatsListInfoClickListener(ThreatsListInfoActivity threatsListInfoActivity, int kind) {
        this.kind = kind;
        this.activity = threatsListInfoActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AlertDialog.Builder alertDialogBuilder;
        int kind = this.kind;
        ThreatsListInfoActivity threatsListInfoActivity = this.activity;
        switch (kind) {
            case 0:
                threatsListInfoActivity.onThreatsListUpdateNowTvClick(view);
                return;
            case 1:
                // No dialog is shown while the database is updating.
                if (!threatsListInfoActivity.signatureDatabase.isUpdating()) {
                    String[] strArr = {threatsListInfoActivity.getString(R.string.database_network_wifi), threatsListInfoActivity.getString(R.string.database_network_any)};
                    alertDialogBuilder = new AlertDialog.Builder(threatsListInfoActivity, R.style.Auxiliary_AlertDialog);
                    alertDialogBuilder.setTitle(R.string.database_network_title);
                    // Preselects index 0 (Wi-Fi) when Wi-Fi only is set, and index 1 (any network)
                    // otherwise. The chosen item goes to a ThreatsDatabaseDialogListener of kind
                    // 0.
                    int checkedItem = !threatsListInfoActivity.isWifiOnly() ? 1 : 0;
                    ThreatsDatabaseDialogListener threatsDatabaseDialogListener = new ThreatsDatabaseDialogListener(threatsListInfoActivity, 0);
                    alertDialogBuilder.setSingleChoiceItems(strArr, checkedItem, threatsDatabaseDialogListener);
                    alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
                    // The dialog is stored in pendingDialog before it is shown, so the activity
                    // keeps a reference to it.
                    threatsListInfoActivity.pendingDialog = alertDialogBuilder.create();
                    threatsListInfoActivity.pendingDialog.show();
                    return;
                }
                return;
            case 2:
                int state = ThreatsListInfoActivity.DEFAULT_STATE;
                AppHelpers.openProPurchase(threatsListInfoActivity, "database");
                return;
            default:
                // Sets the notice preference to false, then redraws the database views.
                threatsListInfoActivity.soundSettings.prefs.edit().putBoolean("database_network_migration_notice", false).apply();
                threatsListInfoActivity.updateDatabaseViews();
                return;
        }
    }
}
