/*
 * Checks the unused-apps screen against apps and usage records placed in Robolectric's package
 * manager and usage stats. install() adds a package and, for a positive lastUsed, one yearly
 * record ending at that time with ten minutes in the foreground. shown() reads the adapter's
 * package names in order, so list assertions also check ordering. The tests cover: ordering by
 * last use with the never-used and date filters, the summing of several records for one app, and
 * the usage-access prompt when no app has any record.
 */
package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.parser.CachedApkMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.Calendar;

import app.records2.UsageStatItem;

/** Unused apps, from the drawer's Tools, first row: the installed apps with their usage records, then the never-used and launched-before filters. */
@RunWith(RobolectricTestRunner.class)
public class UsageStatisticsJobTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    static final long DAY = 86_400_000L;

    static void install(Context context, String pkg, long lastUsed) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        // A lastUsed of zero or less installs the package with no usage record; this is how the
        // tests make a never-used app.
        if (lastUsed > 0) {
            // The record spans the day before lastUsed: for lastUsed = now − DAY, it runs from now
            // − 2·DAY to now − DAY, with 600_000 ms (ten minutes) in the foreground.
            shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                    UsageStatsManager.INTERVAL_YEARLY, UsageStatsBuilder.newBuilder().setPackageName(pkg)
                            .setFirstTimeStamp(lastUsed - DAY).setLastTimeStamp(lastUsed).setLastTimeUsed(lastUsed)
                            .setTotalTimeInForeground(600_000L).build());
        }
    }

    static ArrayList<String> shown(UsageStatisticsActivity activity) {
        ArrayList<String> packages = new ArrayList<>();
        for (UsageStatItem item : activity.adapter.items) packages.add(item.packageName);
        return packages;
    }

    @Test
    public void listsInstalledAppsByLastUseAndFilters() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Times are taken from the wall clock, so the apps' ages stay relative to when the test
        // runs.
        long now = System.currentTimeMillis();
        install(context, "com.example.fresh", now - DAY);
        install(context, "com.example.old", now - 60 * DAY);
        install(context, "com.example.never", 0);
        UsageStatisticsActivity activity = JobWait.open(UsageStatisticsActivity.class,
                JobWait.fromTools(R.id.firstDestination)).get();
        JobWait.until(() -> activity.loaded, "the usage records");
        // Expected order is most recent use first, with the app that has no record last.
        assertEquals(java.util.List.of("com.example.fresh", "com.example.old", "com.example.never"), shown(activity));

        activity.toolbar.getMenu().performIdentifierAction(R.id.filterItem, 0);
        // The never-used filter keeps only the app without any usage record.
        activity.confirmDialog.findViewById(R.id.oldUnusedAppsFilterNeverUsedTv).performClick();
        assertEquals(java.util.List.of("com.example.never"), shown(activity));

        activity.toolbar.getMenu().performIdentifierAction(R.id.filterItem, 0);
        activity.confirmDialog.findViewById(R.id.oldUnusedAppsFilterDateTextView).performClick();
        // Idling lets whatever the date row's tap posted run before onDateSet is called directly,
        // skipping the picker UI.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(now - 30 * DAY);
        // Calendar.MONTH is zero-based, as onDateSet takes it. Cutoff is now − 30·DAY: the fresh
        // app (1 day) was used after it and the old app (60 days) before it, so only old remains,
        // and the never-used app is not listed under this filter.
        activity.usageHelper.onDateSet(null, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        assertEquals(java.util.List.of("com.example.old"), shown(activity));
    }

    @Test
    public void everyUsageRecordOfAnAppCountsInItsShownForegroundTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        install(context, "com.example.game", now - DAY);
        // A second, older record for the same package: 300_000 ms here plus install's 600_000 ms
        // must be shown as 900_000 ms.
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_YEARLY, UsageStatsBuilder.newBuilder().setPackageName("com.example.game")
                        .setFirstTimeStamp(now - 40 * DAY).setLastTimeStamp(now - 30 * DAY).setLastTimeUsed(now - 30 * DAY)
                        .setTotalTimeInForeground(300_000L).build());
        UsageStatisticsActivity activity = JobWait.open(UsageStatisticsActivity.class,
                JobWait.fromTools(R.id.firstDestination)).get();
        // Exactly one row is awaited, so the two records must appear as one item, not two.
        JobWait.until(() -> activity.loaded && activity.recyclerView.getChildCount() == 1, "the usage records");
        String total = activity.getString(R.string.usage_statistics_item_total_time_in_foreground,
                CachedApkMetadata.formatTime(900_000L));
        assertEquals(total, ((TextView) activity.recyclerView.getChildAt(0)
                .findViewById(R.id.oldUnusedAppsTotalForegroundTimeTv)).getText().toString());
    }

    @Test
    public void withoutUsageRecordsTheUsageAccessPromptShows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The only app has no record, so the usage stats hold nothing at all.
        install(context, "com.example.never", 0);
        UsageStatisticsActivity activity = JobWait.open(UsageStatisticsActivity.class,
                JobWait.fromTools(R.id.firstDestination)).get();
        JobWait.until(() -> activity.loaded, "the usage records");
        // With no records, the prompt shows, the adapter stays empty, and the empty-list text
        // repeats the prompt's main text.
        assertTrue(activity.usageAccessDialog.isShowing());
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(activity.getString(R.string.usage_statistics_dialog_main_text), activity.binding.emptyListText.getText().toString());
    }
}
