/*
 * Runs auto-scan end to end under Robolectric. After the app starts, a package that is installed
 * and announced by PACKAGE_ADDED must be judged in the background. It must be stored as a threat
 * finding, announced by a notification, and listed on the reports screen the notification opens.
 * The test first makes the network validated and sets the battery level to 90 of 100, so
 * WorkManager's constraints let the work run. It waits, with a bound, for the notification, then
 * reads the stored history and follows the notice's intent through two activities.
 */
package com.melratia.trojanscanner.autoscan;

import static org.junit.Assert.assertEquals;
import com.melratia.trojanscanner.activity.JobWait;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import androidx.work.impl.WorkManagerImpl;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.ReportsActivity;
import com.melratia.trojanscanner.apkscan.ApkScanTestApks;
import com.melratia.trojanscanner.changes.ProtectionChangesJobTest;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * StandInServer is started once, before any test in the class runs.
     */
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
        // Setting the capabilities does not reach callbacks that are already registered, so each
        // registered NetworkCallback is told of the change directly.
        Shadows.shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(manager).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(manager.getActiveNetwork(), capabilities);
        }
    }

    @Test
    public void newlyInstalledTrojanIsJudgedAndRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        online(app);
        // The same is done through the context WorkManager holds, which may not be the test's
        // Application object.
        online(WorkManagerImpl.getInstance(app).getApplicationContext());
        // The device's battery state (WorkManager's battery-not-low constraint reads it).
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // The store is only read after the wait below; 0 is its second argument.
        AutoScanStore store = new AutoScanStore(app, 0);

        File apk = ApkScanTestApks.build(tmp.newFolder("a"), ApkScanTestApks.manifest("com.fakebank.secure", "<application/>"), null);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.fakebank.secure";
        // lastUpdateTime is set one second ahead of the current time.
        info.lastUpdateTime = System.currentTimeMillis() + 1000L;
        info.signatures = new Signature[] {new Signature("3082010a0282010100c0ffee")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        // The broadcast carries the package in a package: URI, the form the system uses, so the
        // receiver can tell which app was added.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.fakebank.secure")));

        // The worker records the finding, then posts the threat notice.
        NotificationManager notices = app.getSystemService(NotificationManager.class);
        // The wait runs at most 2400 rounds. Each round advances the main looper by 100 ms of
        // simulated time and sleeps 50 ms of real time for background threads, so it gives up
        // after about two minutes of sleeping. The notice is looked up by the tag "auto:" plus the
        // package name, and the id 204.
        for (int i = 0; i < 2400 && Shadows.shadowOf(notices).getNotification("auto:com.fakebank.secure", 204) == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        ScanSession state = store.loadState();
        // History entry 0 is taken as the finding for the installed package. No rule is set up in
        // the test itself, so the rule name comes from the definitions the app loaded.
        ScanFinding finding = (ScanFinding) state.history.get(0);
        assertEquals("com.fakebank.secure", finding.packageName);
        assertEquals("threat", finding.outcome);
        assertEquals("Android.Trojan.FakeBank", finding.rule);

        // The threat notice opens the auto-scan history: the reports screen filtered to automatic checks.
        Notification notice = Shadows.shadowOf(notices).getNotification("auto:com.fakebank.secure", 204);
        // getSavedIntent recovers the Intent wrapped in the notice's PendingIntent, so it can be
        // launched here.
        Intent open = Shadows.shadowOf(notice.contentIntent).getSavedIntent();
        AutoScanHistoryActivity history = JobWait.open(AutoScanHistoryActivity.class, open).get();
        // AutoScanHistoryActivity starts the reports screen; the intent it started carries the
        // filter extra checked next.
        Intent reports = Shadows.shadowOf(history).getNextStartedActivity();
        assertEquals("AUTOMATIC", reports.getStringExtra("protection_history_filter"));
        Activity screen = JobWait.open(ReportsActivity.class, reports).get();
        View root = screen.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        // Up to 50 rounds. Each round idles the main looper, then measures and lays out the decor
        // view at 1080 by 4000 so list rows get created and bound, and collects the visible texts.
        for (int i = 0; i < 50 && !shown.contains("com.fakebank.secure"); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            shown = ProtectionChangesJobTest.texts(root, new ArrayList<>());
        }
        assertTrue(shown.toString(), shown.contains("com.fakebank.secure"));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.auto_scan_threat)));
    }
}
