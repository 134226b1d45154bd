/*
 * Implements the scan engine's ScanListener in two modes, chosen by which constructor is used.
 * With kind 0 the owner is a ScanController, and each callback changes that controller's shared
 * state directly: the cleanup worker's history entry, the preflight result store, the results
 * holder, the notifier held in cacheController, Analytics events and the registered listeners.
 * Several of these callbacks do nothing in this mode. With any other kind the owner is a
 * ServiceHub, and every callback hands its data to the hub, either through ServiceHub.submitTask
 * together with the stored snapshot.ScanRequest or as a task on the hub's tertiary executor. Lists
 * are passed through ServiceHub.wrapAll or copyList before they are handed over.
 */
package com.melratia.trojanscanner.processor;

import android.content.Context;

import app.apkinfo.ApkInfo;

import app.scan.ServiceHub;

import app.dispatch.PurchaseUpdateListener;

import com.melratia.trojanscanner.app.CrashlyticsLogTree;
import com.melratia.trojanscanner.feedback.scanner.CountryCodes;
import com.melratia.trojanscanner.parser.CachedApkMetadata;
import com.melratia.trojanscanner.scan.persistence.FindingTarget;

import app.compat.DispatchAdapter;

import core.Analytics;

import app.scan7.AppEntry;


import filters.FileEntry;

import results.ResultsHolder;

import app.json.CleanupWorker;



import requests.ScanRequest;

import app.scan8.ScanListener;

import snapshot.FileScannedConsumer;
import snapshot.IntConsumer;
import snapshot.ListConsumer;
import snapshot.LongConsumer;
import snapshot.ParsedEntryTask;
import snapshot.ProgressConsumer;
import snapshot.ResultConsumer;
import snapshot.SnapshotBundle;
import snapshot.SnapshotItem;
import snapshot.DispatchTask;


import preflight.ScanResultStore;

import text.TextJoin;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Scan engine callbacks. Kind 0 applies them to a {@link ScanController};
 * any other kind forwards them to a {@link ServiceHub} target.
 */
public final class ScanEventHandler implements ScanListener {
    /**
     * Set by the constructor: 1 by the ServiceHub constructor and 0 by the ScanController one.
     * Every callback switches on it, and any non-zero value takes the hub branch.
     */
    public final int kind;
    /**
     * A ScanController when kind is 0 and a ServiceHub otherwise. Callbacks cast it without a
     * check, so a mismatch raises ClassCastException.
     */
    public final Object owner;
    /**
     * Kind 1 holds the snapshot.ScanRequest here. Kind 0 holds the last scan id whose error finished the
     * scan, starting at null.
     */
    public Object state;

    /**
     * Hub-mode constructor. The request is stored in state and passed unchanged to every
     * submitTask call this class makes.
     */
    public ScanEventHandler(ServiceHub owner, snapshot.ScanRequest state) {
        this.kind = 1;
        this.owner = owner;
        this.state = state;
    }

    private final void handleTiming(String name, long value) {}

    private final void handleReset(Boolean value) {}

    private final void handleCancelled() {}

    private final void handleResults(ArrayList results) {}

    private final void handleTotals(long value, int count) {}

    @Override
    public final void onScanCompleted() {
        switch (kind) {
            // Controller mode. The entry id is read before anything else changes, so finishEntry
            // at the end gets the id that was current when the callback began.
            case 0 -> {
                ScanController processor = (ScanController) owner;
                ResultsHolder resultsHolder = processor.resultsHolder;
                ScanResultStore preflightChecker = processor.preflightChecker;
                CleanupWorker cleanupWorker = processor.cleanupWorker;
                String entryId = cleanupWorker.currentEntryId();
                processor.syncProgressTracker();
                CopyOnWriteArrayList<app.scan3.ScanListener> listeners = processor.listeners;
                if (!listeners.isEmpty()) {
                    for (app.scan3.ScanListener listener : listeners) {
                        listener.onScanFinished();
                    }
                }
                // setCompleted(true) marks a full run; onReport and onStatusChanged pass false
                // instead. onComplete is always called right after setCompleted.
                preflightChecker.setCompleted(true);
                preflightChecker.onComplete();
                Analytics.logEvent(processor.context, "scanner_scan_completed");
                processor.cacheController.updateScanState(processor.currentStatus());
                // Code 1 is also used by onFindings and onReport. onReport passes its skipped
                // count as the third argument, while here it is zero.
                cleanupWorker.finishEntry(entryId, 1, 0);
                // The results are finished and then cleared. onFindings finishes them without
                // clearing.
                resultsHolder.finish();
                resultsHolder.clear();
            }
            default -> {
                // Hub mode sends DispatchAdapter(6) with allowDetached true, no records and a
                // trailing flag of true. Every scan-ending callback uses that same trailing flag.
                ServiceHub.submitTask((ServiceHub) owner, (snapshot.ScanRequest) state, true,
                        new DispatchAdapter(6), Collections.emptyList(), true);
            }
        }
    }

