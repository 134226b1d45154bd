package app.history.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import app.scan.ServiceHub;
import appinfo.AppInfo;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row for one rated app. A long press opens the popup menu through LongClickHandler mode 0.
 */
public final class RatingViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;

    public final AppCompatRatingBar ratingBar;

    public final ServiceHub binding;

    public final ImageView iconView;

    public final UncheckedAppsAdapter adapter;

    public AppInfo app;

    public RatingViewHolder(UncheckedAppsAdapter uncheckedAppsAdapter, ServiceHub serviceHub) {
        super((LinearLayout) serviceHub.primary);
        this.adapter = uncheckedAppsAdapter;
        LinearLayout root = (LinearLayout) serviceHub.primary;
        this.binding = serviceHub;
        this.iconView = (ImageView) serviceHub.secondary;
        this.ratingBar = (AppCompatRatingBar) serviceHub.converters;
        this.nameView = (TextView) serviceHub.tertiary;

        // The whole ServiceHub is passed on so the popup can add the row's y offset to the icon
        // position.
        root.setOnLongClickListener(new LongClickHandler(this, serviceHub, 0));
    }
}
