/*
 * Empty generic interface with one type parameter and no methods.
 */
package com.melratia.trojanscanner.util;

public interface TypedMarker<T> {
}
