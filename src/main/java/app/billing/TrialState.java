/*
 * Trial status returned by TrialManager.currentState: UNKNOWN, ACTIVE or DENIED.
 */
package app.billing;

public enum TrialState {
    UNKNOWN,
    ACTIVE,
    DENIED
}
