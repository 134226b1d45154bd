/*
 * Holds the views and state of one row in the ignore-list picker. IgnoreListAdapter sets app,
 * generation and loadTask on each bind and recycle. The check icon and the row body send clicks to
 * IgnoreRowClickListener with actions 0 and 1. bindAppInfo fills the icon, highlighted label and
 * install time from a cached AppInfoEntry.
 */
package app.history.adapter;

import android.content.pm.ApplicationInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.history.ThemeViewHolder;
import app.sound.SoundEvents;
import app.support.AppHelpers;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.parser.CachedApkMetadata;
import com.melratia.trojanscanner.util.PackageHelper;

import java.util.concurrent.Future;

import app.di.AppItemDependencies;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the ignore-list picker showing one installed app.
 */
public final class AppItemViewHolder extends RecyclerView.ViewHolder {

    public static final int INITIAL_GENERATION = 0;

    public final IgnoreListAdapter adapter;

    public final TextView nameView;
    public final ImageView iconView;
    public final TextView installTimeView;
    public final TextView typeView;

    public final ImageView checkIcon;
    public final LinearLayout actionLayout;

    public final SoundEvents appCache;
    public final PackageHelper utilHelper;

    /**
     * Pending background load for this row; the adapter cancels it and sets it to null before a
     * new bind and on recycle.
     */
    public Future<?> loadTask;

    // Bumped on every bind and recycle
    public int generation;

    /**
     * Mirrors whether app is in adapter.selectedApps, and is toggled together with the visibility
     * of checkIcon and actionLayout.
     */
    public boolean selected;
    public ApplicationInfo app;

    public AppItemViewHolder(IgnoreListAdapter adapter, ThemeViewHolder binding) {
        super((RelativeLayout) binding.activity);
        this.adapter = adapter;

        // Each cast must match the view that onCreateViewHolder passed into the matching
        // ThemeViewHolder slot, or a ClassCastException follows.
        this.nameView = (TextView) binding.tertiaryView;
        this.iconView = (ImageView) binding.primaryBackground;
        this.installTimeView = (TextView) binding.secondaryBackground;
        this.typeView = (TextView) binding.state;

        this.checkIcon = (ImageView) binding.primaryView;
        this.actionLayout = (LinearLayout) binding.secondaryView;

        // Action 0 on the check icon adds the app to the ignore list; action 1 on the row body
        // toggles selection.
        this.checkIcon.setOnClickListener(new IgnoreRowClickListener(this, 0));
        ((RelativeLayout) binding.tertiaryBackground).setOnClickListener(new IgnoreRowClickListener(this, 1));

        // Looked up per holder from the application component; appCache supplies the click sound
        // played by IgnoreRowClickListener.
        AppItemDependencies dependencies = App.getComponent().itemDependencies;
        this.appCache = (SoundEvents) dependencies.firstProvider.get();
        this.utilHelper = (PackageHelper) dependencies.secondProvider.get();
    }

    public void bindAppInfo(AppInfoEntry appInfo) {

        this.iconView.setImageDrawable(appInfo.icon);

        // The label is highlighted against the adapter's current query, the same way the package
        // name was during bind.
        CharSequence sizeText5 = AppHelpers.highlightMatch(this.adapter.context, this.adapter.query, appInfo.label);
        this.nameView.setText(sizeText5);

        Long installTime = appInfo.installTime;
        String formatted;
        // A null install time clears the text; otherwise the date from
        // CachedApkMetadata.formatDate fills the installation-time template.
        if (installTime == null) {
            formatted = "";
        } else {
            formatted = String.format(this.adapter.context.getString(R.string.add_to_ignore_list_activity_installation_time), CachedApkMetadata.formatDate(installTime));
        }
        this.installTimeView.setText(formatted);
    }

}
