/*
 * Decides whether one installed app looks like surveillance software and returns a
 * CachedApkMetadata verdict or null. inspectInstalledApp first looks up a fingerprint of each
 * installed APK file with findStalkerwareBySha256. For enabled user apps that hold INTERNET, it
 * then weighs a missing launcher, SMS and call-log permissions, and special access (accessibility,
 * notification listener, device admin). When that weighing yields level 0, it falls back to a
 * static dex inspection. Special-access sets are loaded once per instance, and dex results are
 * shared across instances through a static LRU cache. Between stages the stored session id is
 * rechecked, so a scan that has been replaced returns null.
 */
package surveillance.check;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.accessibility.AccessibilityManager;

import app.jalrovan.ApkSplitInspector;


import app.scan.utils.CommonUtils;
import app.scan.utils.ScanHelper;

import app.scan2.DexPatternUtils;

import app.scan5.BillingServiceHelper;

import app.scan6.ManifestState;

import com.melratia.trojanscanner.parser.ApkParser;
import com.melratia.trojanscanner.parser.CachedApkMetadata;
import com.melratia.trojanscanner.parser.InstalledApkFiles;
import com.melratia.trojanscanner.pro.ScanSessionPrefs;

import java.util.Objects;

import common.Failures;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import naming.SourceNames;

import androidx.core.app.NotificationManagerCompat;

public final class SurveillanceInspector {
    /**
     * Packages whose enabled accessibility service can retrieve window content. The field stays
     * null until loadSpecialAccess succeeds, and that method uses null to mean "not loaded yet".
     */
    public HashSet accessibilityPackages;
    public final Context context;
    /**
     * Packages that own an active device-admin component, as read by loadSpecialAccess.
     */
    public HashSet deviceAdminPackages;
    /**
     * Packages with an enabled notification listener, as read by loadSpecialAccess.
     */
    public HashSet notificationPackages;
    public final ScanSessionPrefs prefs;
    /**
     * Session id captured at construction, or an empty string when none is stored. It is compared
     * with the stored current session at several points, so work belonging to a replaced scan
     * returns null.
     */
    public final String sessionId;
    /**
     * Kind-0 cache, holding at most 64 entries, shared by every instance. It maps
     * "fingerprint|dex:payload" to a ScanResultPair, and each access synchronizes on the cache
     * itself.
     */
    public static final BoundedLruCache sharedCache = new BoundedLruCache(16, 0.75f, true, 0);

    public SurveillanceInspector(Context context) {
        // Keeps the application context rather than the passed one, so the inspector never holds a
        // reference to the caller's own context object.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext;
        ScanSessionPrefs scanSessionPrefs = new ScanSessionPrefs(applicationContext);
        this.prefs = scanSessionPrefs;
        this.sessionId = scanSessionPrefs.prefs.getString("surveillance_session", "");
    }

    /**
     * Returns the requested permissions whose flag has the granted bit set. For example, requested
     * [INTERNET, CAMERA] with flags [3, 0] gives {INTERNET}. If nothing is requested, the result
     * is an empty set. If the flag array is missing or has a different length, it calls
     * Failures.invalidInput and, if that returns, returns null.
     */
    public static HashSet grantedPermissions(PackageInfo packageInfo) {
        int i = 0;
        HashSet hashSet = new HashSet();
        String[] requested = packageInfo.requestedPermissions;
        if (requested == null || requested.length == 0) {
            return hashSet;
        }
        int[] flags = packageInfo.requestedPermissionsFlags;
        if (flags == null || flags.length != requested.length) {
            Failures.invalidInput("Permission grant state unavailable");
            return null;
        }
        // Each pass rereads requestedPermissions. A null or empty name breaks out to the failure
        // path below, so one malformed entry rejects the whole package instead of being skipped.
        while (true) {
            String[] current = packageInfo.requestedPermissions;
            if (i >= current.length) {
                return hashSet;
            }
            String permission = current[i];
            if (permission == null || permission.isEmpty()) {
                break;
            }
            // 2 = REQUESTED_PERMISSION_GRANTED
            if ((packageInfo.requestedPermissionsFlags[i] & 2) != 0) {
                hashSet.add(packageInfo.requestedPermissions[i]);
            }
            i++;
        }
        Failures.invalidInput("Permission grant state unavailable");
        return null;
    }

