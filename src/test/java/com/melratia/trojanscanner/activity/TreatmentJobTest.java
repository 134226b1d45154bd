package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.records2.FileRecord;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.service.ScanNotificationService;

import database.ShortApkInfoDao;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Treatment of a found threat from the main screen's result: the detection card's Exclude button
 * asks, the dialog's yes has the treatment manager exclude the app, and the screen shows the result
 * without the threat.
 */
@RunWith(RobolectricTestRunner.class)
public class TreatmentJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void excludeOnTheDetectionCardExcludesTheAppAndClearsTheResult() throws Exception {
        MainScanActivity screen = ManualScanJobTest.homeWithDefinitions(tmp);
        screen.findViewById(R.id.tpv).performClick();
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Robolectric.buildService(ScanNotificationService.class, started.get(started.size() - 1)).create().startCommand(0, 1);
        JobWait.until(screen::canShowDetails, "the detections");
        screen.findViewById(R.id.tpv).performClick();
        ViewGroup list = screen.findViewById(R.id.detectedRecyclerView);
        JobWait.until(() -> ManualScanJobTest.laidOutText(screen.getWindow().getDecorView(), list, "com.fakebank.secure") != null,
                "the detection card");
        ShortApkInfoDao apks = screen.scanProcessor.treatmentManager.resolver;
        assertNull(apks.searchByName(null));

        JobWait.row(list, "com.fakebank.secure").findViewById(R.id.detectExclusionsLink).performClick();
        AlertDialog dialog = (AlertDialog) screen.permissionDialog;
        JobWait.until(dialog::isShowing, "the exclude dialog");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JobWait.until(() -> screen.buildResultModel().entries.size() == 1, "the result without the threat");
        List<FileRecord> excluded = apks.searchByName(null);
        assertEquals(1, excluded.size());
        assertEquals("com.fakebank.secure", excluded.get(0).info.packageName);
    }
}
