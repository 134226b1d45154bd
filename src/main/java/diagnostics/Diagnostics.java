package diagnostics;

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
}
