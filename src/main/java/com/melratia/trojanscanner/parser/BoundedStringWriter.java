/*
 * Each overridden write checks the requested length against the limit minus the current buffer
 * length before delegating, throwing IllegalArgumentException when it would not fit.
 */
package com.melratia.trojanscanner.parser;

import java.io.StringWriter;

/** StringWriter that rejects output beyond a fixed character limit, used for the expanded manifest. */
public final class BoundedStringWriter extends StringWriter {
  public final int limit;

  public BoundedStringWriter(int limit) {
    this.limit = limit;
  }

  @Override
  public final void write(String text) {
    ensureCapacity(text.length());
    super.write(text);
  }

  @Override
  public final void write(String text, int offset, int length) {
    ensureCapacity(length);
    super.write(text, offset, length);
  }

  @Override
  public final void write(char[] buffer, int offset, int length) {
    ensureCapacity(length);
    super.write(buffer, offset, length);
  }

  @Override
  public final void write(int ch) {
    ensureCapacity(1);
    super.write(ch);
  }

  public final void ensureCapacity(int delta) {
    int length = getBuffer().length();
    // The subtraction form avoids int overflow on huge deltas. With limit 100 and length 95, a
    // delta of 5 passes and 6 is rejected.
    if (delta > limit - length) throw new IllegalArgumentException("Expanded manifest too large");
  }
}
