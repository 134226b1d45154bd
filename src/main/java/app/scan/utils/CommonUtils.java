/*
 * Static helpers for a scanning app: numeric risk codes from flags and a set of full Android
 * permission names, a surveillance-threat name test, device checks for root binaries and the
 * active network, and a root shell call that disables a package. The risk methods chain:
 * classifyRiskLevel may delegate to classifyRiskLevelWithFlags, and both look up permissions only
 * through hasAndroidPermission. No state is shared between calls.
 */
package app.scan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Static helpers for parcel reading, text layout, permission checks and device state.
 */
public abstract class CommonUtils {
    /**
     * Passes i through only when z is true and i is 1 or 2. Otherwise the result is 0, so (2,
     * true) gives 2, (3, true) gives 0 and (1, false) gives 0.
     */
    public static int sanitizeMode(int i, boolean z) {
        return (z && (i == 1 || i == 2)) ? i : 0;
    }

    /**
     * A null name is never a threat. Otherwise a name matches by its prefix, or when the other
     * CommonUtils helper accepts it.
     */
    public static boolean isSurveillanceThreat(String str) {
        return str != null && (str.startsWith("Heur.Surveillance.") || app.util3.CommonUtils.isKnownStalkerwareSha256(str));
    }

    /**
     * Throws IOException on a nonzero exit code or after 20 seconds. A name such as a'b is sent as
     * 'a'\''b'.
     */
    public static void disableAppPackage(String packageName) throws IOException, InterruptedException {
        Process p = Runtime.getRuntime().exec("su");
        DataOutputStream os = new DataOutputStream(p.getOutputStream());
        // Single-quote the name so the shell cannot read it as further commands.
        String quotedName = "'" + String.valueOf(packageName).replace("'", "'\\''") + "'";
        os.writeBytes("pm disable " + quotedName + "\n");
        os.writeBytes("exit\n");
        os.flush();
        os.close();

        // exitValue throws IllegalThreadStateException while the process still runs, so the loop
        // checks every 100 ms until the deadline. The finally block destroys the process even on a
        // timeout or an interrupt.
        try {
            long deadline = System.nanoTime() + 20_000_000_000L; // 20 seconds in nanoseconds
            while (true) {
                try {
                    int exitCode = p.exitValue();
                    if (exitCode != 0) {
                        throw new IOException("Root command failed");
                    }
                    break;
                } catch (IllegalThreadStateException e) {
                    if (System.nanoTime() >= deadline) {
                        throw new IOException("Root command timed out");
                    }
                    Thread.sleep(100);
                }
            }
        } finally {
            p.destroy();
        }
    }

