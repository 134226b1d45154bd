/*
 * An AsyncTask whose background step sleeps 300 ms and returns null. An interrupt ends the wait
 * early and is only logged.
 */
package com.melratia.trojanscanner.activity;

import android.os.AsyncTask;

import timber.log.Timber;

/**
 * Waits briefly in the background.
 */
public final class DelayTask extends AsyncTask<Void, Void, Void> {
    @Override
    public Void doInBackground(Void[] voids) {
        try {
            Thread.sleep(300);
        } catch (InterruptedException interruptedException) {
            Timber.e(interruptedException);
        }
        return null;
    }
}
