/*
 * Holds, in final fields, the six values passed to its constructor, which rejects any null. The
 * getters return those same references, and equals, hashCode and toString are built from all six
 * fields. getParserResult keeps the inherited null.
 */
package app.apkinfo;

import android.graphics.drawable.Drawable;

import app.records2.FileRecord;

import java.util.List;

public final class ApkInfoImpl extends ApkInfo {

    /**
     * The lists are raw and stored as given, so a caller that later changes one changes what this
     * object returns and compares.
     */
    public final FileRecord shortApkInfo;
    public final List permissions;
    public final List activities;
    public final List receivers;
    public final List services;
    public final Drawable icon;

    public ApkInfoImpl(FileRecord shortApkInfo, List permissions, List activities, List receivers, List services, Drawable icon) {
        // Each argument is checked before it is assigned. The first null throws a
        // NullPointerException naming it, so no instance is built.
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
    public final FileRecord getShortApkInfo() {
        return shortApkInfo;
    }

    @Override
    public final List getPermissions() {
        return permissions;
    }

    @Override
    public final List getActivities() {
        return activities;
    }

    @Override
    public final List getReceivers() {
        return receivers;
    }

    @Override
    public final List getServices() {
        return services;
    }

    @Override
    public final Drawable getIcon() {
        return icon;
    }

    /**
     * Accepts any ApkInfo, not only this class, and reads the other side through its getters. All
     * six fields must pass their own equals, and the same instance short-circuits to true.
     * getParserResult takes no part.
     */
    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            if (o instanceof ApkInfo) {
                ApkInfo other = (ApkInfo) o;
                if (shortApkInfo.equals(other.getShortApkInfo()) && permissions.equals(other.getPermissions())
                        && activities.equals(other.getActivities()) && receivers.equals(other.getReceivers())
                        && services.equals(other.getServices()) && icon.equals(other.getIcon())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Starts from 1000003 (0xf4243). For each field in declaration order it XORs in that field's
     * hash and, except after the last field, multiplies by 1000003. Int overflow wraps silently,
     * and equal fields give equal results.
     */
    @Override
    public final int hashCode() {
        return (((((shortApkInfo.hashCode() ^ 0xf4243) * 1000003 ^ permissions.hashCode()) * 1000003 ^ activities.hashCode()) * 1000003 ^ receivers.hashCode())
                * 1000003 ^ services.hashCode()) * 1000003 ^ icon.hashCode();
    }

    /**
     * Prints every field through its own toString, under the ApkInfo name.
     */
    @Override
    public final String toString() {
        return "ApkInfo{shortApkInfo=" + shortApkInfo + ", permissions=" + permissions + ", activities=" + activities
                + ", receivers=" + receivers + ", services=" + services + ", icon=" + icon + "}";
    }
}
