/*
 * Versioned contract that also reports an integer size through getSize.
 */
package core;

public interface Ranged extends Versioned {
    int getSize();
}
