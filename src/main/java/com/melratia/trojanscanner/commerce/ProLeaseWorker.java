/*
 * WorkManager job that calls ScanHelpers.resolveAccessState with the flag true, asks WorkManager
 * to retry when the worker was stopped or the result is RETRY, and otherwise calls
 * ScanHelper.scheduleProInspection and reports success.
 */
package com.melratia.trojanscanner.commerce;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.scan5.ScanHelpers;
import app.billing.TrialResult;
import app.scan.utils.ScanHelper;


public final class ProLeaseWorker extends Worker {

    public static final Object lock = new Object();

    public ProLeaseWorker(Context context,  WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final androidx.work.ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        TrialResult trialResult = ScanHelpers.resolveAccessState(context, true);
        // The stop check comes after the access call, so a worker cancelled during that call still
        // returns retry rather than success.
        if (this.isStopped() || trialResult == TrialResult.RETRY) {
            androidx.work.ListenableWorker.Result retryResult = androidx.work.ListenableWorker.Result.retry();
            return retryResult;
        } else {
            ScanHelper.scheduleProInspection(context);
            androidx.work.ListenableWorker.Result successResult = androidx.work.ListenableWorker.Result.success();
            return successResult;
        }
    }
}
