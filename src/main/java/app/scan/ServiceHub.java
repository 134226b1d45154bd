package app.scan;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melratia.trojanscanner.app.App;

import java.util.Collections;
import java.util.Objects;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLException;


import parsing.SignatureParser;

public final class ServiceHub implements dagger.internal.Factory {
    // Selects the role this instance plays; the object slots below are interpreted per kind.
    public final int kind;

    public Object converters;
    public Object adapters;
    public Object primary;
    public Object secondary;
    public Object tertiary;

    public static void submitTask(ServiceHub serviceHub, snapshot.ScanRequest request, boolean finished, snapshot.ResultConsumer consumer, List items, boolean paused) {
        serviceHub.getClass();
        snapshot.OnceRunnable callback = (snapshot.OnceRunnable) request.pending.get();
        ((ExecutorService) serviceHub.tertiary).execute(new snapshot.ScanFinishTask(serviceHub, request, items, consumer, finished, paused, callback));
    }

    public static ArrayList copyList(ArrayList list) {
        ArrayList<app.scan7.AppEntry> result = new ArrayList<>();
        for (app.scan7.AppEntry item : (ArrayList<app.scan7.AppEntry>) list) {
            app.scan7.AppEntry entry = new app.scan7.AppEntry(item.packageName, item.label, item.flagged);
            entry.enabled = item.enabled;
            result.add(entry);
        }
        return result;
    }

    public static List wrapAll(List items) {
        ArrayList list = new ArrayList();
        for (app.apkinfo.ApkInfo info : (java.util.List<app.apkinfo.ApkInfo>) items) {
            list.add(new snapshot.SnapshotItem(info).toBundle());
        }
        return Collections.unmodifiableList(list);
    }

