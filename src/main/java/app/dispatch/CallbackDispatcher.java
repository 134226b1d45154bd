package app.dispatch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Pair;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.SortComparator;
import com.melratia.trojanscanner.scan.signatures.DefinitionsSnapshot;
import com.melratia.trojanscanner.util.PackageHelper;

import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.enumeration.AppScanCallback;
import app.jalrovan.CompatHelper;
import app.records2.FileRecord;
import app.scan7.AppEntry;
import app.scan7.InstalledAppSource;
import app.scan7.ScanSupport;
import app.scan8.ScanListener;
import app.scan8.ScanSession;
import autoscan.ScanHelper;
import fileitems.FileEntry;

/**
 * The scan session's enumeration callback (kind 14): counts, the storage walk that queues APK
 * files, the bucket each installed package lands in, and the staging once enumeration ends.
 */
public final class CallbackDispatcher implements AppScanCallback {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSkippedCount(int skipped) {
        ScanSession _this = (ScanSession) this.target;
        _this.skipCount = skipped;
        ArrayList listeners = _this.listeners;
        for (Object listener : listeners) {
            // Listeners receive 0 as the timestamp while no definitions snapshot is loaded.
            DefinitionsSnapshot signatureSet = _this.signatureSet;
            ((ScanListener) listener).onTotals(signatureSet == null ? 0L : signatureSet.updatedAt, skipped);
        }
    }

    @Override
    public void onAppCount(int appCount) {
        ScanSession scanSession2 = (ScanSession) this.target;
        AbstractMap map = scanSession2.results;
        Context context = scanSession2.context;
        // Without storage permission the scan covers installed apps only and queues no files.
        boolean hasPermission = CompatHelper.hasStoragePermission(context);
        ArrayList listeners = scanSession2.listeners;
        for (Object listener : listeners) {
            ((ScanListener) listener).onReset(hasPermission);
        }
        int queued;
        if (!hasPermission) {
            ScanSupport.logScanDiagnostics(context, "storage", "scope", "INSTALLED_APPS_ONLY", null);
            queued = 0;
        } else {
            ArrayList roots = CompatHelper.getExternalStorageRoots(context);
            ArrayList found = new ArrayList();
            ArrayList unreadable = new ArrayList();
            boolean limitReached;
            // Having no roots at all counts as hitting the limit, so the "storage:limit" entry is
            // still added.
            if (!roots.isEmpty()) {
                for (Object root : roots) {
                    File file = (File) root;
                    // Roots that are not directories are listed as unreadable but still enter the
                    // queue, where they are handled like any other entry.
                    if (!file.isDirectory()) {
                        unreadable.add(file.getAbsolutePath());
                    }
                }
                // Breadth-first walk, bounded by time, visited entries and found files.
                ArrayDeque arrayDeque = new ArrayDeque(roots);
                HashSet hashSet = new HashSet();
                // 15,000,000,000 ns gives the walk 15 seconds from this point.
                long deadline = System.nanoTime() + 15000000000L;
                int visitedCount = 0;
                limitReached = false;
                while (!arrayDeque.isEmpty()) {
                    if (Thread.currentThread().isInterrupted() || System.nanoTime() > deadline) {
                        limitReached = true;
                        break;
                    }
                    visitedCount++;
                    // The caps are 100,000 dequeued entries and 10,000 found files; reaching
                    // either one stops the walk with the limit flag set.
                    if (visitedCount > 100000 || found.size() >= 10000) {
                        limitReached = true;
                        break;
                    }
                    File file = (File) arrayDeque.removeFirst();
                    try {
                        String canonicalPath = file.getCanonicalPath();
                        // Skip links and entries already visited.
                        if (!canonicalPath.equals(file.getAbsolutePath()) || !hashSet.add(canonicalPath)) {
                            continue;
                        }
                        if (file.isDirectory()) {
                            // Android/data and Android/obb are not descended into.
                            if (file.getParentFile() != null && "Android".equals(file.getParentFile().getName())) {
                                if ("data".equals(file.getName())) {
                                    continue;
                                }
                                if ("obb".equals(file.getName())) {
                                    continue;
                                }
                            }
                            File[] children = file.listFiles();
                            if (children != null) {
                                // Children are sorted before any truncation, so the ones kept are
                                // the first in this order.
                                Arrays.sort(children, new SortComparator(7));
                                // This keeps visited plus queued entries at or below 100,000,
                                // clamped to 0 when already over. For example, 99,990 visited with
                                // 5 queued leaves room for 5 children.
                                int safeQueue = Math.max(0, 100000 - visitedCount - arrayDeque.size());
                                if (children.length > safeQueue) {
                                    limitReached = true;
                                }
                                for (int i = 0; i < Math.min(children.length, safeQueue); i++) {
                                    arrayDeque.add(children[i]);
                                }
                                continue;
                            }
                            // listFiles returned null, meaning the directory could not be listed.
                            unreadable.add(canonicalPath);
                            continue;
                        }
                        // Files whose names fail this check are skipped and not recorded anywhere.
                        if (ScanHelper.isArchiveFileName(file.getName())) {
                            if (file.isFile() && file.canRead()) {
                                found.add(file);
                                continue;
                            }
                            unreadable.add(canonicalPath);
                        }
                        continue;
                    } catch (IOException | SecurityException e) {
                    }
                    // Reached only after an IOException or SecurityException. The absolute path is
                    // recorded because the canonical one may not exist.
                    unreadable.add(file.getAbsolutePath());
                }
            } else {
                limitReached = true;
            }
            HashSet scannedPaths = new HashSet();
            // These are the paths already scanned according to stored records. A null record list
            // means nothing counts as scanned.
            ArrayList records = scanSession2.reportProvider.searchByName(null);
            if (records != null) {
                for (Object record : records) {
                    FileRecord next = (FileRecord) record;
                    if (FileEntry.isScannedFile(next)) {
                        scannedPaths.add(next.info.path);
                    }
                }
            }
            queued = 0;
            int alreadyScanned = 0;
            // Already-scanned files are not queued again; instead they are added to the skip count
            // in the totals below.
            for (Object item : found) {
                File file = (File) item;
                if (scannedPaths.contains(file.getAbsolutePath())) {
                    alreadyScanned++;
                    continue;
                }
                scanSession2.pendingQueue.add(new FileEntry(file));
                queued++;
            }
            for (Object listener : listeners) {
                int total = scanSession2.skipCount + alreadyScanned;
                DefinitionsSnapshot signatureSet = scanSession2.signatureSet;
                ((ScanListener) listener).onTotals(signatureSet == null ? 0L : signatureSet.updatedAt, total);
            }
            for (Object item : unreadable) {
                String path = (String) item;
                // Each unreadable path becomes a result keyed "storage:" plus the path, so a path
                // listed twice keeps a single entry.
                map.put("storage:" + path, new AppEntry("storage:" + path, path, false));
                ScanSupport.logScanDiagnostics(context, path, "discovery", "DIRECTORY_UNREADABLE", null);
            }
            if (limitReached) {
                ScanSupport.logScanDiagnostics(context, "storage", "discovery", "DISCOVERY_LIMIT", null);
            }
            if (limitReached) {
                map.put("storage:limit", new AppEntry("storage:limit", context.getString(R.string.scan_downloaded_apks), false));
            }
        }
        // This total is installed apps plus newly queued files; already-scanned files are not
        // included.
        scanSession2.totalCount = appCount + queued;
        scanSession2.discoveryComplete = true;
        for (Object item : listeners) {
            ScanListener next = (ScanListener) item;
            // Listeners receive the app count first, then the combined total.
            next.onProgress(appCount);
            next.onError(scanSession2.totalCount);
        }
        List pendingFiles = scanSession2.pendingFiles;
        // With nothing pending the status moves to 1, after which classifyPackage ignores further
        // packages.
        if (pendingFiles == null || pendingFiles.isEmpty()) {
            scanSession2.status = 1;
        }
    }

