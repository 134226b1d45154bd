/*
 * Immutable value for a quarantine record: row id, apk id, timestamp and an optional path. The
 * constructor stores whatever it is given, equality and hashing cover all four fields, and the
 * path is the only field that may be null.
 */
package com.melratia.trojanscanner.model;

import android.support.annotation.Nullable;

final class AutoValue_Quarantine extends Quarantine {
  private final long _id;
  private final long apk_id;
  private final long time_stamp;
  private final String path;

  AutoValue_Quarantine(
      long _id,
      long apk_id,
      long time_stamp,
      @Nullable String path) {
    this._id = _id;
    this.apk_id = apk_id;
    this.time_stamp = time_stamp;
    this.path = path;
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
  @Nullable
  public String path() {
    return path;
  }

  @Override
  public String toString() {
    return "Quarantine{"
        + "_id=" + _id + ", "
        + "apk_id=" + apk_id + ", "
        + "time_stamp=" + time_stamp + ", "
        + "path=" + path
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Quarantine) {
      Quarantine that = (Quarantine) o;
      // Two null paths count as equal, while a null path on one side only makes the objects
      // unequal.
      return (this._id == that._id())
          && (this.apk_id == that.apk_id())
          && (this.time_stamp == that.time_stamp())
          && ((this.path == null) ? (that.path() == null) : this.path.equals(that.path()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (_id >>> 32) ^ _id;
    h$ *= 1000003;
    h$ ^= (apk_id >>> 32) ^ apk_id;
    h$ *= 1000003;
    h$ ^= (time_stamp >>> 32) ^ time_stamp;
    h$ *= 1000003;
    // A null path contributes 0, the same as a path whose hashCode is 0.
    h$ ^= (path == null) ? 0 : path.hashCode();
    return h$;
  }
}
