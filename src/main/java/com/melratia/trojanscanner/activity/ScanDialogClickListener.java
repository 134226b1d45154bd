/*
 * Applies the positive button of the scan result and spy-check dialogs. Modes 0 and 1 take the
 * main scan activity and an ApkInfo, ask the scan controller's treatment manager to start a
 * treatment on a freshly built scan state, show a toast if it refuses, and then refresh the
 * sliding panel; any other mode takes a home fragment and its activity and may open the pro
 * purchase screen.
 */
package com.melratia.trojanscanner.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import app.apkinfo.ApkInfo;
import app.scan.ui2.HomeFragment;
import app.support.AppHelpers;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.processor.ScanController;

/**
 * Positive clicks of the scan result dialogs.
 */
public final class ScanDialogClickListener implements DialogInterface.OnClickListener {
    /** 0 = exclude, 1 = quarantine, otherwise spy check. */
    public final int mode;
    public final Object target;
    public final Object extra;

    public ScanDialogClickListener(int mode, Object target, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                final MainScanActivity act = (MainScanActivity) target;
                final ApkInfo info = (ApkInfo) extra;
                ScanController controller = act.scanProcessor;
                // The scan state is built anew for each click, and the third argument is 2 here
                // and 3 in the quarantine branch.
                if (!controller.treatmentManager.startTreatment(controller.buildScanState(), info, 2)) {
                    Toast.makeText(act, R.string.scan_exclude_failed, Toast.LENGTH_LONG).show();
                }
                // The panel update runs whether or not the treatment started; outside the result
                // state it gets null instead of a result model.
                act.updateSlidingPanelEnabled(act.isResultState() ? act.buildResultModel() : null);
                break;
            }
            case 1: {
                final MainScanActivity act = (MainScanActivity) target;
                final ApkInfo info = (ApkInfo) extra;
                ScanController controller = act.scanProcessor;
                if (!controller.treatmentManager.startTreatment(controller.buildScanState(), info, 3)) {
                    Toast.makeText(act, R.string.scan_quarantine_failed, Toast.LENGTH_LONG).show();
                }
                act.updateSlidingPanelEnabled(act.isResultState() ? act.buildResultModel() : null);
                break;
            }
            default: {
                // target and extra swap roles here: target is the fragment and extra its host
                // activity, not an ApkInfo.
                HomeFragment frag = (HomeFragment) target;
                Activity host = (Activity) extra;
                // The purchase screen opens only when the fragment has its host and is added, and the host is
                // neither finishing nor destroyed. A click during teardown starts nothing.
                if (frag.getActivity() != null && frag.isAdded() && !host.isFinishing() && !host.isDestroyed()) {
                    AppHelpers.openProPurchase(host, "home_spy_check");
                }
                break;
            }
        }
    }
}
