/*
 * Versioned contract that also reports an integer count via getCount.
 */
package core;

public interface Counted extends Versioned {
    int getCount();
}
