/*
 * Applies one database update event to the threats info screen, chosen by kind. Kind 0 sets the
 * status message and clears the failure flag, kind 1 sets a new progress maximum and resets
 * progress, and any other kind sets the current progress. The owner's activity is cast to
 * ThreatsListInfoActivity. Every case does nothing unless that activity is started and its view is
 * ready, and otherwise ends by redrawing the database views.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.R;

public final class ThreatsListInfoUpdateRunnable implements Runnable {
    public final int kind;
    public final ScanStateListener owner;
    public final int status;

    public ThreatsListInfoUpdateRunnable(ScanStateListener scanStateListener, int status, int kind) {
        this.kind = kind;
        this.owner = scanStateListener;
        this.status = status;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int messageRes;
        int kind = this.kind;
        int status = this.status;
        ScanStateListener scanStateListener = this.owner;
        // Starts at 0 so that a non-positive progress status stays 0.
        int clamped = 0;
        switch (kind) {
            case 0:
                ThreatsListInfoActivity threatsListInfoActivity = (ThreatsListInfoActivity) scanStateListener.activity;
                if (threatsListInfoActivity.started && threatsListInfoActivity.isViewReady()) {
                    threatsListInfoActivity.operationFailed = false;
                    // Statuses 2, 3 and 4 map to downloading, verifying and installing; any other
                    // value shows checking.
                    if (status == 2) {
                        messageRes = R.string.database_operation_downloading;
                    } else if (status == 3) {
                        messageRes = R.string.database_operation_verifying;
                    } else if (status == 4) {
                        messageRes = R.string.database_operation_installing;
                    } else {
                        messageRes = R.string.database_operation_checking;
                    }
                    threatsListInfoActivity.operationMessage = messageRes;
                    threatsListInfoActivity.updateDatabaseViews();
                    return;
                }
                return;
            case 1:
                ThreatsListInfoActivity threatsListInfoActivity2 = (ThreatsListInfoActivity) scanStateListener.activity;
                if (threatsListInfoActivity2.started && threatsListInfoActivity2.isViewReady()) {
                    // A negative maximum becomes 0: -5 gives 0, while 120 stays 120.
                    threatsListInfoActivity2.progressMax = Math.max(0, status);
                    threatsListInfoActivity2.progress = 0;
                    threatsListInfoActivity2.updateDatabaseViews();
                    return;
                }
                return;
            default:
                ThreatsListInfoActivity threatsListInfoActivity3 = (ThreatsListInfoActivity) scanStateListener.activity;
                if (threatsListInfoActivity3.started && threatsListInfoActivity3.isViewReady()) {
                    // Progress is clamped only from below: -3 gives 0 and 7 stays 7, with no upper
                    // check against progressMax.
                    if (status > 0) {
                        clamped = status;
                    }
                    threatsListInfoActivity3.progress = clamped;
                    threatsListInfoActivity3.updateDatabaseViews();
                    return;
                }
                return;
        }
    }
}
