/*
 * Immutable value for one threat row, linking a threat id to an APK id together with a rule name
 * and a level. equals and hashCode both cover all four fields, so rows equal in every field
 * collapse to one entry in sets and map keys.
 */
package threat.model;

import kotlin.jvm.internal.Intrinsics;


public final class ThreatRecord {
    /** Last id handed to a new threat; callers increment it before use. */
    public static long lastId;

    public final long apkId;
    public final long threatId;
    public final String threatLevel;
    public final String threatRule;

    public ThreatRecord(long threatId, long apkId, String threatRule, String threatLevel) {
        // getClass() rejects a null rule or level with NullPointerException, so hashCode can call
        // hashCode on both without a null check.
        threatRule.getClass();
        threatLevel.getClass();
        this.threatId = threatId;
        this.apkId = apkId;
        this.threatRule = threatRule;
        this.threatLevel = threatLevel;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThreatRecord)) {
            return false;
        }
        ThreatRecord threatRecord = (ThreatRecord) obj;
        if (this.threatId != threatRecord.threatId || this.apkId != threatRecord.apkId || !Intrinsics.areEqual(this.threatRule, threatRecord.threatRule) || !Intrinsics.areEqual(this.threatLevel, threatRecord.threatLevel)) {
            return false;
        }
        return true;
    }

    /**
     * Folds each long id to an int, then combines the fields in the order threatId, apkId, rule,
     * level, multiplying by 31 at each step. For example, ids 1 and 2 give (1*31+2)*31 = 1023. The
     * result is then (ruleHash + 1023)*31 + levelHash.
     */
    public final int hashCode() {
        long threatIdValue = this.threatId;
        long apkIdValue = this.apkId;
        return this.threatLevel.hashCode() + (this.threatRule.hashCode() + (((((int) (threatIdValue ^ (threatIdValue >>> 32))) * 31) + ((int) (apkIdValue ^ (apkIdValue >>> 32)))) * 31)) * 31;
    }

    /**
     * Prints the row under its column names, for example "Threat(_id=1, apk_id=2, threat_rule=R,
     * threat_level=L)".
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("Threat(_id=");
        sb.append(this.threatId);
        sb.append(", apk_id=");
        sb.append(this.apkId);
        sb.append(", threat_rule=");
        sb.append(this.threatRule);
        sb.append(", threat_level=");
        return sb.append(this.threatLevel).append(')').toString();
    }
}
