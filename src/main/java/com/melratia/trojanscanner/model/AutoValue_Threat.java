/*
 * Immutable value tying a threat to an apk id: row id, apk id, and required rule and level
 * strings. The constructor refuses null strings, so equals can call String.equals and hashCode can
 * call String.hashCode without null checks. Equality accepts any Threat and compares all four
 * fields.
 */
package com.melratia.trojanscanner.model;

import android.support.annotation.NonNull;

final class AutoValue_Threat extends Threat {
  private final long _id;
  private final long apk_id;
  private final String threat_rule;
  private final String threat_level;

  AutoValue_Threat(
      long _id,
      long apk_id,
      String threat_rule,
      String threat_level) {
    this._id = _id;
    this.apk_id = apk_id;
    // The checks run in declaration order, so when both strings are null the error names
    // threat_rule.
    if (threat_rule == null) {
      throw new NullPointerException("Null threat_rule");
    }
    this.threat_rule = threat_rule;
    if (threat_level == null) {
      throw new NullPointerException("Null threat_level");
    }
    this.threat_level = threat_level;
  }

  @Override
  public long _id() {
    return _id;
  }

  @Override
  public long apk_id() {
    return apk_id;
  }

  @NonNull
  @Override
  public String threat_rule() {
    return threat_rule;
  }

  @NonNull
  @Override
  public String threat_level() {
    return threat_level;
  }

  @Override
  public String toString() {
    return "Threat{"
        + "_id=" + _id + ", "
        + "apk_id=" + apk_id + ", "
        + "threat_rule=" + threat_rule + ", "
        + "threat_level=" + threat_level
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Threat) {
      Threat that = (Threat) o;
      return (this._id == that._id())
          && (this.apk_id == that.apk_id())
          && (this.threat_rule.equals(that.threat_rule()))
          && (this.threat_level.equals(that.threat_level()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and xors in the field's hash; the two
    // longs are folded to 32 bits first, and overflow wraps.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (_id >>> 32) ^ _id;
    h$ *= 1000003;
    h$ ^= (apk_id >>> 32) ^ apk_id;
    h$ *= 1000003;
    h$ ^= threat_rule.hashCode();
    h$ *= 1000003;
    h$ ^= threat_level.hashCode();
    return h$;
  }
}
