package app.scan7;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The definitions check falls due a week after the later of the last update and the last check. */
public class G6ScanSupportStaleTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long NOW = 1_000 * DAY;

    @Test
    public void recentCheckKeepsAnOldUpdateCurrent() {
        assertFalse(ScanSupport.isStale(NOW - 30 * DAY, NOW - DAY, NOW));
    }

    @Test
    public void bothOlderThanAWeekIsDue() {
        assertTrue(ScanSupport.isStale(NOW - 9 * DAY, NOW - 8 * DAY, NOW));
    }

    @Test
    public void neverCheckedOrUpdatedIsDue() {
        assertTrue(ScanSupport.isStale(0L, 0L, NOW));
    }
}
