/*
 * Coordinates scan runs and their listeners. It owns the current-scan token, a pending check that
 * ties an outside request to one scan, and the treatment manager that handles found threats.
 * startScan and startScanInternal decide whether a run may start; a start swaps currentScan for a
 * fresh ComponentHolder and hands a ScanRequest to the ServiceHub's tertiary executor. Screens get
 * events through ScanEventDispatcher wrappers kept in listeners. Where both locks are held,
 * scanEngine is taken before stateLock. The purge methods drop quarantine records and stored
 * results past their retention.
 */
package com.melratia.trojanscanner.processor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.apkinfo.ApkInfo;
import app.apkinfo.ShortApkInfo;
import app.json.CleanupWorker;
import com.melratia.trojanscanner.app.ScanComponent;
import com.melratia.trojanscanner.feedback.scanner.ScannerExecutors;
import com.melratia.trojanscanner.feedback.scanner.ScannerThreadFactory;
import com.melratia.trojanscanner.pro.ScanStartCallback;
import com.melratia.trojanscanner.scan.persistence.ScanRunRepository;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;
import com.melratia.trojanscanner.service.ScanNotificationService;
import common.IndexedRunnable;
import database.IgnoreDao;
import database.QuarantineDao;
import database.ShortApkInfoDao;
import app.dispatch2.TaggedDispatcher;
import app.ignorelist.IgnoreListModel;
import app.scan5.ComponentHolder;
import app.scan5.ObjectHolder;
import app.scan.ServiceHub;
import app.scan3.ScanListener;
import timber.log.Timber;
import scan.notification.ScanNotifier;
import scan.notification.ServiceTask;
import outcome.ScanResult;
import preflight.ScanResultStore;
import app.prefs.SignatureStore;
import app.prefs.SoundSettings;
import purge.ResultsPurgeTask;
import app.records2.FileRecord;
import app.records2.ReportRecord;
import results.ResultsHolder;
import snapshot.OnceRunnable;
import snapshot.ScanRequest;
import snapshot.ScanSession;
import snapshot.ScanSnapshot;
import snapshot.SnapshotItem;
import stats.StatsTracker;
import tasks.ActionRunnable;
import tasks.LoaderRunnable;
import threat.treatment.TreatmentManager;
import threat.treatment.TreatmentRequest;
import com.melratia.trojanscanner.database.scantype.ScanType;
import scanui.Handler2;

