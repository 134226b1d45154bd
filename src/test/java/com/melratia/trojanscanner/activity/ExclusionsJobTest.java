package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;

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

    @Test
    public void installedAppIsAddedListedAndRemoved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File apk = File.createTempFile("notes", ".apk");
        Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4});
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.sourceDir = apk.getAbsolutePath();
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        notes.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(app.getPackageManager()).installPackage(notes);

        SettingsActivity settings = SettingsJobTest.open();
        JobWait.row(settings.recyclerView, settings.getString(R.string.settings_exclusions)).performClick();
        ActivityController<IgnoreListActivity> controller = JobWait.open(IgnoreListActivity.class,
                shadowOf(settings).getNextStartedActivity());
        IgnoreListActivity list = controller.get();
        JobWait.until(() -> !list.loading, "the exclusions load");
        assertEquals(0, list.items.size());

        list.findViewById(R.id.addToIgnoreListFab).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddApkToIgnoreListActivity.class.getName(), add.getComponent().getClassName());
        AddApkToIgnoreListActivity picker = JobWait.open(AddApkToIgnoreListActivity.class, add).get();
        JobWait.until(() -> picker.listLoaded && JobWait.text(picker.recyclerView, "Notes") != null, "the installed app's row");
        View row = JobWait.row(picker.recyclerView, "Notes");
        row.performClick();
        row.findViewById(R.id.addAddToIgnoreListIv).performClick();
        ShortApkInfoDao apks = (ShortApkInfoDao) App.getComponent().screenQ.dataProvider.get();
        JobWait.until(() -> apks.searchByName(null) != null, "the exclusion to be saved");

        controller.pause().resume();
        JobWait.until(() -> list.items.size() == 1 && list.recyclerView.getChildCount() == 1, "the excluded app in the list");
        list.recyclerView.getChildAt(0).findViewById(R.id.ignoreBottomWrapper).performClick();
        JobWait.until(() -> list.items.isEmpty(), "the removal");
        assertNull(apks.searchByName(null));
    }
}
