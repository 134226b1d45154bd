/*
 * Wraps an Ignore_ record of an app id and a timestamp. create takes the id from a static counter
 * that starts at 0, while the constructor accepts any id directly.
 */
package com.melratia.trojanscanner.model;

import com.melratia.trojanscanner.model.ignore.Ignore_;

public class Ignore1 {
    private final Ignore_ ignore;

    public Ignore1(
                 long _id,
                 long apk_id,
                 long time_stamp
    ) {
        this.ignore = new Ignore_(
                _id,
                apk_id,
                time_stamp );
    }


    /**
     * Lives only in memory and is pre-incremented, so the first create in a process yields id 0,
     * the next 1, and so on.
     */
    private static long LAST_ID = -1;

    public static Ignore1 create(
                             long apk_id,
                             long time_stamp
    ) {
        return new Ignore1(
                assignId(),
                apk_id,
                time_stamp
        );
    }


    private static long assignId() {
        return ++LAST_ID;
    }


    public long getId() {
        return ignore.get_id();
    }


    public long getApkId() {
        return ignore.getApk_id();
    }


    public long getTimestamp() {
        return ignore.getTime_stamp();
    }

}
