/*
 * A single Runnable that carries several unrelated jobs, chosen by taskType, in three untyped
 * fields plus an int generation. Type 0 finishes a change action on the changes screen. Type 1
 * loads an app's label, icon and install time off the main thread, then posts a type 2 task that
 * binds the result only if the view holder's generation is unchanged. Type 3 copies a picked
 * document into the cache, builds a scan session and reports progress or outcome through the view
 * model's main handler. Every other value starts a service-requested scan or reports why it could
 * not start.
 */
package com.melratia.trojanscanner.changes;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CancellationSignal;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.scan.signatures.DefinitionsSnapshot;
import com.melratia.trojanscanner.service.ScanNotificationService;

import app.history.adapter.AppInfoEntry;
import app.history.adapter.AppItemViewHolder;
import app.cloud.CloudVerdictScanner;
import app.dispatch.DispatchTask;
import app.scan6.CancelledException;
import app.scan6.ScanRecord;
import app.scan6.ScanSession;
import app.scan6.ScanViewModel;
import app.scan6.SpaceCheckingStream;
import scan.notification.ServiceTask;
import app.scan.utils.ScanHelper;
import app.scan2.DexPatternUtils;
import app.util.CommonHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BackgroundChangeTask implements Runnable {
    /**
     * What owner, payload and extra hold, and what generation means, depends entirely on taskType;
     * run() casts them without checks, so a wrong combination fails with ClassCastException.
     */
    public final int taskType;
    public final Object owner;
    public final Object payload;
    public final Object extra;
    public final int generation;

    /**
     * All three constructors store the same five fields; they differ only in where generation sits
     * among the arguments.
     */
    public BackgroundChangeTask(Object owner, int generation, Object payload, Object extra, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.generation = generation;
        this.payload = payload;
        this.extra = extra;
    }

    public BackgroundChangeTask(Object owner, Object payload, int generation, Object extra, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.payload = payload;
        this.generation = generation;
        this.extra = extra;
    }

    public BackgroundChangeTask(Object owner, Object payload, Object extra, int generation, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
        this.generation = generation;
    }

    @Override
    public void run() {
        switch (this.taskType) {
    case 0: {
        var presenter = (ProtectionChangesActivity) this.owner;
        var change = (ChangeItem) this.payload;
        var wasRemoved = (AtomicBoolean) this.extra;
        // Here generation carries a string resource id that is shown on success, not a counter.
        var actionLabel = this.generation;
        // Снимаем пакет с «In flight» независимо от исхода.
        presenter.inFlightKeys.remove(change.packageName);
        // The in-flight key is already cleared above, so a closing activity still releases it;
        // only the toast and reload are skipped.
        if (presenter.isFinishing() || presenter.isDestroyed()) return;
        presenter.showToast(wasRemoved.get()
                ? actionLabel
                : R.string.changes_action_save_failed);
        // The list is reloaded on success and on failure alike.
        presenter.loadChanges();
        return;
    }
    case 1: {
        var self = (AppItemViewHolder) this.owner;
        var appContext = (Context) this.payload;
        var info = (ApplicationInfo) this.extra;
        var callbackGeneration = this.generation;

        var packageManager = appContext.getPackageManager();
        var appLabel = CommonHelpers.getAppLabel(packageManager, info);
        var appIcon = CommonHelpers.getAppIcon(appContext, packageManager, info.packageName);
        // Boxed so a lookup failure leaves it null instead of a fake timestamp.
        Long firstInstallTime = null;
        try {
            firstInstallTime = packageManager.getPackageInfo(info.packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // Время установки остаётся null.
        }
        var entry = new AppInfoEntry(appIcon, appLabel, firstInstallTime);

        // An interrupted loader drops its result instead of posting it.
        if (Thread.currentThread().isInterrupted()) return;
        // The generation captured when the load was submitted travels to the main-thread type 2
        // task for comparison.
        self.adapter.handler.post(new BackgroundChangeTask(self, callbackGeneration, info, entry, 2));
        return;
    }
    case 2: {
        var self = (AppItemViewHolder) this.owner;
        var callbackGeneration = this.generation;
        var info = (ApplicationInfo) this.payload;
        var entry = (AppInfoEntry) this.extra;

        // A holder rebound since submission has a different generation, so a stale result is
        // neither cached nor bound; results are also dropped entirely while search is active.
        if (!self.adapter.searchActive && callbackGeneration == self.generation) {
            self.adapter.cache.put(info.packageName, entry);
            self.bindAppInfo(entry);
        }
        return;
    }
    case 3: {
        var viewModel = (ScanViewModel) this.owner;
        var uri = (Uri) this.payload;
        var gen = this.generation;
        var cancellationSignal = (CancellationSignal) this.extra;
        // Starts empty so failure logs before the name query still have a value to print.
        String displayName = "";
        File apkFile = null;
        File archiveDir = null;
        ScanSession session = null;
        CloudVerdictScanner cloudScanner = null;
        try {
            // Non-content URIs fail through the generic handler below, which posts code 7.
            if (!"content".equals(uri.getScheme())) throw new IOException("Expected document URI");
            displayName = viewModel.queryDisplayName(uri, cancellationSignal);
            // Posts a record built from code 2 and the display name before any copying begins.
            viewModel.mainHandler.post(new DispatchTask(viewModel, gen,
                    ScanRecord.of(2, displayName), 9));
            // Копию выбранного документа кладём во внутренний кэш; записи старше суток удаляем.
            File cacheRoot = new File(viewModel.getApplication().getCacheDir(), "selected-apk");
            if (!cacheRoot.isDirectory() && !cacheRoot.mkdirs()) throw new IOException("Cache unavailable");
            File[] cached = cacheRoot.listFiles();
            if (cached != null) for (var file : cached) {
                // 86,400,000 ms is 24 hours; older entries are removed.
                if (file.lastModified() < System.currentTimeMillis() - 86_400_000L) {
                    // Archive directories are emptied first because File.delete does not remove a
                    // non-empty directory.
                    if (file.isDirectory() && file.getName().startsWith("archive-")) {
                        File[] children = file.listFiles();
                        if (children != null) for (var child : children) child.delete();
                    }
                    file.delete();
                }
            }
            apkFile = File.createTempFile("selected-", ".apk", cacheRoot);
            try (var descriptor = viewModel.getApplication().getContentResolver().openAssetFileDescriptor(
                    uri, "r", cancellationSignal)) {
                if (descriptor == null) throw new IOException("Document unavailable");
                // Документ больше доступного места в кэше не копируем.
                long budget = ScanHelper.usableSpaceAfterReserve(cacheRoot);
                // An unknown descriptor length (-1) passes this check.
                if (descriptor.getLength() > budget) throw new IOException(
                        "INSUFFICIENT_SCAN_STORAGE");
                try (var input = descriptor.createInputStream();
                     var output = new SpaceCheckingStream(
                             new FileOutputStream(apkFile), cacheRoot)) {
                    // The open input is exposed on the view model only while the copy runs; the
                    // finally block clears it even when the copy throws.
                    viewModel.openStream = input;
                    cancellationSignal.throwIfCanceled();
                    DexPatternUtils.copyWithBudget(input, output, budget, null, null);
                } finally {
                    viewModel.openStream = null;
                }
            }
            // Снимок сигнатур берётся до создания сессии разбора.
            cancellationSignal.throwIfCanceled();
            // If getSnapshot throws, the session is built with an empty threat list and revision
            // 0.
            List localKnown = Collections.emptyList();
            long knownRevision = 0L;
            try {
                DefinitionsSnapshot definitionsSnapshot = viewModel.signatureDb.getSnapshot();
                localKnown = definitionsSnapshot.threats;
                knownRevision = definitionsSnapshot.updatedAt;
            } catch (RuntimeException snapshotFailure) {
                // Без снимка продолжаем с пустым списком и нулевой ревизией.
            }
            archiveDir = new File(cacheRoot, "archive-" + UUID.randomUUID());
            // Each import gets its own randomly named directory; mkdir failure becomes an
            // IOException.
            if (!archiveDir.mkdir()) throw new IOException("Archive cache unavailable");
            session = ScanSession.create(viewModel.getApplication(), apkFile, displayName,
                    localKnown, knownRevision, archiveDir);
            cancellationSignal.throwIfCanceled();
            boolean cloudApplied = false;
            try {
                cloudScanner = new CloudVerdictScanner(Objects.requireNonNull(viewModel.getApplication()));
                viewModel.session = cloudScanner;
                // throwIfCanceled throws OperationCanceledException, a RuntimeException, so
                // cancellation here is caught below and is thrown again by the check before the
                // fallback.
                cancellationSignal.throwIfCanceled();
                session.applyCloudResult(cloudScanner);
                cloudApplied = true;
            } catch (Exception cloudFailure) {
                // Облачная проверка недоступна или сорвалась: завершаем сессию без неё.
            }
            // Without a completed cloud pass, including a failure inside applyCloudResult, the
            // session is finished with a null scanner.
            if (!cloudApplied) {
                cancellationSignal.throwIfCanceled();
                session.applyCloudResult(null);
            }
            cancellationSignal.throwIfCanceled();
            // The result is posted only after a final cancellation check.
            viewModel.postResult(gen, session);
        } catch (CancelledException budgetFailure) {
            // CancelledException is logged as a copy storage-budget failure and reported as code
            // 7.
            timber.log.Timber.e(budgetFailure, "import COPY_STORAGE_BUDGET: %s", displayName);
            viewModel.mainHandler.post(new DispatchTask(viewModel, gen,
                    ScanRecord.of(7, displayName), 9));
        } catch (Exception | LinkageError | OutOfMemoryError failure) {
            timber.log.Timber.e(failure, "selected_file INSPECTION_FAILED: %s", displayName);
            // OperationCanceledException lands here too; a cancelled signal turns the posted code
            // into 10, otherwise 7.
            viewModel.mainHandler.post(new DispatchTask(viewModel, gen,
                    ScanRecord.of(cancellationSignal.isCanceled()
                            ? 10 : 7, displayName), 9));
        } finally {
            // Cleanup runs on every path: the cloud scanner is closed, the view model's session
            // reference cleared, and the temp APK and one level of archive files deleted before
            // the directory itself.
            if (cloudScanner != null) cloudScanner.close();
            viewModel.session = null;
            if (apkFile != null) apkFile.delete();
            if (archiveDir != null) {
                File[] files = archiveDir.listFiles();
                if (files != null) for (var file : files) file.delete();
                archiveDir.delete();
            }
        }
        return;
    }
    default: {
        var service = (ScanNotificationService) this.owner;
        var targetPackage = (String) this.payload;
        var targetVersion = (String) this.extra;
        var callbackGeneration = this.generation;
        // After a timeout no scan is started; code 5 is published only when a target package
        // exists.
        if (service.timedOut) {
            if (targetPackage != null) {
                service.scanProcessor.publishResult(5, targetPackage);
            }
        } else {
            try {
                // A ServiceTask of type 1, carrying the same generation, is handed to the
                // processor as the scan's callback.
                service.scanProcessor.startScan(targetVersion, service.pauseState, new ServiceTask(service, callbackGeneration, 1), targetPackage);
            } catch (RuntimeException prepareFailure) {
                timber.log.Timber.e(prepareFailure, "Cannot prepare user-requested scan");
                // Unlike the timeout branch, code 5 is published here even when targetPackage is
                // null, and a type 2 ServiceTask is then posted to the main handler.
                service.scanProcessor.publishResult(5, targetPackage);
                service.mainHandler.post(new ServiceTask(service, callbackGeneration, 2));
            }
        }
    }
        }
    }
}
