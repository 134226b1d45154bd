/*
 * Scan listener for the main scan screen that turns scan events into work posted to the activity
 * with runOnUiThread. Most events become a MainScanUiRunnable (kind 0 pending finish, 1 stage
 * state, 2 threat count, 3 scanned item) or a MainScanRunnable of kind 16. Others become a
 * DispatchTask that carries a display model through callback. onScanCanceled and onScanSkipped
 * instead read the processor's current status and change the activity on the caller's thread
 * without posting.
 */
package com.melratia.trojanscanner.activity;

import androidx.fragment.app.Fragment;
import app.apkinfo.ApkInfo;
import app.dispatch.DispatchTask;
import app.scan3.ScanListener;
import app.tasks.DisplayModel;
import snapshot.ScanSnapshot;

public final class MainScanCallbacks implements ScanListener {
    public final MainScanActivity activity;

    public MainScanCallbacks(MainScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemFound(int packages, ScanSnapshot state)
    {
        // The snapshot is not forwarded; only the count reaches the UI, where it is used to show
        // the pending finish state.
        MainScanUiRunnable uiRunnable1 = new MainScanUiRunnable(this, packages, 0);
        activity.runOnUiThread(uiRunnable1);
    }

    @Override
    public final void onItemRemoved(int packages, ScanSnapshot state) {
        callback(packages, state.toDisplayModel());
    }

    @Override
    public final void onItemStatus(int packages) {
        // The event's own data is not used; the display model is built from the processor's
        // current status.
        DisplayModel displayModel = activity.scanProcessor.currentStatus().toDisplayModel();
        callback(packages, displayModel);
    }

    @Override
    public final void onError(int errorType) {
        MainScanActivity activity = this.activity;
        ScanSnapshot result = activity.scanProcessor.currentStatus();
        // When no finished result exists yet and the current status equals errorType, a kind 16
        // MainScanRunnable is posted. In every other case the error is handled like onItemFound,
        // with errorType as the count and the current snapshot.
        if (activity.scanProcessor.findFinishedResult() == null) {
            if (result.status == errorType) {
                MainScanRunnable finishTask =  new MainScanRunnable(activity, 16);
                activity.runOnUiThread(finishTask);
                return;
            }
        }
        onItemFound(errorType, result);
    }

    @Override
    public final void onMessage(int packages, String ctx) {
        // The message text is dropped; only the index is passed on, as kind 3.
        MainScanUiRunnable uiRunnable1 =  new MainScanUiRunnable(this, packages, 3);
        activity.runOnUiThread(uiRunnable1);
    }

    @Override
    public final void onProgress(int packages) {
        MainScanUiRunnable uiRunnable1 = new MainScanUiRunnable(this, packages, 1);
        activity.runOnUiThread(uiRunnable1);
    }

    @Override
    public final void onProgressUpdate(int packages, int app) {
        ScanProgressRunnable uiRunnable1 =  new ScanProgressRunnable(this, packages, app);
        activity.runOnUiThread(uiRunnable1);
    }

    @Override
    public final void onScanCanceled(ScanSnapshot state) {
        MainScanActivity activity = this.activity;
        // Acts only while the activity is alive and not in UI state 4. It also requires the given
        // snapshot to match the processor's status and the current snapshot to have type 4.
        if (!activity.isFinishing() && !activity.isDestroyed() && activity.uiState != 4) {
            if (activity.scanProcessor.matchesStatus(state)) {
                ScanSnapshot current = activity.scanProcessor.currentStatus();
                if (current.type == 4)
                    activity.applyScanState(current);
            }
        }
    }

    @Override
    public final void onScanFinished() {
        MainScanActivity owner = activity;
        MainScanRunnable observer = new MainScanRunnable(owner, 16);
        activity.runOnUiThread(observer);
    }

    @Override
    public final void onScanPaused() {
        MainScanActivity owner = activity;
        // A pause posts a DispatchRunnable of kind 3 rather than the kind 16 runnable used for
        // finish, resume and start.
        DispatchRunnable pauseObserver = new DispatchRunnable(3, this);
        owner.runOnUiThread(pauseObserver);
    }

    @Override
    public final void onScanResumed() {
        MainScanActivity owner = activity;
        MainScanRunnable observer = new MainScanRunnable(owner, 16);
        activity.runOnUiThread(observer);
    }

    @Override
    public final void onScanSkipped(ScanSnapshot status) {
        MainScanActivity activity = this.activity;
        // This runs directly on the caller's thread: it collapses the details and then updates the
        // activity's views.
        activity.detailsExpanded = false;

        // In UI state 4 the scanCancelled fragment is removed if it is attached.
        // commitAllowingStateLoss lets this run even after the activity state has been saved.
        if (activity.uiState == 4) {
            Fragment cancelledFragment = activity.getSupportFragmentManager().findFragmentByTag("scanCancelled");
            if (activity.getSupportFragmentManager().getFragments().contains(cancelledFragment)) {
                activity.getSupportFragmentManager().beginTransaction()
                        .remove(cancelledFragment)
                        .commitAllowingStateLoss();
            }
        }

        // Coverage 3 calls the tracker: playNotify when the entry list is empty, playDetection
        // otherwise.
        if (status.coverage == 3) {
            if (status.entries.isEmpty())
                activity.analyticsTracker.playNotify();
            else
                activity.analyticsTracker.playDetection();
        }
        activity.applyScanState(status);
        activity.scheduleUiRefresh();
    }

    @Override
    public final void onScanStarted() {
        MainScanActivity activity = this.activity;
        MainScanRunnable observer = new MainScanRunnable(activity, 16);
        activity.runOnUiThread(observer);
    }

    @Override
    public final void onThreatFound(int boxType, ApkInfo threat)
    {
        MainScanUiRunnable uiRunnable1 =  new MainScanUiRunnable(this, boxType, 2);
        activity.runOnUiThread(uiRunnable1);
    }

    public final void callback(int index, DisplayModel state)
    {
        // The display model travels to the UI thread inside a DispatchTask of kind 5.
        DispatchTask uiRunnable1 =  new DispatchTask(this, state, index, 5);
        activity.runOnUiThread(uiRunnable1);
    }
}