    @Override
    public final void onAppStarted(int index, String path) {
        switch (kind) {
            case 0 -> {
                ScanController processor = (ScanController) owner;
                CleanupWorker cleanupWorker = processor.cleanupWorker;
                // The increment runs under the worker's monitor and only while an entry id is set,
                // so no apps are counted between entries.
                synchronized (cleanupWorker) {
                    if (cleanupWorker.entryId != null) {
                        int count = cleanupWorker.scannedCount;
                        // The count stops at Integer.MAX_VALUE instead of wrapping: at 2147483647
                        // it stays 2147483647.
                        if (count < Integer.MAX_VALUE) {
                            count++;
                            cleanupWorker.scannedCount = count;
                        }
                    }
                }
                // For each app, the notifier state is refreshed first, then the store counts one
                // file, then the listeners receive the index and path.
                processor.cacheController.updateScanState(processor.currentStatus());
                processor.preflightChecker.countFile();
                if (!processor.listeners.isEmpty()) {
                    for (app.scan3.ScanListener listener : processor.listeners) {
                        listener.onMessage(index, path);
                    }
                }
            }
            default -> {
                // Uses allowDetached false, while onAppFinished and onBlockStarted dispatch with
                // true.
                dispatch(false, new FileScannedConsumer(index, path));
            }
        }
    }

    @Override
    public final void onAppFinished(int index) {
        switch (kind) {
            case 0 -> {
                CopyOnWriteArrayList<app.scan3.ScanListener> listeners = ((ScanController) owner).listeners;
                if (!listeners.isEmpty()) {
                    for (app.scan3.ScanListener listener : listeners) {
                        listener.onItemStatus(index);
                    }
                }
            }
            default -> {
                // The second IntConsumer argument selects the event: 0 here, 1 in onError, 2 in
                // onProgress and 3 in onStatusChanged.
                dispatch(true, new IntConsumer(index, 0));
            }
        }
    }

    @Override
    public final void onBlockStarted(int type, int total) {
        switch (kind) {
            case 0 -> {
                // The block type is stored as its decimal string, so type 3 becomes "3". This
                // happens before the debug line and before listeners are told.
                CrashlyticsLogTree.scanStage = Integer.toString(type);
                timber.log.Timber.d(TextJoin.join(type, total, "onTypedScanBegin ", " "));
                ScanController processor = (ScanController) owner;
                if (!processor.listeners.isEmpty()) {
                    for (app.scan3.ScanListener listener : processor.listeners) {
                        listener.onProgressUpdate(type, total);
                    }
                }
            }
            default -> {
                dispatch(true, new ProgressConsumer(type, total));
            }
        }
    }

