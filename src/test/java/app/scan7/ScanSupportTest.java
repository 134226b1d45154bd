/*
 * Exercises two static helpers of ScanSupport. verifyMd5 compares a file's digest with a stored
 * hex string, and isStale judges the definitions database from two earlier times and the current
 * time.
 */
package app.scan7;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;

/** The update-check staleness rule and the MD5 check done before a file is treated. */
public class ScanSupportTest {

    @Test
    public void md5MustMatchTheStoredDigest() throws Exception {
        // The temp file holds the three bytes of "abc", so its digest is fixed. The file is
        // deleted before the last check, so a missing file must give false rather than throw.
        File file = File.createTempFile("w3b", ".apk");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertTrue(ScanSupport.verifyMd5(file, "900150983CD24FB0D6963F7D28E17F72"));
        assertFalse(ScanSupport.verifyMd5(file, "00000000000000000000000000000000"));
        assertFalse(ScanSupport.verifyMd5(file, null));
        file.delete();
        // A file that is gone no longer matches.
        assertFalse(ScanSupport.verifyMd5(file, "900150983cd24fb0d6963f7d28e17f72"));
    }

    @Test
    public void databaseIsStaleSevenDaysAfterTheNewerTime() {
        // With now at day 100, times 30 and 7 days back are fresh and 30 and 8 days back are
        // stale, which puts the limit at exactly seven days. Two zero times read as stale, and so
        // does a first time one day in the future.
        long day = 86400000L;
        long now = 100 * day;
        assertFalse(ScanSupport.isStale(now - 30 * day, now - 7 * day, now));
        assertTrue(ScanSupport.isStale(now - 30 * day, now - 8 * day, now));
        assertTrue(ScanSupport.isStale(0L, 0L, now));
        assertTrue(ScanSupport.isStale(now + day, 0L, now));
    }
}
