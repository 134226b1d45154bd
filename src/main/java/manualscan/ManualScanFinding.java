/*
 * Holds one manual_scan_finding row, with fields in the column order that selectFindings reads:
 * run_id, finding_id, ordinal, facts_json, facts_hash, disposition, disposition_at,
 * quarantine_path. equals and hashCode cover all eight fields. quarantinePath is the only one
 * either of them accepts as null, so a null in any other String field makes hashCode throw
 * NullPointerException.
 */
package manualscan;

import kotlin.jvm.internal.Intrinsics;

public final class ManualScanFinding {
    public final String factsHash;

    public final String disposition;

    public final long dispositionAt;

    public final String factsJson;

    public final String findingId;

    public final String runId;

    /**
     * Null for a new finding from insertFinding; updateDisposition sets it together with
     * disposition and dispositionAt.
     */
    public final String quarantinePath;

    /**
     * Sort key in selectFindings, with findingId breaking ties.
     */
    public final long ordinal;

    public ManualScanFinding(String runId, String findingId, long ordinal, String factsJson, String factsHash, String disposition, long dispositionAt, String quarantinePath) {
        this.runId = runId;
        this.findingId = findingId;
        this.ordinal = ordinal;
        this.factsJson = factsJson;
        this.factsHash = factsHash;
        this.disposition = disposition;
        this.dispositionAt = dispositionAt;
        this.quarantinePath = quarantinePath;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Manual_scan_finding(run_id=").append(runId).append(", finding_id=").append(findingId)
            .append(", ordinal=").append(ordinal).append(", facts_json=").append(factsJson).append(", facts_hash=").append(factsHash)
            .append(", disposition=").append(disposition).append(", disposition_at=").append(dispositionAt).append(", quarantine_path=").append(quarantinePath).append(')').toString();
    }

    @Override
    public final int hashCode() {
        int result = runId.hashCode();
        result = (findingId.hashCode() + (result * 31)) * 31;
        // Each long is folded to an int by XOR of its high and low 32 bits. For ordinal -1,
        // 0xFFFFFFFFFFFFFFFF ^ 0x00000000FFFFFFFF gives 0xFFFFFFFF00000000, which casts to 0.
        result = (result + (int)(ordinal ^ (ordinal >>> 32))) * 31;
        result = (factsJson.hashCode() + result) * 31;
        result = (factsHash.hashCode() + result) * 31;
        result = (disposition.hashCode() + result) * 31;
        result = (result + (int)(dispositionAt ^ (dispositionAt >>> 32))) * 31;
        return result + ((this.quarantinePath == null) ? 0 : this.quarantinePath.hashCode());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof ManualScanFinding)) {
            return false;
        }

        ManualScanFinding that = (ManualScanFinding) other;
        // Fields are compared in constructor order, and the first mismatch stops the check.
        // quarantinePath goes through Intrinsics.areEqual, so two nulls count as equal.
        if (runId.equals(that.runId) && findingId.equals(that.findingId)
            && ordinal == that.ordinal && factsJson.equals(that.factsJson)
            && factsHash.equals(that.factsHash) && disposition.equals(that.disposition)
            && dispositionAt == that.dispositionAt && Intrinsics.areEqual(quarantinePath, that.quarantinePath)) {
            // all fields match
        } else return false;

        return true;
    }
}
