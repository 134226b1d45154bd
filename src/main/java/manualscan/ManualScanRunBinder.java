/*
 * Carries seven values for a run statement. Invoked with a q2.k_2, it passes them by index 0 to 6,
 * Strings through e and longs through h. The index order runId, processId, startedAt,
 * lastOperationId, checkpointJson, checkpointHash, updatedAt differs from the constructor's, which
 * takes the two longs first.
 */
package manualscan;

import kotlin.jvm.functions.Function1;

public final class ManualScanRunBinder implements Function1 {
    public final String runId;

    public final String processId;

    public final long startedAt;

    public final String lastOperationId;

    public final String checkpointJson;

    public final String checkpointHash;

    public final long updatedAt;

    public ManualScanRunBinder(long startedAt, long updatedAt, String runId, String processId, String lastOperationId, String checkpointJson, String checkpointHash) {
        this.runId = runId;
        this.processId = processId;
        this.startedAt = startedAt;
        this.lastOperationId = lastOperationId;
        this.checkpointJson = checkpointJson;
        this.checkpointHash = checkpointHash;
        this.updatedAt = updatedAt;
    }

    @Override
    public final Object invoke(Object p) {
        // A non-q2.k_2 argument throws ClassCastException.
        q2.k_2 stmt = (q2.k_2)p;
        stmt.e(0, runId);
        stmt.e(1, processId);
        stmt.h(2, startedAt);
        stmt.e(3, lastOperationId);
        stmt.e(4, checkpointJson);
        stmt.e(5, checkpointHash);
        stmt.h(6, updatedAt);
        return ob.p_2.a;
    }
}
