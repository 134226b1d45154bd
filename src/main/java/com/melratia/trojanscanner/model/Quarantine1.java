/*
 * Wraps a Quarantine record of an app id, a timestamp and a file path. create takes the id from a
 * static in-memory counter, while the constructor accepts any id. The app id is a boxed Long and
 * may be null. apk_id() and path() return the same values as getApkId() and getPath().
 */
package com.melratia.trojanscanner.model;

import com.melratia.trojanscanner.model.quarantine.Quarantine;

public class Quarantine1 {
    private final Quarantine quarantine;

    public Quarantine1(
            long _id,
            Long apk_id,
            long time_stamp,
            String path
    ) {
        this.quarantine = new Quarantine(
                _id,
                apk_id,
                time_stamp,
                path);
    }


    /**
     * Pre-incremented from -1, so the first create yields 0; the counter is not shared with other
     * classes and restarts at 0 in a new process.
     */
    private static long LAST_ID = -1;

    public static Quarantine1 create(
            Long apk_id,
            long time_stamp,
            String path
    ) {
        return new Quarantine1(
                assignId(),
                apk_id,
                time_stamp,
                path
        );
    }


    private static long assignId() {
        return ++LAST_ID;
    }


    public long getId() {
        return quarantine.get_id();
    }


    public Long getApkId() {
        return quarantine.getApk_id();
    }


    public Long apk_id() {
        return quarantine.getApk_id();
    }


    public long getTimestamp() {
        return quarantine.getTime_stamp();
    }


    public String getPath() {
        return quarantine.getPath();
    }


    public String path() {
        return quarantine.getPath();
    }

}
