package scanmodel;

import java.util.Collections;

import autoscan.ScanFinding;
import records.ScanDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An immutable snapshot. The items list is copied and then wrapped, so later changes to the
 * caller's list do not show here.
 */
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
    public final long pausedAt;
    public final ScanDetail detail;
    public final ScanFinding source;
    public final List items;
    public final String tag;
    public final int kind;

    /**
     * Builds a version 3, kind 1 record. Run id 42 becomes "run:42". The detail, source and tag
     * are null.
     */
    public ScanRecord(InstalledAppsCallback run, List items, int position) {
        this.version = 3;
        String str = "run:" + run.id;
        this.runId = str;
        this.label = run.label;
        this.state = run.state;
        this.startedAt = run.startedAt;
        this.finishedAt = run.finishedAt;
        this.totalItems = run.totalItems;
        this.scannedItems = run.scannedItems;
        this.foundThreats = run.foundThreats;
        this.pausedAt = run.pausedAt;
        this.detail = null;
        this.source = null;
        this.tag = null;
        this.kind = 1;
        this.items = Collections.unmodifiableList(new ArrayList(items));
        this.position = position;
    }

    /**
     * Version 2 counts only "error" as incomplete. Any other version is incomplete unless its
     * state is "complete" and finishedAt is nonzero; for example, "complete" with finishedAt 0 is
     * incomplete.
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

    // The ninth argument is accepted but not stored.
    public ScanRecord(int version, String runId, String label, String state, long startedAt, long finishedAt, long totalItems, long scannedItems, long pausedAt, long foundThreats, long pausedAt2, ScanDetail detail, ScanFinding source, String tag, int kind) {
        // Records built here always have position 4 and no items, and pausedAt comes from the
        // eleventh argument.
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
        this.foundThreats = foundThreats;
        this.pausedAt = pausedAt2;
        this.detail = detail;
        this.source = source;
        this.items = Collections.unmodifiableList(new ArrayList(list));
    }

}
