/*
 * Immutable value holder that pairs an icon drawable with a boxed timestamp and the ServiceAdapter
 * it belongs to; all three fields are fixed in the constructor.
 */
package app.history.adapter;

import android.graphics.drawable.Drawable;

import app.core2.ServiceAdapter;

public final class AppInfoHolder {
    public final Drawable icon;

    public final Long timestamp;

    public final ServiceAdapter source;

    public AppInfoHolder(Drawable icon, Long timestamp, ServiceAdapter serviceAdapter) {
        this.icon = icon;
        this.timestamp = timestamp;
        this.source = serviceAdapter;
    }
}
