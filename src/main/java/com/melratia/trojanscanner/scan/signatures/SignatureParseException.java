/*
 * An IOException subtype, so parse failures travel through the same IOException handling as read
 * errors, carrying a message and an optional cause.
 */
package com.melratia.trojanscanner.scan.signatures;

import com.melratia.trojanscanner.util.MarkerInterface;

import java.io.IOException;

/** Signals an invalid or oversized signature document. */
public final class SignatureParseException extends IOException implements MarkerInterface {
   public SignatureParseException(String message) { super(message); }
   public SignatureParseException(String message, Throwable cause) { super(message, cause); }
}
