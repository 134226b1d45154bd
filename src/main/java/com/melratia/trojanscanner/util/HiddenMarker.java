/*
 * Package-private empty interface, implemented by DefaultMarker.
 */
package com.melratia.trojanscanner.util;

interface HiddenMarker {
}
