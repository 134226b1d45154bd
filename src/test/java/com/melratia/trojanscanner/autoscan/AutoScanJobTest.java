package com.melratia.trojanscanner.autoscan;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import com.melratia.trojanscanner.apkscan.ApkScanTestApks;

import java.io.File;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import autoscan.AutoScanStore;
import autoscan.ScanFinding;
import autoscan.ScanSession;
import standin.StandInServer;

/**
 * Auto-scan: App's bootstrap sets auto-scan up and loads the first definitions; an app installed
 * afterwards is announced by PACKAGE_ADDED and judged by AutoScanWorker, into the auto-scan history.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoScanJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.start();
    }

    /** The device's network is up and validated (Robolectric's default network is not validated). */
    static void online(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(manager).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(manager.getActiveNetwork(), capabilities);
        }
    }

    @Test
    public void newlyInstalledTrojanIsJudgedAndRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowLog.stream = System.out; // DBG
        online(app);
        online(WorkManagerImpl.getInstance(app).getApplicationContext());
        // The device's battery state (WorkManager's battery-not-low constraint reads it).
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        AutoScanStore store = new AutoScanStore(app, 0);

        File apk = ApkScanTestApks.build(tmp.newFolder("a"), ApkScanTestApks.manifest("com.fakebank.secure", "<application/>"), null);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.fakebank.secure";
        info.lastUpdateTime = System.currentTimeMillis() + 1000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.fakebank.secure")));

        ScanSession state = store.loadState();
        for (int i = 0; i < 1200 && state.history.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            state = store.loadState();
        }
        ScanFinding finding = (ScanFinding) state.history.get(0);
        assertEquals("com.fakebank.secure", finding.packageName);
        assertEquals("threat", finding.outcome);
        assertEquals("Android.Trojan.FakeBank", finding.rule);
    }
}
