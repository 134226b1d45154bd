package com.melratia.trojanscanner.processor;

import com.melratia.trojanscanner.scan.persistence.OperationResult;

import app.scan5.ComponentHolder;

import app.scan3.ScanListener;

import outcome.ScanResult;

import snapshot.ResultConsumer;
import snapshot.ScanResultListener;
import snapshot.ScanSnapshot;

import java.util.UUID;

/**
 * Applies a loaded scan snapshot to the ScanController state, or records a
 * terminal result when no resumable snapshot is available.
 */
public final class ScanResultConsumer implements ResultConsumer, ScanResultListener {

    public final ScanController processor;
    public final ComponentHolder expectedState;

    /**
     * expected is the scan this load was started for. It is compared by reference, never by value.
     */
    public ScanResultConsumer(ScanController processor, ComponentHolder expected) {
        this.processor = processor;
        this.expectedState = expected;
    }

    /** Returns true if this consumer belongs to the processor's current scan. */
    public boolean isCurrent() {
        return processor.currentScan == expectedState;
    }

    @Override
    public void accept(Object loadResultObj) {
        // Throws ClassCastException for anything other than an OperationResult.
        final var lr = (OperationResult) loadResultObj;
        // The snapshot is built before either lock is taken, so the conversion never holds them.
        final var persisted = lr.isSuccess() ? ScanSnapshot.fromPersisted(lr.value) : null;

        // Lock order is reserveLock, then stateLock. Taking them the other way round elsewhere
        // could deadlock.
        synchronized (processor.reserveLock) {
            synchronized (processor.stateLock) {
                // A newer scan replaced the one this load was started for.
                if (processor.currentScan != expectedState) {
                    return;
                }
                // A terminal result has already been set.
                if (processor.finishedResult != null) {
                    return;
                }
                // No resumable snapshot.
                if (!lr.isSuccess()) {
                    final int errorKey = lr.code;
                    // Error code 2 ends quietly, with no terminal result and no listener call. Any
                    // other error records a terminal result of code 4 and notifies every listener.
                    if (errorKey != 2) {
                        processor.finishedResult = new ScanResult(
                                UUID.randomUUID().toString(),
                                4
                        );
                        for (ScanListener listener : processor.listeners) {
                            listener.onItemFound(4, processor.currentStatus());
                        }
                    }
                    return;
                }
                // Resume order: the checker resumes, the factory gets the snapshot, then the
                // current scan and cache switch to the persisted id.
                processor.preflightChecker.resume();
                processor.sessionFactory.snapshot = persisted;
                // The new holder is never the same object as expectedState, so a repeated accept()
                // on this consumer returns early.
                processor.currentScan = new ComponentHolder(lr.value.runId, null);
                processor.cacheController.currentRunId = lr.value.runId;
                processor.syncProgressTracker();
            }
        }
    }
}
