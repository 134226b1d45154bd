/*
 * Drives the protection changes screen under Robolectric. The first test works from the main
 * screen: it loads definitions and runs a complete scan through ScanNotificationService to save a
 * baseline. It then installs a new app with notification listener access and checks that the
 * changes screen lists it with its reasons, and that its row action opens the app's system
 * settings. The second test opens the screen with no baseline and expects only the first-review
 * items. texts and rowsShowing collect visible text from a laid-out view tree, with bounded waits
 * for loading.
 */
package com.melratia.trojanscanner.changes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.StartMain;

import com.melratia.trojanscanner.activity.JobWait;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.activity.ManualScanJobTest;
import com.melratia.trojanscanner.service.ScanNotificationService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.StandInServer;

/**
 * Protection changes: what changed since the baseline a complete scan saved, on the screen the main
 * screen's changes ("fix") button opens at home.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtectionChangesJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Walks the tree depth first and appends the text of each visible TextView in child order.
     * Only each view's own visibility is checked, not its parents'. The list passed in is
     * returned, so callers can start from a new list in one expression.
     */
    public static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Installs the app "Newcomer" (com.example.newcomer). */
    static void installNewcomer(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.newcomer";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Newcomer";
        // FLAG_INSTALLED marks the package as installed; no source directory or APK is set for it.
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The texts of the screen's rows, once they show wanted (bounded wait for the load). */
    static List<String> rowsShowing(ProtectionChangesActivity screen, String wanted) throws InterruptedException {
        RecyclerView rows = screen.findViewById(R.id.changesRows);
        List<String> shown = new ArrayList<>();
        // At most 100 rounds, each with 50 ms of real sleep and 50 ms of looper time. A
        // RecyclerView creates no child rows until it is measured and laid out, so that is redone
        // each round. The last texts are returned even if wanted never appeared, and callers
        // assert on them.
        for (int i = 0; i < 100 && !shown.contains(wanted); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 4000);
            shown = texts(rows, new ArrayList<>());
        }
        return shown;
    }

    @Test
    public void appWithNotificationAccessInstalledAfterAScanIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The active network is given Wi-Fi transport on top of the internet and validated
        // capabilities.
        Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // A device with shared storage and one installed app.
        ShadowEnvironment.addExternalDir("sdcard");
        // ManualScanJobTest.install builds and installs com.example.notes, so the baseline scan
        // has one app to record.
        ManualScanJobTest.install(tmp, "com.example.notes", "<application/>");

        // From the start: definitions, then a complete scan of the clean device records the baseline.
        MainScanActivity main = (MainScanActivity) StartMain.startToMainScreen();
        main.findViewById(R.id.signatureUpdateRetry).performClick();
        // Tapping retry starts a definitions update. The wait ends only when the loader is
        // configured and no longer updating, so the scan below runs with definitions present.
        JobWait.until(() -> main.signatureLoader.isConfigured() && !main.signatureLoader.isUpdating(), "the definitions");
        main.findViewById(R.id.tpv).performClick();
        List<Intent> started = Shadows.shadowOf(app).getAllStartedServices();
        // Robolectric does not run started services by itself, so the last started intent is used
        // to create and start ScanNotificationService by hand.
        Robolectric.buildService(ScanNotificationService.class, started.get(started.size() - 1)).create().startCommand(0, 1);
        JobWait.until(() -> main.uiState == MainScanActivity.STATE_CLEAN, "the clean result");
        View changesButton = main.findViewById(R.id.changesSatelliteButton);
        assertEquals(View.GONE, changesButton.getVisibility());
        // The changes button is hidden on the scan result and must show only after tpv is tapped
        // again.
        main.findViewById(R.id.tpv).performClick();
        assertEquals(View.VISIBLE, changesButton.getVisibility());

        // Then an app is installed and gets notification access; the home changes button shows it.
        installNewcomer(app);
        // Notification access is granted by writing the secure setting as package/listener-class,
        // the flattened component form the system stores.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "com.example.newcomer/com.example.newcomer.Listener");
        changesButton.performClick();
        Intent fix = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ProtectionChangesActivity.class.getName(), fix.getComponent().getClassName());
        ProtectionChangesActivity screen = JobWait.open(ProtectionChangesActivity.class, fix).get();

        List<String> shown = rowsShowing(screen, "Newcomer");
        assertTrue(shown.toString(), shown.contains("Newcomer"));
        // Besides the app's name, the rows must show the pending overview, the installed reason
        // and the notification-access reason. They must not show the first-review title, because a
        // baseline exists.
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.changes_overview_pending)));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.changes_installed)));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.changes_notifications)));
        assertFalse(shown.toString(), shown.contains(app.getString(R.string.changes_first_title)));
        // The row's primary action opens the app's system settings.
        ViewGroup rows = screen.findViewById(R.id.changesRows);
        // Every visible primary action is clicked. The started activity is read after the loop, so
        // it comes from the rows that start one.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView action = rows.getChildAt(i).findViewById(R.id.changePrimaryAction);
            if (action != null && action.getVisibility() == View.VISIBLE) action.performClick();
        }
        Intent settings = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.example.newcomer", settings.getDataString());
    }

    @Test
    public void withoutBaselineOnlyTheFirstReviewIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProtectionChangesActivity screen = Robolectric.buildActivity(ProtectionChangesActivity.class,
                new Intent(app, ProtectionChangesActivity.class)).setup().get();
        // Waits up to 100 rounds of 50 ms while the first item's title still equals the loading
        // string.
        for (int i = 0; i < 100 && app.getString(R.string.changes_loading).equals(((ChangeItem) screen.adapter.items.get(0)).title); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.changes_first_title), ((ChangeItem) screen.adapter.items.get(0)).title);
        // Without a baseline the list holds exactly two items, and the first is titled
        // changes_first_title.
        assertEquals(2, screen.adapter.items.size());
    }
}
