package app.records;

/**
 * One ignore_ row: the apk id that is excluded from scans and when it was excluded.
 */
public final class IgnoreRecord {
    public static long idCounter = -1L;

    public final long id;

    public final long apkId;

    public final long timeStamp;

    public IgnoreRecord(long id, long apkId, long timeStamp) {
        this.id = id;
        this.apkId = apkId;
        this.timeStamp = timeStamp;
    }
}
