/*
 * Callback interface with one method returning a boolean enabled state.
 */
package com.melratia.trojanscanner.util;

public interface FlagProvider {
    boolean isEnabled();
}
