/*
 * Immutable view of a stored scan run that checks its identities and numbers on construction and
 * keeps an unmodifiable copy of its items. copyOrNull and requireIdentity also serve
 * CheckpointRecord, FindingTarget and StartOrRecoverOperation for the same checks.
 */
package com.melratia.trojanscanner.scan.persistence;


import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

import com.melratia.trojanscanner.database.scantype.ScanType;

public final class ScanRun {
    public final String runId;
    public final String processId;
    public final String lastOperationId;
    public final long revision;
    public final long startedAt;
    public final long updatedAt;
    public final Long reportId;
    public final ScanType scanType;
    public final CheckpointRecord checkpoint;
    public final List items;

    public ScanRun(String str, String str2, String str3, long j, long j2, long j3, Long l, ScanType scanType, CheckpointRecord checkpointRecord, ArrayList list) {
        requireIdentity(str);
        this.runId = str;
        requireIdentity(str2);
        this.processId = str2;
        requireIdentity(str3);
        this.lastOperationId = str3;
        // The three times must be non-negative and scanType present; reportId and checkpoint are
        // stored without checks, null included.
        if (j < 0 || j2 < 0 || j3 < 0 || scanType == null) {
            throw new IllegalArgumentException("Invalid run");
        }
        this.revision = j;
        this.startedAt = j2;
        this.updatedAt = j3;
        this.reportId = l;
        this.scanType = scanType;
        this.checkpoint = checkpointRecord;
        this.items = copyOrNull(list);
    }

    /**
     * Never returns null despite the name: a null list throws "Missing collection", a null element
     * throws "Null collection item", and otherwise an unmodifiable snapshot comes back, so later
     * changes to the caller's list do not show through.
     */
    public static List copyOrNull(List list) {
        if (list != null) {
            for (Object obj : list) {
                if (obj != null) {
                    continue;
                }
                throw new IllegalArgumentException("Null collection item");
            }
            return Collections.unmodifiableList(new ArrayList<>(list));
        }
        throw new IllegalArgumentException("Missing collection");
    }

    /**
     * Null and empty strings both fail with "Missing identity".
     */
    public static void requireIdentity(String str) {
        if (str == null || str.length() == 0) {
            throw new IllegalArgumentException("Missing identity");
        }
    }
}