    /**
     * Queries MAIN activities of the given category, restricted to this package. Returns true only
     * when the list is non-empty and contains no null entry. A null list or a null entry goes
     * through Failures.invalidInput and yields false.
     */
    public static boolean hasLauncherActivity(PackageManager packageManager, String packageName, String category) {
        List<ResolveInfo> activities = packageManager.queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory(category).setPackage(packageName), 0);
        if (activities == null) {
            Failures.invalidInput("Launcher state unavailable");
            return false;
        }
        for (ResolveInfo resolveInfo : activities) {
            if (resolveInfo == null) {
                Failures.invalidInput("Launcher state unavailable");
                return false;
            }
        }
        return !activities.isEmpty();
    }

    /**
     * Runs or reuses the dex inspection for an installed app. Returns "Heur.Surveillance.Code."
     * followed by the family from classifyDexFamily. Returns null when there is no sourceDir, no
     * family is found, or a fingerprint, size or package check fails.
     */
    public static String inspectInstalledCode(PackageManager packageManager, ApplicationInfo applicationInfo, HashSet hashSet, BillingServiceHelper billingServiceHelper) throws IOException {
        if (applicationInfo.sourceDir != null) {
            String fingerprint = ApkSplitInspector.buildInstallFingerprint(packageManager, applicationInfo);
            if (fingerprint == null) {
                Failures.invalidInput("Installed code fingerprint unavailable");
                return null;
            }
            // The key joins the install fingerprint and the rule payload, for example fingerprint
            // F and payload P give "F|dex:P". A changed install or a changed rule set therefore
            // misses the cache instead of reusing an old verdict.
            String cacheKey = new StringBuilder(fingerprint).append("|dex:").append(billingServiceHelper.payload).toString();
            BoundedLruCache boundedLruCache = sharedCache;
            ScanResultPair scanResultPair = null;
            // The lookup and the store each take the lock separately, and the scan runs unlocked.
            // Two threads can therefore inspect the same key at once, and the later put replaces
            // the earlier entry.
            synchronized (boundedLruCache) {
                scanResultPair = (ScanResultPair) boundedLruCache.get(cacheKey);
            }
            if (scanResultPair == null) {
                ArrayList installedApkFiles = InstalledApkFiles.getInstalledApkFiles(applicationInfo);
                ArrayList arrayList = new ArrayList();
                long totalLength = 0;
                // The summed length of the manifest strings from the base and split APKs must stay
                // within 67108864 characters. The check runs after each file, so the loop stops at
                // the first file that pushes the total past that limit.
                for (Object entry : installedApkFiles) {
                    File file = (File) entry;
                    String manifest = new ApkParser(16777216, true).readManifest(file.getPath());
                    totalLength += (long) manifest.length();
                    if (totalLength > 67108864) {
                        Failures.invalidInput("Installed code metadata too large");
                        return null;
                    }
                    arrayList.add(manifest);
                }
                ManifestState manifestState = ManifestStateReader.read(arrayList);
                // Drops the result when the parsed manifest names a different package than the one
                // PackageManager reported for these files.
                if (!applicationInfo.packageName.equals(manifestState.packageName)) {
                    Failures.invalidInput("Installed code package mismatch");
                    return null;
                }
                scanResultPair = new ScanResultPair(manifestState, SurveillanceScanner.runInspection(installedApkFiles, manifestState, billingServiceHelper));
                // Recomputes the fingerprint after the scan. If the install changed meanwhile, the
                // result is neither returned nor cached, so the cache only holds results whose key
                // matched both before and after reading.
                if (!fingerprint.equals(ApkSplitInspector.buildInstallFingerprint(packageManager, applicationInfo))) {
                    Failures.invalidInput("Installed code changed during inspection");
                    return null;
                }
                synchronized (boundedLruCache) {
                    boundedLruCache.put(cacheKey, scanResultPair);
                }
            }
            // Classification runs on every call, cached or not, using the caller's granted set.
            // checkDexPatternState is called only when no family is found.
            String family = ScanHelper.classifyDexFamily(scanResultPair.inspection, scanResultPair.verdict, hashSet);
            if (family == null) {
                ScanHelper.checkDexPatternState(scanResultPair.inspection, billingServiceHelper, hashSet);
            }
            if (family != null) {
                return "Heur.Surveillance.Code.".concat(family);
            }
        }
        return null;
    }

    public final CachedApkMetadata inspectInstalledApp(ApplicationInfo applicationInfo, CachedApkMetadata cachedApkMetadata) throws IOException {
        // A non-null metadata passed in is returned unchanged, and neither inspection stage runs.
        if (cachedApkMetadata != null) {
            return cachedApkMetadata;
        }
        PackageManager packageManager = this.context.getPackageManager();
        BoundedLruCache boundedLruCache = InstalledApkFiles.fileCache;
        // The fingerprint stage runs only when a package name and sourceDir are present. It first
        // requires the installed base and split paths to equal the given ones. Any lookup or
        // runtime failure in this stage becomes an IOException.
        if (applicationInfo != null && applicationInfo.packageName != null && applicationInfo.sourceDir != null) {
            try {
                ApplicationInfo installedInfo = packageManager.getApplicationInfo(applicationInfo.packageName, 0);
                if (installedInfo == null || !Objects.equals(applicationInfo.sourceDir, installedInfo.sourceDir) || !Arrays.equals(applicationInfo.splitSourceDirs, installedInfo.splitSourceDirs)) {
                    throw new IOException("Installed APK changed");
                }
                String fingerprint = ApkSplitInspector.buildInstallFingerprint(packageManager, installedInfo);
                if (fingerprint == null) {
                    throw new IOException("Installed fingerprint unavailable");
                }
                // InstalledApkFiles.fileCache maps an install fingerprint to its list of per-file
                // fingerprints, so repeat calls for the same install skip hashing the files.
                List list = null;
                synchronized (boundedLruCache) {
                    list = (List) boundedLruCache.get(fingerprint);
                }
                if (list == null) {
                    ArrayList arrayList = new ArrayList();
                    Iterator it = InstalledApkFiles.getInstalledApkFiles(installedInfo).iterator();
                    while (it.hasNext()) {
                        String apkFingerprint = app.util3.CommonUtils.fingerprintApk((File) it.next());
                        arrayList.add(apkFingerprint);
                        CachedApkMetadata evidence = app.util3.CommonUtils.findStalkerwareBySha256(apkFingerprint);
                        if (evidence != null) {
                            // Every exit from this stage, match or not, first calls
                            // verifyFingerprint with the install fingerprint taken before hashing.
                            InstalledApkFiles.verifyFingerprint(packageManager, installedInfo, fingerprint);
                            return evidence;
                        }
                    }
                    InstalledApkFiles.verifyFingerprint(packageManager, installedInfo, fingerprint);
                    // The list is stored, unmodifiable, only when every file was hashed without a
                    // match. An early return on a match leaves no cache entry.
                    List fingerprints = java.util.Collections.unmodifiableList(arrayList);
                    synchronized (boundedLruCache) {
                        boundedLruCache.put(fingerprint, fingerprints);
                    }
                } else {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        CachedApkMetadata evidence = app.util3.CommonUtils.findStalkerwareBySha256((String) it.next());
                        if (evidence != null) {
                            InstalledApkFiles.verifyFingerprint(packageManager, installedInfo, fingerprint);
                            return evidence;
                        }
                    }
                    InstalledApkFiles.verifyFingerprint(packageManager, installedInfo, fingerprint);
                }
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                throw new IOException("Installed stalkerware check unavailable", e);
            }
        }
        // The heuristic stage starts here. A session replaced during the fingerprint stage stops
        // the work at this point.
        if (!this.prefs.isCurrentSurveillanceSession(this.sessionId)) {
            return null;
        }
        if (applicationInfo == null || applicationInfo.packageName == null || applicationInfo.packageName.isEmpty()) {
            Failures.invalidInput("Application state unavailable");
            return null;
        }
        // 129 = FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
        if ((applicationInfo.flags & 129) != 0) {
            // System apps and updated system apps get back cachedApkMetadata, which is always null
            // at this point because a non-null value returned at the top.
            return cachedApkMetadata;
        }
        try {
            PackageManager packageManager2 = this.context.getPackageManager();
            // 4096 = GET_PERMISSIONS
            PackageInfo packageInfo = packageManager2.getPackageInfo(applicationInfo.packageName, 4096);
            if (packageInfo == null || packageInfo.applicationInfo == null) {
                throw new IOException("Application state unavailable");
            }
            // Disabled apps get no verdict.
            if (!packageInfo.applicationInfo.enabled) {
                return null;
            }
            HashSet granted = grantedPermissions(packageInfo);
            // An app without a granted INTERNET permission is not reported.
            if (!granted.contains("android.permission.INTERNET")) {
                return null;
            }
            // noLauncher is true only when the app has neither a LAUNCHER nor a LEANBACK_LAUNCHER
            // main activity, so an app with only a TV launcher still counts as launchable.
            boolean noLauncher = !hasLauncherActivity(packageManager2, applicationInfo.packageName, "android.intent.category.LAUNCHER") && !hasLauncherActivity(packageManager2, applicationInfo.packageName, "android.intent.category.LEANBACK_LAUNCHER");
            boolean screenAccess;
            boolean notificationAccess;
            boolean deviceAdmin;
            int riskLevel;
            // Special access is loaded and scored only for apps with no launcher or with READ_SMS
            // or READ_CALL_LOG granted. Every other app gets riskLevel 0 and goes on to the dex
            // check.
            if (!noLauncher && !CommonUtils.hasAndroidPermission(granted, "READ_SMS") && !CommonUtils.hasAndroidPermission(granted, "READ_CALL_LOG")) {
                screenAccess = false;
                notificationAccess = false;
                deviceAdmin = false;
                riskLevel = 0;
            } else {
                // The three special-access sets are filled once per inspector and reused for every
                // later app that this instance checks.
                loadSpecialAccess();
                screenAccess = this.accessibilityPackages.contains(applicationInfo.packageName);
                notificationAccess = this.notificationPackages.contains(applicationInfo.packageName);
                deviceAdmin = this.deviceAdminPackages.contains(applicationInfo.packageName);
                riskLevel = CommonUtils.classifyRiskLevel(noLauncher, screenAccess, notificationAccess, deviceAdmin, granted);
            }
            if (!this.prefs.isCurrentSurveillanceSession(this.sessionId)) {
                return null;
            }
            // At level 0, the dex inspection runs only if matchesDexPattern accepts the granted
            // set against the bundled rules. A code verdict is marked with source
            // "installed_static_dex" and runtime_execution_verified false.
            if (riskLevel == 0) {
                BillingServiceHelper bundledRules = DexPatternUtils.loadBundledRules();
                String codeVerdict = ScanHelper.matchesDexPattern(granted, bundledRules) ? inspectInstalledCode(packageManager2, applicationInfo, granted, bundledRules) : null;
                if (!this.prefs.isCurrentSurveillanceSession(this.sessionId) || codeVerdict == null) {
                    return null;
                }
                return new CachedApkMetadata("1", codeVerdict, new JSONObject().put("source", "installed_static_dex").put("runtime_execution_verified", false).toString());
            }
            // The granted permissions pass through a TreeSet, so the JSON array is sorted and the
            // details string is the same for the same inputs. The verdict name is
            // "Heur.Surveillance." followed by SourceNames.riskLabel(riskLevel).
            String details = new JSONObject().put("source", "installed").put("no_launcher", noLauncher).put("screen_access", screenAccess).put("notification_access", notificationAccess).put("device_admin", deviceAdmin).put("granted_permissions", new JSONArray(new TreeSet(granted))).toString();
            return new CachedApkMetadata("1", "Heur.Surveillance.".concat(SourceNames.riskLabel(riskLevel)), details);
        } catch (PackageManager.NameNotFoundException | RuntimeException | JSONException e) {
            // A failure becomes an IOException only while this session is still current. For a
            // replaced session, it is dropped and the method returns null.
            if (this.prefs.isCurrentSurveillanceSession(this.sessionId)) {
                throw new IOException("Surveillance inspection unavailable", e);
            }
            return null;
        }
    }

    /**
     * Synchronized and skipped once accessibilityPackages is set, so the load happens once per
     * instance. Any unavailable service, null entry or empty package name throws IOException
     * before any field is assigned, so a later call tries again.
     */
    public final synchronized void loadSpecialAccess() throws IOException {
        if (this.accessibilityPackages != null) {
            return;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) this.context.getSystemService("accessibility");
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) this.context.getSystemService("device_policy");
        if (accessibilityManager == null || devicePolicyManager == null) {
            throw new IOException("Special-access state unavailable");
        }
        HashSet hashSet = new HashSet();
        HashSet adminPackages = new HashSet();
        // -1 is AccessibilityServiceInfo.FEEDBACK_ALL_MASK, which requests enabled services of
        // every feedback type.
        List<AccessibilityServiceInfo> enabledAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(-1);
        if (enabledAccessibilityServiceList == null) {
            throw new IOException("Accessibility state unavailable");
        }
        for (AccessibilityServiceInfo accessibilityServiceInfo : enabledAccessibilityServiceList) {
            if (accessibilityServiceInfo == null) {
                throw new IOException("Accessibility service state unavailable");
            }
            // only services able to retrieve window content
            if ((accessibilityServiceInfo.getCapabilities() & 1) == 0) {
                continue;
            }
            // A kept service must resolve to a non-empty package name. Otherwise control falls
            // through to the throw, and one unreadable entry fails the whole load.
            ResolveInfo resolveInfo = accessibilityServiceInfo.getResolveInfo();
            if (resolveInfo != null) {
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    if (packageName != null && !packageName.isEmpty()) {
                        hashSet.add(resolveInfo.serviceInfo.packageName);
                        continue;
                    }
                }
            }
            throw new IOException("Accessibility service state unavailable");
        }
        List<ComponentName> activeAdmins = devicePolicyManager.getActiveAdmins();
        // A null admin list counts as no admins, whereas a null accessibility or notification
        // listener list throws.
        if (activeAdmins != null) {
            for (ComponentName componentName : activeAdmins) {
                if (componentName == null || componentName.getPackageName() == null || componentName.getPackageName().isEmpty()) {
                    throw new IOException("Device-admin state unavailable");
                }
                adminPackages.add(componentName.getPackageName());
            }
        }
        Set enabledPackages = NotificationManagerCompat.getEnabledListenerPackages(this.context);
        if (enabledPackages == null || enabledPackages.contains(null)) {
            throw new IOException("Notification access state unavailable");
        }
        this.notificationPackages = new HashSet(enabledPackages);
        this.deviceAdminPackages = adminPackages;
        // accessibilityPackages is assigned last because the entry check treats it as the loaded
        // flag, and the other two sets are already in place by then.
        this.accessibilityPackages = hashSet;
    }
}
