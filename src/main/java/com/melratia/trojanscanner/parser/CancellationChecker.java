package com.melratia.trojanscanner.parser;

import java.io.InterruptedIOException;

/** Lets callers stop a long-running metadata scan. */
public interface CancellationChecker {

  /**
   * Throws InterruptedIOException to abort. ApkZipFile calls it before reads and between entries.
   */
  void checkCancelled() throws InterruptedIOException;
}
