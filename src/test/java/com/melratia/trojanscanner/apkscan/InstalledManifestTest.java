package com.melratia.trojanscanner.apkscan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.internal.measurement.y9_2;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstalledManifestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The manifest of an installed package is read as ApkMetadataLoader reads it (Resources first, file as fallback). */
    @Test
    public void installedAppManifestIsReadFromItsSourceDir() throws Exception {
        File apk = ApkScanTestApks.build(tmp.newFolder("i"), ApkScanTestApks.manifest("com.example.tracker",
                "<uses-permission android:name=\"android.permission.ACCESS_FINE_LOCATION\"/>"
                        + "<application><service android:name=\"com.example.tracker.Track\"/></application>"), null);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.tracker";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.tracker";
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(pm).installPackage(info);

        ApplicationInfo appInfo = pm.getApplicationInfo("com.example.tracker", 0);
        String installer = y9_2.J(pm, appInfo.packageName);
        y9_2.B(appInfo);
        String manifest;
        Resources res = pm.getResourcesForApplication(appInfo);
        try {
            manifest = y9_2.x(res, appInfo, installer);
        } catch (Exception parserException) {
            manifest = y9_2.A(res, appInfo, parserException, installer);
        }
        assertTrue(manifest, manifest.contains("package=\"com.example.tracker\""));
        assertTrue(manifest, manifest.contains("android.permission.ACCESS_FINE_LOCATION"));
        assertTrue(manifest, manifest.contains("com.example.tracker.Track"));
    }
}
