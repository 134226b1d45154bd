/*
 * Background loader that finds installed applications not yet known to the scan database, for the
 * add-to-ignore-list screen. It first gathers the package names of stored records plus the app's
 * own package. It then walks the installed applications, skipping those names and any app the
 * database already has for its package and source path, and records a label for each remaining
 * app. On completion it hands the list and labels to the activity and reapplies the activity's
 * current filter text.
 */
package com.melratia.trojanscanner.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import app.records2.FileRecord;
import app.util.CommonHelpers;
import com.melratia.trojanscanner.app.App;
import database.ShortApkInfoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class InstalledAppsLoadTask extends AsyncTask<Void, Void, Void> {
    public final ArrayList ignoredPackages = new ArrayList();
    public final HashMap appLabels = new HashMap();
    public final InstalledAppsCallback callback;
    public final PackageManager packageManager;
    public final ShortApkInfoDao scanDatabase;
    public final ArrayList unknownApps = new ArrayList();
    public final String ownPackageName;

    public InstalledAppsLoadTask(Context context, InstalledAppsCallback callback) {
        App dependencyRoot = App.getInstance();
        // The DAO is looked up once from the application's dependency component, when the task is
        // built.
        scanDatabase = (ShortApkInfoDao) dependencyRoot.component.providerE.get();
        this.callback = callback;
        this.packageManager = context.getPackageManager();
        this.ownPackageName = context.getApplicationInfo().packageName;
    }

    @Override
    public final Void doInBackground(Void... nothing) {
        // Searches with a null name. A null result skips the loop, leaving only the app's own
        // package in the list.
        ArrayList records = scanDatabase.searchByName(null);
        ArrayList ignoredPackages = this.ignoredPackages;
        if (records != null) {
            int count = records.size();
            for (int i = 0; i < count; i++) {
                FileRecord record = (FileRecord) records.get(i);
                ignoredPackages.add(record.info.packageName);
            }
        }

        // Adding the app's own package keeps it out of the results.
        ignoredPackages.add(ownPackageName);

        PackageManager pm = packageManager;
        List<ApplicationInfo> installedApps = pm.getInstalledApplications(0);

        // Cancellation is checked once per app. A cancelled task stops early but keeps what it has
        // already collected.
        for (ApplicationInfo app : installedApps) {
            if (isCancelled()) {
                break;
            }
            // contains on an ArrayList scans it, so this check grows with the number of stored
            // records.
            if (ignoredPackages.contains(app.packageName)) {
                continue;
            }
            String packageName = app.packageName;
            if (!scanDatabase.exists(packageName, app.sourceDir)) {
                String label = CommonHelpers.getAppLabel(pm, app);
                appLabels.put(packageName, label);
                unknownApps.add(app);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void nothing) {
        super.onPostExecute(nothing);
        InstalledAppsCallback cb = this.callback;
        if (cb != null) {
            // The cast assumes the callback holds an AddApkToIgnoreListActivity.
            AddApkToIgnoreListActivity activity = (AddApkToIgnoreListActivity) cb.activity;
            // Nothing is delivered to an activity that is finishing or already destroyed.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.installedApps = unknownApps;
            activity.labelByPackage = appLabels;
            activity.listLoaded = true;
            // Reapplying the saved filter text shows the newly loaded list under whatever search
            // is already typed.
            activity.onQueryTextChange(activity.filterText);
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }
}
