package com.melratia.trojanscanner.commerce;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.scan5.ScanHelpers;
import app.billing.TrialResult;
import app.scan.utils.ScanHelper;

import b2.u_2;
import b2.v_2;
import b2.w_2;

public final class ProLeaseWorker extends Worker {

    public static final Object lock = new Object();

    public ProLeaseWorker(Context context,  WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final w_2 d() {
        Context context = this.a_4;
        TrialResult trialResult = ScanHelpers.resolveAccessState(context, true);
        if (this.b() || trialResult == TrialResult.RETRY) {
            w_2 retryResult = new u_2();
            return retryResult;
        } else {
            ScanHelper.scheduleProInspection(context);
            w_2 successResult = new v_2();
            return successResult;
        }
    }
}
