package app.blockscan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import app.apkinfo.ApkInfoImpl;
import app.apkinfo.ShortApkInfo;
import app.jalrovan.ApkSplitInspector;
import app.records2.FileRecord;
import app.cloud.CloudVerdictScanner;
import app.presenter.ScanPresenter;
import app.scan7.AppSource;
import app.scan8.AppResultTask;
import app.scan8.ScanBlockTask;
import app.scan8.ScanListener;
import app.scan8.ScanSession;
import app.util.CommonHelpers;

import appscan.SignatureScanner;

import com.melratia.trojanscanner.parser.ApkMetadataLoader;
import com.melratia.trojanscanner.parser.CachedApkMetadata;

import fileitems.FileEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Scans one block of apps on threadCount threads: each app's metadata is read and matched against
 * the definitions (and, for user apps, the permission heuristics). Per app, the listeners hear of
 * it once it has been read (AppResultTask kind 1, which counts it as checked) and of a finding
 * (onItemResult); an app that could not be read is recorded as not checked (kind 0).
 * Everything reaches the session on the main thread, and only while the session's generation and
 * token are still the ones this task was started under. At the end ScanBlockTask drops the block
 * (kind 0) or, after a stop request, keeps the apps not yet scanned (kind 1).
 */
public final class BlockScanTask extends AsyncTask<Void, Void, Boolean> {
    public final ScanPresenter presenter;
    public final int blockIndex;
    public final List apps;
    public final int threadCount;
    public final List definitions;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public CloudVerdictScanner verdictScanner;
    public volatile boolean stopRequested;

    public BlockScanTask(ScanPresenter presenter, int blockIndex, List apps, int threadCount, List definitions) {
        this.presenter = presenter;
        this.blockIndex = blockIndex;
        this.apps = apps;
        this.threadCount = threadCount;
        this.definitions = definitions;
    }

    public final void requestStop() {
        stopRequested = true;
    }

    /** A storage APK file's record: its "file:" key and file name, type 4 ("file"), the archive's hashes and manifest. */
    private static ApkInfoImpl fileRecord(AppSource file, ApkInfoImpl archive) {
        ShortApkInfo info = archive.shortApkInfo.info;
        String name = ((FileEntry) file).file.getName();
        return new ApkInfoImpl(FileRecord.create(file.getPackageName(), name, name.toLowerCase(), info.path, info.thumbprint, info.hash,
                4L, 0L, 0L, null), archive.permissions, archive.activities, archive.receivers, archive.services, archive.icon);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        ScanSession session = (ScanSession) presenter.session;
        Context context = session.context;
        final ApkMetadataLoader loader = new ApkMetadataLoader(context);
        final SignatureScanner scanner = new SignatureScanner();
        ExecutorService pool = Executors.newFixedThreadPool(threadCount);
        try {
            ArrayList<Future> futures = new ArrayList<>();
            for (Object item : apps) {
                final AppSource app = (AppSource) item;
                futures.add(pool.submit(() -> scanApp(app, loader, scanner)));
            }
            for (Future future : futures) {
                try {
                    future.get();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                } catch (Exception e) {
                    timber.log.Timber.e(e, "App scan failed");
                }
            }
        } finally {
            pool.shutdownNow();
        }
        return !stopRequested;
    }

    private void scanApp(AppSource app, ApkMetadataLoader loader, SignatureScanner scanner) {
        // Apps not started before a stop stay in pendingApps for the resume.
        if (stopRequested || isCancelled()) {
            return;
        }
        boolean read = false;
        try {
            // A storage APK file is read from its archive and matched as the package it names.
            final ApkInfoImpl archive = app instanceof FileEntry ? ApkSplitInspector.inspectApk(
                    ((ScanSession) presenter.session).context, ((FileEntry) app).file, false, null, null).manifest : null;
            final ApkInfoImpl apk = archive == null ? loader.readMetadataWithRetry(app.getApplicationInfo()) : fileRecord(app, archive);
            // The app counts as checked once it has been read.
            post(new AppResultTask(presenter, blockIndex, app, 1));
            read = true;
            if (apk != null) {
                CachedApkMetadata signatureMatch = scanner.matchApp(archive == null ? apk : archive, definitions);
                // Permission heuristics, as in AppScanner, only for apps that are neither system
                // apps nor updates of one; a signature match wins.
                if ((app.getApplicationInfo().flags & 0x81) == 0) {
                    signatureMatch = CommonHelpers.buildPermissionEntry(apk.permissions, signatureMatch);
                }
                final CachedApkMetadata match = signatureMatch;
                if (match != null) {
                    // A found app keeps its short_apk_info row, which its treatment (exclude,
                    // quarantine, removal) looks up by path.
                    ((ScanSession) presenter.session).reportProvider.save(apk.getShortApkInfo());
                    post(() -> {
                        ScanSession owner = (ScanSession) ((ScanSession) presenter.session).feedback.delegate;
                        owner.findings.add(apk);
                        for (int i = 0, size = owner.listeners.size(); i < size; i++) {
                            ((ScanListener) owner.listeners.get(i)).onItemResult(blockIndex, apk, match);
                        }
                    });
                }
            }
        } catch (Exception e) {
            timber.log.Timber.w(e, "Cannot scan %s", app.getPackageName());
            post(() -> ((ScanSession) ((ScanSession) presenter.session).feedback.delegate).errorCount++);
            // Only an app that could not be read is recorded as not checked.
            if (!read) {
                post(new AppResultTask(presenter, blockIndex, app, 0));
            }
        }
    }

    /** Runs on the main thread, unless a newer start or block has taken over meanwhile. */
    private void post(final Runnable action) {
        mainHandler.post(() -> {
            if (isCurrent()) {
                action.run();
            }
        });
    }

    private boolean isCurrent() {
        ScanSession session = (ScanSession) presenter.session;
        return session.generation == presenter.generation && session.scanToken == presenter.token;
    }

    @Override
    protected void onPostExecute(Boolean finished) {
        // The block end is posted behind the app results so they are applied first.
        post(new ScanBlockTask(presenter, blockIndex, finished ? 0 : 1));
    }
}
