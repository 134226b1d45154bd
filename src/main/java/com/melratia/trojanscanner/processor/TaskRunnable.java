/*
 * Runnable holding one of three UI or logging jobs, chosen by kind and held in generic target,
 * payload, argument and flag slots. Kind 0 moves the main scan screen into its starting state for
 * a new run, but only after checking that the dispatcher, activity, scan token and snapshot still
 * agree. Kind 1 arms an inactive ScanUiState with a lookup and a deadline, then reports it. Kind 2
 * updates the unsent scan-log queue after a send attempt. Each typed constructor fixes its kind;
 * the general one takes it as an argument.
 */
package com.melratia.trojanscanner.processor;

import android.os.SystemClock;
import android.util.Log;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.activity.MainScanScanListener;
import com.melratia.trojanscanner.util.ResultListener;
import com.melratia.trojanscanner.util.ScanUiState;
import database.UnsentLogDao;
import app.scan5.HudTextRenderer;
import app.tasks.IdLookup;
import app.records2.PackageRecord;
import snapshot.ScanSnapshot;
import app.telemetry.UsageReporter;

import java.util.Objects;

import java.util.HashSet;

public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object argument;
    public final boolean flag;

    /**
     * Kind 0: currentState is the ComponentHolder captured when the task was posted, and status is
     * the snapshot to show.
     */
    public TaskRunnable(ScanEventDispatcher target, boolean activePreparation,
                 Object currentState, ScanSnapshot status) {
        this.kind = 0;
        this.target = target;
        this.flag = activePreparation;
        this.payload = currentState;
        this.argument = status;
    }

    public TaskRunnable(ScanUiState controller, IdLookup marker,
                 boolean fromStoredState, ResultListener callbacks) {
        this.kind = 1;
        this.target = controller;
        this.payload = marker;
        this.flag = fromStoredState;
        this.argument = callbacks;
    }

    public TaskRunnable(int kind, Object target, Object payload,
                 Object argument, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.argument = argument;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ScanEventDispatcher dispatcher = (ScanEventDispatcher) target;
                boolean active = flag;
                Object capturedScan = payload;
                ScanSnapshot snapshot = (ScanSnapshot) argument;
                MainScanScanListener activity = dispatcher.activity;
                // The activity is cleared before any check, so a second run of this task finds it
                // null and returns.
                dispatcher.activity = null;
                // Gives up if the listener was removed, there is no activity, preparation is not
                // active, or the token was replaced. It also stops if a finished result exists or
                // the snapshot belongs to another run.
                if (dispatcher.listener == null || activity == null || !active
                        || capturedScan != dispatcher.currentScan.currentScan
                        || dispatcher.currentScan.findFinishedResult() != null
                        || !Objects.equals(snapshot.scanId,
                        dispatcher.currentScan.currentScan.first)) {
                    return;
                }
                String scanId = snapshot.scanId;
                MainScanActivity scanUi = activity.activity;
                // A second check against the activity's own processor. It also skips when the
                // screen already shows this run's result and has no pending finish state.
                if (!scanUi.scanProcessor.matchesStatus(snapshot)
                        || scanUi.scanProcessor.findFinishedResult() != null
                        || scanUi.isResultState()
                        && scanUi.pendingFinishState == null
                        && Objects.equals(scanUi.resultRunId, scanId)) {
                    return;
                }
                // Snapshots that have elapsed, are full scans or have type 4 are applied as they
                // are. Any other snapshot puts the screen into the starting state below.
                if (snapshot.hasElapsed
                        || snapshot.isFullScan()
                        || snapshot.type == 4) {
                    scanUi.applyScanState(snapshot);
                    return;
                }
                // Records this run id and marks the screen unprepared with uiState 2 before
                // showing the starting text and refreshing the panel.
                scanUi.resultRunId = scanId;
                scanUi.scanPrepared = false;
                scanUi.uiState = 2;
                scanUi.statusText.setText(
                        R.string.main_scan_activity_starting);
                scanUi.refreshResultPanel();
                return;
            }
            case 1: {
                ScanUiState controller = (ScanUiState) target;
                IdLookup currentMarker = (IdLookup) payload;
                boolean fromStoredState = flag;
                ResultListener callbacks = (ResultListener) argument;
                // Only an inactive controller is rearmed. An active one is left unchanged and
                // callbacks are not called.
                if (!controller.active) {
                    controller.done = false;
                    controller.listener = currentMarker;
                    // Deadline in elapsed-realtime milliseconds: 21600000 (6 hours) for a stored
                    // state, otherwise 900000 (15 minutes). For example, an elapsedRealtime of
                    // 1000 gives 21601000 or 901000.
                    controller.startTime =
                            SystemClock.elapsedRealtime() + (fromStoredState
                                    ? 21600000L : 900000L);
                    callbacks.onResult(currentMarker);
                }
                return;
            }
            case 2: {
                HudTextRenderer handler = (HudTextRenderer) target;
                String eventName = (String) payload;
                Long existingKey = (Long) argument;
                boolean success = flag;
                UsageReporter tracker = (UsageReporter) handler.reporter;
                HashSet inFlight = tracker.sentKeys;
                try {
                    // Four cases. Key with success deletes the queued log; key with failure keeps
                    // it. No key with failure queues a new record; no key with success does
                    // nothing.
                    if (existingKey != null) {
                        if (success) {
                            ((UnsentLogDao) tracker.settings.get())
                                    .deleteById(existingKey);
                        }
                    } else if (!success) {
                        // Pre-increment gives the new record an id one above the counter's
                        // previous value, and the counter keeps that value.
                        PackageRecord record = new PackageRecord(
                                eventName, ++PackageRecord.idCounter);
                        ((UnsentLogDao) tracker.settings.get()).insert(record);
                    }
                } catch (RuntimeException e) {
                    // A database failure is logged rather than thrown, so the finally block always
                    // releases the key.
                    timber.log.Timber.e(e,
                            "Scan log queue update failed");
                } finally {
                    // The key leaves sentKeys whether or not the update worked, so sentKeys never
                    // keeps a key once this task has run.
                    if (existingKey != null) {
                        inFlight.remove(existingKey);
                    }
                }
                return;
            }
            default: {
                // No other kind is created.
                return;
            }
        }
    }
}
