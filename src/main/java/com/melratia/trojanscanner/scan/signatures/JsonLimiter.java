package com.melratia.trojanscanner.scan.signatures;

import java.io.InterruptedIOException;

/**
 * Character and token budget for parsing signature JSON; also stops the
 * parse when the current thread is interrupted.
 */
public final class JsonLimiter {

   public long charCount;
   public int tokenCount;

   /**
    * Cumulative across calls: the total may reach 1,048,576 chars, and one more throws. For
    * example, two adds of 600,000 throw on the second.
    */
   public void addChars(long chars) throws SignatureParseException {
      charCount += chars;
      if (charCount > 1_048_576L)
         throw new SignatureParseException("Signature JSON character limit exceeded");
   }

   /**
    * Interruption is checked first, so a cancelled thread stops even below the limit. The
    * 100,001st token throws.
    */
   public void countToken() throws SignatureParseException, InterruptedIOException {
      if (Thread.currentThread().isInterrupted())
         throw new InterruptedIOException("Signature JSON cancelled");
      if (++tokenCount > 100_000)
         throw new SignatureParseException("Signature JSON token limit exceeded");
   }
}
