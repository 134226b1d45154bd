/*
 * Drives the exclusion screens through Settings. install registers a package with Robolectric's
 * package manager, and openExclusions opens IgnoreListActivity from its Settings row. The tests
 * then move between that list and AddApkToIgnoreListActivity, polling with JobWait.until. The
 * first test adds an app, sees it listed after pause and resume, and removes it, checking storage
 * through ShortApkInfoDao. The second searches a Japanese label in the picker and checks that the
 * list's query survives a recreate.
 */
package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import database.ShortApkInfoDao;

/**
 * Exclusions (Settings row "Exclusions"): the add button lists the installed apps, picking one
 * stores it as excluded, the list shows it when the screen comes back, and its remove action drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExclusionsJobTest {

    static void install(String packageName, String label) throws Exception {
        // The file holds only the four-byte ZIP signature: enough for sourceDir to name an
        // existing file, not a full archive.
        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4});
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.nonLocalizedLabel = label;
        // One three-byte signature, so code reading the package's signatures finds exactly one.
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        // After this the package appears in package manager queries within this sandbox.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static ActivityController<IgnoreListActivity> openExclusions() throws Exception {
        SettingsActivity settings = SettingsJobTest.open();
        JobWait.row(settings.recyclerView, settings.getString(R.string.settings_exclusions)).performClick();
        return JobWait.open(IgnoreListActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void installedAppIsAddedListedAndRemoved() throws Exception {
        install("com.example.notes", "Notes");
        ActivityController<IgnoreListActivity> controller = openExclusions();
        IgnoreListActivity list = controller.get();
        // loading clears when the asynchronous load ends; the list starts empty.
        JobWait.until(() -> !list.loading, "the exclusions load");
        assertEquals(0, list.items.size());

        list.findViewById(R.id.addToIgnoreListFab).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddApkToIgnoreListActivity.class.getName(), add.getComponent().getClassName());
        AddApkToIgnoreListActivity picker = JobWait.open(AddApkToIgnoreListActivity.class, add).get();
        JobWait.until(() -> picker.listLoaded && JobWait.text(picker.recyclerView, "Notes") != null, "the installed app's row");
        View row = JobWait.row(picker.recyclerView, "Notes");
        // The row is clicked first, and then its add icon, which lives inside that row.
        row.performClick();
        row.findViewById(R.id.addAddToIgnoreListIv).performClick();
        // The exclusion store comes from App's component. As used here, searchByName(null) is
        // non-null once an exclusion is saved and null after it is removed.
        ShortApkInfoDao apks = (ShortApkInfoDao) App.getComponent().screenQ.dataProvider.get();
        JobWait.until(() -> apks.searchByName(null) != null, "the exclusion to be saved");

        // Taking the list through pause and resume must bring the new exclusion into items and
        // onto the RecyclerView.
        controller.pause().resume();
        // Both the item count and the child views are checked, so data and rendering agree.
        JobWait.until(() -> list.items.size() == 1 && list.recyclerView.getChildCount() == 1, "the excluded app in the list");
        // ignoreBottomWrapper on the only row is its remove action.
        list.recyclerView.getChildAt(0).findViewById(R.id.ignoreBottomWrapper).performClick();
        JobWait.until(() -> list.items.isEmpty(), "the removal");
        assertNull(apks.searchByName(null));
    }

    /** A label longer once accents are split off (ゲーム) is found and highlighted; the list's query outlives a recreate. */
    @Test
    public void searchFindsAJapaneseLabelAndKeepsItsQueryOnRecreate() throws Exception {
        install("com.example.game", "ゲーム");
        ActivityController<IgnoreListActivity> controller = openExclusions();
        JobWait.until(() -> !controller.get().loading, "the exclusions load");
        // The search item is expanded before its SearchView takes a query; false sets the text
        // without submitting it.
        controller.get().searchItem.expandActionView();
        ((SearchView) controller.get().searchItem.getActionView()).setQuery("ム", false);
        // recreate destroys and rebuilds the activity, and the controller returns the new
        // instance, which must restore searchQuery once the looper has idled.
        IgnoreListActivity list = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ム", list.searchQuery);

        list.findViewById(R.id.addToIgnoreListFab).performClick();
        AddApkToIgnoreListActivity picker = JobWait.open(AddApkToIgnoreListActivity.class,
                shadowOf(list).getNextStartedActivity()).get();
        JobWait.until(() -> picker.listLoaded, "the installed apps");
        ((SearchView) picker.toolbar.getMenu().findItem(R.id.searchItem).getActionView()).setQuery("ム", false);
        // The text view must exist and hold a Spanned, meaning highlight spans were applied to the
        // match.
        JobWait.until(() -> JobWait.text(picker.recyclerView, "ゲーム") != null
                && JobWait.text(picker.recyclerView, "ゲーム").getText() instanceof Spanned, "the matching app, highlighted");
    }
}