    @Override
    public final void onFindings(List dangers) {
        switch (kind) {
            case 0 -> {
                ScanController processor = (ScanController) owner;
                ScanResultStore preflightChecker = processor.preflightChecker;
                CleanupWorker cleanupWorker = processor.cleanupWorker;
                String entryId = cleanupWorker.currentEntryId();
                timber.log.Timber.d("danger found. dangers: %s", dangers.size());
                processor.syncProgressTracker();
                CopyOnWriteArrayList<app.scan3.ScanListener> listeners = processor.listeners;
                if (!listeners.isEmpty()) {
                    for (app.scan3.ScanListener listener : listeners) {
                        // collectScanItems runs once per listener, right before that listener's
                        // onScanFinished. With no listeners it does not run at all.
                        processor.collectScanItems();
                        listener.onScanFinished();
                    }
                }
                preflightChecker.setCompleted(true);
                preflightChecker.onComplete();
                Context context = processor.context;
                // scanner_scan_completed is always logged. scanner_scan_with_findings is logged
                // only for a non-empty list, so a non-empty list produces both events.
                boolean empty = dangers.isEmpty();
                Analytics.logEvent(context, "scanner_scan_completed");
                if (!empty) {
                    Analytics.logEvent(context, "scanner_scan_with_findings");
                }
                processor.cacheController.updateScanState(processor.currentStatus());
                cleanupWorker.finishEntry(entryId, 1, 0);
                processor.resultsHolder.finish();
            }
            default -> {
                // The findings go through ServiceHub.wrapAll into ListConsumer(0, ...). onIssues
                // uses ListConsumer(1, ...) for the same kind of list.
                List dangersCopy = ServiceHub.wrapAll(dangers);
                ServiceHub.submitTask((ServiceHub) owner, (snapshot.ScanRequest) state, true,
                        new ListConsumer(0, dangersCopy), Collections.emptyList(), true);
            }
        }
    }

    @Override
    public final void onProgress(int value) {
        switch (kind) {
            case 0 -> {
            }
            default -> {
                dispatch(false, new IntConsumer(value, 2));
            }
        }
    }

    @Override
    public final void onReport(List dangers, ArrayList skipped) {
        switch (kind) {
            case 0 -> {
                ScanController processor = (ScanController) owner;
                ScanResultStore preflightChecker = processor.preflightChecker;
                CleanupWorker cleanupWorker = processor.cleanupWorker;
                String entryId = cleanupWorker.currentEntryId();
                // Each skipped element is read as an AppEntry to get its packageName. Any other
                // element type raises ClassCastException.
                int size = skipped.size();
                for (int i = 0; i < size; i++) {
                    String path = ((AppEntry) skipped.get(i)).packageName;
                    int flags = CountryCodes.MARKER;
                    // The path checks have no effect.
                    if (path != null && !path.isEmpty() && !path.startsWith("file:")) {
                        path.startsWith("storage:");
                    }
                }
                processor.syncProgressTracker();
                // This loop has no isEmpty check; with no listeners it simply does not run. Each
                // listener receives its own fresh currentStatus.
                for (app.scan3.ScanListener listener : processor.listeners) {
                    new ArrayList<>(dangers);
                    new ArrayList<>(skipped);
                    listener.onScanSkipped(processor.currentStatus());
                }
                // setCompleted(false) and scanner_scan_incomplete mark the run as incomplete. The
                // entry then finishes with the skipped count, so 3 skipped apps give
                // finishEntry(id, 1, 3), and the results use finishIncomplete.
                preflightChecker.setCompleted(false);
                preflightChecker.onComplete();
                Analytics.logEvent(processor.context, "scanner_scan_incomplete");
                processor.cacheController.updateScanState(processor.currentStatus());
                cleanupWorker.finishEntry(entryId, 1, skipped.size());
                processor.resultsHolder.finishIncomplete();
            }
            default -> {
                // dangers goes through wrapAll and skipped through copyList, and both travel
                // together in ScanRequest(5, ...).
                List dangersCopy = ServiceHub.wrapAll(dangers);
                ArrayList skippedCopy = ServiceHub.copyList(skipped);
                ServiceHub.submitTask((ServiceHub) owner, (snapshot.ScanRequest) state, true,
                        new ScanRequest(5, dangersCopy, skippedCopy), Collections.emptyList(), true);
            }
        }
    }

