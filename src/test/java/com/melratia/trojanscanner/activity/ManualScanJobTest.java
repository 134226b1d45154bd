package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.StartMain;
import com.melratia.trojanscanner.apkscan.ApkScanTestApks;
import com.melratia.trojanscanner.service.ScanNotificationService;
import com.melratia.trojanscanner.util.HashUtils;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer;
import standin.TelemetryHost;

/**
 * The manual scan from the main screen: definitions downloaded with the home panel's button, a tap
 * on the ring starts the scan service, whose engine goes over the installed apps; the result state
 * counts the checked apps and lists the installed apps that served rules name; the scan's telemetry
 * reaches its server.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualScanJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The main screen at home with the served definitions loaded by its download button, on a
     * device with three installed apps: com.fakebank.secure (rule Android.Trojan.FakeBank),
     * com.rooter.tool (rule Android.Riskware.Rooter) and the clean com.example.notes.
     */
    static MainScanActivity homeWithDefinitions(TemporaryFolder tmp) throws Exception {
        StandInServer.start();
        // On Wi-Fi, as the home panel's download asks.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // A device has shared storage (the scan asks whether it may read all of it).
        ShadowEnvironment.addExternalDir("sdcard");
        install(tmp, "com.fakebank.secure", "<uses-permission android:name=\"android.permission.INTERNET\"/><application/>");
        install(tmp, "com.rooter.tool", "<uses-permission android:name=\"android.permission.WRITE_SECURE_SETTINGS\"/><application/>");
        install(tmp, "com.example.notes", "<application/>");

        MainScanActivity screen = (MainScanActivity) StartMain.startToMainScreen();
        screen.findViewById(R.id.signatureUpdateRetry).performClick();
        JobWait.until(() -> screen.signatureLoader.isConfigured() && !screen.signatureLoader.isUpdating(), "the definitions");
        return screen;
    }

    public static void install(TemporaryFolder tmp, String packageName, String manifestBody) throws Exception {
        File apk = ApkScanTestApks.build(tmp.newFolder(packageName), ApkScanTestApks.manifest(packageName, manifestBody), null);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {new Signature("30820122")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Lays the window out at phone size (the list makes its rows then) and finds part in list. */
    static TextView laidOutText(View root, View list, String part) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return JobWait.text(list, part);
    }

    @Test
    public void ringTapScansInstalledAppsAndShowsTheDetection() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c2a9b7d3e4f60");
        // One more app, whose APK file is gone: it can't be read.
        install(tmp, "com.example.gone", "<application/>");
        new File(RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo("com.example.gone", 0).sourceDir).delete();
        MainScanActivity screen = homeWithDefinitions(tmp);
        screen.findViewById(R.id.tpv).performClick();
        assertEquals(MainScanActivity.STATE_SCANNING, screen.uiState);
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Intent start = started.get(started.size() - 1);
        assertEquals("start_quick_scan", start.getAction());
        Robolectric.buildService(ScanNotificationService.class, start).create().startCommand(0, 1);

        View root = screen.getWindow().getDecorView();
        String twoThreats = screen.getString(R.string.scan_summary_threats, 2);
        JobWait.until(() -> JobWait.text(root, twoThreats) != null, "the result summary");
        assertEquals(MainScanActivity.STATE_THREATS, screen.uiState);
        // The three readable apps were checked, the one without its APK file is left unread, and
        // the scan did not cover every app.
        assertNotNull(JobWait.text(root, screen.getString(R.string.scan_summary_checked, 3)));
        assertNotNull(JobWait.text(root, screen.getString(R.string.scan_unchecked_apps, 1)));
        assertNotNull(JobWait.text(root, screen.getString(R.string.scan_summary_incomplete)));
        // The scan is over: the title is the app's again and, with the app in view, no scan
        // notification is left; its progress ran over the three apps.
        assertEquals(screen.getString(R.string.app_name), screen.titleView.getText().toString());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(4, screen.scanProcessor.cacheController.progressMax);

        // In the result state a tap on the ring opens the detections panel with the app's card.
        JobWait.until(screen::canShowDetails, "the detections");
        screen.findViewById(R.id.tpv).performClick();
        ViewGroup list = screen.findViewById(R.id.detectedRecyclerView);
        JobWait.until(() -> laidOutText(root, list, "com.fakebank.secure") != null, "the detection card");
        // Each card names the rule that matched the app and its threat level.
        assertNotNull(JobWait.text(JobWait.row(list, "com.fakebank.secure"), "Android.Trojan.FakeBank"));
        assertNotNull(JobWait.text(JobWait.row(list, "com.rooter.tool"), "Android.Riskware.Rooter"));
        assertNotNull(JobWait.text(JobWait.row(list, "com.fakebank.secure"), ": high"));

        // The scan's telemetry: the start event names the app version, the device and the install
        // date; the after-scan log gives the found APK's MD5.
        JobWait.until(() -> posted("/afterscan.php") != null, "the after-scan log");
        TelemetryHost.Received stats = posted("/stats/");
        assertEquals(screen.getString(R.string.app_version), stats.form.get("v"));
        assertEquals("5f1c2a9b7d3e4f60", stats.form.get("uid"));
        assertTrue(stats.form.get("dt"), stats.form.get("dt").matches("\\d{4}-\\d{2}-\\d{2}"));
        JSONArray detects = new JSONObject(posted("/afterscan.php").form.get("data")).getJSONArray("detects");
        JSONObject detect = detects.getJSONObject(0).getString("package").equals("com.fakebank.secure") ? detects.getJSONObject(0) : detects.getJSONObject(1);
        assertEquals(HashUtils.fileMd5(screen.getPackageManager().getApplicationInfo("com.fakebank.secure", 0).sourceDir), detect.getString("md5"));

        // The run is saved: one report row, whose saved result counts the checked and unread apps.
        SavedManualScanActivity saved = ReportsJobTest.savedRunOfManualRow(ReportsJobTest.historyWithOneManualRow());
        assertNotNull(JobWait.text(saved.resultList, saved.getString(R.string.scan_saved_counts, "3", "4", "1")));
    }

    /** The screen that Pro setup opens to scan scans once; recreated (rotated) after that scan, it starts none. */
    @Test
    public void proSetupScanStartsOnceAndNotAgainWhenTheScreenIsRecreated() throws Exception {
        homeWithDefinitions(tmp);
        Intent fromSetup = new Intent(RuntimeEnvironment.getApplication(), MainScanActivity.class)
                .setAction("com.melratia.trojanscanner.action.PRO_SETUP_SCAN").putExtra("pro_setup_scan_token", "request-1");
        ActivityController<MainScanActivity> controller = Robolectric.buildActivity(MainScanActivity.class, fromSetup).setup();
        assertEquals(1, quickScanStarts().size());
        Robolectric.buildService(ScanNotificationService.class, quickScanStarts().get(0)).create().startCommand(0, 1);
        JobWait.until(() -> controller.get().uiState == MainScanActivity.STATE_THREATS, "the scan's result");
        controller.recreate();
        assertEquals(1, quickScanStarts().size());
        assertNotEquals(MainScanActivity.STATE_SCANNING, controller.get().uiState);
    }

    static List<Intent> quickScanStarts() {
        List<Intent> starts = new java.util.ArrayList<>();
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if ("start_quick_scan".equals(started.getAction())) {
                starts.add(started);
            }
        }
        return starts;
    }

    /** The last post the telemetry stand-in received on path, or null. */
    static TelemetryHost.Received posted(String path) {
        TelemetryHost.Received last = null;
        for (TelemetryHost.Received received : TelemetryHost.received()) {
            if (received.path.equals(path)) {
                last = received;
            }
        }
        return last;
    }

    @Test
    public void withoutDefinitionsTheRingAsksToLoadThemAndStartsNoScan() throws Exception {
        MainScanActivity screen = (MainScanActivity) StartMain.startToMainScreen();
        int servicesBefore = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size();
        screen.findViewById(R.id.tpv).performClick();
        assertTrue(screen.noSignaturesDialog.isShowing());
        assertEquals(MainScanActivity.STATE_HOME, screen.uiState);
        assertEquals(servicesBefore, shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size());
    }
}
