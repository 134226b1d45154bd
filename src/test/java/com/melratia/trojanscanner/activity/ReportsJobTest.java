package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

            ReportsActivity screen = JobWait.open(ReportsActivity.class,
                    JobWait.fromDrawer(R.id.menu_reports)).get();
            String manual = screen.getString(R.string.protection_history_manual);
            JobWait.until(() -> !screen.loading && JobWait.text(screen.findViewById(R.id.recyclerView), manual) != null, "the history load");
            assertEquals(1, ((java.util.List) screen.historyAdapter.items).size());
            View row = JobWait.row(screen.findViewById(R.id.recyclerView), manual);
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
}
