package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.records2.FileRecord;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.StartMain;

import database.ShortApkInfoDao;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Treatment of a found threat from the main screen's result: the detection card's Exclude button
 * asks, the dialog's yes has the treatment manager exclude the app, and the screen shows the result
 * without the threat.
 */
@RunWith(RobolectricTestRunner.class)
public class TreatmentJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Scans the device of ManualScanJobTest and opens the detections panel with its two cards. */
    static MainScanActivity resultWithDetections(TemporaryFolder tmp) throws Exception {
        MainScanActivity screen = ManualScanJobTest.homeWithDefinitions(tmp);
        QuarantineJobTest.scanToDetections(screen, "com.rooter.tool");
        return screen;
    }

    /** Taps the button buttonId on the card of packageName and says yes in the dialog it opens. */
    static void confirmOnCard(MainScanActivity screen, String packageName, int buttonId) throws Exception {
        ViewGroup list = screen.findViewById(R.id.detectedRecyclerView);
        ManualScanJobTest.laidOutText(screen.getWindow().getDecorView(), list, packageName);
        JobWait.row(list, packageName).findViewById(buttonId).performClick();
        AlertDialog dialog = (AlertDialog) screen.permissionDialog;
        JobWait.until(dialog::isShowing, "the dialog");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void excludeOnTheDetectionCardsExcludesTheAppsAndUpdatesTheResult() throws Exception {
        MainScanActivity screen = resultWithDetections(tmp);
        View root = screen.getWindow().getDecorView();
        ViewGroup list = screen.findViewById(R.id.detectedRecyclerView);
        ShortApkInfoDao apks = screen.scanProcessor.treatmentManager.resolver;
        assertNull(apks.searchByName(null));

        confirmOnCard(screen, "com.fakebank.secure", R.id.detectExclusionsLink);
        String oneExcluded = screen.getString(R.string.scan_summary_excluded, 1);
        JobWait.until(() -> JobWait.text(root, oneExcluded) != null, "the summary with the exclusion");
        List<FileRecord> excluded = apks.searchByName(null);
        assertEquals(1, excluded.size());
        assertEquals("com.fakebank.secure", excluded.get(0).info.packageName);
        // The panel keeps the one detection left; the summary still counts both findings.
        ManualScanJobTest.laidOutText(root, list, "com.rooter.tool");
        assertEquals(1, list.getChildCount());
        assertNotNull(JobWait.text(root, screen.getString(R.string.scan_summary_threats, 2)));

        confirmOnCard(screen, "com.rooter.tool", R.id.detectExclusionsLink);
        String twoExcluded = screen.getString(R.string.scan_summary_excluded, 2);
        JobWait.until(() -> JobWait.text(root, twoExcluded) != null, "the summary with both exclusions");
        assertEquals(MainScanActivity.STATE_CLEAN, screen.uiState);
        assertEquals(2, apks.searchByName(null).size());
    }
    @Test
    public void reopenedResultFollowsExclusionsAndGoesHomeForAnotherScan() throws Exception {
        resultWithDetections(tmp);
        // The app is started again from the launcher: the new main screen shows the result.
        MainScanActivity again = (MainScanActivity) StartMain.startToMainScreen();
        JobWait.until(again::canShowDetails, "the reopened result");
        again.findViewById(R.id.tpv).performClick();
        confirmOnCard(again, "com.fakebank.secure", R.id.detectExclusionsLink);
        View root = again.getWindow().getDecorView();
        String oneExcluded = again.getString(R.string.scan_summary_excluded, 1);
        JobWait.until(() -> JobWait.text(root, oneExcluded) != null, "the reopened summary with the exclusion");

        // With the cards open, a ring tap goes home, where the ring starts another scan.
        again.findViewById(R.id.tpv).performClick();
        assertEquals(MainScanActivity.STATE_HOME, again.uiState);
        again.findViewById(R.id.tpv).performClick();
        assertEquals(MainScanActivity.STATE_SCANNING, again.uiState);
    }

    /** Taps Remove on the card of packageName and returns the system's uninstall it starts. */
    static Intent removeOnCard(MainScanActivity screen, String packageName) throws Exception {
        ViewGroup list = screen.findViewById(R.id.detectedRecyclerView);
        ManualScanJobTest.laidOutText(screen.getWindow().getDecorView(), list, packageName);
        JobWait.row(list, packageName).findViewById(R.id.detectRemoveLink).performClick();
        Intent[] started = new Intent[1];
        JobWait.until(() -> {
            ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            if (next != null && Intent.ACTION_DELETE.equals(next.intent.getAction())) {
                started[0] = next.intent;
            }
            return started[0] != null;
        }, "the uninstall");
        Intent uninstall = started[0];
        assertEquals(packageName, uninstall.getData().getSchemeSpecificPart());
        return uninstall;
    }

    @Test
    public void removeOnTheDetectionCardUninstallsTheAppOrKeepsItWhenCancelled() throws Exception {
        MainScanActivity screen = resultWithDetections(tmp);
        View root = screen.getWindow().getDecorView();
        ViewGroup list = screen.findViewById(R.id.detectedRecyclerView);

        // The user cancels the system's uninstall: the app and its card stay.
        Intent cancelled = removeOnCard(screen, "com.rooter.tool");
        shadowOf(screen).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        JobWait.until(() -> screen.activeDialog != null && screen.activeDialog.isShowing(), "the cancelled message");
        assertNotNull(JobWait.text(screen.activeDialog.getWindow().getDecorView(), screen.getString(R.string.threat_removal_cancelled)));
        screen.activeDialog.dismiss();
        assertNotNull(ManualScanJobTest.laidOutText(root, list, "com.rooter.tool"));
        // The ring stays on the threats left.
        assertEquals(MainScanActivity.STATE_THREATS, screen.uiState);

        // The uninstall goes through: the card of the removed app leaves the panel.
        Intent confirmed = removeOnCard(screen, "com.fakebank.secure");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.fakebank.secure");
        shadowOf(screen).receiveResult(confirmed, Activity.RESULT_OK, null);
        JobWait.until(() -> ManualScanJobTest.laidOutText(root, list, "com.fakebank.secure") == null, "the card list without the removed app");
        assertEquals(1, list.getChildCount());
        assertNotNull(JobWait.text(list, "com.rooter.tool"));
        assertEquals(1, screen.buildResultModel().entries.size());
    }
}
