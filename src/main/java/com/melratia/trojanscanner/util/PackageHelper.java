/*
 * Answers questions about other apps by package or process name, using the package manager and
 * activity manager. It gives an app's display label, whether it is installed, whether it requests
 * the boot-completed permission, and whether a process with a given name is running. When the
 * package or process is not found, each lookup returns a fallback: an empty label or false.
 */
package com.melratia.trojanscanner.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import app.util.CommonHelpers;

public final class PackageHelper {
    public final PackageManager packageManager;
    public final Context context;

    public PackageHelper(Context context) {
        this.packageManager = context.getPackageManager();
        this.context = context;
    }

    public final String getAppLabel(String pkgName) {
        try {
            ApplicationInfo tmp = packageManager.getApplicationInfo(pkgName, 0);
            return CommonHelpers.getAppLabel(packageManager, tmp);
        } catch (PackageManager.NameNotFoundException e) {
            timber.log.Timber.e(e);
            return "";
        }
    }

    public final boolean isPackageInstalled(String packageName) {
        try {
            // Any normal return means the package is installed; the returned info is ignored.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final boolean hasBootPermission(String packageName) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName, PackageManager.GET_PERMISSIONS);

            // Checks requested permissions, not granted ones; a package that requests none has a
            // null array and gives false.
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (String permission : requestedPermissions) {
                    if (permission.equals(Manifest.permission.RECEIVE_BOOT_COMPLETED)) {
                        return true;
                    }
                }
            }

            return false;
        } catch (PackageManager.NameNotFoundException e) {
            timber.log.Timber.e(e);
            return false;
        }
    }

    public final boolean isProcessRunning(String processName) {
        ActivityManager manager = (ActivityManager)context.
                getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();

            if (processInfos != null && !processInfos.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    // Exact, case-sensitive match on the process name; a null manager, null list
                    // or empty list gives false.
                    if (info.processName.equals(processName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
