/*
 * Declares an empty interface with no members at all.
 */
package com.melratia.trojanscanner.app;

public interface AppMarker {}
