/*
 * Builds the app usage list off the main thread for UsageStatisticsActivity. The constructor
 * prepares a progress dialog and a CachedApkMetadata holding the localized last-launch texts.
 * onPreExecute shows the dialog and clears the list. doInBackground reads yearly usage stats,
 * keeps records of installed non-system apps, merges records per package, and then adds installed
 * apps that have no record. onPostExecute dismisses the dialog, copies the rows into the activity,
 * sorts them, rebuilds the adapter, and asks for usage access when no stats came back; a null
 * listener makes it stop early.
 */
package com.melratia.trojanscanner.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.app.SortComparator;
import com.melratia.trojanscanner.parser.CachedApkMetadata;
import com.melratia.trojanscanner.util.PackageHelper;

import app.util.CommonHelpers;
import app.records2.UsageStatItem;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class UsageStatsLoadTask extends AsyncTask<Void, Void, Void> {
    public List<ApplicationInfo> installedApps;
    public List<UsageStats> usageStats;
    public final ArrayList<UsageStatItem> usageItems = new ArrayList<>();
    /**
     * Set to null by onCancelled, by onPostExecute after one use, and by the activity's onDestroy.
     * A null value means results are discarded.
     */
    public InstalledAppsCallback listener;
    public final PackageHelper appHelper;
    public final PackageManager packageManager;
    public final String ownPackageName;
    public final UsageStatsManager usageStatsManager;
    public final CachedApkMetadata timeFormatter;
    public ProgressDialog progressDialog;


    /**
     * The formatter's three fields end up holding the today, day-ago and days-ago texts. The
     * earlier placeholder assignments are all overwritten before the object is stored.
     */
    public UsageStatsLoadTask(UsageStatisticsActivity activity, InstalledAppsCallback listener) {
        this.listener = listener;
        this.appHelper = (PackageHelper) App.getInstance().component.utilFactory.provider.get();
        this.packageManager = activity.getPackageManager();
        this.ownPackageName = activity.getApplicationInfo().packageName;
        // The service name is Context.USAGE_STATS_SERVICE. If it is unavailable, usageStats stays
        // null and doInBackground produces no rows.
        this.usageStatsManager = (UsageStatsManager) activity.getSystemService("usagestats");
        CachedApkMetadata timeFormatterHelper = new CachedApkMetadata();
        String time = "%d";
        timeFormatterHelper.label = time;
        timeFormatterHelper.certSha1 = time;
        timeFormatterHelper.sourceMd5 = "";
        String today = activity.getString(R.string.usage_statistics_last_launch_today);
        timeFormatterHelper.sourceMd5 = today;
        String dayAgo = activity.getString(R.string.usage_statistics_last_launch_day_ago);
        timeFormatterHelper.label = dayAgo;
        String daysAgo = activity.getString(R.string.usage_statistics_last_launch_days_ago);
        timeFormatterHelper.certSha1 = daysAgo;
        this.timeFormatter = timeFormatterHelper;
        // Indeterminate and not dismissed by outside touches. It is shown in onPreExecute and
        // dismissed by onPostExecute, onCancelled or the activity's onDestroy.
        ProgressDialog dialog = new ProgressDialog(activity, R.style.DialogTheme);
        this.progressDialog = dialog;
        dialog.setIndeterminate(true);
        String message = activity.getString(R.string.usage_statistics_activity_progress_dialog_text);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public final Void doInBackground(Void... params) {
        if (usageStatsManager != null) {
            // Interval 3: yearly statistics;
            usageStats = usageStatsManager.queryUsageStats(3, 0L, System.currentTimeMillis());
        }
        if (!isCancelled()) {
            List<UsageStats> usageStats = this.usageStats;
            // With no records at all, no rows are built, not even for installed apps, and
            // onPostExecute treats this as missing usage access.
            if (usageStats != null && !usageStats.isEmpty()) {

                this.installedApps = packageManager.getInstalledApplications(0);
                ArrayList<ApplicationInfo> filteredApps = new ArrayList<>();
                for (ApplicationInfo app : installedApps) {
                    if (!app.packageName.equals(ownPackageName)) {
                        // Skip system apps;
                        if ((app.flags & 1) == 1) {
                            continue;
                        }
                        filteredApps.add(app);
                    }
                }
                // Replaced by a filtered copy that the per-record loop later shrinks, so
                // installedApps ends up holding only apps without any usage record.
                installedApps = filteredApps;

                // Set of kept package names, so each record is matched in constant time rather
                // than by scanning the app list.
                HashSet<String> packageSet = new HashSet<>();
                for (ApplicationInfo app1 : filteredApps) {
                    packageSet.add(app1.packageName);
                }

                ArrayList<UsageStats> filteredStats = new ArrayList<>();
                for (UsageStats stat : usageStats) {
                    if (packageSet.contains(stat.getPackageName())) {
                        filteredStats.add(stat);
                    }
                }

                for (UsageStats statItem : filteredStats) {
                    // Cancellation is polled once per record. After a cancel, AsyncTask calls
                    // onCancelled instead of onPostExecute, so partial rows are never delivered.
                    if (isCancelled()) {
                        return null;
                    }
                    if (statItem.getPackageName().equals(ownPackageName)) {
                        continue;
                    }
                    boolean merged = false;
                    // Linear search over the rows built so far, so work grows with the square of
                    // the record count.
                    for (UsageStatItem item : usageItems) {
                        if (item.packageName.equals(statItem.getPackageName())) {
                            // Merge several records of the same package;
                            long totalTimeInForeground = item.totalTimeInForeground;
                            // Example: records of 1000 ms then 500 ms give 1500 ms. If the second
                            // record's lastTimeUsed is later, the row takes that time and a new
                            // relative-day text.
                            item.totalTimeInForeground = statItem.getTotalTimeInForeground() + totalTimeInForeground;
                            if (item.lastTimeUsed < statItem.getLastTimeUsed()) {
                                item.lastTimeUsed = statItem.getLastTimeUsed();
                                item.lastLaunchText = timeFormatter.formatRelativeDay(statItem.getLastTimeUsed());
                            }
                            merged = true;
                            break;
                        }
                    }
                    if (merged) {
                        continue;
                    }

                    long lastUsed = statItem.getLastTimeUsed();
                    long timeInForeground = statItem.getTotalTimeInForeground();
                    String packageName = statItem.getPackageName();
                    String appLabel = appHelper.getAppLabel(packageName);
                    Drawable drawable = CommonHelpers.getAppIcon(appHelper.context, appHelper.packageManager, packageName);
                    boolean isSystemApp;
                    try {
                        isSystemApp = (appHelper.packageManager.getApplicationInfo(packageName, 0).flags & 1) == 1;
                    } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                        isSystemApp = false;
                    }
                    String lastLaunchText = timeFormatter.formatRelativeDay(lastUsed);
                    // The text covers every record of the package, since later records are only
                    // added to the stored time.
                    long totalForeground = 0L;
                    for (UsageStats other : filteredStats) {
                        if (other.getPackageName().equals(packageName)) {
                            totalForeground += other.getTotalTimeInForeground();
                        }
                    }
                    String foregroundText = CachedApkMetadata.formatTime(totalForeground);
                    usageItems.add(new UsageStatItem(appLabel, packageName, drawable, isSystemApp, lastUsed,
                            timeInForeground, lastLaunchText, foregroundText));

                    // Removes the package's entry, so the pass below sees only apps without
                    // records. The loop breaks right after the remove, so the for-each is not
                    // advanced over the modified list.
                    for (ApplicationInfo app2 : installedApps) {
                        if (app2.packageName.equals(statItem.getPackageName())) {
                            installedApps.remove(app2);
                            break;
                        }
                    }
                }

                // Installed apps without usage records;
                for (ApplicationInfo info : installedApps) {
                    String appLabel = appHelper.getAppLabel(info.packageName);
                    String packageName = info.packageName;
                    Drawable drawable = CommonHelpers.getAppIcon(appHelper.context, appHelper.packageManager, packageName);
                    boolean isSystemApp;
                    try {
                        isSystemApp = (appHelper.packageManager.getApplicationInfo(info.packageName, 0).flags & 1) == 1;
                    } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                        isSystemApp = false;
                    }
                    // Zero times and empty texts mark apps with no record. The activity's date
                    // filter drops them because of their 0 foreground time.
                    usageItems.add(new UsageStatItem(appLabel, packageName, drawable, isSystemApp, 0L, 0L, "", ""));
                }
                return null;
            }
        }
        return null;

    }

    @Override
    public final void onCancelled(final Void aVoid) {
        listener = null;
        Dialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final void onPostExecute(final Void aVoid) {
        super.onPostExecute(aVoid);

        Dialog dialog = progressDialog;

        if (dialog != null) {
            dialog.dismiss();
            progressDialog = null;
        }

        InstalledAppsCallback listener = this.listener;
        // Taken and cleared at once, so results are delivered at most once.
        this.listener = null;

        if (listener == null) return;
        if (isCancelled()) return;

        List<UsageStats> usageStats = this.usageStats;
        boolean hasUsageStats = usageStats != null && !usageStats.isEmpty();
        UsageStatisticsActivity activity = (UsageStatisticsActivity) listener.activity;
        ArrayList<UsageStatItem> items = activity.usageItems;

        // Cleared before the finishing check, so a later onResume can start a new load.
        activity.loadTask = null;
        if (activity.isFinishing() || activity.isDestroyed()) return;

        // Fills the list object that the new adapter will reference, replacing any previous
        // content.
        items.clear();
        items.addAll(usageItems);
        activity.loaded = true;
        activity.hasUsageStats = hasUsageStats;

        // Sorting is skipped for zero or one rows. The order comes from SortComparator with code
        // 7.
        if (!items.isEmpty() && items.size() != 1) {
            Collections.sort(items, new SortComparator(7));
        }

        // Rebuilds the adapter with a fresh selection, and refreshes the empty state now that
        // loaded is true.
        activity.setupRecyclerView();

        // No usage data: ask for usage access;
        if (!hasUsageStats) {
            // Built once and kept on the activity, so later loads reuse the same dialog. Its OK
            // and Cancel buttons are handled by UsageStatisticsClickListener codes 2 and 3.
            if (activity.usageAccessDialog == null) {
                View dialogView = activity.getLayoutInflater()
                        .inflate(R.layout.dialog_usage_statistics, null);

                dialogView.findViewById(R.id.dialogUsageStatisticsOkBtn)
                        .setOnClickListener(new UsageStatisticsClickListener(activity, 2));

                dialogView.findViewById(R.id.dialogUsageStatisticsCancelBtn)
                        .setOnClickListener(new UsageStatisticsClickListener(activity, 3));

                activity.usageAccessDialog = new AlertDialog.Builder(activity).create();
                activity.usageAccessDialog.setView(dialogView);
                activity.usageAccessDialog.setCanceledOnTouchOutside(false);
            }

            if (!activity.isFinishing()) {
                if (!activity.isDestroyed()) {
                    activity.usageAccessDialog.show();
                }
            }
        }
    }


    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog.show();
        usageItems.clear();
    }


}
