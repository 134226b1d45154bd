/*
 * Checks RatingActivity, reached through JobWait.fromTools, first online with two installed apps
 * and then offline. online fakes a validated connection on the shadow ConnectivityManager. The
 * activity's ratingTask is polled until it is finished, while the main looper is idled so that
 * results posted there are delivered. Each AppInfo item's path then holds the rating text.
 */
package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.melratia.trojanscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.HashMap;

import appinfo.AppInfo;

/** App ratings, from the drawer's Tools, second row: each installed app's rating is read from its store page (play.google.com). */
@RunWith(RobolectricTestRunner.class)
public class RatingJobTest {

    /**
     * Adds only the internet and validated capabilities, with no transport type.
     */
    static void online(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @Test
    public void installedAppsGetTheirStoreRatings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        online(context);
        // Minimal packages with no APK path: enough for them to be listed and looked up by package
        // name.
        for (String pkg : new String[]{"com.example.tracker", "com.example.notes"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        RatingActivity activity = JobWait.open(RatingActivity.class,
                JobWait.fromTools(R.id.secondDestination)).get();
        // A wall-clock limit of 30 seconds; if the task is still not finished by then, the loop
        // ends and the assertions below fail.
        long end = System.currentTimeMillis() + 30_000;
        while (!activity.ratingTask.finished && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle delivers anything posted after the last poll.
        shadowOf(Looper.getMainLooper()).idle();
        HashMap<String, String> ratings = new HashMap<>();
        for (Object item : activity.items) ratings.put(((AppInfo) item).packageName, ((AppInfo) item).path);
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("3.2", ratings.get("com.example.tracker"));
        // An app without a rating is still listed; its path stays null.
        assertNull(ratings.get("com.example.notes"));
    }

    @Test
    public void withoutInternetNoScanStarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Empty capabilities mean no internet connection.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        RatingActivity activity = JobWait.open(RatingActivity.class,
                JobWait.fromTools(R.id.secondDestination)).get();
        // No rating task is created; instead, a dialog is the latest one shown.
        assertNull(activity.ratingTask.task);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
