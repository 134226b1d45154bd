/*
 * Follows one manual scan's run id through both ways of opening its saved result. After the ring's
 * scan reaches the two-threat summary, the id is read from buildResultModel. savedResult builds
 * the saved-result screen from whichever intent was started and waits for its findings;
 * ReportsJobTest.savedRunOfManualRow reuses it for the history path, so both paths must give the
 * same runId.
 */
package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

/**
 * Saved result of a manual scan: the finished scan's summary has Details, which opens the saved
 * run; the protection history holds one row for the scan, whose details open the same run.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedScanJobTest {
    /**
     * Holds the built APKs of the installed apps set up by homeWithDefinitions.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Builds the saved-result screen of opened and waits until it shows the run's findings. */
    static SavedManualScanActivity savedResult(Intent opened) throws Exception {
        // JobWait.open fails unless opened targets SavedManualScanActivity.
        SavedManualScanActivity saved = JobWait.open(SavedManualScanActivity.class, opened).get();
        // resultList can be null until the saved run loads; the window is laid out on each poll so
        // the list makes its rows.
        JobWait.until(() -> saved.resultList != null
                && ManualScanJobTest.laidOutText(saved.getWindow().getDecorView(), saved.resultList, "com.fakebank.secure") != null,
                "the saved run's findings");
        return saved;
    }

    @Test
    public void scanResultAndItsHistoryRowOpenTheSavedRun() throws Exception {
        MainScanActivity screen = ManualScanJobTest.homeWithDefinitions(tmp);
        screen.findViewById(R.id.tpv).performClick();
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        // The newest started service is the scan's start, run here by building the service
        // directly.
        Robolectric.buildService(ScanNotificationService.class, started.get(started.size() - 1)).create().startCommand(0, 1);
        View root = screen.getWindow().getDecorView();
        String twoThreats = screen.getString(R.string.scan_summary_threats, 2);
        JobWait.until(() -> JobWait.text(root, twoThreats) != null, "the result summary");
        // Read after the summary shows, once the run's result exists.
        String runId = screen.buildResultModel().scanId;

        screen.findViewById(R.id.summaryDetails).performClick();
        // Details starts the screen later, so the test peeks until an intent is queued and then
        // takes it.
        JobWait.until(() -> shadowOf(screen).peekNextStartedActivity() != null, "the saved result");
        Intent fromSummary = shadowOf(screen).getNextStartedActivity();
        SavedManualScanActivity saved = savedResult(fromSummary);
        assertEquals(runId, saved.runId);
        // The second fixture detection is listed too, not just the one waited for.
        assertNotNull(JobWait.text(saved.resultList, "com.rooter.tool"));

        // One scan, one report row.
        ReportsActivity reports = ReportsJobTest.historyWithOneManualRow();
        // The history row must open the same run as the summary's Details.
        assertEquals(runId, ReportsJobTest.savedRunOfManualRow(reports).runId);
    }
}
