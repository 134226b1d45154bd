/*
 * Runnable that carries one of two deferred jobs, chosen by kind and held in three untyped slots.
 * Kind 0 delivers a ScanEventAction to a dispatcher's listener, but only while the scan captured
 * at posting time is still the controller's current scan. Any other kind resets the controller's
 * CleanupWorker and, for a non-null run id, opens a funnel record for a local APK scan.
 */
package com.melratia.trojanscanner.processor;

import android.content.Context;

import app.json.CleanupWorker;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;
import app.scan3.ScanListener;

public final class DeferredTask implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Arguments map in this order: dispatcher to first, capturedScan to second, action to third.
     * For kind 1, startScanInternal passes the ScanController, the new run id and the UI state
     * string in these slots.
     */
    public DeferredTask(Object dispatcher, Object capturedScan, Object action, int kind) {
        this.kind = kind;
        this.first = dispatcher;
        this.second = capturedScan;
        this.third = action;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ScanEventDispatcher dispatcher = (ScanEventDispatcher) first;
                Object capturedScan = second;
                ScanEventAction action = (ScanEventAction) third;
                ScanListener listener = dispatcher.listener;
                // Identity check: each new scan replaces currentScan with a new ComponentHolder,
                // so events posted for an earlier scan are dropped. A removed listener has its
                // listener field nulled and is skipped.
                if (listener != null && capturedScan == dispatcher.currentScan.currentScan) {
                    action.dispatch(listener);
                }
                return;
            }
            default: {
                ScanController controller = (ScanController) first;
                String runId = (String) second;
                String uiState = (String) third;
                CleanupWorker worker = controller.cleanupWorker;
                // Holding the worker's lock makes the reset and the new entry id one step for any
                // other code that locks the worker.
                synchronized (worker) {
                    worker.reset();
                    if (runId != null) {
                        worker.entryId = runId;
                        worker.scannedCount = 0;
                        try {
                            Context ctx = ((FunnelEventLogger) worker.owner).processor.context;
                            // A null UI state starts a local APK scan record using the app
                            // context; otherwise the state is passed to startOperation.
                            if (uiState == null) {
                                FunnelManager.startLocalApkScan(ctx,
                                        runId, "scan");
                            } else {
                                FunnelManager.startOperation(runId,
                                        uiState, "scan", "local_apk");
                            }
                        } catch (RuntimeException ignored) {
                        }
                    }
                }
                return;
            }
        }
    }
}
