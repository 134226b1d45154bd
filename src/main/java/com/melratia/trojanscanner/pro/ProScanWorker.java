/*
 * Runs a resumable background scan of installed apps as a WorkManager job. runScan first checks
 * access state and a shared lock. It then matches a ScanRun saved in ScanSessionPrefs against the
 * current generation and definitions digest, and journals stale runs as interrupted. Each package
 * is scanned or skipped, its outcome is written to the journal and the saved run, and
 * notifications are raised or cleared. Because completed versions stay in the run, a retried
 * execution resumes where the last one stopped. A change of generation or definitions mid-scan
 * ends the execution, and the final state is journaled and reported to the funnel.
 */
package com.melratia.trojanscanner.pro;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.scan7.CancelScope;
import app.billing.TrialResult;
import app.scan5.ScanHelpers;
import app.scan5.ObjectHolder;
import app.scan2.DexPatternUtils;
import app.util.CommonHelpers;
import autoscan.ScanFinding;
import autoscan.StateGuard;
import appscan.AppScanner;
import appscan.SignatureScanner;
import database.ShortApkInfoDao;
import app.records2.FileRecord;
import surveillance.check.SurveillanceInspector;
import threats.ThreatActions;
import app.domaincheck.LinkScanner;
import app.json.InspectionResult;


import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import com.melratia.trojanscanner.scan.signatures.DefinitionsSnapshot;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;
import com.melratia.trojanscanner.parser.ApkMetadataLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

public final class ProScanWorker extends Worker {
    /**
     * These fields are null until runScan calls the component's inject, and they are only read
     * after that call.
     */
    public ApkMetadataLoader definitionParser;
    public SignatureDefinitions signatureScanner;
    public ShortApkInfoDao threatRecords;
    public SignatureScanner analyzer;

