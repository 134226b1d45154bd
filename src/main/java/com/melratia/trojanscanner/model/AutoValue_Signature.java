/*
 * Immutable value for a signature record: row id, a required hash string, a timestamp and a
 * required signature string. Both strings are checked for null at construction, which lets equals
 * and hashCode call their methods without guards, and equality requires all four fields to match.
 */
package com.melratia.trojanscanner.model;

import android.support.annotation.NonNull;

final class AutoValue_Signature extends Signature {
  private final long _id;
  private final String hash;
  private final long time_stamp;
  private final String signature_string;

  AutoValue_Signature(
      long _id,
      String hash,
      long time_stamp,
      String signature_string) {
    this._id = _id;
    // A null hash or signature_string throws NullPointerException naming the field, so a partly
    // built signature never exists.
    if (hash == null) {
      throw new NullPointerException("Null hash");
    }
    this.hash = hash;
    this.time_stamp = time_stamp;
    if (signature_string == null) {
      throw new NullPointerException("Null signature_string");
    }
    this.signature_string = signature_string;
  }

  @Override
  public long _id() {
    return _id;
  }

  @NonNull
  @Override
  public String hash() {
    return hash;
  }

  @Override
  public long time_stamp() {
    return time_stamp;
  }

  @NonNull
  @Override
  public String signature_string() {
    return signature_string;
  }

  @Override
  public String toString() {
    return "Signature{"
        + "_id=" + _id + ", "
        + "hash=" + hash + ", "
        + "time_stamp=" + time_stamp + ", "
        + "signature_string=" + signature_string
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Signature) {
      Signature that = (Signature) o;
      return (this._id == that._id())
          && (this.hash.equals(that.hash()))
          && (this.time_stamp == that.time_stamp())
          && (this.signature_string.equals(that.signature_string()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the fields in declaration order; the long fields are folded to 32 bits, so _id values
    // 1 and 4294967296 (2^32) both fold to 1 and such pairs differ in hash only through the other
    // fields.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (_id >>> 32) ^ _id;
    h$ *= 1000003;
    h$ ^= hash.hashCode();
    h$ *= 1000003;
    h$ ^= (time_stamp >>> 32) ^ time_stamp;
    h$ *= 1000003;
    h$ ^= signature_string.hashCode();
    return h$;
  }
}
