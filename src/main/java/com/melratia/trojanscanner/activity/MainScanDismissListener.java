/*
 * Clears the activity's cancelDialog when a dialog closes, but only if that field still points at
 * this dialog, so closing an older dialog never wipes a newer one stored there.
 */
package com.melratia.trojanscanner.activity;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;

/** Clears cancelDialog on dismiss. */
public final class MainScanDismissListener implements DialogInterface.OnDismissListener {
    public final MainScanActivity activity;
    public final AlertDialog dialog;

    public MainScanDismissListener(MainScanActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface actDialog) {
        MainScanActivity act = activity;
        if (act.cancelDialog == dialog)
            act.cancelDialog = null;
    }
}
