package scan.model;

/**
 * One scan run: its target path, timestamp and status.
 */
public final class ScanRecord {

    public final String path;
    public final long timestamp;
    public final int status;
    public boolean ignored;

    /**
     * Arguments run status, timestamp, path. ignored starts false.
     */
    public ScanRecord(int status, long timestamp, String path) {
        this.path = path;
        this.timestamp = timestamp;
        this.status = status;
    }

}
