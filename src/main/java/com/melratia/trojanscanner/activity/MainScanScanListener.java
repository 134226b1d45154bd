/*
 * Turns treatment state updates into UI work on the main scan screen. Updates count only when they
 * belong to the scan object and result run on screen. A new treatment event is handled once: it is
 * either dispatched as a failure, answered with click feedback, scheduled as a delayed completion
 * task, or reported as a quarantine toast. Each accepted update, except the early-returning
 * failure dispatch, then launches any uninstall step and reports a failed exclusion once. Last, it
 * recomputes uiState and refreshes the result list, the sliding panel and the scan views.
 */
package com.melratia.trojanscanner.activity;

import android.widget.Toast;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.processor.ScanReportMarker;

import app.dispatch.DispatchTask;
import app.scan5.ComponentHolder;
import app.scan5.ObjectHolder;
import java.util.Objects;
import snapshot.ScanSnapshot;
import treatment.TreatmentListener;
import threat.treatment.TreatmentManager;
import threat.treatment.TreatmentState;

import java.util.ArrayList;

public final class MainScanScanListener implements ScanReportMarker, TreatmentListener {

    public final MainScanActivity activity;

    public MainScanScanListener(MainScanActivity mainScanActivity) {
        this.activity = mainScanActivity;
    }

    public void onScanUpdate(TreatmentState treatmentState) {
        MainScanActivity mainScanActivity = this.activity;
        int code = MainScanActivity.defaultCode;
        ObjectHolder deviceHolder = treatmentState.deviceState;
        // Drops updates that have no device state, or whose state names another scan object
        // (compared by identity) or another result run id.
        if (deviceHolder == null || deviceHolder.secondary != mainScanActivity.scanProcessor.currentScan || !Objects.equals(mainScanActivity.resultRunId, (String) treatmentState.deviceState.primary)) {
            return;
        }
        mainScanActivity.hasPendingResult();
        // One model is built here and reused for uiState, the sliding panel and the scan views.
        ScanSnapshot scanResultBuildResultModel = mainScanActivity.buildResultModel();
        long eventCount = treatmentState.eventCount;
        // Each event is handled once: a count at or below the last one observed skips this branch.
        if (eventCount > mainScanActivity.treatmentEventObserved) {
            mainScanActivity.treatmentEventObserved = eventCount;
            int lastType = treatmentState.lastType;
            // Type 1 with a result other than 1 is dispatched with the scan items and returns
            // early, so the refresh below is skipped. Result 1 plays feedback while treatment
            // runs. Once it has finished, result 1 passes the threat count and scan state to a
            // DelayedUiTask instead.
            if (lastType == 1) {
                if (treatmentState.lastResult != 1) {
                    ScanActivityHolder scanActivityHolder = mainScanActivity.signatureCallback;
                    ArrayList arrayListCollectScanItems = mainScanActivity.scanProcessor.collectScanItems();
                    int lastResult = treatmentState.lastResult;
                    scanActivityHolder.activity.runOnUiThread(new DispatchTask(scanActivityHolder, arrayListCollectScanItems, lastResult, 3));
                    return;
                } else if (treatmentState.running) {
                    mainScanActivity.analyticsTracker.playClick();
                } else {
                    ScanActivityHolder scanActivityHolder2 = mainScanActivity.signatureCallback;
                    int threatCount = treatmentState.threatCount;
                    ComponentHolder currentScan = scanActivityHolder2.activity.scanProcessor.currentScan;
                    ObjectHolder scanState = scanActivityHolder2.activity.scanProcessor.buildScanState();
                    ActivityCallbackHolder activityCallbackHolder = new ActivityCallbackHolder(scanActivityHolder2, currentScan, threatCount, scanState);
                    DelayedUiTask delayedUiTask = new DelayedUiTask();
                    delayedUiTask.pending = activityCallbackHolder;
                    delayedUiTask.execute(new Void[0]);
                }
            } else if (lastType == 3) {
                Toast.makeText(mainScanActivity, treatmentState.lastResult == 1 ? R.string.scan_quarantine_success : R.string.scan_quarantine_failed, 1).show();
            }
        } else if (treatmentState.paused && treatmentState.pending) {
            mainScanActivity.scanProcessor.treatmentManager.tryAutoTreat(treatmentState.deviceState);
        }
        mainScanActivity.launchUninstall(treatmentState);
        TreatmentManager progressTracker = mainScanActivity.scanProcessor.treatmentManager;
        boolean excludeFailed;
        // Read and reset the failure flag in one step
        synchronized (progressTracker.lock) {
            excludeFailed = progressTracker.rescanNeeded;
            progressTracker.rescanNeeded = false;
        }
        if (excludeFailed) {
            Toast.makeText(mainScanActivity, R.string.scan_exclude_failed, 1).show();
        }
        // Paused treatment forces uiState 8. Otherwise the state is derived from the model when
        // results are shown or treatment is running, and in every other case it stays unchanged.
        if (treatmentState.paused) {
            mainScanActivity.uiState = 8;
        } else if (mainScanActivity.isResultState() || treatmentState.running) {
            mainScanActivity.uiState = MainScanActivity.uiStateFor(scanResultBuildResultModel);
        }
        if (mainScanActivity.isResultState()) {
            mainScanActivity.bindResultAdapter(mainScanActivity.collectUnseenItems());
        }
        mainScanActivity.updateSlidingPanelEnabled(scanResultBuildResultModel);
        mainScanActivity.updateScanViews(scanResultBuildResultModel);
    }
}