    @Override
    public void onApp(ApplicationInfo applicationInfo) {
        ScanSession session = (ScanSession) this.target;
        // Packages arriving after the session has left status 0 are ignored.
        if (session.status != 0) {
            return;
        }
        InstalledAppSource sources = new InstalledAppSource(applicationInfo);
        PackageHelper settings = session.settings;
        // The checks run in this order and the first match wins, so each package lands in exactly
        // one bucket. The cached test therefore overrides the system flag.
        if (settings.isProcessRunning(applicationInfo.packageName)) {
            session.cachedItems.add(sources);
            return;
        }
        int i = applicationInfo.flags;
        // Bit 0 of flags is ApplicationInfo.FLAG_SYSTEM.
        int j = (i & (1 << 0));
        if (j == 1) {
            session.pendingIssues.add(sources);
            return;
        }
        if (settings.hasBootPermission(applicationInfo.packageName)) {
            session.installedPackages.add(sources);
            return;
        }
        if (settings.isPackageInstalled(applicationInfo.packageName)) {
            session.pendingQueue.add(sources);
            return;
        }
        // Packages that match no bucket are recorded directly in results.
        session.results.put(applicationInfo.packageName, AppEntry.fromApplicationInfo(session.context.getPackageManager(), applicationInfo, false));
    }

    @Override
    public void onEnumerated() {
        ScanSession session = (ScanSession) this.target;
        ArrayList stages = session.pendingBlocks;
        // If the session has already left status 0, it finishes without staging the buckets.
        if (session.status != 0) {
            session.finishScan();
        } else {
            timber.log.Timber.d("onInitialScanComplete");
            // Stage numbers 0 to 3 follow the bucket order used in classifyPackage.
            stages.add(new Pair(Integer.valueOf(0), session.cachedItems));
            stages.add(new Pair(Integer.valueOf(1), session.pendingIssues));
            stages.add(new Pair(Integer.valueOf(2), session.installedPackages));
            stages.add(new Pair(Integer.valueOf(3), session.pendingQueue));
            session.scheduleScanBlock();
        }
    }
}