    /**
     * True for the same reference, including two nulls. False when exactly one argument is null.
     */
    public static boolean objectsEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.equals(b);
    }

    /**
     * When the first flag is false, the result is 6 only with INTERNET, hasStatic, hasSensitive
     * and either READ_SMS or READ_CALL_LOG; hasStealth is not read on that path. The set must not
     * be null there. Otherwise all arguments are passed on by position, so hasStatic becomes
     * hasDynamicCritical, and so on.
     */
    public static int classifyRiskLevel(boolean hasBothStealthSensitiveAndCriticalDynamicSignals, boolean hasStatic, boolean hasStealth, boolean hasSensitive, HashSet hasAppNetworkUsageStats) {
        if (!hasBothStealthSensitiveAndCriticalDynamicSignals) {
            return (CommonUtils.hasAndroidPermission(hasAppNetworkUsageStats, "INTERNET") && hasStatic && hasSensitive
                    && (CommonUtils.hasAndroidPermission(hasAppNetworkUsageStats, "READ_SMS")
                    || CommonUtils.hasAndroidPermission(hasAppNetworkUsageStats, "READ_CALL_LOG"))) ? 6 : 0;
        }
        return classifyRiskLevelWithFlags(hasBothStealthSensitiveAndCriticalDynamicSignals, hasStatic, hasStealth, hasSensitive, hasAppNetworkUsageStats);
    }

    /**
     * Checks run in a fixed order, and the first match wins: 0 without signals, a set or INTERNET;
     * then 1 critical; 2 high; 3 medium plus SMS, audio or location; 4 and 5 from permission
     * combinations alone. For example, with signals and medium set and the set holding INTERNET
     * and ACCESS_COARSE_LOCATION, the result is 3.
     */
    public static int classifyRiskLevelWithFlags(boolean hasDynamicSignals, boolean hasDynamicCritical, boolean hasDynamicHigh, boolean hasDynamicMedium, Set hasSensitivePermissions) {
        if (!hasDynamicSignals || hasSensitivePermissions == null || !CommonUtils.hasAndroidPermission(hasSensitivePermissions, "INTERNET")) {
            return 0;
        }
        if (hasDynamicCritical) {
            return 1;
        }
        if (hasDynamicHigh) {
            return 2;
        }
        boolean hasLocation = CommonUtils.hasAndroidPermission(hasSensitivePermissions, "ACCESS_FINE_LOCATION") || CommonUtils.hasAndroidPermission(hasSensitivePermissions, "ACCESS_COARSE_LOCATION");
        if (hasDynamicMedium) {
            if (CommonUtils.hasAndroidPermission(hasSensitivePermissions, "READ_SMS") || CommonUtils.hasAndroidPermission(hasSensitivePermissions, "RECORD_AUDIO") || hasLocation) {
                return 3;
            }
        }
        if (CommonUtils.hasAndroidPermission(hasSensitivePermissions, "RECORD_AUDIO") && hasLocation && CommonUtils.hasAndroidPermission(hasSensitivePermissions, "ACCESS_BACKGROUND_LOCATION") && CommonUtils.hasAndroidPermission(hasSensitivePermissions, "RECEIVE_BOOT_COMPLETED")) {
            return 4;
        }
        return (CommonUtils.hasAndroidPermission(hasSensitivePermissions, "READ_SMS") && CommonUtils.hasAndroidPermission(hasSensitivePermissions, "READ_CALL_LOG") && CommonUtils.hasAndroidPermission(hasSensitivePermissions, "READ_CONTACTS") && CommonUtils.hasAndroidPermission(hasSensitivePermissions, "RECEIVE_BOOT_COMPLETED")) ? 5 : 0;
    }

    /**
     * The short name gets the android.permission. prefix, so INTERNET is looked up as
     * android.permission.INTERNET.
     */
    public static boolean hasAndroidPermission(Collection permissions, String str) {
        return permissions.contains("android.permission.".concat(str));
    }

    /**
     * Each byte becomes two lowercase hex digits; masking with 255 removes the sign. For example,
     * -81 becomes 175, which gives "af". An empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bArr) {
        char[] charArray = "0123456789abcdef".toCharArray();
        char[] cArr = new char[bArr.length * 2];
        for (int i = 0; i < bArr.length; i++) {
            int i2 = bArr[i] & 255;
            cArr[i * 2] = charArray[i2 >>> 4];
            cArr[(i * 2) + 1] = charArray[i2 & 15];
        }
        return new String(cArr);
    }

    public static boolean hasValidatedInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = null;
        if (connectivityManager != null) networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // The network must offer internet and be validated. With no manager or no capabilities
        // the result is false.
        return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * Returns true as soon as a file named su exists in any of the eight directories.
     */
    public static boolean isRooted() {
        for (String str : new String[]{"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"}) {
            if (new File(str + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isConnectedViaWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkCapabilities networkCapabilities = null;
        if (connectivityManager != null) networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // Requires capability 12 and transport 1 on the active network, but not transport 0. With
        // no manager or no capabilities the result is false.
        return networkCapabilities != null && networkCapabilities.hasCapability(12) && networkCapabilities.hasTransport(1) && !networkCapabilities.hasTransport(0);
    }

}
