/*
 * Pairs a run with the report it is linked to, as selectReportLinks returns it. reportId is a
 * primitive long because that query drops rows whose report_id is NULL. The constructor takes
 * runId first, unlike the field and toString order.
 */
package manualscan;

import kotlin.jvm.internal.Intrinsics;

public final class SelectReportLinks {
    public final long reportId;

    public final String runId;

    public SelectReportLinks(String runId, long reportId) { 
        this.reportId = reportId;
        this.runId = runId;
    }

    @Override
    public final String toString() {
        return new StringBuilder("SelectReportLinks(report_id=").append(reportId).append(", run_id=").append(runId).append(')').toString();
    }

    @Override
    public final int hashCode() {
        long reportValue = reportId;
        // reportId is folded by XOR of its high and low 32 bits, multiplied by 31, and added to
        // runId's hash.
        return ((int)(reportValue ^ (reportValue >>> 32))) * 31 + runId.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof SelectReportLinks)) {
            return false;
        }

        SelectReportLinks that = (SelectReportLinks) other;
        if (reportId != that.reportId) {
            return false;
        }
        if (!Intrinsics.areEqual(runId, that.runId)) {
            return false;
        }
        return true;
    }
}
