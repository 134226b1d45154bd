package com.melratia.trojanscanner.activity;

/**
 * Applies a resolved database state on the main thread if the request that
 * produced it is still the current one.
 */
public final class ThreatsListRefreshTask implements Runnable {
    public final ThreatsListInfoActivity activity;
    public final int expectedRequest;
    public final boolean flag;
    public final long lastUpdated;

    public ThreatsListRefreshTask(ThreatsListInfoActivity activity, int expectedRequest, boolean flag, long lastUpdated) {
        this.activity = activity;
        this.expectedRequest = expectedRequest;
        this.flag = flag;
        this.lastUpdated = lastUpdated;
    }

    @Override
    public void run() {
        int defaultCode = ThreatsListInfoActivity.DEFAULT_STATE;
        // Results from an older request, or for a view that is not ready, are dropped, so a slower
        // earlier check cannot overwrite a newer one.
        if (activity.isViewReady() && expectedRequest == activity.requestGeneration) {
            // showStatus is set before the views update so the refreshed status is shown.
            activity.showStatus = true;
            activity.databaseInstalled = flag;
            activity.recordCount = lastUpdated;
            activity.updateDatabaseViews();
        }
    }
}
