/*
 * Record of one scan entry: fixed identity fields, plus mutable status flags, counters with
 * defaults and an event list. of builds one from just an id and a name, with empty hash and source
 * and a zero timestamp; ScanViewModel starts its state with such a record.
 */
package app.scan6;

import java.util.ArrayList;

public final class ScanRecord {

    public final int id;
    public final String name;
    public final String hash;
    public final String source;
    public final long timestamp;

    public boolean scanned;
    public boolean infected;
    public int detectionCount;
    public boolean quarantined;
    public String version = "1";
    public String comment = "";
    public int level = 2;
    public int priority = 3;
    public int score = 4;
    public int weight = 4;
    public int mode = 1;
    public int attempts;
    public boolean enabled;
    public boolean verified;
    public int retryCount;
    /**
     * The reference is final but the contents are not; events are added to this same list in
     * place.
     */
    public final ArrayList events = new ArrayList();
    public int skipCount;

    public ScanRecord(int id, String name, String hash, String source, long timestamp) {
        this.id = id;
        this.name = name;
        this.hash = hash;
        this.source = source;
        this.timestamp = timestamp;
    }

    public static ScanRecord of(int id, String name) {
        return new ScanRecord(id, name, "", "", 0L);
    }
}
