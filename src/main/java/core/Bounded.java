/*
 * Versioned contract that also exposes an integer limit through getLimit.
 */
package core;

public interface Bounded extends Versioned {
    int getLimit();
}
