/*
 * UI-thread action posted by MainScanCallbacks. kind selects which part of the main scan activity
 * to update, and index carries a package count, stage index, threat type or active item index to
 * match.
 */
package com.melratia.trojanscanner.activity;

import app.scan.ui2.ScanProgressFragment;
import com.melratia.trojanscanner.service.ScanNotificationService;
import timber.log.Timber;
import outcome.ScanResult;

import java.util.UUID;

public final class MainScanUiRunnable implements Runnable {
    public final MainScanCallbacks callbacks;
    public final int index;
    public final int kind;

    public MainScanUiRunnable(MainScanCallbacks callbacks, int index, int kind) {
        this.kind = kind;
        this.callbacks = callbacks;
        this.index = index;
    }

    @Override
    public final void run()
    {
        switch (kind) {
            case 0: {
                int packages = index;
                MainScanActivity activity = callbacks.activity;
                ScanResult result = activity.scanProcessor.findFinishedResult();
                // If the processor has no finished result, one is built from a random UUID string
                // and the package count.
                if (result == null)
                    result = new ScanResult(UUID.randomUUID().toString(), packages);
                activity.showPendingFinishState(result);
                break;
            }
            case 1: {
                ScanProgressFragment fragment = callbacks.activity.progressFragment;
                final int index = this.index;
                // Skips the update when the fragment is missing or being removed. The write and
                // update request are made while holding the fragment's monitor. index must fall
                // inside stageStates or this throws.
                if (fragment != null && !fragment.isRemoving())
                    synchronized (fragment) {
                        fragment.stageStates[index] = 2;
                        fragment.requestUpdate();
                    }
                break;
            }
            case 2: {
                int threats = index;
                MainScanActivity activity = callbacks.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Increments both the overall result count and the per-type count. threats
                    // must be a valid index into progressSnapshot.
                    activity.resultCount++;
                    activity.progressSnapshot[threats]++;
                    Timber.d(new StringBuilder("danger found. type: ")
                            .append(threats).append(" ").append(activity.progressSnapshot[threats]).toString());
                    activity.updateThreatCounter();
                }
                break;
            }
            default: {
                int activeIndex = index;
                MainScanActivity activity = callbacks.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The title is set only while the notification service is running and the
                    // title view is still empty.
                    if (ScanNotificationService.running && activity.titleView.getText().toString().isEmpty())
                        MainScanActivity.setScanTitle(activity, activeIndex);
                    activity.scannedCount++;
                    activity.updateThreatCounter();
                    // A pending removal is carried out once here, by clearing the flag and
                    // cancelling the scan.
                    if (activity.removalPending) {
                        activity.removalPending = false;
                        activity.cancelScan();
                    }
                    // Each scanned item advances both the average and the interior progress by
                    // one.
                    activity.progressView.setAverageProgress(activity.progressView.getAverageProgress() + 1.0f);
                    activity.progressView.setInteriorProgress(activity.progressView.getInteriorProgress() + 1.0f);
                }
                break;
            }
        }
    }
}
