package app.scan7;

/**
 * Scan support helpers. Only the definitions staleness test is here so far (the home screen, the
 * threat database screen and the scan view model use it).
 */
public final class ScanSupport {

    /** A week: definitions neither updated nor checked within it are due for a check. */
    public static final long STALE_AFTER_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private ScanSupport() {
    }

    /**
     * True when the later of the update time and the last check time is more than a week before
     * now, so the database check is due.
     */
    public static boolean isStale(long updatedAt, long checkedAt, long now) {
        return now - Math.max(updatedAt, checkedAt) > STALE_AFTER_MILLIS;
    }
}
