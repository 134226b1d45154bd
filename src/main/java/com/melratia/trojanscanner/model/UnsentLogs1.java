package com.melratia.trojanscanner.model;

import com.melratia.trojanscanner.model.unsentlogs.Unsent_logs;

/**
 * Wraps an Unsent_logs record: one JSON log string with an id. create takes the id from a static
 * in-memory counter starting at 0, while the constructor accepts any id. _id() and json_log()
 * return the same values as getId() and getJsonLog().
 */
public class UnsentLogs1 {
    private final Unsent_logs unsentLogs;

    public UnsentLogs1(
                 long _id,
                 String json_log
    ) {
        this.unsentLogs = new Unsent_logs(
                _id,
                json_log);
    }


    /**
     * Pre-incremented from -1, so the first create yields 0; it restarts in each new process.
     */
    private static long LAST_ID = -1;

    public static UnsentLogs1 create(
                             String json_log
    ) {
        return new UnsentLogs1(
                assignId(),
                json_log
        );
    }


    private static long assignId() {
        return ++LAST_ID;
    }


    public long getId() {
        return unsentLogs.get_id();
    }


    public long _id() {
        return unsentLogs.get_id();
    }


    public String getJsonLog() {
        return unsentLogs.getJson_log();
    }


    public String json_log() {
        return unsentLogs.getJson_log();
    }

}
