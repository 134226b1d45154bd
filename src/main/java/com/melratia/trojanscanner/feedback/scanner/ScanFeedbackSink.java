/*
 * Declares an empty package-private marker interface with no methods to implement.
 */
package com.melratia.trojanscanner.feedback.scanner;

interface ScanFeedbackSink {
}
