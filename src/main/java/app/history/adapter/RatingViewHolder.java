/*
 * Caches the views of one rating row and records which AppInfo is bound to it. The adapter fills
 * app and the views in onBindViewHolder, and a long press on the row reads app and iconView back
 * through LongClickHandler in mode 0.
 */
package app.history.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import appinfo.AppInfo;

import androidx.recyclerview.widget.RecyclerView;

public final class RatingViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;

    public final AppCompatRatingBar ratingBar;

    public final RatingRowBinding binding;

    public final ImageView iconView;

    public final UncheckedAppsAdapter adapter;

    /**
     * This is the only mutable field: it is reassigned on every bind, so a long press always
     * refers to the item currently shown in the row.
     */
    public AppInfo app;

    public RatingViewHolder(UncheckedAppsAdapter uncheckedAppsAdapter, RatingRowBinding serviceHub) {
        super(serviceHub.root);
        this.adapter = uncheckedAppsAdapter;
        LinearLayout root = serviceHub.root;
        this.binding = serviceHub;
        this.iconView = serviceHub.iconView;
        this.ratingBar = serviceHub.ratingBar;
        this.nameView = serviceHub.nameView;

        // The whole binding is passed on so the popup can add the row's y offset to the icon
        // position.
        root.setOnLongClickListener(new LongClickHandler(this, serviceHub, 0));
    }
}
