/*
 * Immutable pair of a row id and a required JSON log string, with equality and hashing over both
 * fields.
 */
package com.melratia.trojanscanner.model;

import android.support.annotation.NonNull;

final class AutoValue_UnsentLogs extends UnsentLogs {
  private final long _id;
  private final String json_log;

  AutoValue_UnsentLogs(
      long _id,
      String json_log) {
    this._id = _id;
    // A null json_log throws here, so json_log() and equals never see null.
    if (json_log == null) {
      throw new NullPointerException("Null json_log");
    }
    this.json_log = json_log;
  }

  @Override
  public long _id() {
    return _id;
  }

  @NonNull
  @Override
  public String json_log() {
    return json_log;
  }

  @Override
  public String toString() {
    return "UnsentLogs{"
        + "_id=" + _id + ", "
        + "json_log=" + json_log
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UnsentLogs) {
      UnsentLogs that = (UnsentLogs) o;
      return (this._id == that._id())
          && (this.json_log.equals(that.json_log()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With _id 0 the first step leaves 1000003, since 0 folds to 0; that value is then multiplied
    // by 1000003 with int wraparound before the hash of json_log is xored in.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (_id >>> 32) ^ _id;
    h$ *= 1000003;
    h$ ^= json_log.hashCode();
    return h$;
  }
}
