package preflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.prefs.SignatureStore;
import app.records2.ScanRecord;

import com.melratia.trojanscanner.database.scantype.ScanType;
import com.melratia.trojanscanner.model.report.Report;

import database.ReportDaoImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A scan run counted by ScanResultStore ends as one row of the report table. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Report saved(ReportDaoImpl dao, long timestamp) {
        for (Object row : dao.listAll()) {
            Report report = ((ScanRecord) row).entity;
            if (report.getTime_stamp() == timestamp) return report;
        }
        return null;
    }

    @Test
    public void completedRunIsSavedWithItsCountsAndTime() throws Exception {
        ReportDaoImpl dao = new ReportDaoImpl(context);
        ScanResultStore store = new ScanResultStore(dao, new SignatureStore(context));
        store.prepare();
        // A resumed run starts with the 500 ms it already ran.
        store.start(ScanType.TYPE_FULL_SCAN, 500L);
        store.countFile();
        store.countFile();
        store.countThreat();
        store.setCompleted(true);
        store.onComplete();
        Report report = saved(dao, store.timestamp);
        assertNotNull(report);
        assertEquals(2L, (long) report.getScanned_apps());
        assertEquals(1L, (long) report.getThreats_count());
        assertEquals(ScanType.TYPE_FULL_SCAN, report.getScan_type());
        assertTrue(report.getComplete());
        assertTrue(report.getScan_time() >= 500L);

        // A stopped run that ends without completing is saved as incomplete.
        Thread.sleep(2);
        store.prepare();
        store.start(ScanType.TYPE_QUICK_SCAN, 0L);
        store.cancel();
        store.setCompleted(false);
        store.onComplete();
        assertFalse(saved(dao, store.timestamp).getComplete());
    }
}
