/*
 * Immutable value for one scan report, with three kinds of field. The row id and timestamp are
 * primitives. Seven counters, times and a completion flag are boxed values that may be null, and a
 * scan type must be present. The constructor checks only scan_type, so a report can carry any mix
 * of missing statistics. equals and hashCode walk the ten fields in the same order and treat null
 * as a value of its own, so two reports are equal only when every field matches.
 */
package com.melratia.trojanscanner.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.melratia.trojanscanner.database.scantype.ScanType;

final class AutoValue_Report extends Report {
  private final long _id;
  private final long time_stamp;
  /**
   * Boxed so that an unknown value stays distinct from zero: a report with scanned_apps null is
   * not equal to one with scanned_apps 0.
   */
  private final Long scanned_apps;
  private final Long threats_count;
  private final Long treat_timestamp;
  private final Long last_signatures_update_timestamp;
  private final Long fixed_threats_count;
  private final Long scan_time;
  /**
   * Required; because the constructor rejects null, equals and hashCode call scan_type methods
   * without a guard.
   */
  private final ScanType scan_type;
  private final Boolean complete;

  AutoValue_Report(
      long _id,
      long time_stamp,
      @Nullable Long scanned_apps,
      @Nullable Long threats_count,
      @Nullable Long treat_timestamp,
      @Nullable Long last_signatures_update_timestamp,
      @Nullable Long fixed_threats_count,
      @Nullable Long scan_time,
      ScanType scan_type,
      @Nullable Boolean complete) {
    this._id = _id;
    this.time_stamp = time_stamp;
    this.scanned_apps = scanned_apps;
    this.threats_count = threats_count;
    this.treat_timestamp = treat_timestamp;
    this.last_signatures_update_timestamp = last_signatures_update_timestamp;
    this.fixed_threats_count = fixed_threats_count;
    this.scan_time = scan_time;
    // Fails at construction rather than later in equals, in hashCode or in a caller of the
    // @NonNull accessor.
    if (scan_type == null) {
      throw new NullPointerException("Null scan_type");
    }
    this.scan_type = scan_type;
    this.complete = complete;
  }

  @Override
  public long _id() {
    return _id;
  }

  @Override
  public long time_stamp() {
    return time_stamp;
  }

  @Override
  @Nullable
  public Long scanned_apps() {
    return scanned_apps;
  }

  @Override
  @Nullable
  public Long threats_count() {
    return threats_count;
  }

  @Override
  @Nullable
  public Long treat_timestamp() {
    return treat_timestamp;
  }

  @Override
  @Nullable
  public Long last_signatures_update_timestamp() {
    return last_signatures_update_timestamp;
  }

  @Override
  @Nullable
  public Long fixed_threats_count() {
    return fixed_threats_count;
  }

  @Override
  @Nullable
  public Long scan_time() {
    return scan_time;
  }

  @NonNull
  @Override
  public ScanType scan_type() {
    return scan_type;
  }

  @Nullable
  @Override
  public Boolean complete() {
    return complete;
  }

  @Override
  public String toString() {
    return "Report{"
        + "_id=" + _id + ", "
        + "time_stamp=" + time_stamp + ", "
        + "scanned_apps=" + scanned_apps + ", "
        + "threats_count=" + threats_count + ", "
        + "treat_timestamp=" + treat_timestamp + ", "
        + "last_signatures_update_timestamp=" + last_signatures_update_timestamp + ", "
        + "fixed_threats_count=" + fixed_threats_count + ", "
        + "scan_time=" + scan_time + ", "
        + "scan_type=" + scan_type + ", "
        + "complete=" + complete
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Report) {
      Report that = (Report) o;
      // Compares through the other object's accessors, so it accepts any Report, not only this
      // class; for each boxed field, null equals only null, and otherwise Long.equals or
      // Boolean.equals compares the values.
      return (this._id == that._id())
          && (this.time_stamp == that.time_stamp())
          && ((this.scanned_apps == null) ? (that.scanned_apps() == null) : this.scanned_apps.equals(that.scanned_apps()))
          && ((this.threats_count == null) ? (that.threats_count() == null) : this.threats_count.equals(that.threats_count()))
          && ((this.treat_timestamp == null) ? (that.treat_timestamp() == null) : this.treat_timestamp.equals(that.treat_timestamp()))
          && ((this.last_signatures_update_timestamp == null) ? (that.last_signatures_update_timestamp() == null) : this.last_signatures_update_timestamp.equals(that.last_signatures_update_timestamp()))
          && ((this.fixed_threats_count == null) ? (that.fixed_threats_count() == null) : this.fixed_threats_count.equals(that.fixed_threats_count()))
          && ((this.scan_time == null) ? (that.scan_time() == null) : this.scan_time.equals(that.scan_time()))
          && (this.scan_type.equals(that.scan_type()))
          && ((this.complete == null) ? (that.complete() == null) : this.complete.equals(that.complete()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and xors in the
    // field's hash, with null mapped to 0; int overflow wraps silently. For _id 5 the first step
    // gives 1 * 1000003 = 1000003, then 1000003 ^ 5 = 1000006.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (_id >>> 32) ^ _id;
    h$ *= 1000003;
    h$ ^= (time_stamp >>> 32) ^ time_stamp;
    h$ *= 1000003;
    h$ ^= (scanned_apps == null) ? 0 : scanned_apps.hashCode();
    h$ *= 1000003;
    h$ ^= (threats_count == null) ? 0 : threats_count.hashCode();
    h$ *= 1000003;
    h$ ^= (treat_timestamp == null) ? 0 : treat_timestamp.hashCode();
    h$ *= 1000003;
    h$ ^= (last_signatures_update_timestamp == null) ? 0 : last_signatures_update_timestamp.hashCode();
    h$ *= 1000003;
    h$ ^= (fixed_threats_count == null) ? 0 : fixed_threats_count.hashCode();
    h$ *= 1000003;
    h$ ^= (scan_time == null) ? 0 : scan_time.hashCode();
    h$ *= 1000003;
    h$ ^= scan_type.hashCode();
    h$ *= 1000003;
    // A null complete hashes to 0, Boolean.TRUE to 1231 and Boolean.FALSE to 1237, so the three
    // states stay distinct.
    h$ ^= (complete == null) ? 0 : complete.hashCode();
    return h$;
  }
}
