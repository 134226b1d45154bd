/*
 * Fixed-message IOException wrapping a cause, thrown by SizeLimitedInputStream for early ends and
 * wrapped read errors.
 */
package com.melratia.trojanscanner.scan.signatures;

import java.io.IOException;

import com.melratia.trojanscanner.util.SentinelInterface;

public final class TransferInterruptedException extends IOException implements SentinelInterface {
    public TransferInterruptedException(final IOException cause) { super("Definitions transfer interrupted", cause); }
}
