/*
 * A finding's decision, whose constructor refuses kind 0, a negative decidedAt, kind 4 without a
 * non-empty note, and a note on any other kind.
 */
package com.melratia.trojanscanner.scan.persistence;


public final class FindingDisposition {
    public final FindingTarget finding;

    public final int kind;

    public final long decidedAt;

    /** Kind 4 (quarantined): where the file went; null for every other kind. */
    public final String note;

    public FindingDisposition(FindingTarget findingTarget, int i, long j, String str) {
        if (i == 0 || j < 0 || ((i == 4 && (str == null || str.length() == 0)) || (i != 4 && str != null))) {
            throw new IllegalArgumentException("Invalid disposition");
        }
        this.finding = findingTarget;
        this.kind = i;
        this.decidedAt = j;
        this.note = str;
    }
}
