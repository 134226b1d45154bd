package com.melratia.trojanscanner.changes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.StartMain;

import autoscan.AutoScanStore;
import autoscan.ScanFinding;
import autoscan.ScanSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Protection changes: what changed since the saved baseline, on the screen the main screen's changes ("fix") button opens. */
@RunWith(RobolectricTestRunner.class)
public class ProtectionChangesJobTest {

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
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The texts of the screen's rows, once they show wanted (bounded wait for the load). */
    static List<String> rowsShowing(ProtectionChangesActivity screen, String wanted) throws InterruptedException {
        RecyclerView rows = screen.findViewById(R.id.changesRows);
        List<String> shown = new ArrayList<>();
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
    public void appInstalledAfterTheBaselineIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The baseline as a finished scan saves it.
        ProtectionReferenceStore store = new ProtectionReferenceStore(app);
        store.saveReference(store.takeSnapshot(), new LinkedHashMap<>());
        installNewcomer(app);

        // The start opens the main screen; its changes button (the "fix" action) opens this screen.
        Activity main = StartMain.startToMainScreen();
        main.findViewById(R.id.changesSatelliteButton).performClick();
        Intent fix = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ProtectionChangesActivity.class.getName(), fix.getComponent().getClassName());
        ProtectionChangesActivity screen = Robolectric.buildActivity(ProtectionChangesActivity.class, fix).setup().get();

        List<String> shown = rowsShowing(screen, "Newcomer");
        assertTrue(shown.toString(), shown.contains("Newcomer"));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.changes_overview_pending)));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.changes_installed)));
        assertFalse(shown.toString(), shown.contains(app.getString(R.string.changes_saved_finding)));
        // The row's primary action opens the app's system settings.
        ViewGroup rows = screen.findViewById(R.id.changesRows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView action = rows.getChildAt(i).findViewById(R.id.changePrimaryAction);
            if (action != null && action.getVisibility() == View.VISIBLE) action.performClick();
        }
        Intent settings = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.example.newcomer", settings.getDataString());
    }

    @Test
    public void threatFoundByAutoScanAfterTheBaselineIsListedUnderRisks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProtectionReferenceStore store = new ProtectionReferenceStore(app);
        store.saveReference(store.takeSnapshot(), new LinkedHashMap<>());
        installNewcomer(app);
        // What AutoScanWorker records for a threat (the auto-scan state exists from the start).
        AutoScanStore autoScan = new AutoScanStore(app, 0);
        ScanSession state = autoScan.loadState();
        state.recordResult("2026-12-16", new ScanFinding(System.currentTimeMillis() + 1000L, 1L, "com.example.newcomer",
                "Newcomer", "3:abc", "threat", "Android.Trojan.FakeBank"));
        assertTrue(autoScan.saveState(state));

        ProtectionChangesActivity screen = Robolectric.buildActivity(ProtectionChangesActivity.class,
                new Intent(app, ProtectionChangesActivity.class)).setup().get();
        List<String> shown = rowsShowing(screen, app.getString(R.string.changes_saved_finding));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.changes_saved_finding)));
    }

    @Test
    public void withoutBaselineOnlyTheFirstReviewIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProtectionChangesActivity screen = Robolectric.buildActivity(ProtectionChangesActivity.class,
                new Intent(app, ProtectionChangesActivity.class)).setup().get();
        for (int i = 0; i < 100 && app.getString(R.string.changes_loading).equals(((ChangeItem) screen.adapter.items.get(0)).title); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.changes_first_title), ((ChangeItem) screen.adapter.items.get(0)).title);
        assertEquals(2, screen.adapter.items.size());
    }
}
