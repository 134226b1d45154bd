/*
 * Immutable summary of one package record. It holds a row id, six required strings, a numeric
 * type, optional flags, an installation time and optional icon bytes. The constructor rejects null
 * for any of the six strings, so equals and hashCode dereference them directly. The icon byte
 * array is compared, hashed and printed by content through java.util.Arrays.
 */
package com.melratia.trojanscanner.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Arrays;

final class AutoValue_ShortApkInfo extends ShortApkInfo {
  private final long _id;
  private final String package_name;
  private final String app_name;
  private final String lowercase_app_name;
  private final String path;
  private final String thumbprint;
  private final String hash;
  private final long type;
  private final Long flags;
  private final long installation_time;
  /**
   * Stored and returned as the same array reference, so changing its bytes after construction
   * changes the results of equals and hashCode.
   */
  private final byte[] icon;

  AutoValue_ShortApkInfo(
      long _id,
      String package_name,
      String app_name,
      String lowercase_app_name,
      String path,
      String thumbprint,
      String hash,
      long type,
      @Nullable Long flags,
      long installation_time,
      @Nullable byte[] icon) {
    this._id = _id;
    // Each required string is checked before assignment; the first null found throws
    // NullPointerException naming that field, and no object is produced.
    if (package_name == null) {
      throw new NullPointerException("Null package_name");
    }
    this.package_name = package_name;
    if (app_name == null) {
      throw new NullPointerException("Null app_name");
    }
    this.app_name = app_name;
    if (lowercase_app_name == null) {
      throw new NullPointerException("Null lowercase_app_name");
    }
    this.lowercase_app_name = lowercase_app_name;
    if (path == null) {
      throw new NullPointerException("Null path");
    }
    this.path = path;
    if (thumbprint == null) {
      throw new NullPointerException("Null thumbprint");
    }
    this.thumbprint = thumbprint;
    if (hash == null) {
      throw new NullPointerException("Null hash");
    }
    this.hash = hash;
    this.type = type;
    this.flags = flags;
    this.installation_time = installation_time;
    this.icon = icon;
  }

  @Override
  public long _id() {
    return _id;
  }

  @NonNull
  @Override
  public String package_name() {
    return package_name;
  }

  @NonNull
  @Override
  public String app_name() {
    return app_name;
  }

  @NonNull
  @Override
  public String lowercase_app_name() {
    return lowercase_app_name;
  }

  @NonNull
  @Override
  public String path() {
    return path;
  }

  @NonNull
  @Override
  public String thumbprint() {
    return thumbprint;
  }

  @NonNull
  @Override
  public String hash() {
    return hash;
  }

  @Override
  public long type() {
    return type;
  }

  @Nullable
  @Override
  public Long flags() {
    return flags;
  }

  @Override
  public long installation_time() {
    return installation_time;
  }

  @Nullable
  @Override
  public byte[] icon() {
    return icon;
  }

  @Override
  public String toString() {
    // Arrays.toString prints the icon bytes element by element, e.g. [1, 2], or null when there is
    // no icon.
    return "ShortApkInfo{"
        + "_id=" + _id + ", "
        + "package_name=" + package_name + ", "
        + "app_name=" + app_name + ", "
        + "lowercase_app_name=" + lowercase_app_name + ", "
        + "path=" + path + ", "
        + "thumbprint=" + thumbprint + ", "
        + "hash=" + hash + ", "
        + "type=" + type + ", "
        + "flags=" + flags + ", "
        + "installation_time=" + installation_time + ", "
        + "icon=" + Arrays.toString(icon)
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ShortApkInfo) {
      ShortApkInfo that = (ShortApkInfo) o;
      // Reads the other object's icon field directly when it is of this class and calls icon()
      // otherwise; Arrays.equals treats two null arrays as equal and otherwise matches on length
      // and on each byte.
      return (this._id == that._id())
          && (this.package_name.equals(that.package_name()))
          && (this.app_name.equals(that.app_name()))
          && (this.lowercase_app_name.equals(that.lowercase_app_name()))
          && (this.path.equals(that.path()))
          && (this.thumbprint.equals(that.thumbprint()))
          && (this.hash.equals(that.hash()))
          && (this.type == that.type())
          && ((this.flags == null) ? (that.flags() == null) : this.flags.equals(that.flags()))
          && (this.installation_time == that.installation_time())
          && (Arrays.equals(this.icon, (that instanceof AutoValue_ShortApkInfo) ? ((AutoValue_ShortApkInfo) that).icon : that.icon()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same field order as equals; changing the field list in one method without the other
    // breaks the rule that equal objects have equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (_id >>> 32) ^ _id;
    h$ *= 1000003;
    h$ ^= package_name.hashCode();
    h$ *= 1000003;
    h$ ^= app_name.hashCode();
    h$ *= 1000003;
    h$ ^= lowercase_app_name.hashCode();
    h$ *= 1000003;
    h$ ^= path.hashCode();
    h$ *= 1000003;
    h$ ^= thumbprint.hashCode();
    h$ *= 1000003;
    h$ ^= hash.hashCode();
    h$ *= 1000003;
    h$ ^= (type >>> 32) ^ type;
    h$ *= 1000003;
    // A null flags contributes 0; a non-null Long uses the same high-xor-low fold as the primitive
    // long fields.
    h$ ^= (flags == null) ? 0 : flags.hashCode();
    h$ *= 1000003;
    h$ ^= (installation_time >>> 32) ^ installation_time;
    h$ *= 1000003;
    // Arrays.hashCode gives 0 for a null icon and a content-based hash otherwise, matching the
    // content comparison in equals.
    h$ ^= Arrays.hashCode(icon);
    return h$;
  }
}
