/*
 * Immutable value holding an ignore record's row id, apk id and timestamp, with field-by-field
 * equality and a hash built from the same three fields so that equal records hash alike.
 */
package com.melratia.trojanscanner.model;

final class AutoValue_Ignore extends Ignore {
  private final long _id;
  private final long apk_id;
  private final long time_stamp;

  AutoValue_Ignore(
      long _id,
      long apk_id,
      long time_stamp) {
    this._id = _id;
    this.apk_id = apk_id;
    this.time_stamp = time_stamp;
  }

  @Override
  public long _id() {
    return _id;
  }

  @Override
  public long apk_id() {
    return apk_id;
  }

  @Override
  public long time_stamp() {
    return time_stamp;
  }

  @Override
  public String toString() {
    return "Ignore{"
        + "_id=" + _id + ", "
        + "apk_id=" + apk_id + ", "
        + "time_stamp=" + time_stamp
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Ignore) {
      Ignore that = (Ignore) o;
      return (this._id == that._id())
          && (this.apk_id == that.apk_id())
          && (this.time_stamp == that.time_stamp());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Each long is folded to 32 bits by xoring its high half into its low half, and the compound
    // ^= keeps only the low 32 bits, so 4294967301 (2^32+5) contributes 1 ^ 5 = 4.
    h$ ^= (_id >>> 32) ^ _id;
    h$ *= 1000003;
    h$ ^= (apk_id >>> 32) ^ apk_id;
    h$ *= 1000003;
    h$ ^= (time_stamp >>> 32) ^ time_stamp;
    return h$;
  }
}
