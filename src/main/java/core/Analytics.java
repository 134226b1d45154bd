package core;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Scan events for Firebase Analytics, logged by name without parameters.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(Context context, String event) {
        FirebaseAnalytics.getInstance(context).logEvent(event, null);
    }
}
