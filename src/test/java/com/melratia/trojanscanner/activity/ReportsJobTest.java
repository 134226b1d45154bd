package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.melratia.trojanscanner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Protection history (drawer row "Reports"): the report of a manual scan run from the home ring is
 * listed; the type filter and another day hide it, today's date keeps it (in the afternoon too,
 * when the chosen day starts at midnight, not at noon).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scanReportIsListedAndFiltersHideIt() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is afternoon now (15:00 or 14:00 local).
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", Math.min(14, 15 - utcHour))));
        try {
            MainScanActivity main = ManualScanJobTest.homeWithDefinitions(tmp);
            QuarantineJobTest.scanToDetections(main, "com.fakebank.secure");

            ReportsActivity screen = historyWithOneManualRow();
            View row = JobWait.row(screen.findViewById(R.id.recyclerView), screen.getString(R.string.protection_history_manual));
            assertEquals("2", ((TextView) row.findViewById(R.id.reportDetected)).getText().toString());

            screen.findViewById(R.id.historyFilterAutomatic).performClick();
            assertEquals(0, ((java.util.List) screen.historyAdapter.items).size());
            TextView emptyTitle = screen.findViewById(R.id.emptyReportsTitle);
            assertEquals(screen.getString(R.string.protection_history_empty_filter), emptyTitle.getText().toString());

            screen.findViewById(R.id.historyFilterManual).performClick();
            Calendar day = Calendar.getInstance();
            screen.onDateSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            assertFalse(((java.util.List) screen.historyAdapter.items).isEmpty());
            day.setTimeInMillis(screen.dayStart);
            assertEquals(0, day.get(Calendar.HOUR_OF_DAY));
            day.add(Calendar.DAY_OF_MONTH, -1);
            screen.onDateSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            assertEquals(0, ((java.util.List) screen.historyAdapter.items).size());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Protection history opened from the drawer, once it has loaded its one row, the manual scan's. */
    static ReportsActivity historyWithOneManualRow() throws Exception {
        ReportsActivity reports = JobWait.open(ReportsActivity.class, JobWait.fromDrawer(R.id.menu_reports)).get();
        String manual = reports.getString(R.string.protection_history_manual);
        JobWait.until(() -> !reports.loading && JobWait.text(reports.findViewById(R.id.recyclerView), manual) != null, "the history load");
        assertEquals(1, ((java.util.List) reports.historyAdapter.items).size());
        return reports;
    }

    /** The saved result that the history's manual row opens with its Details. */
    static SavedManualScanActivity savedRunOfManualRow(ReportsActivity reports) throws Exception {
        JobWait.row(reports.findViewById(R.id.recyclerView), reports.getString(R.string.protection_history_manual))
                .findViewById(R.id.reportDetails).performClick();
        return SavedScanJobTest.savedResult(shadowOf(reports).getNextStartedActivity());
    }
}
