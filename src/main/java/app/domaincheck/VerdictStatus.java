/*
 * Verdict for one checked domain; three of these count as definite.
 */
package app.domaincheck;

public enum VerdictStatus {
    THREAT,
    ALLOWLIST,
    NOT_LISTED,
    UNAVAILABLE,
    ACCESS,
    RATE_LIMIT,
    INVALID;

}
