/*
 * Holds one treatment in progress: the threat, its kind, the device state it was created for, and
 * a random id that confirm and cancel calls must match.
 */
package threat.treatment;

import app.records2.FileRecord;
import app.scan5.ObjectHolder;
import snapshot.SnapshotItem;

import java.util.UUID;

public final class TreatmentRequest {
    public final int kind;
    public final ObjectHolder policy;
    public FileRecord scanResult;
    public final SnapshotItem threat;
    public final String id = UUID.randomUUID().toString();
    public int state = 1;
    public boolean treated;

    public TreatmentRequest(ObjectHolder accessPolicy, SnapshotItem threat, int n) {
        this.policy = accessPolicy;
        this.threat = threat;
        this.kind = n;
    }
}
