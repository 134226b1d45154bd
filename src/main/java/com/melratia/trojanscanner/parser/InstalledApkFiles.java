/*
 * Lists an installed app's APK files and checks that the installation did not change while it was
 * being fingerprinted. getInstalledApkFiles returns the base APK first and then the splits in
 * their given order, and rejects a missing base, more than 256 splits, and null, empty or repeated
 * split paths. verifyFingerprint reloads the ApplicationInfo and compares both the paths and a
 * recomputed install fingerprint with the one supplied.
 */
package com.melratia.trojanscanner.parser;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import surveillance.check.BoundedLruCache;
import app.jalrovan.ApkSplitInspector;
import java.util.Objects;
import java.io.IOException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

public abstract class InstalledApkFiles {
    public static final BoundedLruCache fileCache = new BoundedLruCache(32, 0.75f, true, 1);

    public static ArrayList getInstalledApkFiles(ApplicationInfo applicationInfo) throws IOException {
        LinkedHashSet<String> paths = new LinkedHashSet<String>();
        String sourceDir = applicationInfo.sourceDir;
        if (sourceDir != null) {
            paths.add(sourceDir);
        } else {
            throw new IOException("Installed base unavailable");
        }
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs != null) {
            if (splitSourceDirs.length > 256) {
                throw new IOException("Too many installed splits");
            }
            for (String splitSourceDir : splitSourceDirs) {
                // add returns false for a repeat, so a split equal to the base path or to an
                // earlier split throws.
                if (splitSourceDir == null || splitSourceDir.isEmpty() || !paths.add(splitSourceDir)) {
                    throw new IOException("Invalid installed split paths");
                }
            }
        }
        ArrayList<File> result = new ArrayList<File>();
        for (String sourceDir2 : paths) {
            result.add(new File(sourceDir2));
        }
        return result;
    }

    public static void verifyFingerprint(PackageManager packageManager, ApplicationInfo selected, String fingerprint) throws PackageManager.NameNotFoundException, IOException {
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(selected.packageName, 0);
        // Arrays.equals treats two null split arrays as equal; if the package is gone,
        // getApplicationInfo throws NameNotFoundException instead.
        if (applicationInfo != null && Objects.equals(selected.sourceDir, applicationInfo.sourceDir) && Arrays.equals(selected.splitSourceDirs, applicationInfo.splitSourceDirs) && fingerprint.equals(ApkSplitInspector.buildInstallFingerprint(packageManager, applicationInfo))) {
            return;
        }
        throw new IOException("Installed APK changed during fingerprinting");
    }
}
