/*
 * Plays two roles. As a listener event it forwards the snapshot in owner to onScanSkipped for
 * kinds 0 and 1, or to onScanCanceled for others. As a ProgressObserver, built with kind 3 and the
 * controller as owner, it reacts when treatment of a scan completes.
 */
package com.melratia.trojanscanner.processor;

import app.scan5.ObjectHolder;
import app.scan3.ScanListener;
import snapshot.ScanSnapshot;
import threat.treatment.ProgressObserver;

public final class StatusEventAction implements ScanEventAction, ProgressObserver {

    public final int kind;
    public final Object owner;

    /**
     * owner is a ScanSnapshot for the event kinds and the ScanController for the observer role.
     * The wrong pairing fails with a ClassCastException at the cast.
     */
    public StatusEventAction(int status, Object result) {
        this.kind = status;
        this.owner = result;
    }

    @Override
    public void dispatch(ScanListener listener) {
        switch (kind) {
            case 0: {
                listener.onScanSkipped((ScanSnapshot) owner);
                return;
            }
            case 1: {
                listener.onScanSkipped((ScanSnapshot) owner);
                return;
            }
            default: {
                listener.onScanCanceled((ScanSnapshot) owner);
                return;
            }
        }
    }

    @Override
    public void onScanCompleted(ObjectHolder holder) {
        ScanController controller = (ScanController) owner;
        // Identity check against currentScan ignores completion from a scan that has since been
        // replaced.
        if (holder.secondary != controller.currentScan) {
            return;
        }
        controller.cacheController.cancelProgress();
        // Every threat of the finished scan was treated: its log (already sent at the scan's end)
        // is dropped.
        controller.resultsHolder.clear();
    }
}
