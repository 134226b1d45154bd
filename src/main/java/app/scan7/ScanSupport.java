package app.scan7;

import android.content.Context;

import com.melratia.trojanscanner.util.HashUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.billing.TrialMetricTransition;

/**
 * Support helpers. getTierForStatus moves the recorded Pro trial phase (none, active, expired,
 * paid) on from a fresh entitlement and names the analytics event for a change, if any.
 * isStale tells when the threat database is due for an update check, logScanDiagnostics records
 * one scan event, verifyMd5 checks a file against a stored MD5 before it is treated,
 * validateManifest checks an APK's AndroidManifest.xml bytes before ApkParser reads them.
 */
public final class ScanSupport {
    private ScanSupport() {
    }

    public static TrialMetricTransition getTierForStatus(String phase, boolean renewable, boolean valid, boolean trialUsed) {
        // A renewing paid subscription; coming from a running trial counts as a conversion.
        if (renewable) {
            return new TrialMetricTransition("paid", "active".equals(phase) ? "pro_trial_converted" : null);
        }
        // A trial reply marks the trial used; with a valid lease the trial is running.
        if (trialUsed && valid) {
            return new TrialMetricTransition("active", "none".equals(phase) ? "pro_trial_started" : null);
        }
        // A used trial without a valid lease has run out.
        if (trialUsed) {
            return new TrialMetricTransition("expired", "active".equals(phase) ? "pro_trial_expired" : null);
        }
        return new TrialMetricTransition(phase);
    }

    /** Seven days (7 x 24 x 3600 x 1000 ms) after the newer of the update and the check time. */
    public static final long STALE_AFTER_MS = 604800000L;

    /**
     * The database is stale when neither its last update nor its last check lies within
     * STALE_AFTER_MS before now. A time in the future (clock moved back) also counts as stale.
     */
    public static boolean isStale(long updatedAt, long checkedAt, long now) {
        long last = Math.max(updatedAt, checkedAt);
        return last > now || now - last > STALE_AFTER_MS;
    }

    /** One line per event: subject (package, path or scope), stage, code, and the cause if any. */
    public static void logScanDiagnostics(Context context, String subject, String stage, String code, Throwable cause) {
        timber.log.Timber.tag("ScanDiagnostics").i(cause, "%s %s: %s", stage, subject, code);
    }

    /** True when the file's MD5 equals the expected hex digest (any case); false if unreadable. */
    public static boolean verifyMd5(File file, String expectedMd5) {
        String actual = HashUtils.fileMd5(file.getPath());
        return actual != null && actual.equalsIgnoreCase(expectedMd5);
    }

    /**
     * The manifest must be a binary XML document (chunk type 0x0003) whose declared size fits the
     * entry.
     */
    public static void validateManifest(byte[] manifestBytes) throws IOException {
        ByteBuffer header = ByteBuffer.wrap(manifestBytes).order(ByteOrder.LITTLE_ENDIAN);
        if (manifestBytes.length < 8 || header.getShort(0) != 0x0003 || (header.getInt(4) & 0xFFFFFFFFL) > manifestBytes.length) {
            throw new IOException("Invalid binary manifest");
        }
    }
}
