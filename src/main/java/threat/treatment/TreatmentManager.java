/*
 * Runs at most one threat treatment at a time against the manager's threat list and reports
 * progress to registered listeners. startTreatment (a threat the caller picks by signature) or
 * tryAutoTreat (the head of the list) creates the current TreatmentRequest under lock. It then
 * hands a TreatmentTask to the executor, which calls checkAndResume. That routes by kind to an
 * ignore entry, quarantine, a root disable, or a wait in a request state for a user step. Each
 * step re-checks isCurrent, because the scan state can change between threads, and ends in
 * launchAction, handleFailure or finish. Mutable fields are guarded by lock, and request-state
 * changes are followed by notifyHandles, which posts an immutable TreatmentState to every handle.
 */
package threat.treatment;

import android.content.Context;
import android.content.pm.PackageManager;

import app.apkinfo.ApkInfo;
import app.jalrovan.CompatHelper;
import app.callbacks.CallbackTask;
import filters.FileEntry;
import app.tasks.LoaderRunnable;
import app.loader.ScanRequest;
import app.records.IgnoreRecord;
import app.records2.FileRecord;
import app.records2.ReportRecord;
import app.scan.ServiceHub;
import app.scan2.DexPatternUtils;
import app.scan5.BillingServiceHelper;
import app.scan5.ObjectHolder;
import app.scan9.ApkScanUtils;
import app.support2.CommonUtils;
import com.melratia.trojanscanner.processor.FunnelEventLogger;
import com.melratia.trojanscanner.processor.HandlerExecutor;
import com.melratia.trojanscanner.processor.StatusEventAction;
import database.IgnoreDao;
import database.QuarantineDao;
import database.ShortApkInfoDao;
import java.util.Collections;
import java.util.Objects;
import snapshot.PersistTask;
import snapshot.ScanSnapshot;
import snapshot.SnapshotBundle;
import snapshot.SnapshotItem;
import treatment.TreatmentListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TreatmentManager {
    /**
     * Incremented on each successful finish of a kind 3 request, which checkAndResume sends to
     * quarantine.
     */
    public int quarantinedCount;
    public final QuarantineDao eventStore;
    public final ShortApkInfoDao resolver;
    public final Context context;
    public final ServiceHub taskRunner;
    /**
     * Bumped on every finish whose policy still matches the device and scan state, so a listener
     * sees a change even when lastType and lastResult repeat.
     */
    public long eventCounter;
    public final FunnelEventLogger scanState;
    public final HandlerExecutor updateExecutor;
    public final IgnoreDao statsStore;
    public ObjectHolder deviceState;
    public final Executor executor;
    public final StatusEventAction notifier;
    /**
     * TreatmentHandle objects, guarded by lock; added in register and removed by
     * TreatmentHandle.close.
     */
    public final ArrayList handles;
    /**
     * Starts empty. finish never mutates it but replaces it with a new unmodifiable copy, so
     * createState can read its size safely under lock.
     */
    public List threats;
    /**
     * The single in-flight request, or null. startTreatment and tryAutoTreat refuse to start while
     * it is set, and only finish clears it.
     */
    public TreatmentRequest currentRequest;
    public int removedCount;
    public final Object lock;
    public int lastType;
    public boolean scanning;
    public int lastResult;
    /**
     * Cleared when startTreatment creates a request and set when a kind 2 request finishes without
     * result 1.
     */
    public boolean rescanNeeded;
    /**
     * tryAutoTreat runs only while this is set and clears it before starting. finish sets it again
     * after a kind 1 success only while threats remain, so the next tryAutoTreat call can take the
     * next threat.
     */
    public boolean hasPending;
    public boolean queueEmpty;
    /**
     * startTreatment refuses while this is set and tryAutoTreat requires it. finish clears it when
     * a kind 1 request fails or empties the list.
     */
    public boolean idle;

    public TreatmentManager(Context context, ShortApkInfoDao resolver, QuarantineDao eventStore, IgnoreDao statsStore, ServiceHub taskRunner, FunnelEventLogger scanState, ExecutorService executor, HandlerExecutor updateExecutor, StatusEventAction notifier) {
        this.lock = new Object();
        this.handles = new ArrayList();
        this.threats = Collections.EMPTY_LIST;
        // Keeps the application context, so holding the manager does not keep a shorter-lived
        // context alive.
        this.context = context.getApplicationContext();
        this.resolver = resolver;
        this.eventStore = eventStore;
        this.statsStore = statsStore;
        this.taskRunner = taskRunner;
        this.scanState = scanState;
        this.executor = executor;
        this.updateExecutor = updateExecutor;
        this.notifier = notifier;
    }

    public final boolean isReady() {
        // Ready only when a device-state token exists and equals the processor's freshly built
        // scan state. The processor must also report a full scan whose status is not 4 and whose
        // id equals the token's primary value. The status is read before taking lock;
        // startTreatment calls this while already holding lock, which Java's reentrant monitors
        // allow.
        ScanSnapshot scanSnapshot = this.scanState.processor.currentStatus();
        boolean bl;
        Object object = this.lock;
        synchronized (object) {
            ObjectHolder objectHolder = this.deviceState;
            bl = objectHolder != null && objectHolder.isSameAs(this.scanState.processor.buildScanState()) && scanSnapshot.isFullScan() && scanSnapshot.status != 4 && Objects.equals((String) this.deviceState.primary, scanSnapshot.scanId);
        }
        return bl;
    }

    /**
     * Cancels only the current request with this id, and only while its state is 2 or 4. finish
     * re-checks currency under lock, so if another thread finished the request first this call
     * does nothing.
     */
    public final void cancelById(String string) {
        TreatmentRequest treatmentRequest;
        Object object = this.lock;
        synchronized (object) {
            treatmentRequest = this.currentRequest;
            if (treatmentRequest == null || !treatmentRequest.id.equals(string) || treatmentRequest.state != 2 && treatmentRequest.state != 4) {
                return;
            }
        }
        this.finish(treatmentRequest, 2);
    }

    /**
     * Sets state 6 and notifies, then queues a PersistTask on the task runner's tertiary executor.
     * The task carries the threat's bundle, the action code n and an optional path, with a type 13
     * ScanRequest built around this manager and the request. Callers pass 2 after an ignore entry,
     * 3 after a report, and 4 with the quarantined file's path.
     */
    public final void launchAction(TreatmentRequest treatmentRequest, int n, String string) {
        Object object = this.lock;
        synchronized (object) {
            treatmentRequest.state = 6;
        }
        this.notifyHandles();
        ServiceHub taskRunner = this.taskRunner;
        String string2 = (String) treatmentRequest.policy.primary;
        SnapshotBundle snapshotBundle = treatmentRequest.threat.toBundle();
        ScanRequest scanRequest = new ScanRequest(13, this, treatmentRequest);
        SnapshotItem snapshotItem = new SnapshotItem(snapshotBundle);
        ((ExecutorService) taskRunner.tertiary).execute(new PersistTask(taskRunner, string2, scanRequest, snapshotItem, n, string));
    }

    /**
     * Disable path for records whose flags have bit 0 set. It needs root (otherwise result 4) and
     * a current request with a verified installation (otherwise result 3). After disabling, the
     * package is read back from PackageManager; if it is still enabled the result is 3, otherwise
     * treated is set and applyTreatment records the report.
     */
    public final void verifyAndTreat(TreatmentRequest treatmentRequest) {
        Context context = this.context;
        try {
            if (!app.scan.utils.CommonUtils.isRooted()) {
                this.finish(treatmentRequest, 4);
                return;
            }
            if (this.isCurrent(treatmentRequest) && CommonUtils.verifyInstallation(context, treatmentRequest.scanResult)) {
                app.scan.utils.CommonUtils.disableAppPackage(treatmentRequest.scanResult.info.packageName);
                // Still enabled means the disable did not take effect
                if (context.getPackageManager().getApplicationInfo(treatmentRequest.scanResult.info.packageName, 0).enabled) {
                    this.finish(treatmentRequest, 3);
                    return;
                }
                treatmentRequest.treated = true;
                this.applyTreatment(treatmentRequest);
                return;
            }
            this.finish(treatmentRequest, 3);
        }
        catch (IOException iOException) {
            this.handleFailure(treatmentRequest, iOException);
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            this.handleFailure(treatmentRequest, nameNotFoundException);
        }
        catch (RuntimeException runtimeException) {
            this.handleFailure(treatmentRequest, runtimeException);
        }
        catch (InterruptedException interruptedException) {
            // Restores the interrupt flag so code further up the thread can still see the
            // interruption.
            Thread.currentThread().interrupt();
            this.handleFailure(treatmentRequest, interruptedException);
        }
    }

    /**
     * If the executor rejects the task with a RuntimeException, the request does not stay current:
     * handleFailure finishes it with 3, or takes the recovery path if treated is already set.
     */
    public final void executeSafely(TreatmentRequest treatmentRequest, Runnable runnable) {
        try {
            this.executor.execute(runnable);
        }
        catch (RuntimeException runtimeException) {
            this.handleFailure(treatmentRequest, runtimeException);
        }
    }

    public final void handleFailure(TreatmentRequest treatmentRequest, Exception exception) {
        TreatmentTask treatmentTask;
        timber.log.Timber.w(exception, "Threat treatment failed");
        // Once treated is set, the device has already been changed (package disabled or gone, file
        // quarantined, ignore entry written), so the request is not simply finished with 3.
        // Instead it moves to state 6, and a kind 2 TreatmentTask is queued through a
        // LoaderRunnable on the task runner's tertiary executor.
        if (treatmentRequest.treated) {
            Object object = this.lock;
            synchronized (object) {
                treatmentRequest.state = 6;
            }
            this.notifyHandles();
            ServiceHub serviceHub = this.taskRunner;
            String string = (String) treatmentRequest.policy.primary;
            treatmentTask = new TreatmentTask(this, treatmentRequest, 2);
            ((ExecutorService) serviceHub.tertiary).execute(new LoaderRunnable(serviceHub, string, treatmentTask, 8));
            return;
        }
        this.finish(treatmentRequest, 3);
    }

    /**
     * Ends a request with result code n. Only the current request can finish; a stale one returns
     * without notifying. The outcome is recorded only when the request's policy still matches both
     * deviceState and the freshly built scan state; otherwise currentRequest is just cleared and
     * listeners are notified.
     */
    public final void finish(TreatmentRequest treatmentRequest, int n) {
        boolean bl;
        Object object = this.lock;
        synchronized (object) {
            if (this.currentRequest != treatmentRequest) {
                return;
            }
            this.currentRequest = null;
            boolean bl2 = treatmentRequest.policy.isSameAs(this.deviceState);
            bl = false;
            if (bl2 && treatmentRequest.policy.isSameAs(this.scanState.processor.buildScanState())) {
                this.lastType = treatmentRequest.kind;
                this.lastResult = n;
                this.eventCounter = this.eventCounter + 1L;
                // Result 1 removes the threat from a fresh copy of the list. Example: with three
                // threats, a kind 1 success leaves two, so hasPending becomes true and queueEmpty
                // false. On the last threat, queueEmpty becomes true, idle is cleared, and
                // onScanCompleted fires after the lock is released.
                if (n == 1) {
                    ArrayList arrayList = new ArrayList(this.threats);
                    arrayList.remove(treatmentRequest.threat);
                    this.threats = Collections.unmodifiableList(arrayList);
                    if (treatmentRequest.kind == 3) {
                        this.quarantinedCount = 1 + this.quarantinedCount;
                    }
                    if (treatmentRequest.kind == 1) {
                        this.removedCount = 1 + this.removedCount;
                        this.hasPending = !arrayList.isEmpty();
                        if (this.queueEmpty = this.threats.isEmpty()) {
                            this.idle = false;
                            bl = true;
                        }
                    }
                } else {
                    // Any result other than 1: a failed kind 2 request asks for a rescan, and a
                    // failed kind 1 request stops auto treatment by clearing hasPending and idle.
                    if (treatmentRequest.kind == 2) {
                        this.rescanNeeded = true;
                    }
                    if (treatmentRequest.kind == 1) {
                        this.hasPending = false;
                        this.idle = false;
                    }
                }
            }
        }
        // Runs after the synchronized block, so onScanCompleted is called without holding lock;
        // notifyHandles takes the lock again itself.
        this.notifyHandles();
        if (bl) {
            this.notifier.onScanCompleted(treatmentRequest.policy);
        }
    }

    /**
     * Quarantines only an APK file on public storage, and only when storage permission is held and
     * the request is still current; otherwise the result is 3. The file goes to
     * ApkScanUtils.quarantineFile with its hash, a BillingServiceHelper and the canonical
     * quarantine directory under getNoBackupFilesDir. A null return gives result 3; a returned
     * file sets treated and passes its path to launchAction with code 4.
     */
    public final void quarantine(TreatmentRequest treatmentRequest) {
        Context context = this.context;
        try {
            FileRecord fileRecord = treatmentRequest.scanResult;
            File file = new File(fileRecord.info.path);
            boolean bl = FileEntry.isApkFile(fileRecord) && CompatHelper.hasStoragePermission(context) && CompatHelper.isPublicStorageFile(context, file) && this.isCurrent(treatmentRequest);
            if (bl) {
                File quarantined = ApkScanUtils.quarantineFile(file, fileRecord.info.hash, new File(context.getNoBackupFilesDir(), "quarantine").getCanonicalFile(), new BillingServiceHelper(15, this, fileRecord));
                if (quarantined == null) {
                    this.finish(treatmentRequest, 3);
                    return;
                }
                treatmentRequest.treated = true;
                this.launchAction(treatmentRequest, 4, quarantined.getAbsolutePath());
                return;
            }
            this.finish(treatmentRequest, 3);
        }
        catch (IOException iOException) {
            this.handleFailure(treatmentRequest, iOException);
        }
        catch (RuntimeException runtimeException) {
            this.handleFailure(treatmentRequest, runtimeException);
        }
    }

    /**
     * Adds the handle and queues the current state for it under one lock, so the first update
     * reflects registration time and any later notifyHandles also reaches the new handle.
     */
    public final TreatmentHandle register(TreatmentListener purchaseUpdateListener) {
        Object object = this.lock;
        synchronized (object) {
            TreatmentHandle treatmentHandle = new TreatmentHandle(this, purchaseUpdateListener);
            this.handles.add(treatmentHandle);
            TreatmentState treatmentState = this.createState();
            this.updateExecutor.execute(new CallbackTask(1, treatmentHandle, treatmentState));
            return treatmentHandle;
        }
    }

    /**
     * Accepts confirmation only for the current request with this id while it is in state 4. The
     * request moves to state 5, and a kind 0 TreatmentTask then checks whether the package is
     * gone.
     */
    public final void onTreatmentConfirmed(String string) {
        TreatmentRequest treatmentRequest;
        Object object = this.lock;
        synchronized (object) {
            treatmentRequest = this.currentRequest;
            if (treatmentRequest == null || !treatmentRequest.id.equals(string) || treatmentRequest.state != 4) {
                return;
            }
            treatmentRequest.state = 5;
        }
        this.notifyHandles();
        this.executeSafely(treatmentRequest, new TreatmentTask(this, treatmentRequest, 0));
    }

    /**
     * Builds one TreatmentState under lock and posts a CallbackTask for each handle to
     * updateExecutor rather than calling listeners directly; every handle receives the same
     * snapshot object.
     */
    public final void notifyHandles() {
        Object object = this.lock;
        synchronized (object) {
            TreatmentState treatmentState = this.createState();
            ArrayList arrayList = this.handles;
            int n = arrayList.size();
            int n2 = 0;
            while (n2 < n) {
                Object object2 = arrayList.get(n2);
                ++n2;
                TreatmentHandle treatmentHandle = (TreatmentHandle) object2;
                treatmentHandle.owner.updateExecutor.execute(new CallbackTask(1, treatmentHandle, treatmentState));
            }
        }
    }

    /**
     * Resolves the record by path again and requires it to be the same installation the request
     * was built on. It then stores a ReportRecord stamped with the current time and calls
     * launchAction with code 3. A mismatch throws IllegalStateException, which every caller
     * catches as a RuntimeException and sends to handleFailure.
     */
    public final void applyTreatment(TreatmentRequest treatmentRequest) {
        FileRecord fileRecord = treatmentRequest.scanResult;
        String string = fileRecord.info.path;
        if (CommonUtils.isSameInstallation(fileRecord, this.resolver.findByPath(string))) {
            Long l = treatmentRequest.scanResult.info.id;
            long currentTimeMillis = System.currentTimeMillis();
            // Pre-increments the shared static counter and uses the new value as the record id.
            ReportRecord reportRecord = new ReportRecord(ReportRecord.idCounter = 1L + ReportRecord.idCounter, l, currentTimeMillis, null);
            this.eventStore.insert(reportRecord);
            this.launchAction(treatmentRequest, 3, null);
            return;
        }
        throw new IllegalStateException("Tracking source changed after external action");
    }

    /**
     * Locked entry to createState for callers that do not already hold lock.
     */
    public final TreatmentState snapshot() {
        Object object = this.lock;
        synchronized (object) {
            return this.createState();
        }
    }

    /**
     * Every caller holds lock. The current request is exposed only when its policy matches
     * deviceState, so listeners never see a request from an older device state. idle, hasPending
     * and queueEmpty fill TreatmentState's paused, pending and running, in that order.
     */
    public final TreatmentState createState() {
        TreatmentRequest treatmentRequest = this.currentRequest;
        if (treatmentRequest != null && treatmentRequest.policy.isSameAs(this.deviceState)) {
            treatmentRequest = this.currentRequest;
        } else {
            treatmentRequest = null;
        }
        ObjectHolder object = this.deviceState;
        boolean bl = this.idle;
        boolean bl2 = this.hasPending;
        boolean bl3 = this.queueEmpty;
        int n = this.lastType;
        int n2 = this.lastResult;
        long l = this.eventCounter;
        int n3 = this.threats.size();
        return new TreatmentState(object, treatmentRequest, bl, bl2, bl3, n, n2, l, n3);
    }

    /**
     * Starts a treatment of kind n for the threat whose bundle has the same signature as apkInfo;
     * the first match in list order wins. Returns false when not ready, when objectHolder is not
     * the current device state, when a request is running, when idle is set, or when no threat
     * matches. On success, listeners are notified and a kind 3 TreatmentTask runs checkAndResume.
     */
    public final boolean startTreatment(ObjectHolder objectHolder, ApkInfo apkInfo, int n) {
        TreatmentRequest treatmentRequest;
        Object object = this.lock;
        synchronized (object) {
            if (!this.isReady() || !objectHolder.isSameAs(this.deviceState) || this.currentRequest != null || this.idle) {
                return false;
            }
            Iterator iterator = this.threats.iterator();
            SnapshotItem snapshotItem;
            // Find the pending threat whose signature matches the given package
            do {
                if (!iterator.hasNext()) {
                    snapshotItem = null;
                    break;
                }
                snapshotItem = (SnapshotItem) iterator.next();
            } while (!DexPatternUtils.sameSignature(snapshotItem.toBundle(), apkInfo));
            if (snapshotItem == null) {
                return false;
            }
            this.scanning = true;
            this.rescanNeeded = false;
            treatmentRequest = new TreatmentRequest(this.deviceState, snapshotItem, n);
            this.currentRequest = treatmentRequest;
        }
        this.notifyHandles();
        this.executeSafely(treatmentRequest, new TreatmentTask(this, treatmentRequest, 3));
        return true;
    }

    /**
     * Starts a kind 1 request on the first listed threat. It requires objectHolder to match both
     * the device and scan state, idle and hasPending to be set, no running request, and a
     * non-empty list. hasPending is cleared here, and finish sets it again only after a success
     * that leaves threats.
     */
    public final void tryAutoTreat(ObjectHolder objectHolder) {
        TreatmentRequest object;
        Object object2 = this.lock;
        synchronized (object2) {
            if (!(!objectHolder.isSameAs(this.deviceState) || !objectHolder.isSameAs(this.scanState.processor.buildScanState()) || !this.idle || !this.hasPending || this.currentRequest != null || this.threats.isEmpty())) {
                this.hasPending = false;
                this.currentRequest = object = new TreatmentRequest(this.deviceState, (SnapshotItem) this.threats.get(0), 1);
            } else {
                return;
            }
        }
        this.notifyHandles();
        this.executeSafely(object, new TreatmentTask(this, object, 1));
    }

    /**
     * True only while this request is still current and its policy equals the freshly built scan
     * state. The steps call it again before each lasting action because the scan can change in the
     * meantime.
     */
    public final boolean isCurrent(TreatmentRequest treatmentRequest) {
        Object object = this.lock;
        synchronized (object) {
            if (this.currentRequest == treatmentRequest && treatmentRequest.policy.isSameAs(this.scanState.processor.buildScanState())) return true;
            return false;
        }
    }

    /**
     * Shared by kind 1 and kind 3 TreatmentTasks. It requires the request to be current and the
     * threat's recorded file to be the same, verified installation. It then swaps in the freshly
     * resolved record as scanResult and checks currency again. Kind 2 writes an ignore entry and
     * persists; kind 3 goes to quarantine; other kinds wait in state 2 for an APK file, go to
     * verifyAndTreat for flag bit 0, and otherwise wait in state 3.
     */
    public final void checkAndResume(TreatmentRequest treatmentRequest) {
        try {
            if (this.isCurrent(treatmentRequest)) {
                FileRecord fileRecord = treatmentRequest.threat.toBundle().appInfo;
                FileRecord current = this.resolver.findByPath(fileRecord.info.path);
                if (CommonUtils.isSameInstallation(fileRecord, current) && CommonUtils.verifyInstallation(this.context, fileRecord)) {
                    treatmentRequest.scanResult = current;
                    if (!this.isCurrent(treatmentRequest)) {
                        this.finish(treatmentRequest, 2);
                        return;
                    }
                    int kind = treatmentRequest.kind;
                    if (kind == 2) {
                        treatmentRequest.treated = true;
                        // Inserts only when the lookup for this APK id returns null, so repeating
                        // the request does not add a second ignore entry.
                        if (this.statsStore.countByApkId(current.info.id) == null) {
                            IgnoreDao ignoreDao = this.statsStore;
                            long id = current.info.id;
                            long currentTimeMillis = System.currentTimeMillis();
                            ignoreDao.insert(new IgnoreRecord(IgnoreRecord.idCounter += 1L, id, currentTimeMillis));
                        }
                        this.launchAction(treatmentRequest, 2, null);
                        return;
                    }
                    if (kind == 3) {
                        this.quarantine(treatmentRequest);
                        return;
                    }
                    // Reached for kind 1 or any other kind. State 2 makes TreatmentState offer
                    // listeners a CleanupWorker of mode 1, and cancelById can end the request in
                    // this state.
                    if (FileEntry.isApkFile(fileRecord)) {
                        synchronized (this.lock) {
                            treatmentRequest.state = 2;
                        }
                        this.notifyHandles();
                        return;
                    }
                    Long flags = fileRecord.info.flags;
                    // Lowest flag bit selects the disable path instead of user confirmation
                    if (flags != null && (flags.longValue() & 1L) != 0L) {
                        this.verifyAndTreat(treatmentRequest);
                        return;
                    }
                    synchronized (this.lock) {
                        // State 3 maps to CleanupWorker mode 2 in TreatmentState; unlike states 2
                        // and 4, cancelById does not accept it.
                        treatmentRequest.state = 3;
                    }
                    this.notifyHandles();
                    return;
                }
                // The installation changed or could not be verified, so the result is 3.
                this.finish(treatmentRequest, 3);
                return;
            }
            // The request is no longer current, so it ends with result 2, the same code cancelById
            // uses.
            this.finish(treatmentRequest, 2);
        }
        catch (RuntimeException runtimeException) {
            this.handleFailure(treatmentRequest, runtimeException);
        }
    }
}
