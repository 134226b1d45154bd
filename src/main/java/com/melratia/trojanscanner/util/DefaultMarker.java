/*
 * Empty class implementing HiddenMarker; it carries no state or behaviour.
 */
package com.melratia.trojanscanner.util;

public final class DefaultMarker implements HiddenMarker {
}
