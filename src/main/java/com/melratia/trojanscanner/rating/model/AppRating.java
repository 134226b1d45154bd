/*
 * Value holder, set only through its constructor, for one app's display name, package name, score
 * text and icon; the score stays a string, "0" when no rating could be read.
 */
package com.melratia.trojanscanner.rating.model;

import android.graphics.drawable.Drawable;

public class AppRating {

    private String appName;
    private String packageName;
    private String score;
    private Drawable icon;

    public AppRating(String appName, String packageName, String score, Drawable icon) {
        this.appName = appName;
        this.packageName = packageName;
        this.score = score;
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getScore() {
        return score;
    }

    public Drawable getIcon() {
        return icon;
    }
}
