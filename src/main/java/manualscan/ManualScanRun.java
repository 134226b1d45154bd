/*
 * Holds one manual_scan_run row as mapRun builds it, with the constructor taking the columns in
 * table order. revision is the counter that updateCheckpoint checks and advances. reportId, the
 * only nullable field, stays null until linkReport sets it. equals and hashCode cover all thirteen
 * fields, and a null in any String field makes hashCode throw NullPointerException.
 */
package manualscan;

import kotlin.jvm.internal.Intrinsics;

public final class ManualScanRun {
    public final long formatVersion;

    public final String runId;

    public final String processId;

    public final String lastOperationId;

    public final long scanType;

    public final long startedAt;

    public final String checkpointHash;

    public final String lastOperationHash;

    public final String checkpointJson;

    public final long revision;

    /**
     * Hashes to 0 when null and is compared with Intrinsics.areEqual, so two runs with no report
     * compare equal on this field.
     */
    public final Long reportId;

    /**
     * The _id column, which latestRunQuery orders by to find the newest run.
     */
    public final long id;

    public final long updatedAt;

    public ManualScanRun(long id, String runId, long formatVersion, String processId, long revision, String lastOperationId, String lastOperationHash, long startedAt, long updatedAt, long scanType, String checkpointJson, String checkpointHash, Long reportId) {
        this.id = id;
        this.runId = runId;
        this.formatVersion = formatVersion;
        this.processId = processId;
        this.revision = revision;
        this.lastOperationId = lastOperationId;
        this.lastOperationHash = lastOperationHash;
        this.startedAt = startedAt;
        this.updatedAt = updatedAt;
        this.scanType = scanType;
        this.checkpointJson = checkpointJson;
        this.checkpointHash = checkpointHash;
        this.reportId = reportId;
    }

    @Override
    public final String toString() {
        return "Manual_scan_run(_id=" + id + ", run_id=" + runId
            + ", format_version=" + formatVersion + ", process_id=" + processId
            + ", revision=" + revision + ", last_operation_id=" + lastOperationId
            + ", last_operation_hash=" + lastOperationHash + ", started_at=" + startedAt
            + ", updated_at=" + updatedAt + ", scan_type=" + scanType + ", checkpoint_json="
            + checkpointJson + ", checkpoint_hash=" + checkpointHash + ", report_id=" + reportId + ")";
    }

    @Override
    public final int hashCode() {
        // The nesting unrolls to result = result * 31 + next, taken in constructor order from id
        // to reportId. Each long folds its high 32 bits into the low ones by XOR, so id 5
        // contributes 5 and id 2^32 contributes 1.
        int iv = (runId.hashCode() + ((int)(id ^ (id >>> 32)) * 31)) * 31;
        iv = (processId.hashCode() + ((iv + (int)(formatVersion ^ (formatVersion >>> 32))) * 31)) * 31;
        iv = (lastOperationId.hashCode() + ((iv + (int)(revision ^ (revision >>> 32))) * 31)) * 31;
        iv = (lastOperationHash.hashCode() + iv) * 31;
        // startedAt, updatedAt and scanType are mixed in one expression before checkpointJson,
        // keeping that order.
        iv = (checkpointJson.hashCode() + ((((iv + (int)(startedAt ^ (startedAt >>> 32))) * 31 + (int)(updatedAt ^ (updatedAt >>> 32))) * 31
                + (int)(scanType ^ (scanType >>> 32))) * 31)) * 31;
        iv = (checkpointHash.hashCode() + iv) * 31;
        return iv + ((reportId == null) ? 0 : reportId.hashCode());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof ManualScanRun)) {
            return false;
        }

        ManualScanRun that = (ManualScanRun) other;
        // Longs and Strings are checked in constructor order, and the first mismatch returns
        // false.
        if (id != that.id || !runId.equals(that.runId) || formatVersion != that.formatVersion
            || !processId.equals(that.processId) || revision != that.revision
            || !lastOperationId.equals(that.lastOperationId)
            || !lastOperationHash.equals(that.lastOperationHash)
            || startedAt != that.startedAt || updatedAt != that.updatedAt
            || scanType != that.scanType
            || !checkpointJson.equals(that.checkpointJson)
            || !checkpointHash.equals(that.checkpointHash)
            || !Intrinsics.areEqual(reportId, that.reportId)) {
            return false;
        }

        return true;
    }
}
