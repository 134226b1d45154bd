/*
 * Mutable lease state: start, wall-clock and elapsed deadlines, entitlement, installation marker.
 */
package app.billing;

public final class TrialSnapshot {
    public long startedAt;
    public long expiresAt;
    public long expiresElapsed;
    public Object entitlement;
    public Comparable installationId;
}
