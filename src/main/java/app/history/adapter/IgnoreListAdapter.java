/*
 * Backs the ignore-list picker with the ApplicationInfo rows in apps. Each bind shows a
 * placeholder icon and the highlighted package name. It then uses a 48-entry LruCache keyed by
 * package name or, when nothing is cached and no search is active, submits a BackgroundChangeTask
 * to a two-thread pool. Every bind and recycle bumps the holder's generation, cancels its pending
 * load and purges the pool, so queued work for rows that moved on is dropped. selectedApps keeps
 * selection across recycling; context is taken in onCreateViewHolder, and activity is used by
 * IgnoreRowClickListener.
 */
package app.history.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.history.ThemeViewHolder;
import app.support.AppHelpers;
import app.util.CommonHelpers;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.AddApkToIgnoreListActivity;
import com.melratia.trojanscanner.changes.BackgroundChangeTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import diagnostics.Diagnostics;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists the installed apps that can be added to the ignore list.
 */
public final class IgnoreListAdapter extends RecyclerView.Adapter {

    public List apps;
    /**
     * At most two loads run at once; cancelled tasks stay queued until purge removes them.
     */
    public final ThreadPoolExecutor executor;
    public final Handler handler;
    /**
     * LruCache counts entries by default, so this holds up to 48 AppInfoEntry values keyed by
     * package name.
     */
    public final LruCache cache;

    public String query;
    /**
     * Set in onCreateViewHolder, so it is null until the first holder is created; binding relies
     * on it.
     */
    public Context context;
    public AddApkToIgnoreListActivity activity;

    /**
     * While true, rows without a cached entry keep the placeholder icon and start no load.
     */
    public boolean searchActive;
    /**
     * Membership uses ApplicationInfo equality, and rows rebuild their check state from it on
     * every bind.
     */
    public final ArrayList<ApplicationInfo> selectedApps;

    public IgnoreListAdapter(List apps) {
        this.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
        this.handler = new Handler(Looper.getMainLooper());
        this.cache = new LruCache(48);

        this.selectedApps = new ArrayList<>();

        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports -1, the same value as RecyclerView.NO_ID, so no stable ids are
        // offered.
        return -1L;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int vType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.item_add_ignore, parent, false);

        // id holds the first child view that could not be found
        int id = R.id.addAddToIgnoreListIv;
        // The lookups are nested so the chain stops at the first missing view; for example, a
        // missing addIconIv leaves id at R.id.addIconIv.
        ImageView checkIcon = (ImageView) CommonHelpers.findViewInChildren(itemView, R.id.addAddToIgnoreListIv);
        if (checkIcon != null) {
            id = R.id.addAppInfoLayout;
            LinearLayout infoLayout = (LinearLayout) CommonHelpers.findViewInChildren(itemView, R.id.addAppInfoLayout);
            if (infoLayout != null) {
                id = R.id.addAppNameTv;
                TextView nameView = (TextView) CommonHelpers.findViewInChildren(itemView, R.id.addAppNameTv);
                if (nameView != null) {
                    id = R.id.addIconIv;
                    ImageView iconView = (ImageView) CommonHelpers.findViewInChildren(itemView, R.id.addIconIv);
                    if (iconView != null) {
                        id = R.id.addInstalledTv;
                        TextView installedView = (TextView) CommonHelpers.findViewInChildren(itemView, R.id.addInstalledTv);
                        if (installedView != null) {
                            RelativeLayout rootLayout = (RelativeLayout) itemView;
                            id = R.id.addTypeTv;
                            TextView typeView = (TextView) CommonHelpers.findViewInChildren(itemView, R.id.addTypeTv);
                            if (typeView != null) {
                                ThemeViewHolder binding = new ThemeViewHolder(rootLayout, checkIcon, infoLayout, nameView, iconView, installedView, rootLayout, typeView);

                                this.context = parent.getContext();
                                AppItemViewHolder appHolder = new AppItemViewHolder(this, binding);

                                return appHolder;
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup failed: the missing view's resource name is reported and no
        // holder is returned.
        Diagnostics.reportNull("Missing required view with ID: ".concat(itemView.getResources().getResourceName(id)));
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AppItemViewHolder appHolder = (AppItemViewHolder) holder;
        IgnoreListAdapter owner = appHolder.adapter;
        ApplicationInfo app = ((ApplicationInfo) apps.get(pos));

        appHolder.app = app;
        // Incrementing before the submit below means the new task carries the new value, while any
        // earlier task still holds an older one.
        appHolder.generation++;
        Future<?> task = appHolder.loadTask;
        if (task != null) {
            // cancel(true) may interrupt a running load; purge then drops cancelled tasks still
            // waiting in the queue.
            task.cancel(true);
        }
        appHolder.loadTask = null;
        owner.executor.purge();

        // Reset first so a recycled row does not show the previous app's icon or install time
        // while loading.
        appHolder.iconView.setImageResource(R.mipmap.ic_default_launcher);
        CharSequence highlighted = AppHelpers.highlightMatch(owner.context, owner.query, app.packageName);
        appHolder.nameView.setText(highlighted);
        appHolder.installTimeView.setText("");

        String result = app.packageName;
        AppInfoEntry entry = (AppInfoEntry) owner.cache.get(result);
        if (entry != null) {
            appHolder.bindAppInfo(entry);
        } else {
            // Outside a search, an uncached row gets a background load created with the
            // application context and the current generation.
            if (owner.searchActive == false) {
                int generation = appHolder.generation;
                Context context = owner.context.getApplicationContext();

                appHolder.loadTask = owner.executor.submit(new BackgroundChangeTask(appHolder, context, app, generation, 1));
            }
        }

        // Masking with FLAG_SYSTEM tests only that bit; both branches format the same template
        // with either the system or the installed type label.
        int flags = app.flags & ApplicationInfo.FLAG_SYSTEM;
        if (flags == ApplicationInfo.FLAG_SYSTEM) {
            int typeSystem = R.string.application_type_system;
            result = owner.context.getString(R.string.add_to_ignore_list_activity_app_type);
            CharSequence typeStr = owner.context.getString(typeSystem);
            result = String.format(result, typeStr);
            appHolder.typeView.setText(result);
        } else {
            int typeInstalled = R.string.application_type_installed;
            result = owner.context.getString(R.string.add_to_ignore_list_activity_app_type);
            CharSequence typeStr = owner.context.getString(typeInstalled);
            result = String.format(result, typeStr);
            appHolder.typeView.setText(result);
        }

        ArrayList<ApplicationInfo> list = owner.selectedApps;
        ApplicationInfo app_2 = appHolder.app;

        // Restore the selection state of the bound app
        if (list.contains(app_2)) {
            appHolder.selected = true;
            appHolder.actionLayout.setVisibility(View.VISIBLE);
            appHolder.checkIcon.setVisibility(View.VISIBLE);
            return;
        }

        appHolder.selected = false;
        appHolder.actionLayout.setVisibility(View.GONE);
        appHolder.checkIcon.setVisibility(View.GONE);

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        AppItemViewHolder appHolder = (AppItemViewHolder) holder;
        int initialGeneration = AppItemViewHolder.INITIAL_GENERATION;

        // After this bump the holder's generation no longer equals the value any pending
        // BackgroundChangeTask was given.
        appHolder.generation++;
        Future<?> task = appHolder.loadTask;

        if (task != null) {
            task.cancel(true);
        }

        appHolder.loadTask = null;
        IgnoreListAdapter owner = appHolder.adapter;
        owner.executor.purge();
    }

}
