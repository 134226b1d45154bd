package app.records2;

import android.graphics.drawable.Drawable;

/**
 * One app's usage entry: its label, icon, whether it is a system app, when it was last used and
 * how long it ran in the foreground, with both times also kept as display texts.
 */
public final class UsageStatItem {
    public final String name;
    public final String packageName;
    public final Drawable icon;
    public final boolean isSystem;
    public long lastTimeUsed;
    public long totalTimeInForeground;
    public String lastLaunchText;
    public final String foregroundText;

    public UsageStatItem(String name, String packageName, Drawable icon, boolean isSystem, long lastTimeUsed,
                         long totalTimeInForeground, String lastLaunchText, String foregroundText) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.isSystem = isSystem;
        this.lastTimeUsed = lastTimeUsed;
        this.totalTimeInForeground = totalTimeInForeground;
        this.lastLaunchText = lastLaunchText;
        this.foregroundText = foregroundText;
    }
}
