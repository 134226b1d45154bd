/*
 * Empty marker interface that declares no methods.
 */
package com.melratia.trojanscanner.processor;

interface ScanMarker {
}