    @Override
    public final void onIssues(List dangers) {
        switch (kind) {
            case 0 -> {
                timber.log.Timber.d("onScanCanceled %s", dangers.size());
                ScanController processor = (ScanController) owner;
                // On the cancel path, the store and the results are cancelled before progress is
                // synced. Each listener's onScanPaused is preceded by a collectScanItems call.
                processor.preflightChecker.cancel();
                processor.resultsHolder.cancel();
                processor.syncProgressTracker();
                if (!processor.listeners.isEmpty()) {
                    for (app.scan3.ScanListener listener : processor.listeners) {
                        processor.collectScanItems();
                        listener.onScanPaused();
                    }
                }
                processor.cacheController.updateScanState(processor.currentStatus());
                // cancelRequested is cleared last, after the notifier state has been updated.
                processor.cancelRequested = false;
            }
            default -> {
                List dangersCopy = ServiceHub.wrapAll(dangers);
                ServiceHub.submitTask((ServiceHub) owner, (snapshot.ScanRequest) state, true,
                        new ListConsumer(1, dangersCopy), Collections.emptyList(), true);
            }
        }
    }

    @Override
    public final void onCancelled() {
        switch (kind) {
            case 0 -> {
            }
            default -> {
                ((ExecutorService) ((ServiceHub) owner).tertiary).execute(new androidx.lifecycle.d0_2(8, this));
                dispatch(false, new DispatchAdapter(7));
            }
        }
    }

    @Override
    public final void onReset(Boolean value) {
        switch (kind) {
            case 0 -> {
            }
            default -> {
                // PurchaseUpdateListener code 9 carries the Boolean; onResults uses code 8 for the
                // result list.
                dispatch(true, new PurchaseUpdateListener(9, value));
            }
        }
    }

    @Override
    public final void onSignaturesLoaded(String name, long value) {
        switch (kind) {
            case 0 -> {
            }
            // In hub mode the name and value go to a DispatchTask with code 1 on the tertiary
            // executor, not through submitTask.
            default -> {
                ((ExecutorService) ((ServiceHub) owner).tertiary).execute(new DispatchTask(this, name, value, 1));
            }
        }
    }

    @Override
    public final void onStatusChanged(int code) {
        switch (kind) {
            case 0 -> {
                ScanController processor = (ScanController) owner;
                String entryId = processor.cleanupWorker.currentEntryId();
                processor.syncProgressTracker();
                for (app.scan3.ScanListener listener : processor.listeners) {
                    listener.onError(code);
                }
                // Finish the scan only once per scan id.
                if (!Objects.equals(state, processor.currentScan.first)) {
                    // state remembers currentScan.first, so a second error for the same id still
                    // reaches listeners but skips the finishing steps. Objects.equals also treats
                    // two nulls as equal, so a null id never finishes the scan, because state
                    // starts out null.
                    state = processor.currentScan.first;
                    processor.preflightChecker.setCompleted(false);
                    processor.preflightChecker.onComplete();
                    Analytics.logEvent(processor.context, "scanner_scan_incomplete");
                    scan.notification.ScanNotifier cacheController = processor.cacheController;
                    // Code 4 cancels the progress notification; any other code refreshes the
                    // notifier state instead.
                    if (code == 4) {
                        cacheController.cancelProgress();
                    } else {
                        cacheController.updateScanState(processor.currentStatus());
                    }
                    // This uses code 2, where completed and reported runs use 1.
                    processor.cleanupWorker.finishEntry(entryId, 2, 0);
                    processor.resultsHolder.finishIncomplete();
                }
            }
            default -> {
                // IntConsumer(code, 3) is sent with a trailing flag of true, like the other
                // scan-ending submissions.
                ServiceHub.submitTask((ServiceHub) owner, (snapshot.ScanRequest) state, true,
                        new IntConsumer(code, 3), Collections.emptyList(), true);
            }
        }
    }

    @Override
    public final void onTotals(long value, int count) {
        switch (kind) {
            case 0 -> {
            }
            default -> {
                dispatch(true, new LongConsumer(value, count));
            }
        }
    }

    @Override
    public final void onResults(ArrayList results) {
        switch (kind) {
            case 0 -> {
            }
            default -> {
                // The results are passed through ServiceHub.copyList before being dispatched with
                // allowDetached false.
                final ArrayList resultsSnapshot = ServiceHub.copyList(results);
                dispatch(false, new PurchaseUpdateListener(8, resultsSnapshot));
            }
        }
    }

