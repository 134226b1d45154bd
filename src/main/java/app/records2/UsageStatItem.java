package app.records2;

import android.graphics.drawable.Drawable;

/**
 * One app of the unused-apps list: label, package, icon, whether it is a system app (hidden from
 * the list), when it was last used and how long it ran in the foreground, with both times also as
 * display text.
 */
public final class UsageStatItem {
    public final String name;
    public final String packageName;
    public final Drawable icon;
    public final boolean hidden;
    public long firstUsed;
    public long lastUsed;
    public long usageTime;
    public String lastTimeStamp;
    public String totalTime;

    public UsageStatItem(String name, String packageName, Drawable icon, boolean hidden, long lastUsed,
            long usageTime, String lastTimeStamp, String totalTime) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.hidden = hidden;
        this.lastUsed = lastUsed;
        this.usageTime = usageTime;
        this.lastTimeStamp = lastTimeStamp;
        this.totalTime = totalTime;
    }
}
