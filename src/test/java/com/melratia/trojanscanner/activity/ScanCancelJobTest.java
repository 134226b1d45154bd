package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.service.ScanNotificationService;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Cancel and resume of a running manual scan: the drawer's stop row pauses the engine and shows
 * the cancelled panel; its resume button hands "resume_scan" to the scan service, and the scan
 * goes on to its result.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCancelJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static Intent lastStartedService() {
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        return started.get(started.size() - 1);
    }

    @Test
    public void stopRowPausesTheScanAndResumeFinishesIt() throws Exception {
        MainScanActivity screen = ManualScanJobTest.homeWithDefinitions(tmp);
        screen.findViewById(R.id.tpv).performClick();
        ServiceController<ScanNotificationService> service =
                Robolectric.buildService(ScanNotificationService.class, lastStartedService()).create().startCommand(0, 1);
        // The block of installed apps is being checked; it ends on the main thread, which waits.
        for (int i = 0; i < 200 && screen.scanProcessor.scanEngine.currentTask == null; i++) {
            Thread.sleep(25);
        }
        assertNotNull(screen.scanProcessor.scanEngine.currentTask);

        NavigationView drawer = screen.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.menu_stop_scan, 0);
        JobWait.until(() -> screen.findViewById(R.id.scanCancelledBtn) != null, "the cancelled panel");
        assertEquals(MainScanActivity.STATE_PAUSED, screen.uiState);
        // While stopped the ring counts the threats found so far; the scan's count was theirs,
        // under the threats label.
        assertEquals(String.valueOf(screen.resultCount), screen.progressView.progressView.resultConfig.countText);
        assertTrue(screen.progressView.progressView.threatsMode);

        screen.findViewById(R.id.scanCancelledBtn).performClick();
        Intent resume = lastStartedService();
        assertEquals("resume_scan", resume.getAction());
        service.withIntent(resume).startCommand(0, 2);
        View root = screen.getWindow().getDecorView();
        String twoThreats = screen.getString(R.string.scan_summary_threats, 2);
        JobWait.until(() -> JobWait.text(root, twoThreats) != null, "the result after the resume");
        assertEquals(MainScanActivity.STATE_THREATS, screen.uiState);
    }
}
