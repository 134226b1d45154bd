/*
 * Describes one app's usage for display, holding raw times (totalTimeInForeground, lastTimestamp)
 * next to already formatted strings (lastLaunch, totalWorkTime) supplied by the caller. The
 * setters change the raw times or lastLaunch independently; nothing here re-derives one from the
 * other, so a caller updating a raw time must also update the matching string.
 * LastTimestampComparator orders entries from most recent to least recent.
 */
package com.melratia.trojanscanner.model;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class AppUsageInfo {

    private String appName;
    private String packageName;
    private Drawable icon;
    private boolean isSystem;
    private long totalTimeInForeground;
    private long lastTimestamp;
    private String totalWorkTime;
    private String lastLaunch;

    /**
     * The parameter order differs from the field order: lastTimestamp comes before
     * totalTimeInForeground, and lastLaunch before totalWorkTime. Swapped arguments of the same
     * type still compile.
     */
    public AppUsageInfo(String appName, String packageName, Drawable icon, boolean isSystem,
                        long lastTimestamp, long totalTimeInForeground,
                        String lastLaunch, String totalWorkTime) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
        this.isSystem = isSystem;
        this.lastTimestamp = lastTimestamp;
        this.totalTimeInForeground = totalTimeInForeground;
        this.lastLaunch = lastLaunch;
        this.totalWorkTime = totalWorkTime;
    }


    public String getAppName() {
        return appName;
    }


    public Drawable getIcon() {
        return icon;
    }


    public boolean isSystem() {
        return isSystem;
    }


    public long getTotalTimeInForeground() {
        return totalTimeInForeground;
    }


    public void setTotalTimeInForeground(long totalTimeInForeground) {
        this.totalTimeInForeground = totalTimeInForeground;
    }


    public long getLastTimestamp() {
        return lastTimestamp;
    }


    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }


    public String getLastLaunch() {
        return lastLaunch;
    }


    public void setLastLaunch(String lastLaunch) {
        this.lastLaunch = lastLaunch;
    }

    public String getTotalWorkTime() {
        return totalWorkTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public static class LastTimestampComparator implements Comparator<AppUsageInfo> {

        @Override
        public int compare(AppUsageInfo o1, AppUsageInfo o2) {
            long lastTimestamp1 = o1.getLastTimestamp();
            long lastTimestamp2 = o2.getLastTimestamp();

            // Compares instead of subtracting, since a long difference cast to int could overflow.
            // Timestamps 2000 and 1000 give -1, so 2000 sorts first; equal values give 0, and a
            // stable sort keeps their existing order.
            if (lastTimestamp1 == lastTimestamp2) {
                return 0;
            } else {
                return lastTimestamp1 > lastTimestamp2 ? -1 : 1;
            }
        }
    }
}
