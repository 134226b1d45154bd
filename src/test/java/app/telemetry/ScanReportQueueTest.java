/*
 * Checks that a scan report queued in unsent_logs leaves the queue once UsageReporter sends it.
 * The test starts the app through StartMain, inserts a PackageRecord and passes its key id to
 * reportScan. It then polls until the id is neither in UsageReporter.SENT_KEYS nor found in the
 * queue.
 */
package app.telemetry;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.records2.PackageRecord;

import com.melratia.trojanscanner.StartMain;

import database.UnsentLogDaoImpl;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanReportQueueTest {

    /** A queued scan report that the server takes leaves unsent_logs, and its key is released. */
    @Test
    public void sentQueuedReportLeavesTheQueue() throws Exception {
        // Going through the launcher starts the app and the servers StartMain starts, before the
        // queue is used.
        StartMain.startToMainScreen();
        UnsentLogDaoImpl queue = new UnsentLogDaoImpl(RuntimeEnvironment.getApplication());
        queue.insert(new PackageRecord("{\"terminated\":\"0\",\"detects\":[]}", 0L));
        ArrayList logs = queue.listAll();
        // The inserted record is taken as the last one listed. Its key id is what reportScan gets
        // and what both checks look for.
        long id = ((PackageRecord) logs.get(logs.size() - 1)).key.id;

        new UsageReporter().reportScan("{\"terminated\":\"0\",\"detects\":[]}", id);
        // Allows up to 600 rounds of a 25 ms sleep plus 20 ms of main-looper time, about 15 s of
        // wall time. The loop ends as soon as the id is out of both places, and the assertions
        // then show which one held on.
        for (int i = 0; i < 600 && (UsageReporter.SENT_KEYS.contains(id) || queued(queue, id)); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertFalse(UsageReporter.SENT_KEYS.contains(id));
        assertFalse(queued(queue, id));
    }

    /**
     * Looks through every listed record for the id; a null list counts as not queued.
     */
    private static boolean queued(UnsentLogDaoImpl queue, long id) {
        ArrayList logs = queue.listAll();
        if (logs != null) {
            for (Object log : logs) {
                if (((PackageRecord) log).key.id == id) {
                    return true;
                }
            }
        }
        return false;
    }
}
