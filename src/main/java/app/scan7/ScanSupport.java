package app.scan7;

import app.billing.TrialMetricTransition;

/**
 * Support helpers. getTierForStatus moves the recorded Pro trial phase (none, active, expired,
 * paid) on from a fresh entitlement and names the analytics event for a change, if any.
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

    /** Logs one scan diagnostic: what it is about, its area, its code and an optional detail. */
    public static void logScanDiagnostics(android.content.Context context, String subject, String area, String code, String detail) {
        timber.log.Timber.i("scan diagnostic %s/%s: %s%s", area, subject, code, detail == null ? "" : " " + detail);
    }
}
