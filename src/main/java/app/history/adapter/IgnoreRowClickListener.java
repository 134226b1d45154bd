/*
 * Handles the two click kinds wired by AppItemViewHolder. Adding an app removes it from the
 * activity's installedApps and filteredApps and from the adapter's apps. It then saves the app
 * through an AppScanTask built with DAOs from the app component, a progress dialog and an
 * ApkMetadataLoader. Toggling flips holder.selected and keeps adapter.selectedApps, checkIcon and
 * actionLayout in step, so a rebind shows the same state.
 */
package app.history.adapter;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.AddApkToIgnoreListActivity;
import com.melratia.trojanscanner.activity.AppScanTask;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.parser.ApkMetadataLoader;

import java.util.ArrayList;

import database.IgnoreDao;
import database.ShortApkInfoDao;
import app.di.IgnoreListDependencies;

/**
 * Click handler of an ignore-list row: action 0 adds the row's app to the ignore list,
 * any other action toggles the row's selection.
 */
public final class IgnoreRowClickListener implements View.OnClickListener {

    public final int action;
    public final AppItemViewHolder holder;

    public IgnoreRowClickListener(AppItemViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                IgnoreListAdapter self0 = this.holder.adapter;
                int pos0 = this.holder.getAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, so a click on a row being removed or not yet
                // laid out is ignored.
                if (pos0 == -1) {
                    return;
                }

                ApplicationInfo app0 = this.holder.app;
                this.holder.appCache.playClick();

                AddApkToIgnoreListActivity activity = self0.activity;
                // Without an activity nothing is saved, yet the app still leaves adapter.apps
                // below.
                if (activity != null) {
                    this.holder.getAdapterPosition();
                    activity.installedApps.remove(app0);

                    // Save the app to the ignore list in the background
                    AppScanTask task = new AppScanTask();
                    IgnoreListDependencies dependencies = App.getComponent().ignoreListDependencies;
                    task.scanRecords = (ShortApkInfoDao) dependencies.firstProvider.get();
                    task.recordSink = (IgnoreDao) dependencies.secondProvider.get();

                    // The dialog is only configured and handed to the task here; this method does
                    // not show it.
                    ProgressDialog progress0 = new ProgressDialog(activity, R.style.DialogTheme);
                    task.progressDialog = progress0;
                    progress0.setIndeterminate(true);
                    progress0.setMessage(activity.getString(R.string.dialog_saving));
                    progress0.setCanceledOnTouchOutside(false);

                    task.parser = new ApkMetadataLoader(activity);
                    // The task receives a one-element array holding just the clicked app.
                    task.execute(new ApplicationInfo[]{app0});

                    if (activity.filteredApps.contains(app0)) {
                        activity.filteredApps.remove(app0);
                    }
                    activity.updateEmptyState();
                }
                self0.apps.remove(this.holder.app);
                // notifyDataSetChanged rebinds every row, which also restores each row's selection
                // state from selectedApps.
                self0.notifyDataSetChanged();
                return;
            default:
                IgnoreListAdapter self1 = this.holder.adapter;
                ArrayList<ApplicationInfo> selected = self1.selectedApps;
                this.holder.appCache.playClick();

                // The contains checks keep selectedApps from ever holding the same app twice or
                // failing on a missing one.
                if (this.holder.selected) {
                    this.holder.selected = false;
                    if (selected.contains(this.holder.app)) {
                        selected.remove(this.holder.app);
                    }
                    this.holder.selected = false;
                    this.holder.actionLayout.setVisibility(View.GONE);
                    this.holder.checkIcon.setVisibility(View.GONE);
                    return;
                }

                this.holder.selected = true;
                if (!selected.contains(this.holder.app)) {
                    selected.add(this.holder.app);
                }
                this.holder.selected = true;
                this.holder.actionLayout.setVisibility(View.VISIBLE);
                this.holder.checkIcon.setVisibility(View.VISIBLE);
                return;
        }

    }

}
