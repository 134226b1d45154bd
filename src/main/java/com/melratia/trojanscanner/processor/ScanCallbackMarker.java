/*
 * Empty interface with no members; implementing it only adds the type.
 */
package com.melratia.trojanscanner.processor;

public interface ScanCallbackMarker {
}
