package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.scantype.ScanType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import app.records2.ScanRecord;
import database.ReportDao;

/**
 * Protection history (drawer row "Reports"): a manual scan's report row, saved through the
 * program's ReportDao as a finished scan saves it, is listed; the type and date filters hide it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobTest {

    @Test
    public void savedReportIsListedAndFiltersHideIt() throws Exception {
        ReportDao reports = (ReportDao) App.getComponent().screenV.hostProvider.get();
        long now = System.currentTimeMillis();
        reports.insert(new ScanRecord(0L, now, 12L, 1L, 0L, 0L, 0L, 3000L, ScanType.TYPE_QUICK_SCAN, true));

        ReportsActivity screen = Robolectric.buildActivity(ReportsActivity.class,
                JobWait.fromDrawer(R.id.menu_reports)).setup().get();
        String manual = screen.getString(R.string.protection_history_manual);
        JobWait.until(() -> !screen.loading && JobWait.text(screen.findViewById(R.id.recyclerView), manual) != null, "the history load");
        assertEquals(1, ((java.util.List) screen.historyAdapter.items).size());
        View row = JobWait.row(screen.findViewById(R.id.recyclerView), manual);
        assertEquals("1", ((TextView) row.findViewById(R.id.reportDetected)).getText().toString());

        screen.findViewById(R.id.historyFilterAutomatic).performClick();
        assertEquals(0, ((java.util.List) screen.historyAdapter.items).size());
        TextView emptyTitle = screen.findViewById(R.id.emptyReportsTitle);
        assertEquals(screen.getString(R.string.protection_history_empty_filter), emptyTitle.getText().toString());

        screen.findViewById(R.id.historyFilterManual).performClick();
        assertEquals(1, ((java.util.List) screen.historyAdapter.items).size());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        screen.onDateSelected(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, ((java.util.List) screen.historyAdapter.items).size());
    }
}
