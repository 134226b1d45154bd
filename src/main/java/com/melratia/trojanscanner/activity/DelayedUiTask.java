/*
 * After a 100 ms background sleep, posts a DispatchTask built from the pending holder to the UI
 * thread. In onPostExecute it asks the treatment manager to auto-treat, but only if the holder's
 * value is still the processor's current scan. When pending is null, both steps do nothing.
 */
package com.melratia.trojanscanner.activity;

import android.os.AsyncTask;

import app.dispatch.DispatchTask;
import timber.log.Timber;

/**
 * Runs a UI callback after a short pause, then applies the holder's value if
 * its item is still the active one.
 */
public final class DelayedUiTask extends AsyncTask<Void, Void, Void> {
    /**
     * Read on the background thread and again in onPostExecute, so it should be set before execute
     * and left unchanged afterwards.
     */
    public ActivityCallbackHolder pending;

    @Override
    public Void doInBackground(Void[] voids) {
        try {
            Thread.sleep(100);
            final ActivityCallbackHolder callback = pending;
            if (callback != null) {
                callback.activity.activity.runOnUiThread(new DispatchTask(callback, callback.value, callback.code, 4));
            }
        } catch (InterruptedException interruptedException) {
            Timber.e(interruptedException);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void voidR) {
        super.onPostExecute(voidR);
        final ActivityCallbackHolder callback = pending;
        if (callback != null) {
            // This is an identity comparison: if a newer scan became current during the delay,
            // auto-treat is not attempted.
            if (callback.value == callback.activity.activity.scanProcessor.currentScan) {
                callback.activity.activity.scanProcessor.treatmentManager.tryAutoTreat(callback.listener);
            }
        }
    }
}
