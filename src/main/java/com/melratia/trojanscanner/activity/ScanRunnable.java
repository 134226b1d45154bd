/*
 * Runs on the main thread once a manual scan's result has been stored, and opens that result only
 * if the scan it belongs to is still current. run checks that the activity's batch sequence and
 * its scan processor's current scan still match the values captured at construction, and that the
 * activity is neither finishing nor destroyed. If the stored operation failed, it refreshes the
 * result panel and shows a long toast. Otherwise it opens SavedManualScanActivity with the
 * captured run id as an extra.
 */
package com.melratia.trojanscanner.activity;

import android.content.Intent;
import android.widget.Toast;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.scan.persistence.OperationResult;



/**
 * Opens the saved result of a manual scan (mode 0).
 */
public final class ScanRunnable implements Runnable {

    /**
     * Selects the branch taken in run. The only constructor sets it to 0, so case 0 is the only
     * path.
     */
    public final int mode;

    public final Object target;

    public final int index;

    public final Object payload;

    public final Object output;

    public final Object extra;

    /**
     * The typed parameters are stored in plain Object fields, and run casts them back, so the
     * fields must keep these types.
     */
    public ScanRunnable(
            MainScanActivity target,
            int index,
            Object payload,
            OperationResult output,
            String extra) {
        mode = 0;
        this.target = target;
        this.index = index;
        this.payload = payload;
        this.output = output;
        this.extra = extra;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0:
                final MainScanActivity activity = (MainScanActivity) target;
                final int batchSequence = index;
                final Object activePayload = payload;
                final OperationResult resultStore = (OperationResult) output;
                final String capturedRunId = (String) extra;

                // Ignore results of an outdated scan;
                if (batchSequence == activity.batchSequence
                        && !activity.isFinishing()
                        && !activity.isDestroyed()
                        && activePayload == activity.scanProcessor.currentScan) {

                    OperationResult appContext = resultStore;
                    if (!appContext.isSuccess()) {
                        activity.refreshResultPanel();
                        // Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(
                                activity,
                                R.string.scan_result_notification_unavailable,
                                1)
                                .show();
                        // Leaves the switch so a failed result never opens the saved-scan screen.
                        break;
                    }
                    // SavedManualScanActivity receives the run id under this extra key, so the key
                    // string must match what it reads.
                    activity.startActivity(new Intent(activity, SavedManualScanActivity.class)
                            .putExtra("com.melratia.trojanscanner.extra.RESULT_RUN_ID", capturedRunId));
                }

                break;
        }
    }
}
