package app.history.adapter;

import android.graphics.drawable.Drawable;

/**
 * Cached display data of one installed package: icon, label and install time.
 */
public final class AppInfoEntry {

    public final Drawable icon;
    public final String label;
    /**
     * May be null, in which case AppItemViewHolder shows an empty install-time text.
     */
    public final Long installTime;

    public AppInfoEntry(Drawable icon, String label, Long installTime) {
        this.icon = icon;
        this.label = label;
        this.installTime = installTime;
    }

}
