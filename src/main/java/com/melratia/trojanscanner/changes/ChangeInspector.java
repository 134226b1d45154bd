/*
 * Builds two read-only views of the device for change checks: snapshot gathers installed package
 * names and which packages hold screen-reading accessibility, notification listener or device
 * administrator access into a PendingCheck, and describeTarget turns a file path or package name
 * into a ChangeDetails. describeTarget combines package manager state, the scan database rows for
 * the path or package, and the stored list of scanned records. Every source is read inside its own
 * try block, so one failing source leaves only its own fields at their defaults. isSameInstall
 * compares two PackageInfo snapshots of an app to tell whether the installation itself is
 * unchanged.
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
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import app.apkinfo.ShortApkInfo;
import app.apkinfo.ShortApkInfoMapper;
import com.melratia.trojanscanner.app.ScanComponent;
import container.AppContainer;
import database.ShortApkInfoStore;
import app.jalrovan.CompatHelper;
import androidx.core.app.NotificationManagerCompat;
import app.records2.FileRecord;

import java.util.Objects;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Collects current inventories and describes a change target. */
public abstract class ChangeInspector {

    public static final Object LOCK = new Object();

    /**
     * Each of the four inventories is filled in its own try block; a failed one is logged and
     * skipped, so callers learn what was read from packagesAvailable and from which PermissionType
     * values end up in collectedPermissions. A permission type is added to that set only after its
     * whole inventory has been walked without an exception.
     */
    public static PendingCheck snapshot(Context ctx) {
        PendingCheck pending = new PendingCheck();
        Set<PermissionType> permissionsCollected = pending.collectedPermissions;
        try {
            List<PackageInfo> packages = ctx.getPackageManager().getInstalledPackages(0);
            // An empty list counts as a failure just like null: the exception skips the loop and
            // packagesAvailable stays false.
            if (packages == null || packages.isEmpty()) {
                throw new IllegalStateException("Package inventory unavailable");
            }
            for (PackageInfo packageInfo : packages) {
                // A null entry aborts the rest of the loop; names already added stay in
                // pending.packages, but packagesAvailable is not set.
                if (packageInfo == null || packageInfo.packageName == null) {
                    throw new IllegalStateException("Incomplete package inventory");
                }
                pending.packages.add(packageInfo.packageName);
            }
            pending.packagesAvailable = true;
        } catch (RuntimeException ex) {
            timber.log.Timber.w(ex, "Cannot read current app installation state");
        }

        try {
            AccessibilityManager accessibilityManager =
                    (AccessibilityManager) ctx.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager == null) throw new IllegalStateException("Accessibility service unavailable");
            List<AccessibilityServiceInfo> services =
                    accessibilityManager.getEnabledAccessibilityServiceList(
                            AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            if (services == null) throw new IllegalStateException("Accessibility inventory unavailable");
            for (AccessibilityServiceInfo info : services) {
                if (info == null) throw new IllegalStateException("Incomplete accessibility inventory");
                // Only services able to retrieve window content are recorded; a service without
                // that capability bit is skipped without error, while one with the bit but no
                // resolvable package and class name fails the whole accessibility inventory.
                boolean canObserve =
                        (info.getCapabilities() & AccessibilityServiceInfo.CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT) != 0;
                if (!canObserve) continue;
                ResolveInfo resolve = info.getResolveInfo();
                ServiceInfo service = resolve == null ? null : resolve.serviceInfo;
                if (service == null || service.packageName == null || service.name == null) {
                    throw new IllegalStateException("Incomplete accessibility service identity");
                }
                PendingCheck.addPermissionGrant(pending, PermissionType.ACCESSIBILITY, service.packageName,
                        new ComponentName(service.packageName, service.name));
            }
            permissionsCollected.add(PermissionType.ACCESSIBILITY);
        } catch (RuntimeException ex) {
            timber.log.Timber.w(ex, "Cannot read current screen access");
        }

        try {
            // Notification access is recorded in two passes: first one grant per enabled listener
            // package with no component, then exact components for those same packages from the
            // secure setting.
            Set<String> listeningPackages = NotificationManagerCompat.getEnabledListenerPackages(ctx);
            if (listeningPackages == null) throw new IllegalStateException("Notification access inventory unavailable");
            for (String packageName : listeningPackages) {
                if (packageName == null) throw new IllegalStateException("Incomplete notification listener identity");
                PendingCheck.addPermissionGrant(pending, PermissionType.NOTIFICATIONS, packageName, null);
            }
            permissionsCollected.add(PermissionType.NOTIFICATIONS);
            // This inner step has its own catch, so a failure here keeps the package-level grants
            // and the NOTIFICATIONS entry already added above.
            try {
                String enabled = Settings.Secure.getString(ctx.getContentResolver(),
                        "enabled_notification_listeners");
                if (enabled != null) {
                    // The setting holds colon-separated flattened component names of the form
                    // package/class; entries that do not unflatten give null and are skipped, as
                    // are components whose package is not in the listener set read above.
                    for (String flattened : enabled.split(":")) {
                        ComponentName component = ComponentName.unflattenFromString(flattened);
                        if (component != null && listeningPackages.contains(component.getPackageName())) {
                            PendingCheck.addPermissionGrant(pending, PermissionType.NOTIFICATIONS,
                                    component.getPackageName(), component);
                        }
                    }
                }
            } catch (RuntimeException ex) {
                timber.log.Timber.w(ex, "Cannot resolve exact notification listener; using general settings");
            }
        } catch (RuntimeException ex) {
            timber.log.Timber.w(ex, "Cannot read current notification access");
        }

        try {
            DevicePolicyManager dpm = (DevicePolicyManager) ctx.getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (dpm == null) throw new IllegalStateException("Device policy service unavailable");
            List<ComponentName> administrators = dpm.getActiveAdmins();
            // Unlike the other inventories, a null administrator list is taken as no active
            // administrators, and ADMINISTRATOR is still marked as collected.
            if (administrators != null) {
                for (ComponentName administrator : administrators) {
                    if (administrator == null || administrator.getPackageName() == null) {
                        throw new IllegalStateException("Incomplete administrator identity");
                    }
                    PendingCheck.addPermissionGrant(pending, PermissionType.ADMINISTRATOR,
                            administrator.getPackageName(), administrator);
                }
            }
            permissionsCollected.add(PermissionType.ADMINISTRATOR);
        } catch (RuntimeException ex) {
            timber.log.Timber.w(ex, "Cannot read current administrator access");
        }
        return pending;
    }

