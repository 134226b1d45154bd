/*
 * Drives an app scan. start resets state, loads a definitions snapshot and enumerates installed
 * apps through a quick or full scanner that reports into the dispatcher, and the blocks of apps
 * held in pendingBlocks are then run one at a time. scheduleScanBlock posts a DispatchTask
 * carrying the generation and a token on a single-thread executor, and scanAppBlock turns the head
 * block into a BlockScanTask. ScanBlockTask removes a finished block and schedules the next, until
 * none remain and finishScan reports to the listeners. start, stop, resume and scheduleScanBlock
 * are synchronized on the session.
 */
package app.scan8;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Pair;

import app.core2.ServiceAdapter;
import app.blockscan.BlockScanTask;
import app.cloud.CloudVerdictScanner;
import database.ShortApkInfoDao;
import app.dispatch.CallbackDispatcher;
import app.enumeration.AppScanCallback;
import app.fullscan.FileStore;
import app.presenter.ScanPresenter;
import app.scan.ServiceHub;
import app.scan7.AppEntry;
import app.scan7.AppSource;
import app.scan7.ScanSupport;
import snapshot.DispatchTask;
import com.melratia.trojanscanner.database.scantype.ScanType;

import snapshot.ScanRouting;
import com.melratia.trojanscanner.changes.ProtectionReferenceStore;
import com.melratia.trojanscanner.changes.ProtectionSnapshot;
import com.melratia.trojanscanner.feedback.scanner.ScannerThreadFactory;
import com.melratia.trojanscanner.processor.ScanEventHandler;
import com.melratia.trojanscanner.scan.signatures.DefinitionsSnapshot;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;
import com.melratia.trojanscanner.util.PackageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ScanSession implements ScanController {

    public final Context context;
    public final PackageHelper settings;
    public final SignatureDefinitions signatureProvider;
    public final database.ThreatDao parser;
    public final ShortApkInfoDao reportProvider;
    /**
     * Processor count clamped to the range 1 to 2, handed to each BlockScanTask.
     */
    public final int threadCount;

    /** Scheduler for running scan blocks in the background. */
    public final ScheduledThreadPoolExecutor executor;

    /** Future of the scheduled block (cleared before scheduling the next one). */
    public ScheduledFuture scheduledTask;

    /** Incremented whenever a scan starts or its pending blocks are dropped. */
    public volatile long generation;

    /** Token of the block scheduled on the executor. */
    public Object scheduleToken;

    /** Running block task. */
    public BlockScanTask currentTask;

    /**
     * Definitions snapshot taken once at start, shared with the whole block chain
     * (resume does not load it again).
     */
    public DefinitionsSnapshot signatureSet;

    /**
     * Set to an empty list on reset, then to the snapshot's threats in enumerateApps, and passed
     * to each block task.
     */
    public List pendingFiles = new ArrayList<>();

    // ── Scanning state ────────────────────────────────────────────────────────

    public boolean paused;
    /**
     * Set by start and resume and cleared by finishScan and notifyCanceled; while it is false,
     * scheduleScanBlock posts nothing.
     */
    public boolean running;

    /**
     * Handler of the latest start; a different earlier handler is removed from listeners.
     */
    public ScanEventHandler request;

    public ScanType scanType;

    /**
     * Set by enumerateApps; when a new start finds a scan still running, it clears this scanner's
     * callback so that the old enumeration loop stops.
     */
    public ServiceHub quickScanner;

    public FileStore fullScanner;

    /** Receives the enumerated apps from the scanners. */
    public final CallbackDispatcher dispatcher = new CallbackDispatcher(14, this);

    /**
     * Forwards block results to this session's listeners.
     */
    public final ServiceAdapter feedback;

    /**
     * Reset to zero on each start and read for the finish diagnostics and the routing.
     */
    public volatile int checkedCount;
    /**
     * Fed to ScanRouting in finishScan and reset on start.
     */
    public int errorCount;
    public int skipCount;
    /**
     * When set, a failed enumeration sends no totals or error to the listeners.
     */
    public boolean aborted;
    /** Installed apps plus queued storage files, set when enumeration ends. */
    public int totalCount;
    public boolean discoveryComplete;

    /** Status reported to the listeners when the scan finishes. */
    public int status;

    /** Findings of the current scan. */
    public final ArrayList findings = new ArrayList<>();

    /**
     * The lists below are all emptied by resetState.
     */
    public final ArrayList cachedItems = new ArrayList<>();
    public final ArrayList pendingIssues = new ArrayList<>();

    public final ArrayList installedPackages = new ArrayList<>();
    public final ArrayList pendingQueue = new ArrayList<>();
    /**
     * Apps of the running block; it gets a fresh copy per block so that removals leave the block's
     * own list intact.
     */
    public ArrayList pendingApps = new ArrayList<>();

    /**
     * Blocks of apps to scan: {@code Pair(blockIndex, List<AppSource>)}.
     */
    public final ArrayList pendingBlocks = new ArrayList<>();

    /** Active listeners (receive callbacks). */
    public final ArrayList listeners = new ArrayList<>();

    // ── Cross-thread synchronization ──────────────────────────────────────────

    /** Token of the running block task. */
    public Object scanToken;

    // ── Scan results ──────────────────────────────────────────────────────────

    /** Results per package name. */
    public final LinkedHashMap results = new LinkedHashMap<>();

    public ScanSession(Context context,
                PackageHelper settings,
                SignatureDefinitions signatureProvider,
                database.ThreatDao parser,
                ShortApkInfoDao reportProvider) {
        // One core thread that may time out, so the thread exits after 30 seconds idle;
        // remove-on-cancel drops cancelled futures from the queue at once.
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1, new ScannerThreadFactory(3));
        pool.setRemoveOnCancelPolicy(true);
        pool.setKeepAliveTime(30L, TimeUnit.SECONDS);
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
        // Block-end tasks reach this session again through the adapter's delegate.
        this.feedback = new ServiceAdapter((Object) this);
        this.context = context;
        this.settings = settings;
        this.signatureProvider = signatureProvider;
        this.parser = parser;
        this.reportProvider = reportProvider;
        // With 8 processors this gives 2 threads, and with 1 processor it gives 1.
        this.threadCount = Math.max(1, Math.min(2, Runtime.getRuntime().availableProcessors()));
    }

    // ── Interface implementation ───────────────────────────────────────────────

    @Override
    public synchronized void start(ScanEventHandler newListener) {
        ScanType newScanType = ScanType.TYPE_QUICK_SCAN;
        timber.log.Timber.d("start quick scan");
        // Only when an earlier scan is still live are its enumerators' callbacks cleared, so their
        // loops stop at the next check.
        if (running) {
            ServiceHub hub = quickScanner;
            if (hub != null) {
                hub.adapters = null;
            }

            FileStore activeFullScanner = fullScanner;
            if (activeFullScanner != null) {
                activeFullScanner.callback = null;
            }
        }

        // The scheduled block is cancelled before the generation moves on, and finished is cleared
        // so that finishScan can run again for this scan.
        cancelScheduled();
        generation++; // cancel iterations of the previous scan
        finished = false;
        scanToken = null;
        // A running task is asked to stop and also cancelled with interruption, then forgotten.
        if (currentTask != null) {
            currentTask.requestStop();
            currentTask.cancel(true);
            currentTask = null;
        }
        // Restarting with the same handler keeps it instead of removing it.
        if (request != null && request != newListener) {
            listeners.remove(request);
        }
        request = newListener;
        // Called before the handler joins listeners, so only the new handler gets this call.
        newListener.onCancelled();
        running = true;
        // The contains check keeps a restarted handler from being listed twice and getting every
        // callback twice.
        if (!listeners.contains(newListener)) {
            listeners.add(newListener);
        }
        scanType = newScanType;
        // Runs after the handler joins listeners, because it sends onReset to every listener.
        resetState();
        try {
            enumerateApps();
        } catch (RuntimeException e) {
            timber.log.Timber.e(e, "Unable to enumerate apps or load definitions");
            // A failed enumeration still ends the scan: listeners get zero totals and error 0,
            // then status 5 goes through the routing in finishScan.
            if (!aborted) {
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    ScanListener listener = (ScanListener) listeners.get(i);
                    listener.onTotals(0L, 0);
                    listener.onError(0);
                }
            }
            this.status = 5;
            finishScan();
        }
    }

    @Override
    public synchronized void stop() {
        // Stop does nothing when no scan is live.
        if (!running) return;

        // A second stop while already paused only withdraws a restart requested by resume.
        if (paused) {
            restartPending = false;
            return;
        }

        paused = true;
        restartPending = false;
        cancelScheduled();

        // A live task is only asked to stop, and reporting is left to its end; with no live task,
        // the partial results go out now.
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
            currentTask.requestStop();
        } else {
            notifyCanceled();
        }
    }

    @Override
    public synchronized void resume() {
        // Ignored after the scan has finished or when it is not paused.
        if (!finished && paused) {
            // While a task is still winding down, only restartPending is set; ScanBlockTask then
            // clears paused and schedules the next block.
            if (currentTask != null) {
                restartPending = true;
            } else {
                // With no task left, the scan resumes at once from the head of pendingBlocks.
                paused = false;
                running = true;
                scheduleScanBlock();
            }
        }
    }

    // ── Scan steps ────────────────────────────────────────────────────────────

    public final void cancelScheduled() {
        // Clearing the token lets scheduleScanBlock post again; cancel(false) does not interrupt a
        // DispatchTask that is already running.
        scheduleToken = null;
        if (scheduledTask != null) {
            scheduledTask.cancel(false);
        }
        scheduledTask = null;
    }

    /**
     * Ends the scan without scanning the remaining blocks: every app still queued in any block is
     * stored in results with the true flag, and then all queues are emptied.
     */
    public final void finishPendingBlocks() {
        cancelScheduled();
        scanToken = null;
        if (currentTask != null) {
            currentTask.requestStop();
            currentTask.cancel(true);
            currentTask = null;
        }

        Iterator iterator = pendingBlocks.iterator(); // items = List<AppSource>
        while (iterator.hasNext()) {
            Pair pair = (Pair) iterator.next();
            Iterator it = ((List) pair.second).iterator();
            while (it.hasNext()) {
                AppSource AppInfo = (AppSource) it.next();
                String packageName = AppInfo.getPackageName();
                AppEntry cachedEntry = AppEntry.fromSource(this.context.getPackageManager(), AppInfo, true);
                results.put(packageName, cachedEntry);
            }
        }
        pendingBlocks.clear();
        pendingApps.clear();
        // Bumped after the queues are emptied.
        generation++; // cancel current iteration
        currentTask = null;
        finishScan();
    }

    public boolean finished;
    public boolean restartPending;

    public final void finishScan() {
        // Runs once per scan, because start clears finished.
        if (finished) {
            return;
        }
        finished = true;
        cancelScheduled();
        scanToken = null;
        ScanSupport.logScanDiagnostics(context, "", "scan",
                "FINISHED checked=" + checkedCount + " findings=" + findings.size() + " issues=" + results.size(), null);
        // Closes this scan's cloud verdict scanner; resetState creates a new one.
        if (fileCache != null) {
            fileCache.close();
        }
        running = false;

        timber.log.Timber.d("onScanCanceled test all scanned: %s", checkedCount);
        timber.log.Timber.d("danger found. dangers: %s", findings.size());

        // ScanRouting picks a branch number a and a final status b from the status and the counts;
        // b replaces status before any listener sees it.
        ScanRouting routing = ScanRouting.a(status, errorCount, checkedCount, results.size(), findings.size());
        status = routing.b;

        // Branches 3 and 4 save the protection reference, but only when both the store and the
        // snapshot exist; a failed save is logged and the listeners still get notified.
        if (routing.a == 3 || routing.a == 4) {
            if (protectionRef != null && protectionSnapshot != null) {
                try {
                    protectionRef.saveReference(protectionSnapshot, protectionReferences);
                } catch (RuntimeException e) {
                    timber.log.Timber.w(e, "Cannot update protection reference");
                }
            }
        }

        // Branch 1 sends a copy of the results and the status, branch 2 copies of the findings and
        // results, branch 4 a completion, and any other branch, 3 included, the findings list
        // itself.
        switch (routing.a) {
            case 1:
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    ScanListener listener = (ScanListener) listeners.get(i);
                    listener.onResults(new ArrayList<>(results.values()));
                    listener.onStatusChanged(status);
                }
                break;
            case 2:
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    ((ScanListener) listeners.get(i)).onReport(new ArrayList<>(findings), new ArrayList<>(results.values()));
                }
                break;
            case 4:
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    ((ScanListener) listeners.get(i)).onScanCompleted();
                }
                break;
            default:
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    ((ScanListener) listeners.get(i)).onFindings(findings);
                }
                break;
        }

        // Once cleared, later events from this scan reach no listener until start adds the handler
        // again.
        listeners.clear();
    }

    /**
     * Reports the results gathered so far to the listeners once the scan has paused.
     */
    public final void notifyCanceled() {
        // finished stays false and listeners are kept, so resume can carry on after this; each
        // listener gets its own copies.
        running = false;
        for (int i = 0, size = listeners.size(); i < size; i++) {
            ScanListener listener = (ScanListener) listeners.get(i);
            listener.onResults(new ArrayList<>(results.values()));
            listener.onIssues(new ArrayList<>(findings));
        }
    }

    public final void resetState() {
        // The previous cloud verdict scanner is closed before it is replaced.
        if (fileCache != null) {
            fileCache.close();
        }
        fileCache = new CloudVerdictScanner(context);
        cachedItems.clear();
        pendingIssues.clear();
        installedPackages.clear();
        pendingQueue.clear();
        pendingApps.clear();
        findings.clear();
        pendingBlocks.clear();
        checkedCount = 0;
        paused = false;
        restartPending = false;
        results.clear();
        // Every listener gets onReset with a null argument.
        for (int i = 0, size = listeners.size(); i < size; i++) {
            ((ScanListener) listeners.get(i)).onReset(null);
        }
        ScanSupport.logScanDiagnostics(context, "", "scan", "STARTED", null);
        errorCount = 0;
        skipCount = 0;
        aborted = false;
        status = 0;
        signatureSet = null;
        // Kept empty until enumerateApps loads the definitions.
        pendingFiles = Collections.emptyList();
        protectionSnapshot = null;
        protectionReferences.clear();
        // A failed snapshot is only logged; the snapshot then stays null, so finishScan skips
        // saving the reference.
        try {
            if (protectionRef == null) {
                protectionRef = new ProtectionReferenceStore(context);
            }
            protectionSnapshot = protectionRef.takeSnapshot();
        } catch (RuntimeException e) {
            timber.log.Timber.w(e, "Cannot capture protection reference");
        }
    }

    public ProtectionReferenceStore protectionRef;
    public ProtectionSnapshot protectionSnapshot;
    public final LinkedHashMap protectionReferences = new LinkedHashMap<>();

    /**
     * Shared with each block task of the scan.
     */
    public CloudVerdictScanner fileCache;

    /**
     * Schedules the next scan block on the worker executor unless the scan is
     * finished, paused, not running, or a block is already scheduled.
     */
    public final synchronized void scheduleScanBlock() {
        if (finished || paused || !running) {
            return;
        }

        // A non-null token means a block is already posted, so at most one is pending at a time.
        if (scheduleToken == null) {
            // The current generation and a new token travel with the DispatchTask.
            long sessionGeneration = generation;
            Object token = new Object();
            scheduleToken = token;
            try {
                scheduledTask = executor.schedule(new DispatchTask(this, sessionGeneration, token, 3), 0L, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                timber.log.Timber.e(e, "Cannot schedule scan block");
                cancelScheduled();
                finishPendingBlocks();
            }
        }
    }

    /**
     * Loads the definitions and enumerates the installed apps for the selected scan type;
     * the dispatcher receives the skipped count, the app count and every app to scan.
     */
    public final void enumerateApps() {
        // The snapshot is loaded once here, and its threats list becomes pendingFiles for every
        // block.
        signatureSet = signatureProvider.getSnapshot();
        pendingFiles = signatureSet.threats;

        for (int i = 0, size = listeners.size(); i < size; i++) {
            ((ScanListener) listeners.get(i)).onSignaturesLoaded(signatureSet.md5, signatureSet.updatedAt);
        }
        switch (scanType.ordinal()) {
            case 1: {
                FileStore fullScanner = new FileStore(context, dispatcher);
                this.fullScanner = fullScanner;
                ArrayList filtered = (ArrayList) fullScanner.candidates;
                String packageName = (String) fullScanner.ownPackage;
                int appsFound = 0;
                for (ApplicationInfo AppInfo : ((PackageManager) fullScanner.packageManager).getInstalledApplications(0)) {
                    // An app becomes a candidate unless it is this package, is excluded, or apkDao
                    // already has it with the same source path; any other app except this package
                    // counts as skipped. With 10 apps including this package, 2 excluded and 3
                    // known, there are 6 candidates and 5 skipped.
                    if (!packageName.equals(AppInfo.packageName) && !((ArrayList) fullScanner.excludedPackages).contains(AppInfo.packageName) && !((ShortApkInfoDao) fullScanner.apkDao).exists(AppInfo.packageName, AppInfo.sourceDir)) {
                        filtered.add(AppInfo);
                    } else if (!packageName.equals(AppInfo.packageName)) {
                        appsFound++;
                    }
                }
                int size = filtered.size();
                AppScanCallback appScanCallback = (AppScanCallback) fullScanner.callback;
                // The counts go out only while a callback is set.
                if (appScanCallback != null) {
                    appScanCallback.onSkippedCount(appsFound);
                    ((AppScanCallback) fullScanner.callback).onAppCount(size);
                }
                for (ApplicationInfo AppInfo : (ArrayList<ApplicationInfo>) fullScanner.candidates) {
                    AppScanCallback appScanCallback2 = (AppScanCallback) fullScanner.callback;
                    // The callback is checked on each step, so clearing it from start stops the
                    // loop partway.
                    if (appScanCallback2 == null) break;
                    appScanCallback2.onApp(AppInfo);
                }
                AppScanCallback appScanCallback3 = (AppScanCallback) fullScanner.callback;
                if (appScanCallback3 == null) break;
                Iterator<File> it = ((ArrayList) fullScanner.files).iterator();
                while (true) {
                    if (it.hasNext()) {
                        File file = it.next();
                        AppScanCallback progress = (AppScanCallback) fullScanner.callback;
                        if (progress == null) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                AppScanCallback appScanCallback4 = (AppScanCallback) fullScanner.callback;
                if (appScanCallback4 == null) break;
                // onEnumerated is sent only if the callback is still set after the file loop.
                appScanCallback4.onEnumerated();
                break;
            }
            case 0: {
                ServiceHub radarScanner = new ServiceHub(context, dispatcher);
                this.quickScanner = radarScanner;
                timber.log.Timber.d("start quick scan");
                List<ApplicationInfo> installedApplications = ((PackageManager) radarScanner.primary).getInstalledApplications(0);
                ArrayList candidates = new ArrayList<>();
                int skipped = 0;
                for (ApplicationInfo info : installedApplications) {
                    // This scanner's own package is left out and not counted. Listed converters
                    // count as skipped, and everything else is a candidate: 8 apps with 2
                    // converters give 5 candidates and 2 skipped.
                    if (((ApplicationInfo) radarScanner.secondary).packageName.equals(info.packageName)) {
                        continue;
                    }
                    if (!((ArrayList) radarScanner.converters).contains(info.packageName)) {
                        candidates.add(info);
                        continue;
                    }
                    skipped++;
                }
                AppScanCallback callback = (AppScanCallback) radarScanner.adapters;
                if (callback != null) {
                    callback.onSkippedCount(skipped);
                    ((AppScanCallback) radarScanner.adapters).onAppCount(candidates.size());
                    for (int i = 0, size = candidates.size(); i < size; i++) {
                        ApplicationInfo info = (ApplicationInfo) candidates.get(i);
                        AppScanCallback current = (AppScanCallback) radarScanner.adapters;
                        // Returning here means onEnumerated is not sent once the callback is
                        // cleared.
                        if (current == null) {
                            return;
                        }
                        current.onApp(info);
                    }
                    AppScanCallback last = (AppScanCallback) radarScanner.adapters;
                    if (last != null) {
                        last.onEnumerated();
                    }
                }
                break;
            }
        }
    }

    /** Scans the current block of apps and dispatches the next one. */
    public final void scanAppBlock() {
        timber.log.Timber.d("scanAppBlock");
        // Does nothing while a task is live or the scan is paused; the running task's end
        // schedules the next block.
        if ((currentTask == null || currentTask.getStatus() == AsyncTask.Status.FINISHED) && !paused) {
            if (!pendingBlocks.isEmpty()) {
                running = true;

                Pair pair = (Pair) pendingBlocks.get(0);
                final Integer blockIndex = (Integer) pair.first;
                final List pending = (List) pair.second;
                for (int i = 0, size = listeners.size(); i < size; i++) {
                    ((ScanListener) listeners.get(i)).onBlockStarted(blockIndex, pending.size());
                }
                // An empty block is dropped at once and the next is scheduled without starting a
                // task.
                if (pending.isEmpty()) {
                    pendingBlocks.remove(0);
                    for (int i = 0, size = listeners.size(); i < size; i++) {
                        ((ScanListener) listeners.get(i)).onAppFinished(blockIndex);
                    }
                    scheduleScanBlock(); // take next block
                    return;
                }
                // A fresh list, so that AppResultTask removals leave the block's own list intact;
                // an interrupted block is rebuilt from it.
                pendingApps = new ArrayList<>();
                pendingApps.clear();
                pendingApps.addAll(pending);
                // The new token and the current generation go to the task through the presenter;
                // ScanBlockTask clears scanToken and currentTask when the block ends.
                Object token = new Object();
                this.scanToken = token;
                final ScanPresenter dispatchTask = new ScanPresenter(this, this.generation, token);
                BlockScanTask task = new BlockScanTask(dispatchTask, blockIndex, pending, threadCount, pendingFiles);
                currentTask = task;
                task.verdictScanner = fileCache;
                // Runs on the shared AsyncTask thread pool, not on the session's own executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return;
            }

            // Reached when no blocks remain, which ends the scan.
            finishScan();
        }
    }
}
