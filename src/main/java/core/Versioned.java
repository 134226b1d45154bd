/*
 * Base interface under every other core contract here: an integer version.
 */
package core;

public interface Versioned {
    int getVersion();
}
