package com.melratia.trojanscanner.processor;

import core.Analytics;

import app.scan3.ScanListener;

/**
 * Finishes a stopped scan: closes the history entry, ends the session
 * and notifies the listeners.
 */
public final class ScanNotifyTask implements Runnable {
    public final int kind;
    public final ScanController processor;
    public final String tag;

    public ScanNotifyTask(ScanController processor, String tag, int kind) {
        this.kind = kind;
        this.processor = processor;
        this.tag = tag;
    }

    @Override
    public final void run() {
        // Both kinds end the engine's run, the apps not yet checked recorded as such, so its
        // result and report follow. Kind 0 also logs the cancel event and finishes the results.
        // Any other kind only marks the results incomplete.
        switch (kind) {
            case 0 -> {
                // Progress is synced first so that listeners read an up-to-date currentStatus().
                processor.syncProgressTracker();
                // Status 3 closes the entry tagged by tag. The last argument is zero, where
                // onReport passes its skipped count.
                processor.cleanupWorker.finishEntry(tag, 3, 0);
                Analytics.logEvent(processor.context, "scanner_scan_canceled");
                processor.scanEngine.finishPendingBlocks();
                processor.resultsHolder.finish();
                for (ScanListener listener : processor.listeners) {
                    listener.onScanCanceled(processor.currentStatus());
                }
            }
            default -> {
                processor.syncProgressTracker();
                processor.cleanupWorker.finishEntry(tag, 3, 0);
                processor.scanEngine.finishPendingBlocks();
                processor.resultsHolder.finishIncomplete();
                for (ScanListener listener : processor.listeners) {
                    listener.onScanCanceled(processor.currentStatus());
                }
            }
        }
    }

}
