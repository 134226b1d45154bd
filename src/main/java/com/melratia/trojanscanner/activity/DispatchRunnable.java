/*
 * A Runnable whose kind chooses a screen action, with target cast to the type that action needs.
 * Kind 0 reloads the ignore list, 1 reapplies the theme, 2 refreshes the main scan state, 3
 * reports a skipped scan, 4 refreshes the sliding panel, and any other kind loads reports. A
 * target of the wrong type for its kind throws ClassCastException when run.
 */
package com.melratia.trojanscanner.activity;

import autoscan.ScanHelper;

/** Runs one of several UI actions, chosen by {@code kind}. */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                IgnoreListActivity ignoreListActivity = (IgnoreListActivity) target;
                int i = IgnoreListActivity.defaultCode;
                ignoreListActivity.reloadList();
                return;
            case 1:
                ((BaseThemedActivity) target).applyTheme();
                return;
            case 2:
                ScanStateListener scanStateListener = (ScanStateListener) target;
                MainScanActivity mainScanActivity = (MainScanActivity) scanStateListener.activity;
                // The steps run in this order: refresh the scan state, queue the installed-app
                // check, then handle any pro setup intent.
                MainScanActivity.refreshScanState(mainScanActivity);
                ScanHelper.enqueueInstalledAppCheck(mainScanActivity);
                mainScanActivity.handleProSetupIntent();
                return;
            case 3:
                MainScanCallbacks mainScanCallbacks = (MainScanCallbacks) target;
                MainScanActivity mainScanActivity2 = mainScanCallbacks.activity;
                mainScanCallbacks.onScanSkipped(mainScanActivity2.scanProcessor.currentStatus());
                return;
            case 4:
                MainScanActivity mainScanActivity3 = ((MainScanHolder) target).activity;
                // The panel is left alone while details are expanded. Outside the result state it
                // receives null instead of a result model.
                if (!mainScanActivity3.detailsExpanded) {
                    mainScanActivity3.updateSlidingPanel(mainScanActivity3.isResultState() ? mainScanActivity3.buildResultModel() : null);
                }
                return;
            default:
                ReportsActivity reportsActivity = (ReportsActivity) target;
                int j2 = ReportsActivity.DEFAULT_INDEX;
                reportsActivity.loadReports();
                return;
        }
    }
}
