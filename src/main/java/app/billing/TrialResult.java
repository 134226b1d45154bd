/*
 * The three trial result values: ACTIVE, DENIED and RETRY.
 */
package app.billing;

public enum TrialResult {
    ACTIVE,
    DENIED,
    RETRY
}
