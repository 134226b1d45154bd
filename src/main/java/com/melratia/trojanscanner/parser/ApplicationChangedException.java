package com.melratia.trojanscanner.parser;

import java.io.IOException;

// Raised when package metadata changes while the APK is being inspected.
public final class ApplicationChangedException extends IOException {

  /**
   * Readers of this exception, such as readMetadataWithRetry, treat it as a reason to retry once.
   */
  public ApplicationChangedException(String message) {
    super(message);
  }
}
