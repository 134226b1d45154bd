/*
 * Declares an empty package-private interface; implementing it adds no behavior.
 */
package com.melratia.trojanscanner.feedback.scanner;

interface ScanStatusListener {
}