    public final boolean persistScanRun(snapshot.ScanRequest request, List files) {
        boolean running;
        snapshot.ScanSnapshot snap = request.session.snapshot;
        if (snap.coverage == 3 && (request.lastLabel == null || request.lastTime == null)) {
            request.session.markCancelled();
            snap = request.session.snapshot;
        }
        long timeMillis = System.currentTimeMillis();
        switch (snap.type) {
            case 2:
            case 3:
                running = true;
                break;
            default:
                running = false;
                break;
        }
        long lastActivity = request.updatedAt;
        if (lastActivity != 0) {
            long delta = timeMillis - lastActivity;
            if (delta < 0) {
                delta = 0;
            }
            request.accumulated += delta;
        }
        request.updatedAt = !running ? 0L : timeMillis;
        int state = snap.isFullScan() ? 4 : snap.type == 4 ? 3 : snap.hasElapsed ? 2 : 1;
        ArrayList arrayList = new ArrayList();
        for (snapshot.PermissionSnapshot permissionSnapshot : (List<snapshot.PermissionSnapshot>) snap.permissions) {
            arrayList.add(new com.melratia.trojanscanner.scan.persistence.CloudItem(permissionSnapshot.permissionName, permissionSnapshot.permissionGroup, permissionSnapshot.granted, permissionSnapshot.flagged));
        }
        int outcome = snap.coverage == 3 && request.lastLabel != null && request.lastTime != null ? 3 : (snap.isFullScan() || snap.coverage == 2) ? 2 : 1;
        int status = snap.status;
        String failureReason;
        if (status == 0) {
            failureReason = null;
        } else if (status == 1) {
            failureReason = "NO_SIGNATURES";
        } else if (status == 2) {
            failureReason = "NO_APPS";
        } else if (status == 3) {
            failureReason = "INTERRUPTED";
        } else if (status == 4) {
            failureReason = "SAVE_FAILED";
        } else if (status == 5) {
            failureReason = "START_FAILED";
        } else {
            throw new NullPointerException();
        }
        if (failureReason == null && snap.type == 6) {
            failureReason = "INTERRUPTED";
        }
        com.melratia.trojanscanner.scan.persistence.CheckpointRecord checkpointRecord = new com.melratia.trojanscanner.scan.persistence.CheckpointRecord(state, outcome, snap.hasElapsed ? Long.valueOf(snap.elapsedMs) : null, snap.fileCount, snap.unknownCount, request.accumulated, request.lastLabel, request.lastTime, snap.partial, failureReason, null, arrayList);
        com.melratia.trojanscanner.scan.persistence.ScanRunRepository scanRunRepository = (com.melratia.trojanscanner.scan.persistence.ScanRunRepository) this.primary;
        String runId = request.scanId;
        long revision = request.savedRun.revision;
        String operationId = UUID.randomUUID().toString();
        scanRunRepository.getClass();
        com.melratia.trojanscanner.scan.persistence.OperationResult result = scanRunRepository.execute(operationId, true, new com.melratia.trojanscanner.scan.persistence.CommitOperation(scanRunRepository, operationId, checkpointRecord, files, revision, runId));
        if (!result.isSuccess()) {
            finishTask(request);
            return false;
        }
        request.savedRun = (com.melratia.trojanscanner.scan.persistence.ScanRun) result.value;
        return true;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 9: {
                Context context = (Context) ((javax.inject.Provider) this.primary).get();
                com.melratia.trojanscanner.util.PackageHelper packageHelper = (com.melratia.trojanscanner.util.PackageHelper) ((javax.inject.Provider) this.secondary).get();
                com.melratia.trojanscanner.scan.signatures.SignatureDefinitions signatureDefinitions = (com.melratia.trojanscanner.scan.signatures.SignatureDefinitions) ((javax.inject.Provider) this.tertiary).get();
                database.ThreatDao threatDao = (database.ThreatDao) ((javax.inject.Provider) this.converters).get();
                database.ShortApkInfoDao shortApkInfoDao = (database.ShortApkInfoDao) ((javax.inject.Provider) this.adapters).get();
                return new app.scan8.ScanSession(context, packageHelper, signatureDefinitions, threatDao, shortApkInfoDao);
            }
            default:
                throw new IllegalStateException("No product for kind " + this.kind);
        }
    }

    public final void setScanStatus(String str) {
        if (Objects.equals(str, ((snapshot.ScanSession) this.secondary).snapshot.scanId)) {
            snapshot.ScanSession controller = (snapshot.ScanSession) this.secondary;
            snapshot.ScanSnapshot current = controller.snapshot;
            current.getClass();
            snapshot.ScanSnapshotBuilder builder = new snapshot.ScanSnapshotBuilder();
            builder.scanId = current.scanId;
            builder.startTime = current.startTime;
            builder.finished = current.finished;
            builder.itemCount = current.itemCount;
            builder.unreadCount = current.unreadCount;
            builder.type = 5;
            builder.hasElapsed = current.hasElapsed;
            builder.elapsedMs = current.elapsedMs;
            builder.fileCount = current.fileCount;
            builder.infectedCount = current.infectedCount;
            builder.skippedCount = current.skippedCount;
            builder.errorCount = current.errorCount;
            builder.ignoredCount = current.ignoredCount;
            builder.unknownCount = current.unknownCount;
            builder.totalItems = current.totalItems;
            builder.categoryCounts = current.categoryCounts;
            builder.entries = current.entries;
            builder.permissions = current.permissions;
            builder.status = 4;
            builder.partial = current.partial;
            builder.lastUpdated = current.lastUpdated;
            controller.snapshot = new snapshot.ScanSnapshot(builder, 0);
        }
    }

    // Downloads the signature list and verifies its size and MD5 against the expected metadata.
    public final ArrayList downloadSignatures(app.scan5.HudTextRenderer info, String url, long limit, app.scan5.DownloadProgress status,
            com.melratia.trojanscanner.scan.signatures.TransferSession progressCallback, List listeners) throws IOException {
        try {
            Long expectedSize = (Long) info.size;
            HttpURLConnection connection = null;
            try {
                InputStream inputStream;
                try {
                    connection = ((com.melratia.trojanscanner.scan.signatures.SecureUrlConnector) this.converters).openSecureConnection(new URL(url));
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestProperty("CHS", "FADE0000000000000000000000FADEDD");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    int responseCode = connection.getResponseCode();
                    status.httpStatus = responseCode;
                    status.stage = "headers";
                    if (responseCode != 200) {
                        throw new ProtocolException("Signature download HTTP " + responseCode);
                    }
                    inputStream = connection.getInputStream();
                } catch (IOException e) {
                    throw !(e instanceof SSLException) && !(e instanceof ProtocolException)
                            && (!(e instanceof InterruptedIOException) || e instanceof SocketTimeoutException)
                            ? new com.melratia.trojanscanner.scan.signatures.TransferInterruptedException(e) : e;
                }
                long[] counter = new long[]{0L};
                MessageDigest digest;
                try {
                    digest = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
                com.melratia.trojanscanner.scan.signatures.SizeLimitedInputStream countingStream = new com.melratia.trojanscanner.scan.signatures.SizeLimitedInputStream(inputStream, expectedSize, progressCallback);
                status.stage = "body";
                ArrayList signatures;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new DigestInputStream(countingStream, digest),
                        StandardCharsets.UTF_8))) {
                    signatures = SignatureParser.parse(reader, limit, new com.melratia.trojanscanner.scan.signatures.ParseProgress(counter, listeners));
                } finally {
                    status.bytesRead = countingStream.bytesRead;
                }
                status.stage = "integrity";
                for (com.melratia.trojanscanner.scan.signatures.TransferListener listener : (List<com.melratia.trojanscanner.scan.signatures.TransferListener>) listeners) {
                    listener.reportStarted(3);
                }
                StringBuilder builder = new StringBuilder(32);
                for (byte value : digest.digest()) {
                    builder.append(String.format(Locale.ROOT, "%02x", Integer.valueOf(value & 0xff)));
                }
                if (countingStream.bytesRead != expectedSize.longValue() || !builder.toString().equalsIgnoreCase((String) info.md5)) {
                    throw new IOException("Signature size or checksum mismatch");
                }
                return signatures;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public final void finishTask(snapshot.ScanRequest request) {
        request.resumed = true;
        request.session.markFinished();
        try {
            if (request.resultConsumer.isCurrent()) {
                if (!request.closed) {
                    request.closed = true;
                    request.deferred.run();
                }
                ((snapshot.ScanSession) this.secondary).snapshot = request.session.snapshot;
                request.listener.onStatusChanged(4);
            }
        } finally {
            snapshot.OnceRunnable callback = (snapshot.OnceRunnable) request.pending.get();
            ((ExecutorService) this.converters).execute(new snapshot.ScheduledRunner(request, callback, 0));
        }
    }

    public final void saveDefinitionsMetadata(List list, app.scan5.HudTextRenderer info, long lastUpdated) {
        ((database.SignatureDao) this.secondary).insertAll(list);
        app.prefs.SignatureStore store = (app.prefs.SignatureStore) this.primary;
        String md5 = (String) info.md5;
        String version = (String) info.version;
        long recordCount = list.size();
        boolean committed = store.prefs.edit().putString("threats_list_info_md5", md5).putString("threats_list_info_version", version).putLong("last_signatures_update_time", lastUpdated).putLong("threats_list_info_new_records_count", recordCount).putLong("signatures_checked_at", System.currentTimeMillis()).putBoolean("signatures_update_available", false).commit();
        if (committed) {
            return;
        }
        throw new IllegalStateException("Cannot persist installed definitions metadata");
    }

    public final void postCallback(snapshot.ScanRequest request, snapshot.OnceRunnable callback) {
        if (callback != null) {
            ((ExecutorService) this.converters).execute(new snapshot.ScheduledRunner(request, callback, 1));
        }
    }

    public ServiceHub(Object primary, Object secondary, Object tertiary, Object converters, Object adapters, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.converters = converters;
        this.adapters = adapters;
    }

    public ServiceHub(Context context, Object listener) {
        this.kind = 17;
        ArrayList packageNames = new ArrayList();
        this.converters = packageNames;
        this.tertiary = (database.ShortApkInfoDao) App.getComponent().componentW.provider.get();
        this.adapters = listener;
        this.primary = context.getPackageManager();
        this.secondary = context.getApplicationInfo();
        packageNames.clear();
        ArrayList records = ((database.ShortApkInfoDao) this.tertiary).searchByName(null);
        if (records != null) {
            int size = records.size();
            int index = 0;
            while (index < size) {
                Object record = records.get(index);
                index++;
                app.records2.FileRecord entry = (app.records2.FileRecord) record;
                ((ArrayList) this.converters).add(entry.info.packageName);
            }
        }
    }

    public ServiceHub(com.melratia.trojanscanner.scan.persistence.ScanRunRepository repository, snapshot.ScanSession controller) {
        this.kind = 5;
        ExecutorService finishExecutor = Executors.newSingleThreadExecutor();
        ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();
        this.primary = repository;
        this.secondary = controller;
        this.tertiary = finishExecutor;
        this.converters = callbackExecutor;
    }

    public ServiceHub(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3: {
                this.tertiary = new CopyOnWriteArrayList();
                this.adapters = new com.melratia.trojanscanner.scan.signatures.SecureUrlConnector();
                this.converters = new com.melratia.trojanscanner.scan.signatures.SecureUrlConnector();
                app.di.AppItemDependencies appItemDependencies = App.getComponent().cacheG;
                this.primary = (app.prefs.SignatureStore) appItemDependencies.firstProvider.get();
                this.secondary = (database.SignatureDao) appItemDependencies.secondProvider.get();
                return;
            }
        }
    }

    public ServiceHub(ScrollView rootView, TextView titleView, LinearLayout contentLayout, TextView subtitleView, ImageView iconView,
            LinearLayout footerLayout, ProgressBar progressBar, TextView statusView) {
        this.kind = 19;
        this.primary = rootView;
        this.secondary = contentLayout;
        this.tertiary = iconView;
        this.converters = footerLayout;
        this.adapters = statusView;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
