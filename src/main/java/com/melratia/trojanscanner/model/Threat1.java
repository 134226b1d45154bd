package com.melratia.trojanscanner.model;

import com.melratia.trojanscanner.model.threat.Threat;

/**
 * Wraps a Threat record linking an app id to a matched rule name and a threat level, both stored
 * as strings. create takes the id from a static in-memory counter starting at 0, while the
 * constructor accepts any id. threat_rule() and threat_level() return the same values as their
 * get-prefixed twins.
 */
public class Threat1 {
    private final Threat threat;

    public Threat1(
                 long _id,
                 long apk_id,
                 String threat_rule,
                 String threat_level
    ) {
        this.threat = new Threat(
                _id,
                apk_id,
                threat_rule,
                threat_level);
    }


    /**
     * Pre-incremented from -1, so the first create yields id 0; the counter restarts in each new
     * process.
     */
    private static long LAST_ID = -1;

    public static Threat1 create(
                             long apk_id,
                             String threat_rule,
                             String threat_level
    ) {
        return new Threat1(
                assignId(),
                apk_id,
                threat_rule,
                threat_level
        );
    }


    private static long assignId() {
        return ++LAST_ID;
    }


    public long getId() {
        return threat.get_id();
    }


    public long getApkId() {
        return threat.getApk_id();
    }


    public String getThreatRule() {
        return threat.getThreat_rule();
    }


    public String threat_rule() {
        return threat.getThreat_rule();
    }


    public String getThreatLevel() {
        return threat.getThreat_level();
    }


    public String threat_level() {
        return threat.getThreat_level();
    }

}