import java.util.Objects;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ScanController implements ScanEventSink {

    public final Context context;
    public final app.scan8.ScanSession scanEngine;
    public final IgnoreListModel historyStore;
    public final QuarantineDao quarantineStore;
    public final ScannerExecutors feedbackReporter;
    public final ResultsHolder resultsHolder;
    public final ScanNotifier cacheController;
    public final SoundSettings settings;
    public final SignatureStore appSettings;
    public final ScanSession sessionFactory;
    public final ServiceHub executorHelper;
    public final TreatmentManager treatmentManager;
    public final StatsTracker statsTracker;
    public final ScanResultStore preflightChecker;
    public final SignatureDefinitions signatureDatabase;
    /**
     * Holds ScanEventDispatcher wrappers. It is copy-on-write, so loops over it never see
     * concurrent modification, even while removing inside the loop.
     */
    public final CopyOnWriteArrayList<ScanListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Maps each registered ScanListener, compared by identity, to its dispatcher wrapper. It is
     * only touched under stateLock.
     */
    public final IdentityHashMap listenerMap = new IdentityHashMap();
    public final Object stateLock = new Object();
    /**
     * Token for the current scan state. first holds the run id of a started run, second the id of
     * a scan waiting on a pending check, and third a stored snapshot. Every start or reset
     * installs a new object, and other code compares it by identity to detect outdated work.
     */
    public volatile ComponentHolder currentScan = new ComponentHolder((String) null, (String) null);
    /**
     * The last token for which requestPendingRefresh already submitted work, so the same token is
     * never refreshed twice.
     */
    public ComponentHolder pendingToken;
    /**
     * Result published while no run is active. findFinishedResult returns it only while
     * currentScan.first is null.
     */
    public volatile ScanResult finishedResult;
    public CompletionGuard activeRequest;
    public volatile ScanRequest currentTask;
    public ScanRequest lastTask;
    /**
     * Set by breakScan and cleared when a run starts or finishScan acts. Because of this flag,
     * repeated breakScan calls stop the engine only once.
     */
    public volatile boolean cancelRequested;
    public PendingCheck pendingCheck;
    public ScanType statusHolder;
    public final ScanEventHandler callbackHandler;
    public final CleanupWorker cleanupWorker;
    public final Object reserveLock = new Object();

    public ScanController(Context ctx, app.scan8.ScanSession engine,
                   StatsTracker stats,
                   ScannerExecutors reporter,
                   ScanResultStore checker,
                   IgnoreListModel historyStore,
                   ShortApkInfoDao appInfoStore,
                   QuarantineDao quarantineStore,
                   ResultsHolder resultsHolder,
                   ScanNotifier cacheController,
                   SoundSettings settings,
                   SignatureStore appSettings,
                   ScanSession sessionFactory,
                   SignatureDefinitions signatureDatabase,
                   ScanRunRepository scanRunRepository,
                   IgnoreDao ignoreDao) {
        this.cleanupWorker = new CleanupWorker(new FunnelEventLogger(this));
        this.callbackHandler = new ScanEventHandler(this);
        this.context = ctx;
        this.scanEngine = engine;
        this.statsTracker = stats;
        this.feedbackReporter = reporter;
        this.preflightChecker = checker;
        this.historyStore = historyStore;
        this.quarantineStore = quarantineStore;
        this.resultsHolder = resultsHolder;
        this.cacheController = cacheController;
        this.settings = settings;
        this.appSettings = appSettings;
        this.sessionFactory = sessionFactory;
        this.signatureDatabase = signatureDatabase;
        this.executorHelper = new ServiceHub(scanRunRepository, sessionFactory);
        Handler treatmentHandler = new Handler(Looper.getMainLooper());
        // The treatment manager works on its own single-thread executor and posts back to the main
        // looper. The kind-3 StatusEventAction is its completion observer, which clears progress
        // and results when the current scan's threats are all treated.
        TreatmentManager tm = new TreatmentManager(ctx, appInfoStore, quarantineStore, ignoreDao,
                executorHelper, new FunnelEventLogger(this), Executors.newSingleThreadExecutor(new ScannerThreadFactory(1)), new HandlerExecutor(treatmentHandler),
                new StatusEventAction(3, this));
        this.treatmentManager = tm;
    }

    public final void purgeQuarantine() {
        // The stored value is a duration in milliseconds. The default is 7 × 86400000 = 604800000
        // ms, which is seven days.
        long retentionDays = settings.prefs.getLong(ScanController.SETTING_KEY_CLEAN, 7L * ScanController.MILLISECOND_MULTIPLIER);
        QuarantineDao store = quarantineStore;
        // The cutoff is now minus the retention, as for the reports below.
        ArrayList matches = store.listByApkId(System.currentTimeMillis() - retentionDays);
        if (matches != null) {
            for (Object record : matches) {
                ReportRecord r = (ReportRecord) record;
                File file = r.entity.path == null ? null : new File(r.entity.path);
                // A record is deleted when it has no path, its file is gone, or the file could be
                // removed. If the file delete fails, the record stays so a later purge finds it
                // again.
                if (file == null || !file.exists() || file.delete()) {
                    store.delete(r);
                } else {
                    Timber.w("Quarantine cleanup will retry an undeleted file");
                }
            }
        }
    }

    public final void purgeOldResults() {
        TaggedDispatcher dispatcher = new TaggedDispatcher(context);
        // Default retention is 28 × 86400000 = 2419200000 ms. Results older than now minus this
        // value go to a ResultsPurgeTask run through the component's transaction call.
        long retentionDays = settings.prefs.getLong(ScanController.SETTING_KEY_RESULT, 28L * ScanController.MILLISECOND_MULTIPLIER);
        ((ScanComponent) dispatcher.target).transaction(false, new ResultsPurgeTask(dispatcher, System.currentTimeMillis() - retentionDays));
    }

    /**
     * Marks the pending check for scanId as consumed if it was made for the still-current token.
     * It returns false when there is no check, the id differs or the check is already consumed. A
     * stale check is removed and its dispatcher gets a ScanResult with code 5. stateLock is
     * reentrant, so startScan can call this while holding it.
     */
    public final boolean consumePendingCheck(String scanId) {
        synchronized (stateLock) {
            PendingCheck check = pendingCheck;
            if (check == null || !check.scanId.equals(scanId) || check.consumed) {
                return false;
            }
            if (check.expectedState == currentScan) {
                check.consumed = true;
                return true;
            }
            // The pending check belongs to an outdated scan state: drop it and report it.
            pendingCheck = null;
            TaggedDispatcher dispatcher = (TaggedDispatcher) check.dispatcher;
            dispatcher.postTask(new ScanResult(scanId, 5));
            return false;
        }
    }

    /**
     * Under the treatment manager's lock, builds one bundle per threat. It does so only when the
     * manager's device state matches the state its processor builds now; otherwise it returns an
     * empty list.
     */
    public final ArrayList collectScanItems() {
        TreatmentManager tm = treatmentManager;
        ArrayList result;
        synchronized (tm.lock) {
            result = new ArrayList();
            ObjectHolder state = tm.deviceState;
            if (state != null && state.isSameAs(tm.scanState.processor.buildScanState())) {
                for (SnapshotItem st : (List<SnapshotItem>) tm.threats) {
                    result.add(st.toBundle());
                }
            }
        }
        return result;
    }

    /**
     * Returns the live session snapshot when no run id is set or the run id matches it; otherwise
     * it returns the snapshot kept in the token's third slot. For example, a token run id "a" with
     * a session scanId "b" yields the stored snapshot.
     */
    public final ScanSnapshot currentStatus() {
        ComponentHolder currentState = currentScan;
        ScanSnapshot activeStatus = sessionFactory.snapshot;
        String currentRunId = (String) currentState.first;
        return currentRunId == null || currentRunId.equals(activeStatus.scanId)
                ? activeStatus : (ScanSnapshot) currentState.third;
    }

    public final ScanResult findFinishedResult() {
        return currentScan.first == null ? finishedResult : null;
    }

    /**
     * Switches to the waiting state: no run id, with second holding scanId, which may be null. It
     * also clears the finished result and the notifier's run id. Callers inside stateLock re-enter
     * it freely.
     */
    public final void resetScanState(String scanId) {
        synchronized (stateLock) {
            currentScan = new ComponentHolder((String) null, scanId);
            finishedResult = null;
            cacheController.currentRunId = null;
        }
    }

    /**
     * True only when no run is active and the token is waiting for exactly this scanId. A null id
     * never matches.
     */
    public final boolean matchesPendingScan(String scanId) {
        ComponentHolder currentState = currentScan;
        return scanId != null && currentState.first == null && scanId.equals(currentState.second);
    }

    /**
     * True only when a run is active and its id equals the snapshot's id. A null snapshot or a
     * null id never matches.
     */
    public final boolean matchesStatus(ScanSnapshot status) {
        ComponentHolder currentState = currentScan;
        return status != null && status.scanId != null
                && currentState.first != null && currentState.first.equals(status.scanId);
    }

    /**
     * Removes the pending check for scanId and posts the result to its dispatcher. It does nothing
     * for a null id, no check or a different id. The post comes after this method's synchronized
     * block, though a caller such as startScan may still hold stateLock.
     */
    public final void completePendingCheck(String scanId, ScanResult result) {
        if (scanId == null) return;
        TaggedDispatcher dispatcher;
        synchronized (stateLock) {
            PendingCheck check = pendingCheck;
            if (check == null || !check.scanId.equals(scanId)) return;
            dispatcher = (TaggedDispatcher) pendingCheck.dispatcher;
            pendingCheck = null;
        }
        dispatcher.postTask(result);
    }

    public final boolean isScanRunning() {
        ScanSnapshot snap = currentStatus();
        // && binds tighter than ||. So the treatment manager having a request makes this true on
        // its own. Otherwise the snapshot must have an id, not be a full scan, and not be type 1.
        return snap.scanId != null && !snap.isFullScan() && snap.type != 1
                || treatmentManager.snapshot().hasRequest;
    }

    /**
     * Compares collectScanItems with the snapshot entries by position. The counts must be equal,
     * and each pair must match on path, hash and type. Order matters, and two empty lists count as
     * the same.
     */
    public final boolean sameScanItems(ScanSnapshot status) {
        List items = collectScanItems();
        if (items.size() != status.entries.size()) {
            return false;
        }
        for (int i = 0; i < items.size(); ++i) {
            FileRecord apkInfo = ((ApkInfo) items.get(i)).getShortApkInfo();
            SnapshotItem st = (SnapshotItem) status.entries.get(i);
            ShortApkInfo info = apkInfo.info;
            if (!Objects.equals(info.path, st.appInfo.info.path)
                    || !Objects.equals(info.hash, st.appInfo.info.hash)
                    || info.type != st.appInfo.info.type) {
                return false;
            }
        }
        return true;
    }

    /**
     * With a scanId, the pending check for that id must exist, or nothing is published. The check
     * is removed, and if its token is outdated only its dispatcher gets the result. Otherwise the
     * result becomes finishedResult and goes to the dispatcher and to each listener's onItemFound.
     * The status passed is the one read on entry.
     */
    public final void publishResult(int code, String scanId) {
        ScanSnapshot status = currentStatus();
        // A null scanId gets a random UUID and skips the pending-check step entirely.
        ScanResult result = new ScanResult(scanId == null ? UUID.randomUUID().toString() : scanId, code);
        TaggedDispatcher dispatcher = null;
        boolean isCurrent = false;
        ArrayList listeners;
        synchronized (stateLock) {
            if (scanId != null) {
                PendingCheck check = pendingCheck;
                if (check == null || !check.scanId.equals(scanId)) return;
                PendingCheck pending = pendingCheck;
                dispatcher = (TaggedDispatcher) pending.dispatcher;
                isCurrent = (pending.expectedState == currentScan);
                pendingCheck = null;
                if (!isCurrent) {
                    dispatcher.postTask(result);
                    return;
                }
            }
            finishedResult = result;
            // The copy is taken under the lock, so notification walks a fixed list even if
            // listeners change afterwards.
            listeners = new ArrayList(this.listeners);
        }
        if (dispatcher != null) dispatcher.postTask(result);
        for (Object raw : listeners) {
            ScanListener l = (ScanListener) raw;
            l.onItemFound(code, status);
        }
    }

    public final void runAction(CompletionGuard request, ServiceTask action) {
        ScanSnapshot ownerStatus = currentStatus();
        // Defer the action until the running scan of this request completes.
        if (activeRequest == request && lastTask != null
                && lastTask.scanId.equals(ownerStatus.scanId)
                && !ownerStatus.isFullScan()) {
            // trySet records the action on the request only once. If it fails, the action is
            // neither deferred nor run here.
            if (CompletionGuard.trySet(request, action)) {
                lastTask.pending.set(new OnceRunnable(action));
            }
        } else {
            // In every other case the action runs at once on the calling thread.
            action.run();
        }
    }

    /**
     * Registers a screen's listener once; its events are posted to the main thread through a
     * ScanEventDispatcher wrapper, which removeListener drops again.
     */
    public final void addListener(ScanListener listener) {
        synchronized (stateLock) {
            // Identity lookup: adding the same listener twice does nothing.
            if (listenerMap.containsKey(listener)) {
                return;
            }
            ScanEventDispatcher dispatcher = new ScanEventDispatcher(listener, this);
            listenerMap.put(listener, dispatcher);
            listeners.add(dispatcher);
        }
    }

    public final void removeListener(ScanListener listener) {
        synchronized (stateLock) {
            // Detaching clears the wrapper's references and removes its pending handler callbacks
            // and messages. After that, queued events for this screen are no longer delivered.
            Object wrapper = listenerMap.remove(listener);
            if (wrapper != null) {
                ScanEventDispatcher dispatcher = (ScanEventDispatcher) wrapper;
                dispatcher.listener = null;
                dispatcher.activity = null;
                dispatcher.handler.removeCallbacksAndMessages(dispatcher);
                listeners.remove(dispatcher);
            }
            // Also drops the listener if it sits in the list itself rather than inside a wrapper.
            // Copy-on-write allows removal inside this loop.
            for (Object raw : listeners) {
                if (raw == listener) {
                    listeners.remove(raw);
                }
            }
        }
    }

    public final void requestPendingRefresh() {
        // The token is read before locking. The check then compares pendingToken against this
        // captured object, and the submitted consumer is bound to it.
        ComponentHolder token = currentScan;
        synchronized (stateLock) {
            // Only an idle token qualifies: no run id, no waiting id and no finished result.
            if (token.first == null && token.second == null && finishedResult == null
                    && pendingToken != token) {
                pendingToken = token;
            } else {
                return;
            }
        }
        ServiceHub helper = executorHelper;
        ScanResultConsumer consumer = new ScanResultConsumer(this, token);
        ((ExecutorService) helper.tertiary).execute(new ActionRunnable(helper, null, consumer, 9));
    }

    public final void finishScan() {
        synchronized (scanEngine) {
            // Acts only when the active task belongs to the current run. It clears
            // cancelRequested, marks the task cancelled, submits an IndexedRunnable for the run id
            // and resumes the engine.
            if (currentTask != null && currentTask.scanId.equals(currentScan.first)) {
                cancelRequested = false;
                currentTask.cancelled = true;
                ServiceHub helper = executorHelper;
                String runId = (String) currentScan.first;
                ((ExecutorService) helper.tertiary).execute(new IndexedRunnable(16, helper, runId));
                scanEngine.resume();
            }
        }
    }

    /**
     * Returns true when it handled the request itself and false when the caller should run the
     * action. With a scanId, the given check must be the current, consumed pending check for that
     * id and token. The whole method holds scanEngine. A finished request publishes code 5, an
     * unconfigured signature database publishes code 1, and otherwise a fresh run token is
     * installed and a LoaderRunnable is submitted.
     */
    public final boolean startScanInternal(String arg, CompletionGuard request, String scanId, PendingCheck check, ServiceTask action) {
        synchronized (scanEngine) {
            synchronized (stateLock) {
                if (scanId != null && (check == null || pendingCheck != check
                        || !check.scanId.equals(scanId) || !check.consumed
                        || check.expectedState != currentScan)) {
                    return false;
                }
                // A request whose action was already recorded cannot start another run. Its
                // pending check is answered with code 5.
                if (request != null && !CompletionGuard.trySet(request, action)) {
                    if (scanId != null) {
                        publishResult(5, scanId);
                    }
                    return false;
                }
                activeRequest = request;
                // resetScanState creates a new token, so the check's expected state is moved onto
                // it. Every later check compares against this object.
                resetScanState(scanId);
                if (check != null) {
                    check.expectedState = currentScan;
                }
            }
            Timber.d("start quick scan");
            boolean configured = signatureDatabase.isConfigured();
            // The request finished meanwhile. The pending check gets code 5 if it is still valid,
            // and no run starts.
            if (request != null && request.done) {
                synchronized (stateLock) {
                    if (scanId != null && pendingCheck == check
                            && check.expectedState == currentScan) {
                        publishResult(5, scanId);
                    }
                }
                return true;
            }
            if (!configured) {
                synchronized (stateLock) {
                    // && binds before ||, so a null scanId always publishes code 1. Otherwise code
                    // 1 goes out only while the check is still pending and its token is current.
                    if (scanId == null || pendingCheck == check
                            && check.expectedState == currentScan) {
                        publishResult(1, scanId);
                    }
                }
                CompletionGuard activeRequest = this.activeRequest;
                // With no request, the notification service is stopped. Otherwise the request's
                // result task runs, unless the request is done or has no task.
                if (activeRequest == null) {
                    ScanNotificationService.stop(context);
                } else {
                    ServiceTask onFinish = activeRequest.result;
                    if (!activeRequest.done && onFinish != null) {
                        onFinish.run();
                    }
                }
                return true;
            }
            String runId = UUID.randomUUID().toString();
            PendingCheck queuedCheck = null;
            ComponentHolder queuedState = new ComponentHolder(runId, null);
            synchronized (stateLock) {
                if (scanId != null) {
                    // The signature check ran outside stateLock. If the check was replaced or the
                    // token changed in that window, the run is abandoned as in the unconfigured
                    // case, but without publishing.
                    if (pendingCheck != check || check.expectedState != currentScan) {
                        CompletionGuard activeRequest = this.activeRequest;
                        if (activeRequest == null) {
                            ScanNotificationService.stop(context);
                        } else {
                            ServiceTask onFinish = activeRequest.result;
                            if (!activeRequest.done && onFinish != null) {
                                onFinish.run();
                            }
                        }
                        return true;
                    }
                    // The check is taken off pendingCheck here. Its dispatcher is told scanId and
                    // the new run id on its own handler thread.
                    queuedCheck = pendingCheck;
                    pendingCheck = null;
                }
                cancelRequested = false;
                // From here currentScan.first is the new run id. currentStatus, matchesStatus and
                // finishScan all compare against it.
                currentScan = queuedState;
            }
            if (queuedCheck != null) {
                TaggedDispatcher dispatcher = (TaggedDispatcher) queuedCheck.dispatcher;
                ((Handler2) dispatcher.target).handler.post(new ActionRunnable(dispatcher, scanId, runId, 14));
            }
            // Runs after the token swap, so the treatment manager is synced against the new state.
            syncProgressTracker();
            // Completion is the request's result task. It becomes a NotificationUpdateTask when
            // there is no request, and FallbackTask(0) when the request has no task.
            Runnable completion = request == null ? new NotificationUpdateTask(this)
                    : request.result;
            if (completion == null)
                completion = new FallbackTask(0);
            preflightChecker.prepare();
            ServiceHub helper = executorHelper;
            ScanResultConsumer resultConsumer = new ScanResultConsumer(this, queuedState);
            IndexedRunnable indicator = new IndexedRunnable(9, this, queuedState);
            // A kind-1 DeferredTask resets the cleanup worker and records the funnel entry for
            // this run, passing arg as the UI state.
            DeferredTask progressSink = new DeferredTask(this, runId, arg, 1);
            ScanEventHandler callback = callbackHandler;
            ScanStartCallback startCallback = new ScanStartCallback(this, queuedState, request, runId);

            ScanRequest task = new ScanRequest(helper, runId, resultConsumer, completion, indicator, progressSink, callback);
            ((ExecutorService) helper.tertiary).execute(new LoaderRunnable(helper, resultConsumer, task, runId, startCallback));
            // Remembered so runAction can defer actions until this run completes.
            lastTask = task;
            statsTracker.onScanStarted();
            return true;
        }
    }

    /**
     * With a scanId, a consumable pending check and no running scan are both required. If no check
     * can be consumed, the action runs at once; if a scan is already running, the check also gets
     * code 5. Otherwise startScanInternal is tried, and the action runs if it declines.
     */
    public final void startScan(String arg, CompletionGuard request, ServiceTask action, String scanId) {
        PendingCheck check = null;
        synchronized (scanEngine) {
            if (scanId != null) {
                synchronized (stateLock) {
                    if (consumePendingCheck(scanId)) {
                        // After a successful consume the check is still held in pendingCheck, so
                        // it is read back from there.
                        check = pendingCheck;
                    }
                }
                if (check == null) {
                    runAction(request, action);
                    return;
                }
                if (isScanRunning()) {
                    synchronized (stateLock) {
                        if (pendingCheck == check) {
                            completePendingCheck(scanId, new ScanResult(scanId, 5));
                        }
                    }
                    runAction(request, action);
                    return;
                }
            }
            if (!startScanInternal(arg, request, scanId, check, action)) {
                runAction(request, action);
            }
        }
    }

    public final void breakScan() {
        Timber.d("break scan");
        // Only the first call after a start stops the engine. The flag stays set until
        // startScanInternal or finishScan clears it.
        if (!cancelRequested) {
            Timber.d("break scan in");
            cancelRequested = true;
            if (currentTask != null) {
                currentTask.cancelled = false;
            }
            scanEngine.stop();
        }
    }

    /**
     * Copies the current snapshot's entries into the treatment manager. This happens only when the
     * manager's processor state matches this controller's state and the snapshot id equals the run
     * id. With the same device state, threats are replaced only while the manager is not scanning.
     * A new state resets every counter and drops a request in state 2 or 3. Handles are notified
     * only when the checks pass, after the lock is released.
     */
    public final void syncProgressTracker() {
        TreatmentManager tm = treatmentManager;
        ObjectHolder newState = buildScanState();
        ScanSnapshot status = currentStatus();
        synchronized (tm.lock) {
            if (!newState.isSameAs(tm.scanState.processor.buildScanState())
                    || !Objects.equals((String) newState.primary, status.scanId)) {
                return;
            }
            if (newState.isSameAs(tm.deviceState)) {
                if (!tm.scanning) {
                    tm.threats = status.entries;
                }
            } else {
                // A new scan state: reset the treatment progress.
                tm.deviceState = newState;
                tm.rescanNeeded = false;
                tm.queueEmpty = false;
                tm.hasPending = false;
                tm.idle = false;
                tm.scanning = false;
                tm.removedCount = 0;
                tm.quarantinedCount = 0;
                tm.lastType = 0;
                tm.lastResult = 0;
                TreatmentRequest req = tm.currentRequest;
                if (req != null && (req.state == 2 || req.state == 3)) {
                    tm.currentRequest = null;
                }
                tm.threats = status.entries;
            }
        }
        tm.notifyHandles();
    }

    /**
     * Each call builds a new holder from the token read now, so callers compare holders with
     * isSameAs rather than by identity.
     */
    public final ObjectHolder buildScanState() {
        ComponentHolder token = currentScan;
        return new ObjectHolder((String) token.first, token, 18, false);
    }

    static final String SETTING_KEY_RESULT = "setting_store";
    static final String SETTING_KEY_CLEAN = "setting_clean";
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86400000.
     */
    static final long MILLISECOND_MULTIPLIER = 86400000L;
}
