/*
 * A dialog click handler on ThreatsListInfoActivity. Kind 0 stores the download choice from the
 * clicked item and clears the network migration notice flag. It then schedules the initial pro
 * update and queues the initial definitions before dismissing the dialog and refreshing the views.
 * Any other kind starts a database check with false.
 */
package com.melratia.trojanscanner.activity;

import android.content.DialogInterface;

import autoscan.ScanHelper;
import app.prefs.DownloadSettings;
import app.support.AppHelpers;

/**
 * Click handler for the threats database dialogs.
 */
public final class ThreatsDatabaseDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ThreatsListInfoActivity activity;

    public ThreatsDatabaseDialogListener(ThreatsListInfoActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                // The clicked index sets the value: item 0 stores 1, and any other index stores 0.
                DownloadSettings.setDownloadSetting(activity, i == 0 ? 1L : 0L);
                activity.soundSettings.prefs.edit().putBoolean("database_network_migration_notice", false).apply();
                AppHelpers.scheduleInitialProUpdate(activity);
                ScanHelper.enqueueInitialDefinitions(activity);
                dialogInterface.dismiss();
                // The views refresh after the update and definitions work is queued, not after it
                // finishes.
                activity.updateDatabaseViews();
                return;
            default:
                int defaultCode = ThreatsListInfoActivity.DEFAULT_STATE;
                activity.startDatabaseCheck(false);
                return;
        }
    }
}
