/*
 * Immutable history record built either from a journal run summary, as version 3, or field by
 * field for other versions. isIncomplete judges version 2 by an error state alone and every other
 * version by a complete state plus a nonzero finish time.
 */
package scanmodel;

import java.util.Collections;

import autoscan.ScanFinding;
import reports.ScanRunSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScanRecord {
    public final int version;
    public final String runId;
    public final String label;
    public final String state;
    public final long startedAt;
    public final long finishedAt;
    public final long totalItems;
    public final long scannedItems;
    public final long foundThreats;
    /** Apps checked by the run (the ninth constructor argument). */
    public final long checkedItems;
    public final long pausedAt;
    /** Version 1: the saved manual scan report. */
    public final app.records2.ScanRecord detail;
    public final ScanFinding source;
    public final List items;
    public final String tag;
    public final int kind;

    /**
     * The run id gains a prefix, so id abc becomes run:abc, and position comes from the caller;
     * items are copied into an unmodifiable list, so later changes to the caller's list do not
     * show here.
     */
    public ScanRecord(ScanRunSummary run, List items, int position) {
        this.version = 3;
        String str = "run:" + run.runId;
        this.runId = str;
        this.label = run.reason;
        this.state = run.status;
        this.startedAt = run.startedAt;
        // The journal keeps no end time; the start stands in for it, so a complete run reads as
        // complete in isIncomplete.
        this.finishedAt = run.startedAt;
        // Same slots as the version 2 records: threats, risks, checked, errors, skipped.
        this.totalItems = run.threatCount;
        this.scannedItems = run.riskCount;
        this.checkedItems = run.checkedCount;
        this.foundThreats = run.errorCount;
        this.pausedAt = run.skippedCount;
        this.detail = null;
        this.source = null;
        this.tag = null;
        this.kind = 1;
        this.items = Collections.unmodifiableList(new ArrayList(items));
        this.position = position;
    }

    /**
     * For a run summary started at time 0 the finish time is also 0, so even a complete run reads
     * as incomplete; a version 2 record with state complete and finish 0 still reads as complete.
     */
    public final boolean isIncomplete() {
        boolean incomplete;
        if (this.version != 2) {
            if (!"complete".equals(this.state) || this.finishedAt == 0) {
                incomplete = true;
            } else {
                incomplete = false;
            }
            return incomplete;
        } else if ("error".equals(this.state)) {
            return true;
        } else {
            return false;
        }
    }

    public final int position;

    // The ninth argument is the checked count.
    public ScanRecord(int version, String runId, String label, String state, long startedAt, long finishedAt, long totalItems, long scannedItems, long checkedItems, long foundThreats, long pausedAt2, app.records2.ScanRecord detail, ScanFinding source, String tag, int kind) {
        // Records built this way always have position 4 and no items, whatever the version.
        List list = Collections.EMPTY_LIST;
        this.position = 4;
        this.tag = tag;
        this.kind = kind;
        this.version = version;
        this.runId = runId;
        this.label = label;
        this.state = state;
        this.startedAt = startedAt;
        this.finishedAt = finishedAt;
        this.totalItems = totalItems;
        this.scannedItems = scannedItems;
        // Argument order differs from field order here: foundThreats is the tenth argument, after
        // checkedItems.
        this.foundThreats = foundThreats;
        this.checkedItems = checkedItems;
        this.pausedAt = pausedAt2;
        this.detail = detail;
        this.source = source;
        this.items = Collections.unmodifiableList(new ArrayList(list));
    }

}
