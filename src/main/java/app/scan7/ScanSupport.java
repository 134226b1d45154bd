package app.scan7;

import app.billing.TrialMetricTransition;

/**
 * Support helpers. getTierForStatus moves the recorded Pro trial phase (none, active, expired,
 * paid) on from a fresh entitlement and names the analytics event for a change, if any. isStale is
 * the definitions staleness test (the home screen, the threat database screen and the scan view
 * model use it).
 */
public final class ScanSupport {

    /** A week: definitions neither updated nor checked within it are due for a check. */
    public static final long STALE_AFTER_MILLIS = 7L * 24 * 60 * 60 * 1000;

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

    /**
     * True when the later of the update time and the last check time is more than a week before
     * now, so the database check is due.
     */
    public static boolean isStale(long updatedAt, long checkedAt, long now) {
        return now - Math.max(updatedAt, checkedAt) > STALE_AFTER_MILLIS;
    }
}
