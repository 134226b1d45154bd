/*
 * Handles a cancelled scan dialog by dropping its queued request and advancing the scan view model
 * to the next one.
 */
package com.melratia.trojanscanner.activity;

import android.content.DialogInterface;

import mainscan.Handler2;

public final class ScanCancelListener implements DialogInterface.OnCancelListener {
    public final MainScanActivity activity;
    public final Object target;
    public final String request;

    public ScanCancelListener(MainScanActivity activity, Object target, String request) {
        this.activity = activity;
        this.target = target;
        this.request = request;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Handler2 handler2 = activity.scanViewModel;
        // Only a pair still in the queue advances it, so a request already handled is not reset or
        // skipped twice.
        if (handler2.requests.remove(request, target)) {
            handler2.reset();
            handler2.showNext();
        }
    }
}
