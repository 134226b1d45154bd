/*
 * Delivers a loaded list of report records to the reports screen, but only if the screen is alive
 * and the load is still current.
 */
package com.melratia.trojanscanner.activity;

import java.util.ArrayList;

public final class ReportsUpdateRunnable implements Runnable {
    public final ReportsActivity activity;
    public final int expectedId;
    public final ArrayList items;
    public final boolean flag;

    public ReportsUpdateRunnable(ReportsActivity activity, int expectedId, ArrayList items, boolean flag) {
        this.activity = activity;
        this.expectedId = expectedId;
        this.items = items;
        this.flag = flag;
    }

    @Override
    public final void run() {
        ReportsActivity activity = this.activity;
        if (activity.isDestroyed() || activity.isFinishing()) return;
        // A result whose expectedId no longer equals loadGeneration is dropped, so a stale load
        // cannot overwrite the list.
        if (expectedId != activity.loadGeneration) return;
        activity.allRecords = items;
        // flag is stored as the load-failed state; loading is cleared either way before the
        // redraw.
        activity.loadFailed = flag;
        activity.loading = false;
        activity.updateViews();
    }
}
