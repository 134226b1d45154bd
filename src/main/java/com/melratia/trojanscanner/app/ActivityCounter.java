/*
 * Keeps a running number of activities between onStart and onStop: each start adds one and each
 * stop subtracts one, so count is zero when none is started. It must be registered before any
 * activity starts, or an earlier start is missed and a later stop drives count below zero.
 */
package com.melratia.trojanscanner.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities of this process. ScanNotifier reads count to tell whether the app
 * is visible.
 */
public final class ActivityCounter implements Application.ActivityLifecycleCallbacks {

    /**
     * Updated only from lifecycle callbacks, which arrive on the main thread.
     */
    public int count;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        count++;
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {
        count--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
