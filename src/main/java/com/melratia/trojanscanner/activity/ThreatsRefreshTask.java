/*
 * Runs on completion of a database operation from the threats list screen, reaching the activity
 * through owner.activity, updating its operation fields and redrawing with updateDatabaseViews.
 * Both branches do nothing unless the activity is started and its view is ready.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.R;

/** Completion callbacks for {@link ThreatsListInfoActivity} database operations.
 *  Mode 0 marks the operation as failed; any other mode marks it as finished. */
public final class ThreatsRefreshTask implements Runnable {
    public final int mode;
    public final ScanStateListener owner;

    public ThreatsRefreshTask(ScanStateListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        ThreatsListInfoActivity act = (ThreatsListInfoActivity) owner.activity;
        switch (mode) {
            case 0:
                if (act.started && act.isViewReady()) {
                    act.operationStartedAt = 0L;
                    act.operationFailed = true;
                    // The failure stores the database store's signatures check time as it stands
                    // at the moment of failure.
                    act.checkedWhenFailed = act.databaseStore.getSignaturesCheckedAt();
                    act.operationMessage = R.string.database_operation_failed;
                    act.updateDatabaseViews();
                }
                break;
            default:
                if (act.started && act.isViewReady()) {
                    // Read before operationStartedAt is reset, so the notify sound plays only when
                    // a start time above 0 had been recorded.
                    boolean hadOperation = act.operationStartedAt > 0L;
                    act.operationStartedAt = 0L;
                    act.operationFailed = false;
                    act.operationMessage = 0;
                    act.progress = 0;
                    act.progressMax = 0;
                    if (hadOperation) {
                        act.scheduler.playNotify();
                    }
                    // The background refresh starts only after all progress and message fields are
                    // cleared, and before the views are redrawn.
                    act.startBackgroundRefresh();
                    act.updateDatabaseViews();
                }
                break;
        }
    }
}
