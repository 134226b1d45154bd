/*
 * Immutable holder of an app's icon, size and system flag; the boxed Long and Boolean fields may
 * be null.
 */
package app.history.adapter;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public final Drawable icon;
    public final Long size;
    public final Boolean isSystem;

    public AppInfo(Drawable icon, Long size, Boolean isSystem) {
        this.icon = icon;
        this.size = size;
        this.isSystem = isSystem;
    }
}
