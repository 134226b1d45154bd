/*
 * Holds scan state for MainScanActivity: a UI helper built from the activity, a main-looper
 * handler and a DefaultMarker object. It also holds a listener, start time and two flags, which
 * start as null, 0 and false.
 */
package com.melratia.trojanscanner.util;

import android.os.Handler;
import android.os.Looper;

import com.melratia.trojanscanner.activity.MainScanActivity;

import app.tasks.IdLookup;
import ui.ActivityHelper;

public final class ScanUiState {
    public final DefaultMarker lock;
    public final Handler mainHandler;
    public final ActivityHelper uiHelper;
    public IdLookup listener;
    public long startTime;
    public boolean active;
    public boolean done;


    public ScanUiState(MainScanActivity activity) {
        this.uiHelper = new ActivityHelper(activity);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.lock = new DefaultMarker();
    }
}