    public ProScanWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        // The scope ties cancellation to isStopped, and it is closed whether runScan returns or
        // throws.
        try (CancelScope scope = new CancelScope(this::isStopped)) {
            return runScan();
        }
    }

    public final Result runScan() {
        Context context = getApplicationContext();
        TrialResult access = ScanHelpers.resolveAccessState(context, false);
        // A stop or a RETRY state asks WorkManager to reschedule, while DENIED ends the job as
        // success so it is not rescheduled.
        if (isStopped() || access == TrialResult.RETRY)
            return Result.retry();
        if (access == TrialResult.DENIED) return Result.success();
        ReentrantLock lock = StateGuard.lock;
        // tryLock never blocks: if the shared guard is already held, this execution backs off with
        // retry.
        if (!lock.tryLock()) return Result.retry();
        ScanSessionPrefs prefs = new ScanSessionPrefs(context);
        ObjectHolder funnel = new ObjectHolder(new FunnelEventSink(context));
        // The generation is read once and compared on later checks, so a newer request supersedes
        // this execution.
        String generation = prefs.prefs.getString("generation", "");
        // The link scanner gets the same stop condition used throughout, so it can abandon work
        // when the generation moves on or the worker stops.
        try (JournalDatabase journal = new JournalDatabase(
                context); LinkScanner linkScanner = new LinkScanner(context,
                () -> !prefs.isCurrentGeneration(generation) || isStopped())) {
            if (!prefs.isCurrentGeneration(generation) || isStopped())
                return Result.success();
            String startReason = prefs.getStartReason(System.currentTimeMillis());
            ScanRun run = prefs.loadRun();
            // A saved run is kept only if it has this generation and the definitions digest stored
            // in prefs; otherwise it is journaled as interrupted and dropped.
            if (run != null && (!run.generation.equals(generation) || !run.database.equals(
                    prefs.getThreatsListMd5()))) {
                journal.saveRun(run, "interrupted");
                run = null;
            }
            // With no run to resume and an empty start reason, no scan was requested.
            if (run == null && startReason.isEmpty()) return Result.success();
            App.getComponent().screenA.inject(this);
            SurveillanceInspector surveillance = new SurveillanceInspector(context);
            if (signatureScanner.isUpdating()) return Result.retry();
            DefinitionsSnapshot snapshot = signatureScanner.getSnapshot();
            String sessionId = snapshot.md5;
            List threats = snapshot.threats;
            // Missing definitions or an empty digest record a status and retry later, rather than
            // scanning against an empty list.
            if (threats == null || threats.isEmpty() || sessionId.isEmpty()) {
                prefs.setStatus(generation, "no_definitions");
                return Result.retry();
            }
            long updatedAt = snapshot.updatedAt;
            // The snapshot must match the digest in prefs; a mismatch means the definitions
            // changed between reads, so the job retries to get a consistent set.
            if (signatureScanner.isUpdating() || !sessionId.equals(
                    prefs.getThreatsListMd5())) return Result.retry();
            // A resumed run built on other definitions cannot continue, so it is replaced only
            // when a start reason exists.
            if (run != null && !run.database.equals(sessionId)) {
                journal.saveRun(run, "interrupted");
                if (startReason.isEmpty()) return Result.success();
                run = null;
            }
            if (run == null) {
                run = new ScanRun();
                run.generation = generation;
                run.database = sessionId;
                run.definitions = updatedAt;
                run.reason = startReason;
                run.startedAt = System.currentTimeMillis();
            }
            // If prefs refuse the save, there is no persisted run to update, so the job stops
            // without rescheduling.
            if (!prefs.saveRun(run)) return Result.success();
            String operationId = run.id;
            // funnel.secondary holds the operation id so the start event is sent once, and the end
            // of the run reads it to finish the same operation. Funnel runtime failures are
            // swallowed so they do not abort the scan.
            if (operationId != null && funnel.secondary == null) {
                funnel.secondary = operationId;
                try {
                    FunnelManager.startLocalApkScan(
                            context, operationId, "pro_scan");
                } catch (RuntimeException ignored) {
                }
            }
            journal.saveRun(run, "running");
            InspectionResult result;
            PackageManager packageManager = context.getPackageManager();
            AppScanner scanner = new AppScanner(
                    packageManager,
                    definitionParser,
                    analyzer,
                    surveillance,
                    linkScanner);
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            // Packages listed here are recorded as skipped without inspection
            HashSet<String> checked = new HashSet<>();
            // A null list from the record lookup leaves the skip set empty.
            ArrayList ignored = threatRecords.searchByName(null);
            if (ignored != null) {
                for (int i = 0; i < ignored.size(); i++) {
                    checked.add(((FileRecord) ignored.get(i)).info.packageName);
                }
            }
            // A single run may take at most seven minutes
            long scanBudgetEndsAt = SystemClock.elapsedRealtime() + 420000L;
            for (PackageInfo app : packages) {
                // These checks repeat before each package, so a superseded generation or a stop
                // ends the run as interrupted.
                if (!prefs.isCurrentGeneration(generation) || isStopped()) {
                    journal.saveRun(run, "interrupted");
                    return Result.success();
                }
                // Running out of budget retries without marking the run interrupted, so the next
                // execution resumes from the saved run.
                if (SystemClock.elapsedRealtime() >= scanBudgetEndsAt) return Result.retry();
                if (signatureScanner.isUpdating() || !sessionId.equals(
                        prefs.getThreatsListMd5())) return Result.retry();
                // Skip entries without application info and this app itself
                if (app.applicationInfo == null || app.packageName.equals(context.getPackageName()))
                    continue;

                String status = "skipped";
                String name = app.packageName;
                String version = AppScanner.getVersionSignature(app);
                String appLabel = name;
                String av = "";
                String apk = "";

                // A package recorded as completed at the same version signature is passed over,
                // which is how a retried run resumes; a differing signature is scanned again.
                if (version.equals(run.completed.get(name))) continue;

                try {
                    if (checked.contains(name)) {
                        status = "skipped";
                    } else if (threatRecords.exists(name, app.applicationInfo.sourceDir)) {
                        status = "skipped";
                    } else {
                        // Outcome 4 rethrows the carried error into the catch below, and 3 leaves
                        // the status as skipped. Outcome 2 becomes error even if a verdict is
                        // present, and any other outcome uses the scanner's verdict.
                        result = scanner.scanPackage(app, version, threats);
                        appLabel = (String) result.appName;
                        av = (String) result.signature;
                        apk = (String) result.domain;
                        int code = result.outcome;
                        if (code == 4) throw (Exception) result.error;
                        if (code != 3) status = code == 2 ? "error" : (String) result.verdict;
                    }
                } catch (Exception error) {
                    // An exception caused by stopping or interruption reschedules instead of
                    // recording a false error. Other failures mark only this package as error, and
                    // the loop continues.
                    if (isStopped() || Thread.currentThread().isInterrupted())
                        return Result.retry();
                    timber.log.Timber.w(error, "Pro inspection incomplete");
                    status = "error";
                }

                // This recheck after a possibly long scan keeps a result from a superseded
                // generation or from old definitions from being persisted.
                if (!prefs.isCurrentGeneration(generation) || isStopped())
                    return Result.success();
                if (signatureScanner.isUpdating() || !sessionId.equals(prefs.getThreatsListMd5()))
                    return Result.retry();
                ScanFinding entry = new ScanFinding(
                        System.currentTimeMillis(),
                        updatedAt,
                        name,
                        appLabel,
                        version,
                        status,
                        av);
                entry.domainEvidence = apk;
                // The journal entry is written before the run tally and the saved run, which is
                // what a later execution resumes from.
                journal.saveEntry(run.id, run.reason, entry);
                run.recordOutcome(name, version, status);
                if (!prefs.saveRun(run)) return Result.success();
                journal.saveRun(run, "running");

                // A threat or risk result notifies only when the feature check passes, and a clean
                // result cancels the notification tagged pro: plus the package name with id 204.
                if (prefs.isCurrentGeneration(generation)) {
                    if (status.equals("threat") || status.equals("risk")) {
                        if (DexPatternUtils.hasFeature(context)) {
                            ThreatActions.notifyThreat(context, entry, "pro:");
                        }
                    } else if (status.equals("clean")) {
                        context.getSystemService(NotificationManager.class).cancel("pro:" + name,
                                                                                  204
                        );
                    }
                }
            }
            // Finishing needs the same generation, a live worker and unchanged definitions. A
            // definitions change at this point retries, while a superseded generation or a stop
            // returns success with nothing finalized.
            if (prefs.isCurrentGeneration(generation) && !isStopped()) {
                if (!signatureScanner.isUpdating() && sessionId.equals(
                        prefs.getThreatsListMd5())) {
                    // A run with any errors is journaled as incomplete rather than complete.
                    journal.saveRun(run, run.errorCount > 0 ? "incomplete" : "complete");
                    if (prefs.finishRun(run)) {
                        int checkedCount = run.checkedCount;
                        int maliciousCount = run.errorCount;
                        int coveragePercent = run.skippedCount;
                        String operationId2 = (String) funnel.secondary;
                        if (operationId2 != null) {
                            // Clearing the id before reporting keeps this execution from finishing
                            // the operation twice.
                            funnel.secondary = null;
                            try {
                                // The run's counters are classified into an outcome: 5 goes to the
                                // sink's report, and any other outcome finishes the operation
                                // under its lower-cased name.
                                int outcome = CommonHelpers.classifyScanEvidence(1,
                                                                                 checkedCount,
                                                                                 maliciousCount,
                                                                                 coveragePercent
                                );
                                FunnelEventSink sink = (FunnelEventSink) funnel.primary;
                                if (outcome == 5) sink.report(operationId2);
                                else
                                    FunnelManager.finishOperation(
                                            (Context) sink.context,
                                            operationId2,
                                            ManualScanCodes.outcomeName(outcome).toLowerCase(Locale.ROOT));
                            } catch (RuntimeException ignoredError) {
                            }
                        }
                    }
                    return Result.success();
                }
                return Result.retry();
            }
            return Result.success();
        } catch (RuntimeException error) {
            // Runtime failures outside a single package reschedule the job, and unless a stop
            // caused them, the generation's status is set to incomplete first.
            if (isStopped() || Thread.currentThread().isInterrupted())
                return Result.retry();
            timber.log.Timber.w(error, "Pro inspection deferred");
            prefs.setStatus(generation, "incomplete");
            return Result.retry();
        } finally {
            // This cleanup runs on every exit from the try, including each early return inside it,
            // so the lock taken by tryLock is released.
            funnel.release();
            StateGuard.lock.unlock();
        }
    }
}
