/*
 * Runs when a database check finishes on the threats list screen: it clears checkInProgress, sets
 * or clears the failure state and message on the activity reached through owner.target, then
 * redraws with updateDatabaseViews, all only when the activity's view is ready.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.R;

import tasks.AvailabilityCallback;
import app.scan.utils.CommonUtils;

/** Database check completion handlers for {@link ThreatsListInfoActivity}.
 *  Mode 0 = success, mode 1 = failure. */
public final class ThreatsUpdateTask implements Runnable {
    public final int mode;
    public final AvailabilityCallback owner;

    /**
     * This constructor always selects mode 0, the success branch; the one-argument constructor
     * selects mode 1.
     */
    public ThreatsUpdateTask(AvailabilityCallback owner, boolean success) {
        this.mode = 0;
        this.owner = owner;
    }

    public ThreatsUpdateTask(AvailabilityCallback owner) {
        this.mode = 1;
        this.owner = owner;
    }

    @Override
    public void run() {
        ThreatsListInfoActivity act = owner.target;
        switch (mode) {
            case 0:
                if (act.isViewReady()) {
                    act.checkInProgress = false;
                    act.operationFailed = false;
                    act.operationMessage = 0;
                    act.updateDatabaseViews();
                }
                break;
            default:
                if (act.isViewReady()) {
                    act.checkInProgress = false;
                    act.operationFailed = true;
                    act.checkedWhenFailed = act.databaseStore.getSignaturesCheckedAt();
                    // With a validated internet connection the failure is reported as a general
                    // database error; without one the no-network message is shown instead.
                    act.operationMessage = CommonUtils.hasValidatedInternet(act)
                            ? R.string.database_operation_failed
                            : R.string.database_no_network;
                    act.updateDatabaseViews();
                }
                break;
        }
    }
}
