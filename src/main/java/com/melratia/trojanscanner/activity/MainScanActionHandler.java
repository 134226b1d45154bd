/*
 * Turns callbacks from the scan progress view into calls on MainScanActivity, reading and writing
 * the activity's public uiState field directly. The fix, details and animation-end clicks act only
 * when uiState is 1. onStateChanged first gives way to a running scan or a togglable result panel,
 * then switches on BitIndex.groupOf(uiState). Groups not listed in that switch do nothing.
 */
package com.melratia.trojanscanner.activity;

import android.content.Intent;

import com.melratia.trojanscanner.changes.ProtectionChangesActivity;

import com.melratia.trojanscanner.commerce.funnel.FunnelManager;
import state.BitIndex;
import app.progress.TpvActionListener;

// Action callbacks of the main scan screen; most only react in UI state 1.
public final class MainScanActionHandler implements TpvActionListener {
    public final MainScanActivity activity;

    public MainScanActionHandler(MainScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFixClicked() {
        // In any other state the click is ignored, so no sound plays and no screen opens.
        if (activity.uiState != 1) return;
        activity.analyticsTracker.playClick();
        activity.startActivity(new Intent(activity, ProtectionChangesActivity.class));
    }

    @Override
    public void onDetailsClicked() {
        if (activity.uiState != 1) return;
        activity.analyticsTracker.playClick();
        activity.startActivity(new Intent(activity, ReportsActivity.class));
    }

    @Override
    public void onStateChanged() {
        // While a scan runs, nothing happens. The result-details toggle takes priority over every
        // state group below.
        if (activity.isScanRunning()) return;
        if (activity.isResultState() && activity.canShowDetails()) {
            activity.toggleResultDetails();
            return;
        }

        switch (BitIndex.groupOf(activity.uiState)) {
            case 0: activity.maybeStartScan(); break;
            case 2: activity.dismissCancelDialog(); break;
            case 5:
                activity.removeBottomFragments();
                activity.scheduleUiRefresh();
                activity.analyticsTracker.playClick();
                // uiState becomes 1 before refreshResultPanel runs, so afterwards the fix, details
                // and animation-end handlers accept clicks.
                activity.uiState = 1;
                activity.refreshResultPanel();
                activity.scanProcessor.preflightChecker.onComplete();
                break;
            // Groups 4 and 6 both go through resetScanUi.
            case 4: activity.resetScanUi(); break;
            case 6: activity.resetScanUi(); break;
            case 8:
                activity.analyticsTracker.playClick();
                activity.uiState = 1;
                activity.scheduleUiRefresh();
                activity.refreshResultPanel();
                FunnelManager.flush();
                break;
        }
    }

    @Override
    public void onAnimationEnd() {
        if (activity.uiState != 1) return;
        activity.analyticsTracker.playClick();
        MainScanActivity.showAppUpdateDialog(activity);
    }
}
