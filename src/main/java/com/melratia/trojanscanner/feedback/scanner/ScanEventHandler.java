/*
 * Declares an empty package-private interface that requires no methods of implementers.
 */
package com.melratia.trojanscanner.feedback.scanner;

interface ScanEventHandler {
}
