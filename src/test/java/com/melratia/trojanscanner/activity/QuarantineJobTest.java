/*
 * Drives the quarantine flow through helpers shared with the other job tests:
 * ManualScanJobTest.homeWithDefinitions sets up Wi-Fi, the definitions and three installed apps,
 * storageApks then writes two built APKs into shared storage, and scanToDetections runs the ring's
 * scan and waits for a named card. The files are written before the ring tap, so that the scan can
 * find them. The test then confirms the quarantine dialog, reaches QuarantineActivity by JobWait's
 * drawer route, and checks its list, its search and its day filter.
 */
package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.apkscan.ApkScanTestApks;
import com.melratia.trojanscanner.service.ScanNotificationService;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Quarantine from a scan: two APK files in the device's Download folder are scanned with the
 * installed apps and shown as file detections; one card's Quarantine moves that file into the
 * app's quarantine, and the Quarantine screen (drawer row) lists it under today; the search and
 * the day filter hide it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuarantineJobTest {
    /**
     * Gives each test fresh folders for the built APKs; only copies of them go into shared
     * storage.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Two APK files (SMS interception permissions, which the heuristics judge a risk) in the Download folder of shared storage. */
    static File[] storageApks(TemporaryFolder tmp) throws Exception {
        // Built once, so both files ask for the same six permissions.
        StringBuilder permissions = new StringBuilder();
        for (String name : new String[]{"READ_SMS", "RECEIVE_SMS", "SYSTEM_ALERT_WINDOW", "REQUEST_INSTALL_PACKAGES",
                "RECEIVE_BOOT_COMPLETED", "INTERNET"}) {
            permissions.append("<uses-permission android:name=\"android.permission.").append(name).append("\"/>");
        }
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        // The folder may not exist yet; Files.copy below fails if it is missing.
        download.mkdirs();
        File[] files = new File[2];
        for (int i = 0; i < 2; i++) {
            // Distinct file names let the rows be told apart by path and let the search queries
            // "overlay" and "smsgrab" each match one file.
            String name = i == 0 ? "smsgrab.apk" : "overlay.apk";
            // Package names com.example.file0 and com.example.file1, each built in its own new
            // temporary folder.
            File built = ApkScanTestApks.build(tmp.newFolder(), ApkScanTestApks.manifest("com.example.file" + i, permissions.toString()), null);
            files[i] = new File(download, name);
            // Without copy options this throws FileAlreadyExistsException if a file of that name
            // is already in Download.
            Files.copy(built.toPath(), files[i].toPath());
        }
        return files;
    }

    /** Runs the ring's scan to its result and opens the detections panel. */
    static View scanToDetections(MainScanActivity screen, String wanted) throws Exception {
        // The first tap starts the scan; the second tap, below, opens the detections panel once
        // the result state is reached.
        screen.findViewById(R.id.tpv).performClick();
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        // The newest started service is the scan's start; the test builds the service itself and
        // runs startCommand, so the scan really runs.
        Robolectric.buildService(ScanNotificationService.class, started.get(started.size() - 1)).create().startCommand(0, 1);
        JobWait.until(screen::canShowDetails, "the detections");
        screen.findViewById(R.id.tpv).performClick();
        View list = screen.findViewById(R.id.detectedRecyclerView);
        // Measures and lays out the window on each poll, because the list makes its rows only
        // after layout.
        JobWait.until(() -> ManualScanJobTest.laidOutText(screen.getWindow().getDecorView(), list, wanted) != null, "the card of " + wanted);
        return list;
    }

    @Test
    public void storageApkFoundByTheScanIsQuarantinedAndListed() throws Exception {
        MainScanActivity screen = ManualScanJobTest.homeWithDefinitions(tmp);
        File[] files = storageApks(tmp);
        // Waits for the second file's card; row then throws if the first file's card is not also
        // in the list.
        View list = scanToDetections(screen, files[1].getPath());
        View card = JobWait.row((android.view.ViewGroup) list, files[0].getPath());

        TextView quarantineLink = card.findViewById(R.id.detectQuarantineLink);
        assertEquals(screen.getString(R.string.scan_quarantine_action), quarantineLink.getText().toString());
        quarantineLink.performClick();
        // The confirmation is kept in permissionDialog.
        AlertDialog dialog = (AlertDialog) screen.permissionDialog;
        JobWait.until(dialog::isShowing, "the quarantine dialog");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The move finishes after the click returns, so the test polls until the source file is
        // gone; the other file must stay.
        JobWait.until(() -> !files[0].exists(), "the file's move");
        assertTrue(files[1].exists());

        QuarantineActivity quarantine = JobWait.open(QuarantineActivity.class,
                JobWait.fromDrawer(R.id.menu_quarantine)).get();
        JobWait.until(() -> JobWait.text(quarantine.recyclerView, files[0].getName()) != null, "the quarantine list");
        assertNotNull(JobWait.text(quarantine.recyclerView, screen.getString(R.string.quarantine_activity_section_today)));
        assertNull(JobWait.text(quarantine.recyclerView, files[1].getName()));
        // Only the confirmed file was quarantined, so the list holds one item.
        assertEquals(1, quarantine.filteredItems.size());

        // "overlay" matches only the file that was not quarantined, so the empty view shows the
        // no-matches text.
        quarantine.onQueryTextChange("overlay");
        TextView empty = quarantine.findViewById(R.id.quarantineEmptyListTv);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(quarantine.getString(R.string.quarantine_no_matches), empty.getText().toString());
        quarantine.onQueryTextChange("smsgrab");
        assertEquals(1, quarantine.filteredItems.size());
        // onDateSelected takes a 1-based month, hence the +1 on Calendar.MONTH; yesterday excludes
        // today's item even with the matching query still set.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        quarantine.onDateSelected(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, quarantine.filteredItems.size());
    }
}
