package diagnostics;

import timber.log.Timber;

/**
 * Failure reports shared by the app's classes.
 */
public final class Diagnostics {
    private Diagnostics() {
    }

    /** Reports a required value that is null; the caller then throws. */
    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }

    /** Logs a failure the caller goes on from (a provider that got null still returns it). */
    public static void log(String message) {
        Timber.e(message);
    }
}
