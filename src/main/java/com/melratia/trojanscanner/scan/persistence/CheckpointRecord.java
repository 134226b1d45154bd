/*
 * Immutable checkpoint of a scan run whose constructor rejects inconsistent combinations of stage,
 * coverage, counters and items, so every instance has passed all the checks below. isTerminal
 * treats stages 4 and 5 as finished and feeds the last check.
 */
package com.melratia.trojanscanner.scan.persistence;


import java.util.List;

public final class CheckpointRecord {
    public final int stage;

    public final int coverage;

    public final Long position;

    public final long bytesScanned;

    public final long filesScanned;

    public final long totalSize;

    public final String lastPath;

    public final Long lastModified;

    public final Boolean complete;

    public final String hashValue;

    public final String hashAlgorithm;

    public final List items;

    public CheckpointRecord(int i, int i2, Long l, long j, long j2, long j3, String str, Long l2, Boolean bool, String str2, String str3, List list) {
        // Stage 0 and coverage 0 are refused, counters must be non-negative, and position and
        // lastModified must be null or non-negative.
        if (i == 0 || i2 == 0 || j < 0 || j2 < 0 || j3 < 0 || (l != null && l < 0) || (l2 != null && l2 < 0)) {
            throw new IllegalArgumentException("Invalid checkpoint");
        }
        this.stage = i;
        this.coverage = i2;
        this.position = l;
        this.bytesScanned = j;
        this.filesScanned = j2;
        this.totalSize = j3;
        this.lastPath = str;
        this.lastModified = l2;
        this.complete = bool;
        this.hashValue = str2;
        this.hashAlgorithm = str3;
        // The copy must come before the coverage check, which calls this.items.isEmpty(); a null
        // list fails here with "Missing collection".
        this.items = ScanRun.copyOrNull(list);
        // Coverage 3 needs stage 4, a positive position equal to bytesScanned, no hashValue, no
        // items, a non-empty lastPath and a lastModified: position 1024 with bytesScanned 1024
        // passes, while bytesScanned 1000 throws.
        if (i2 == 3 && (i != 4 || l == null || l <= 0 || j != l.longValue() || str2 != null || !this.items.isEmpty() || str == null || str.isEmpty() || l2 == null)) {
            throw new IllegalArgumentException("Unconfirmed full coverage");
        }
        // A terminal stage never carries coverage 1, and stage 5 accepts only coverage 2.
        if ((isTerminal() && i2 == 1) || (i == 5 && i2 != 2)) {
            throw new IllegalArgumentException("Invalid terminal coverage");
        }
    }

    public final boolean isTerminal() {
        int i = this.stage;
        return i == 4 || i == 5;
    }
}
