package com.melratia.trojanscanner.parser;

/** Unchecked wrapper around a failure cause. */
public final class ZipRuntimeException extends RuntimeException {
  /**
   * Carries the failure only as the cause, with no message of its own.
   */
  public ZipRuntimeException(Throwable cause) {
    super(cause);
  }
}
