/*
 * Tagged contract, hence also versioned, that adds an integer duration.
 */
package core;

public interface Timed extends Tagged {
    int getDuration();
}
