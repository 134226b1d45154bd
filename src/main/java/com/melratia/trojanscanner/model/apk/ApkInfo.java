/*
 * Value type that bundles everything gathered about one installed app: the short record, the
 * permission list, the activity list, the receiver-action list, the service list, and the icon.
 */
package com.melratia.trojanscanner.model.apk;

import android.graphics.drawable.Drawable;

import com.melratia.trojanscanner.model.ShortApkInfo1;

import java.util.List;

public abstract class ApkInfo {

    /**
     * Hands off to AutoValue_ApkInfo, whose constructor throws NullPointerException if any
     * argument, including the icon, is null.
     */
    public static ApkInfo create(ShortApkInfo1 shortApkInfo, List<String> permissions,
                                 List<Activity> activities, List<String> receivers,
                                 List<Service> services, Drawable appIcon) {
        return new AutoValue_ApkInfo(shortApkInfo, permissions, activities, receivers, services, appIcon);
    }

    public abstract ShortApkInfo1 shortApkInfo();

    public abstract List<String> permissions();

    public abstract List<Activity> activities();

    public abstract List<String> receivers();

    public abstract List<Service> services();

    public abstract Drawable icon();
}
