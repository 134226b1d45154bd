/*
 * Versioned contract that also exposes an integer tag through getTag.
 */
package core;

public interface Tagged extends Versioned{
    int getTag();
}
