package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.scan.ui2.ScanProgressFragment;

import com.google.android.material.navigation.NavigationView;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.service.ScanNotificationService;

import java.time.Duration;
import java.util.List;
import java.util.stream.IntStream;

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
 * goes on to its result; its results link ends the scan with the result so far and its report.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCancelJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static Intent lastStartedService() {
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        return started.get(started.size() - 1);
    }

    /** Starts the ring's scan on the device of ManualScanJobTest and stops it with the drawer's row. */
    static ServiceController<ScanNotificationService> stoppedScan(MainScanActivity screen) throws Exception {
        screen.findViewById(R.id.tpv).performClick();
        ServiceController<ScanNotificationService> service =
                Robolectric.buildService(ScanNotificationService.class, lastStartedService()).create().startCommand(0, 1);
        // The block of installed apps is being checked: the stop comes before the apps read
        // reach the scan, whose results wait on the main thread, as does the block's end.
        for (int i = 0; i < 5000 && screen.scanProcessor.scanEngine.currentTask == null; i++) {
            Thread.sleep(1);
        }
        assertNotNull(screen.scanProcessor.scanEngine.currentTask);

        NavigationView drawer = screen.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.menu_stop_scan, 0);
        JobWait.until(() -> screen.findViewById(R.id.scanCancelledBtn) != null, "the cancelled panel");
        return service;
    }

    @Test
    public void stopRowPausesTheScanAndResumeFinishesIt() throws Exception {
        MainScanActivity screen = ManualScanJobTest.homeWithDefinitions(tmp);
        ServiceController<ScanNotificationService> service = stoppedScan(screen);
        assertEquals(MainScanActivity.STATE_PAUSED, screen.uiState);
        // While stopped the ring counts the threats found so far; the scan's count was theirs,
        // under the threats label.
        assertEquals(String.valueOf(screen.resultCount), screen.progressView.progressView.resultConfig.countText);
        assertTrue(screen.progressView.progressView.threatsMode);

        // The user resumes a while later; the resumed scan's end waits on the notifier, so its
        // progress notification can be read first: it is no longer the paused one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.scanCancelledBtn).performClick();
        Intent resume = lastStartedService();
        assertEquals("resume_scan", resume.getAction());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        String scanning = screen.getString(R.string.main_scan_activity_progress_notification_manager_scan);
        String shown = null;
        ScanProgressFragment panel = screen.progressFragment;
        synchronized (service.get().notifier) {
            service.get().onStartCommand(resume, 0, 2);
            // The resume command runs without idling the main thread, whose tasks then run one at
            // a time; the panel is read while the resumed block's stage is active there, up to the
            // block's end, which resets the stages: its rows count the threats found before the
            // stop as well.
            int dangers = -1;
            for (int i = 0; i < 400 && (dangers < 0 || panel.stageStates[3] == 1); i++) {
                if (panel.stageStates[3] == 1) {
                    dangers = IntStream.of(panel.dangerCounts).sum();
                }
                // A due task runs, else the scan's threads are given time to post one.
                if (shadowOf(Looper.getMainLooper()).isIdle()) {
                    Thread.sleep(25);
                } else {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                }
            }
            assertEquals(2, dangers);
            for (int i = 0; i < 200 && !scanning.equals(shown); i++) {
                Thread.sleep(25);
                Notification progress = shadowOf(notifications).getNotification(101);
                shown = progress == null ? null : String.valueOf(progress.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        assertEquals(scanning, shown);
        View root = screen.getWindow().getDecorView();
        String twoThreats = screen.getString(R.string.scan_summary_threats, 2);
        JobWait.until(() -> JobWait.text(root, twoThreats) != null, "the result after the resume");
        assertEquals(MainScanActivity.STATE_THREATS, screen.uiState);
    }

    @Test
    public void resultsSoFarShowThePartialResultAndItsReport() throws Exception {
        MainScanActivity screen = ManualScanJobTest.homeWithDefinitions(tmp);
        stoppedScan(screen);
        screen.findViewById(R.id.resultsLinkTv).performClick();
        View root = screen.getWindow().getDecorView();
        String incomplete = screen.getString(R.string.scan_summary_incomplete);
        JobWait.until(() -> JobWait.text(root, incomplete) != null, "the result of the stopped scan");

        ReportsJobTest.historyWithOneManualRow();
    }
}
