/*
 * Carries the values for one finding write. When invoked with a q2.k_2, it passes them to it by
 * index from 0 to 9, the String fields through e and the long fields through h. The index order
 * differs from the constructor's, and index 1 takes the constant 1L instead of a field.
 */
package manualscan;

import kotlin.jvm.functions.Function1;

public final class ManualScanFindingBinder implements Function1 {
    public final String runId;

    public final String findingId;

    public final String factsJson;

    public final String factsHash;

    public final long ordinal;

    public final long disposition;

    public final long dispositionAt;

    public final String quarantinePath;

    public final String timeStamp;

    public ManualScanFindingBinder(String runId, String findingId, String factsJson, String factsHash, long ordinal, long disposition, long dispositionAt, String quarantinePath, String timeStamp) {
        this.runId = runId;
        this.findingId = findingId;
        this.factsJson = factsJson;
        this.factsHash = factsHash;
        this.ordinal = ordinal;
        this.disposition = disposition;
        this.dispositionAt = dispositionAt;
        this.quarantinePath = quarantinePath;
        this.timeStamp = timeStamp;
    }

    @Override
    public final Object invoke(Object p) {
        // Any argument that is not a q2.k_2 throws ClassCastException here.
        q2.k_2 stmt = (q2.k_2)p;
        stmt.e(0, runId);
        stmt.h(1, 1L);
        stmt.e(2, findingId);
        stmt.e(3, factsJson);
        stmt.e(4, factsHash);
        stmt.h(5, ordinal);
        stmt.h(6, disposition);
        stmt.h(7, dispositionAt);
        stmt.e(8, quarantinePath);
        stmt.e(9, timeStamp);
        return ob.p_2.a;
    }
}