    /**
     * A null target is treated as empty, which yields a non-file result with no package name,
     * installed false, record null and every flag false.
     */
    public static ChangeDetails describeTarget(Context ctx, String target) {
        target = target == null ? "" : target;
        String filePath = "";
        String installedPackageName = "";
        // A target is a file when it starts with a slash or with file:/; anything else, including
        // a relative path, is taken as a package name. For example file:/sdcard/a.apk becomes the
        // path /sdcard/a.apk.
        boolean isFile = target.startsWith("/") || target.startsWith("file:/");
        if (isFile) filePath = target.startsWith("file:") ? target.substring("file:".length()) : target;
        else installedPackageName = target;

        boolean installed = false;
        boolean isUserInstalledPackage = false;
        boolean isSystemApp = false;
        // For files, installed means the file's state could be checked: it is set only when
        // storage permission is held and the file lies in public storage, and the isFile argument
        // then reports whether the path names a regular file. Any exception from these checks
        // clears both.
        if (isFile) {
            try {
                File file = new File(filePath);
                if (CompatHelper.hasStoragePermission(ctx) && CompatHelper.isPublicStorageFile(ctx, file)) {
                    isUserInstalledPackage = file.isFile();
                    installed = true;
                }
            } catch (IOException | RuntimeException ignored) {
                installed = false;
                isUserInstalledPackage = false;
            }
        } else if (!installedPackageName.isEmpty()) {
            try {
                // For packages, installed means the package manager answered: a found package sets
                // it, a NameNotFoundException sets it too while leaving the package marked not
                // present, and any other runtime failure leaves installed false.
                ApplicationInfo info =
                        ctx.getPackageManager().getApplicationInfo(installedPackageName, 0);
                // FLAG_INSTALLED is clear when the app has an entry on the device but is not
                // installed for this user; an updated system app also counts as a system app for
                // isRemovable.
                isUserInstalledPackage = (info.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
                isSystemApp = (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
                // The base APK path becomes filePath, which later narrows the record lookup to
                // rows for this exact install.
                filePath = info.sourceDir != null ? info.sourceDir : "";
                installed = true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // The package state was read: it is not present.
                installed = true;
            } catch (RuntimeException ignored) {
            }
        }

        // Any runtime failure while reaching the database, including a bad cast of a returned row,
        // leaves record null.
        FileRecord record = null;
        try {
            ScanComponent scanComponent =
                    AppContainer.from(ctx.getApplicationContext()).component;
            if (isFile) {
                ShortApkInfoMapper mapper = new ShortApkInfoMapper(5);
                List matches = scanComponent.shortApkInfoQueries.select_by_path(filePath, mapper)
                        .executeAsList();
                // A path lookup is used only when it is unambiguous: zero rows or two or more rows
                // leave record null.
                if (matches.size() == 1) {
                    ShortApkInfo info = (ShortApkInfo) matches.get(0);
                    record = new FileRecord(info.id, info.packageName,
                            info.appName, info.lowercaseAppName, info.path, info.thumbprint, info.hash,
                            info.type, info.flags, info.installationTime, info.icon);
                }
            } else if (!installedPackageName.isEmpty()) {
                // Take the newest record, restricted to the installed base path when one is known.
                ShortApkInfoMapper mapper = new ShortApkInfoMapper(4);
                ShortApkInfo current = null;
                for (Object item : scanComponent.shortApkInfoQueries
                        .select_by_package_name(installedPackageName, mapper).executeAsList()) {
                    ShortApkInfo candidate = (ShortApkInfo) item;
                    // With a known base path, rows for other paths are ignored; the newest
                    // remaining row by installationTime wins, and on equal times the first row
                    // seen is kept. For example rows with times 100 and 200 give the 200 row; with
                    // an empty filePath every row of the package is considered.
                    if (!filePath.isEmpty() && !filePath.equals(candidate.path)) continue;
                    if (current == null || current.installationTime < candidate.installationTime) {
                        current = candidate;
                    }
                }
                if (current != null) {
                    record = new FileRecord(current.id,
                            current.packageName, current.appName, current.lowercaseAppName,
                            current.path, current.thumbprint, current.hash, current.type, current.flags,
                            current.installationTime, current.icon);
                }
            }
        } catch (RuntimeException ignored) {
            record = null;
        }

        boolean isScanned = false;
        boolean isListed = false;
        // The stored scan list is checked only for package targets; file targets keep both flags
        // false.
        if (!isFile && !installedPackageName.isEmpty()) {
            try {
                // isScanned records that the stored list was read, even when it came back null,
                // and isListed that some entry carries this package name; a failure while reading
                // or casting clears both.
                ArrayList scanned = new ShortApkInfoStore(ctx).searchByName(null);
                if (scanned != null) {
                    for (Object item : scanned) {
                        if (installedPackageName.equals(((FileRecord) item).info.packageName)) {
                            isListed = true;
                            break;
                        }
                    }
                }
                isScanned = true;
            } catch (RuntimeException ignored) {
                isListed = false;
                isScanned = false;
            }
        }
        boolean canSubmitFile = false;
        if (isFile && record != null) {
            ShortApkInfo info = record.info;
            // A file is verified only when its single matching row has exactly the resolved path
            // and a 32-character hexadecimal hash in either case, and the file was checkable and
            // is a regular file; a 31-character hash or one containing g fails.
            canSubmitFile = filePath.equals(info.path) && info.hash != null
                    && info.hash.matches("(?i)[0-9a-f]{32}")
                    && installed && isUserInstalledPackage;
        }
        // Removable needs a package target whose state was read and that is installed for this
        // user, is neither a system nor an updated system app, and is not this application; an
        // unknown package fails because isUserInstalledPackage stays false.
        boolean isRemovableApp = !isFile && installed
                && isUserInstalledPackage && !isSystemApp
                && !installedPackageName.equals(ctx.getPackageName());
        // Argument order follows the ChangeDetails constructor: isUserInstalledPackage goes into
        // isFile and canSubmitFile into isVerified, and isInstalledApp is derived there from these
        // values.
        return new ChangeDetails(target, isFile, installed,
                isUserInstalledPackage, isScanned, isListed, record, filePath,
                installedPackageName,
                canSubmitFile, isRemovableApp);
    }

    /**
     * Two snapshots count as the same install only when both carry application info, the second is
     * still marked installed for this user, and base path, first install time, last update time
     * and version code all match. Only the second snapshot's install flag is checked, and two null
     * base paths compare as equal.
     */
    public static boolean isSameInstall(PackageInfo first, PackageInfo second) {
        ApplicationInfo a = first.applicationInfo;
        ApplicationInfo b = second.applicationInfo;
        return a != null && b != null && (b.flags & ApplicationInfo.FLAG_INSTALLED) != 0
                && Objects.equals(a.sourceDir, b.sourceDir)
                && first.firstInstallTime == second.firstInstallTime
                && first.lastUpdateTime == second.lastUpdateTime
                && first.versionCode == second.versionCode;
    }

}
