/*
 * Handles the two buttons of the activity's cancelDialog; both act only while
 * activity.cancelDialog is still this same dialog, so a click arriving for a dialog that has been
 * replaced or cleared does nothing.
 */
package com.melratia.trojanscanner.activity;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

/** Dialog buttons of {@link MainScanActivity}. */
public final class MainScanClickListener2 implements View.OnClickListener {
    /** 0 = dismiss the dialog, otherwise dismiss it and start a scan. */
    public final int mode;
    public final MainScanActivity activity;
    public final AlertDialog dialog;

    public MainScanClickListener2(MainScanActivity activity, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                MainScanActivity act = activity;
                if (act.cancelDialog == dialog) {
                    act.analyticsTracker.playClick();
                    dialog.dismiss();
                }
                break;
            }
            default: {
                if (activity.cancelDialog == dialog) {
                    MainScanActivity act = activity;
                    // The scan branch also stops before the click sound and dismissal when the UI
                    // is not ready, leaving the dialog open.
                    if (!act.isUiReady()) break;
                    act.analyticsTracker.playClick();
                    dialog.dismiss();
                    act.startScanWithSignatures(false);
                }
                break;
            }
        }
    }
}
