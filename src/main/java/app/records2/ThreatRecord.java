/*
 * Holds a Signature2 built from a threat id, a threat type, a signature id and a signature value.
 */
package app.records2;

import app.records.Signature2;

public final class ThreatRecord {
    public static long idCounter = -1L;

    public final Signature2 signature;

    public ThreatRecord(long threatId, long threatType, String signatureId, String signatureValue) {
        this.signature = new Signature2(threatId, threatType, signatureId, signatureValue);
    }
}
