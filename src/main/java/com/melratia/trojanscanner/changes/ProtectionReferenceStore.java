/*
 * Keeps a saved baseline of installed user apps and special-access grants, and compares the live
 * device against it. buildChanges reads the baseline under LOCK, takes a fresh snapshot, adds risk
 * and threat findings recorded after the baseline for packages still present, and returns a
 * ChangesState with the baseline time, the saved difference and the new difference. saveReference
 * writes a newer, complete snapshot as the baseline together with its difference from the old one,
 * through AtomicFile. Reads and writes of the file both hold LOCK, so a save cannot interleave
 * with another load or save.
 */
package com.melratia.trojanscanner.changes;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AtomicFile;
import android.view.accessibility.AccessibilityManager;

import com.melratia.trojanscanner.activity.SortComparator;
import com.melratia.trojanscanner.pro.JournalDatabase;
import com.melratia.trojanscanner.pro.JournalEntry;

import app.util.CommonHelpers;
import app.scan5.ComponentHolder;
import androidx.core.app.NotificationManagerCompat;
import autoscan.AutoScanStore;
import autoscan.ScanFinding;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProtectionReferenceStore {
    /**
     * Static, so every store in the process serializes its access to the reference file on this
     * one object.
     */
    public static final Object LOCK = new Object();
    private static final String FILE_NAME = "protection_changes.json";
    private static final int VERSION = 1;
    /**
     * Content over 4 MiB is rejected in loadReference and treated as a failed load.
     */
    private static final long REFERENCE_SIZE_LIMIT = 4 * 1024 * 1024;

    public final Context appContext;
    public final AtomicFile referenceFile;

    public ProtectionReferenceStore(Context context) {
        appContext = context.getApplicationContext();
        // The file lives in the no-backup directory, so automatic backup leaves it out.
        referenceFile = new AtomicFile(new File(appContext.getNoBackupFilesDir(), FILE_NAME));
    }

    public final ChangesState buildChanges() {
        DexScanResult reference;
        // Only the file read is locked, and the snapshot below runs outside the lock.
        synchronized (LOCK) {
            reference = loadReference();
        }
        ProtectionSnapshot current = takeSnapshot();
        // A failure in any source (the reference, the package list or the access list) marks the
        // result failed, but the lists are still built from whatever was gathered.
        boolean failed = reference.failed || !current.appsAvailable || !current.accessAvailable;
        ProtectionSnapshot referenced = (ProtectionSnapshot) reference.first;
        // Without a baseline, no findings are merged.
        if (referenced != null) {
            List<ScanFinding> findings = new ArrayList<>();
            try {
                // A failure reading the auto-scan history marks the result failed but still goes
                // on to the archive.
                findings.addAll(new AutoScanStore(appContext, 0).loadState().history);
            } catch (RuntimeException error) {
                failed = true;
                timber.log.Timber.w(error, "Cannot read recent protection findings");
            }
            // The archive database is opened only when its file already exists.
            if (appContext.getDatabasePath("pro_journal.db").isFile()) {
                try (JournalDatabase journal = new JournalDatabase(appContext)) {
                    for (JournalEntry entry : journal.loadEntries()) {
                        findings.add(entry.entry);
                    }
                } catch (RuntimeException error) {
                    failed = true;
                    timber.log.Timber.w(error, "Cannot read archived protection findings");
                }
            }
            long reviewedAt = referenced.time;
            // Sorting decides which finding is met first for each package, and only that one is
            // kept.
            Collections.sort(findings, new SortComparator(2));
            // Only the first finding per package counts.
            HashSet<String> packages = new HashSet<>();
            for (ScanFinding finding : findings) {
                String outcome = finding.outcome;
                String rule = finding.rule;
                String app = finding.packageName;
                // Outcomes other than clean, risk or threat are skipped before the package is
                // recorded, so they never block a later finding. A clean first finding does record
                // the package, which suppresses any later risk for it.
                if ((!outcome.equals("clean")
                        && !outcome.equals("risk")
                        && !outcome.equals("threat")) || !packages.add(app)) {
                    continue;
                }
                // A finding is kept only if it is newer than the baseline, is a risk or a threat,
                // and its package is still present. When the package list failed, presence is not
                // checked, and when packageNames is empty, the user-app map is checked instead.
                if (finding.time > reviewedAt
                        && (outcome.equals("risk") || outcome.equals("threat"))
                        && (!current.appsAvailable || (current.packageNames.isEmpty()
                        ? current.apps.containsKey(app) : current.packageNames.contains(app)))) {
                    // An empty rule becomes "domain", and the key joins package and detail with a
                    // newline, so package "p" with an empty rule gives the key "p\ndomain".
                    String detail = rule.isEmpty() ? "domain" : rule;
                    String key = app + "\n" + detail;
                    current.riskFindings.put(key, new LabeledValue(key, finding.label, detail));
                }
            }
        }
        referenced = (ProtectionSnapshot) reference.first;
        // The time is 0 when there is no baseline, which the result handler treats as the
        // first-run case.
        return new ChangesState(referenced == null ? 0 : referenced.time,
                (ComponentHolder) reference.second, ComponentHolder.diffSnapshots(referenced, current), failed);
    }

    public final void saveReference(ProtectionSnapshot current, LinkedHashMap<String, LabeledValue> risks) {
        // An incomplete snapshot is never saved, so later comparisons are never made against a
        // partial baseline.
        if (current == null || !current.appsAvailable || !current.accessAvailable) {
            return;
        }
        // The snapshot's risk map is replaced by the given risks before it is serialized, so the
        // saved baseline carries the caller's risk set.
        current.riskFindings.clear();
        current.riskFindings.putAll(risks);
        synchronized (LOCK) {
            DexScanResult reference = loadReference();
            // Does not overwrite a baseline taken at the same time or later, so an older snapshot
            // cannot replace a newer one when saves race.
            if (reference.first != null && ((ProtectionSnapshot) reference.first).time >= current.time) {
                return;
            }
            // The difference from the old baseline is stored under "last", and loadReference
            // returns it as the second value.
            ComponentHolder last = ComponentHolder.diffSnapshots((ProtectionSnapshot) reference.first, current);
            FileOutputStream output = null;
            try {
                byte[] content = new JSONObject().put("version", VERSION)
                        .put("baseline", current.toJson())
                        .put("last", last.toJsonObject()).toString()
                        .getBytes(StandardCharsets.UTF_8);
                output = referenceFile.startWrite();
                output.write(content);
                referenceFile.finishWrite(output);
            } catch (IOException | JSONException | RuntimeException error) {
                // failWrite runs only once startWrite has returned a stream; an error before that
                // point leaves the file untouched.
                if (output != null) {
                    referenceFile.failWrite(output);
                }
                timber.log.Timber.w(error, "Cannot save protection reference");
            }
        }
    }

    public final DexScanResult loadReference() {
        DexScanResult state = new DexScanResult(0);
        // Loading goes ahead when either the base file or a ".bak" file beside it exists. With
        // neither, an empty state that is not marked failed is returned.
        if (!referenceFile.getBaseFile().exists()
                && !new File(referenceFile.getBaseFile().getPath() + ".bak").exists()) {
            return state;
        }
        try (FileInputStream input = referenceFile.openRead()) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                // Checked before each append, so the buffer never grows past the limit.
                if (content.size() + read > REFERENCE_SIZE_LIMIT) {
                    throw new IOException("Protection reference too large");
                }
                content.write(buffer, 0, read);
            }
            JSONObject root = new JSONObject(new String(content.toByteArray(), StandardCharsets.UTF_8));
            // Any other version fails the load.
            if (root.getInt("version") != VERSION) {
                throw new JSONException("Unsupported reference");
            }
            state.first = ProtectionSnapshot.fromJson(root.getJSONObject("baseline"));
            JSONObject last = root.getJSONObject("last");
            // The apps, access and risks arrays of "last" are read into the holder's first, second
            // and third lists, in that order.
            ComponentHolder change = new ComponentHolder(9);
            ComponentHolder.fillFromJsonArray(last.getJSONArray("apps"), (ArrayList) change.first);
            ComponentHolder.fillFromJsonArray(last.getJSONArray("access"), (ArrayList) change.second);
            ComponentHolder.fillFromJsonArray(last.getJSONArray("risks"), (ArrayList) change.third);
            state.second = change;
        } catch (IOException | JSONException | RuntimeException error) {
            // Any read or parse error drops partial results and returns an empty state marked
            // failed, so a half-read baseline is never used.
            state = new DexScanResult(0);
            state.failed = true;
            timber.log.Timber.w(error, "Protection reference unavailable");
        }
        return state;
    }

    public final ProtectionSnapshot takeSnapshot() {
        ProtectionSnapshot current = new ProtectionSnapshot(System.currentTimeMillis());
        PackageManager packageManager = appContext.getPackageManager();
        try {
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            // A null or empty package list is treated as unavailable, not as a device with no
            // apps.
            if (packages == null || packages.isEmpty()) {
                throw new IllegalStateException("Package inventory unavailable");
            }
            for (PackageInfo packageInfo : packages) {
                ApplicationInfo app = packageInfo.applicationInfo;
                // Every package, including this one and system packages, goes into packageNames;
                // only non-system apps other than this one go into apps.
                current.packageNames.add(packageInfo.packageName);
                if (app == null || app.packageName.equals(appContext.getPackageName())) {
                    continue;
                }
                // Both system apps and updated system apps are left out of apps.
                if ((app.flags & (ApplicationInfo.FLAG_SYSTEM
                        | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
                    current.apps.put(app.packageName, new InstalledApp(CommonHelpers.getAppLabel(packageManager, app),
                            packageInfo.firstInstallTime));
                }
            }
        } catch (RuntimeException error) {
            current.appsAvailable = false;
            timber.log.Timber.w(error, "Package inventory unavailable for changes");
        }
        try {
            AccessibilityManager accessibility = (AccessibilityManager) appContext
                    .getSystemService(Context.ACCESSIBILITY_SERVICE);
            DevicePolicyManager policy = (DevicePolicyManager) appContext
                    .getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (accessibility == null || policy == null) {
                throw new IllegalStateException("Special-access inventory unavailable");
            }
            List<AccessibilityServiceInfo> services = accessibility
                    .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            if (services == null) {
                throw new IllegalStateException("Accessibility inventory unavailable");
            }
            for (AccessibilityServiceInfo service : services) {
                ResolveInfo resolve = service.getResolveInfo();
                // Only accessibility services that can retrieve window content are recorded.
                if ((service.getCapabilities()
                        & AccessibilityServiceInfo.CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT) != 0
                        && resolve != null && resolve.serviceInfo != null) {
                    addEntry(current, packageManager, "accessibility", resolve.serviceInfo.packageName);
                }
            }
            for (String packageName : NotificationManagerCompat.getEnabledListenerPackages(appContext)) {
                addEntry(current, packageManager, "notifications", packageName);
            }
            // getActiveAdmins returns null when no admin is active, and that case adds nothing.
            List<ComponentName> admins = policy.getActiveAdmins();
            if (admins != null) {
                for (ComponentName admin : admins) {
                    addEntry(current, packageManager, "administrator", admin.getPackageName());
                }
            }
        } catch (RuntimeException error) {
            // A failure anywhere in this block marks access unavailable but keeps the entries
            // added before it.
            current.accessAvailable = false;
            timber.log.Timber.w(error, "Special-access inventory unavailable for changes");
        }
        return current;
    }

    public final void addEntry(ProtectionSnapshot current, PackageManager packageManager,
            String category, String packageName) {
        // This app's own grants are never recorded.
        if (packageName.equals(appContext.getPackageName())) {
            return;
        }
        // The key joins category and package with a colon, so one package holds at most one entry
        // per category.
        String key = category + ":" + packageName;
        String label;
        try {
            label = CommonHelpers.getAppLabel(packageManager, packageManager.getApplicationInfo(packageName, 0));
        } catch (RuntimeException | PackageManager.NameNotFoundException ignored) {
            // Falls back to the package name when the label cannot be read.
            label = packageName;
        }
        current.accessFindings.put(key, new LabeledValue(key, label, category));
    }
}
