/*
 * Immutable implementation of ApkInfo. It stores the six values passed to ApkInfo.create, rejects
 * nulls at construction, and defines equality, hashing and a readable string over all six fields.
 * The lists are kept exactly as passed in, so the value is only as fixed as the lists the caller
 * supplies.
 */
package com.melratia.trojanscanner.model.apk;

import android.graphics.drawable.Drawable;

import com.melratia.trojanscanner.model.ShortApkInfo1;

import java.util.List;

final class AutoValue_ApkInfo extends ApkInfo {

  private final ShortApkInfo1 shortApkInfo;
  private final List<String> permissions;
  private final List<Activity> activities;
  private final List<String> receivers;
  private final List<Service> services;
  private final Drawable icon;

  AutoValue_ApkInfo(
      ShortApkInfo1 shortApkInfo,
      List<String> permissions,
      List<Activity> activities,
      List<String> receivers,
      List<Service> services,
      Drawable icon) {
    // Checks run in parameter order, so the message names the first null argument. For example,
    // "Null permissions" is reported when both permissions and icon are null.
    if (shortApkInfo == null) {
      throw new NullPointerException("Null shortApkInfo");
    }
    this.shortApkInfo = shortApkInfo;
    if (permissions == null) {
      throw new NullPointerException("Null permissions");
    }
    this.permissions = permissions;
    if (activities == null) {
      throw new NullPointerException("Null activities");
    }
    this.activities = activities;
    if (receivers == null) {
      throw new NullPointerException("Null receivers");
    }
    this.receivers = receivers;
    if (services == null) {
      throw new NullPointerException("Null services");
    }
    this.services = services;
    if (icon == null) {
      throw new NullPointerException("Null icon");
    }
    this.icon = icon;
  }

  @Override
  public ShortApkInfo1 shortApkInfo() {
    return shortApkInfo;
  }

  @Override
  public List<String> permissions() {
    return permissions;
  }

  @Override
  public List<Activity> activities() {
    return activities;
  }

  @Override
  public List<String> receivers() {
    return receivers;
  }

  @Override
  public List<Service> services() {
    return services;
  }

  @Override
  public Drawable icon() {
    return icon;
  }

  @Override
  public String toString() {
    return "ApkInfo{"
         + "shortApkInfo=" + shortApkInfo + ", "
         + "permissions=" + permissions + ", "
         + "activities=" + activities + ", "
         + "receivers=" + receivers + ", "
         + "services=" + services + ", "
         + "icon=" + icon
         + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any ApkInfo, not only this class, and reads the other object through its accessors.
    if (o instanceof ApkInfo) {
      ApkInfo that = (ApkInfo) o;
      // Lists are compared element by element through List.equals. Activity and Service do not
      // override equals, so those lists match only when they hold the same objects. The icon is
      // compared with Drawable's equals, which Drawable does not override, so only the same icon
      // object matches.
      return (this.shortApkInfo.equals(that.shortApkInfo()))
           && (this.permissions.equals(that.permissions()))
           && (this.activities.equals(that.activities()))
           && (this.receivers.equals(that.receivers()))
           && (this.services.equals(that.services()))
           && (this.icon.equals(that.icon()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes in each field in the order that equals compares them: multiply by 1000003, then XOR
    // the field's hash, with int overflow simply wrapping. Starting from 1, the first step gives
    // 1000003, and a field hash of 5 turns it into 1000006.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= shortApkInfo.hashCode();
    h$ *= 1000003;
    h$ ^= permissions.hashCode();
    h$ *= 1000003;
    h$ ^= activities.hashCode();
    h$ *= 1000003;
    h$ ^= receivers.hashCode();
    h$ *= 1000003;
    h$ ^= services.hashCode();
    h$ *= 1000003;
    h$ ^= icon.hashCode();
    return h$;
  }

}
