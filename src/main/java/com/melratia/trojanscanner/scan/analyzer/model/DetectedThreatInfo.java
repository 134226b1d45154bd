/*
 * Holds one match from ThreatsAnalyzer: the signature's threat level and rule strings plus the
 * JSON text of the condition object that matched, with no setters.
 */
package com.melratia.trojanscanner.scan.analyzer.model;

public class DetectedThreatInfo {
    private String threatLevel;
    private String threatRule;
    private String threatCondition;

    public DetectedThreatInfo(String threatLevel, String threatRule, String threatCondition) {
        this.threatLevel = threatLevel;
        this.threatRule = threatRule;
        this.threatCondition = threatCondition;
    }

    public String getThreatLevel() {
        return threatLevel;
    }

    public String getThreatRule() {
        return threatRule;
    }

    /**
     * Returns the matched condition as JSONObject.toString text, not the whole signature.
     */
    public String getCondition() {
        return threatCondition;
    }
}