    @Override
    public final void onError(int type) {
        switch (kind) {
            case 0 -> {
                ScanController processor = (ScanController) owner;
                // In controller mode this callback starts the scan. It reads the stored
                // definitions version (null if it is absent), logs scanner_scan_started, and
                // begins the store and the results before the listeners get onScanStarted.
                final String infoVersion = processor.appSettings.prefs.getString("threats_list_info_version", null);
                processor.syncProgressTracker();
                Analytics.logEvent(processor.context, "scanner_scan_started");
                // String.valueOf turns a missing version into the text "null".
                CrashlyticsLogTree.definitionsVersion = String.valueOf(infoVersion);
                // start receives the status holder and elapsedMs from a fresh currentStatus, and
                // runs before resultsHolder.begin.
                processor.preflightChecker.start(processor.statusHolder, processor.currentStatus().elapsedMs);
                processor.resultsHolder.begin();
                processor.cacheController.updateScanState(processor.currentStatus());
                if (!processor.listeners.isEmpty()) {
                    for (app.scan3.ScanListener listener : processor.listeners) {
                        listener.onScanStarted();
                    }
                }
            }
            default -> {
                dispatch(true, new IntConsumer(type, 1));
            }
        }
    }

    @Override
    public final void onItemResult(int index, ApkInfo info, CachedApkMetadata cachedData) {
        switch (kind) {
            case 0 -> {
                ScanController processor = (ScanController) owner;
                timber.log.Timber.d("danger found. %s", info.getShortApkInfo().info.appName);
                CopyOnWriteArrayList<app.scan3.ScanListener> listeners = processor.listeners;
                if (!listeners.isEmpty()) {
                    for (app.scan3.ScanListener listener : listeners) {
                        listener.onThreatFound(index, info);
                    }
                }
                // Every reported threat is counted, but ones FileEntry.isApkFile() accepts are not
                // added to the results.
                processor.preflightChecker.countThreat();
                if (!FileEntry.isApkFile(info.getShortApkInfo())) {
                    processor.resultsHolder.addThreat(info, cachedData);
                }
            }
            default -> {
                final SnapshotBundle bundle = new SnapshotItem(info, cachedData).toBundle();
                final CachedApkMetadata metadata;
                // A null cachedData becomes metadata whose three fields are all null, so the reads
                // below never go through a null reference.
                if (cachedData == null) {
                    metadata = new CachedApkMetadata(null, null, null);
                } else {
                    metadata = new CachedApkMetadata(
                            cachedData.label,
                            cachedData.certSha1,
                            cachedData.sourceMd5);
                }
                app.records2.FileRecord entry = bundle.appInfo;
                app.apkinfo.ShortApkInfo details = entry.info;
                // Threat type 4 maps to a record value of 2 and every other type to 1: 4L gives 2,
                // and 1L gives 1.
                long threatType = details.type;
                // Each finding gets a new random UUID and the current wall-clock time, and its two
                // null slots are left unset.
                FindingTarget record = new FindingTarget(
                        UUID.randomUUID().toString(),
                        threatType == 4L ? 2 : 1,
                        details.packageName,
                        details.path,
                        details.hash,
                        details.thumbprint,
                        details.appName,
                        null,
                        null,
                        threatType,
                        details.flags,
                        details.installationTime,
                        metadata.certSha1,
                        metadata.label,
                        metadata.sourceMd5,
                        System.currentTimeMillis());
                // This is the only submission that carries a record (a list of one), and it pairs
                // allowDetached true with a trailing flag of false.
                ServiceHub.submitTask((ServiceHub) owner, (snapshot.ScanRequest) state, true,
                        new ParsedEntryTask(index, bundle, metadata),
                        Collections.singletonList(record), false);
            }
        }
    }

    /**
     * Shared hub path: it submits the consumer with the stored request, an empty record list and a
     * trailing flag of false. The scan-ending callbacks and onItemResult call submitTask directly
     * instead.
     */
    public void dispatch(boolean allowDetached, ResultConsumer consumer) {
        ServiceHub.submitTask((ServiceHub) owner, (snapshot.ScanRequest) state, allowDetached, consumer,
                Collections.emptyList(), false);
    }

    /**
     * Controller-mode constructor. state starts as null, so the first onStatusChanged for a
     * non-null scan id always finishes the scan.
     */
    public ScanEventHandler(ScanController owner) {
        this.kind = 0;
        this.owner = owner;
    }
}
