package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where this installation is in the trial, as TrialManager.persistPhase records it in
 * "pro_trial_metrics": phase none, active, expired or paid. A phase saved for another installation
 * counts as none.
 */
public final class TrialLifecycle {
    private TrialLifecycle() {
    }

    public static String phase(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pro_trial_metrics", 0);
        Credentials cached = Credentials.cached;
        if (cached == null || !cached.installationId.equals(prefs.getString("installation", null))) {
            return "none";
        }
        String phase = prefs.getString("phase", "none");
        return phase != null ? phase : "none";
    }

    /** True once a trial has begun, whether or not it is still running. */
    public static boolean isTrialStarted(Context context) {
        return !"none".equals(phase(context));
    }

    /** True when the trial is over: it expired or was followed by a purchase. */
    public static boolean isTrialEnded(Context context) {
        String phase = phase(context);
        return "expired".equals(phase) || "paid".equals(phase);
    }
}
