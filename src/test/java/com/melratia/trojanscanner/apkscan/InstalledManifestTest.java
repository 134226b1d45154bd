/*
 * Checks that ApkMetadataLoader reads an installed app's permissions and components from the APK
 * at its source directory. The test builds an APK with aapt and registers a PackageInfo pointing
 * at it through Robolectric's shadow package manager. It then loads metadata from the
 * ApplicationInfo that the package manager hands back.
 */
package com.melratia.trojanscanner.apkscan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.RuntimeEnvironment;

import app.apkinfo.ApkInfoImpl;
import app.apkinfo.ComponentProcess;
import com.melratia.trojanscanner.parser.ApkMetadataLoader;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstalledManifestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** An installed package's metadata, read by ApkMetadataLoader as a scan reads it: its manifest's permissions and components. */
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
        // sourceDir and publicSourceDir both point to the built APK, so the loader finds the file
        // whichever path it reads.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        // The package is installed with a single three-byte signature.
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(pm).installPackage(info);

        ApkInfoImpl metadata = new ApkMetadataLoader(RuntimeEnvironment.getApplication())
                .readMetadataWithRetry(pm.getApplicationInfo("com.example.tracker", 0));
        assertEquals("com.example.tracker", metadata.shortApkInfo.info.packageName);
        assertEquals(List.of("android.permission.ACCESS_FINE_LOCATION"), metadata.permissions);
        // The first service entry is cast to ComponentProcess to read its class name; the manifest
        // declared one service.
        assertEquals("com.example.tracker.Track", ((ComponentProcess) metadata.services.get(0)).getClassName());
    }
}
