package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.records2.FileRecord;
import app.records2.ReportRecord;
import database.QuarantineDao;
import database.ShortApkInfoDao;

/**
 * Quarantine (drawer row / Settings "Quarantine"): an apk quarantined through the program's DAOs,
 * as the treatment stores it, is listed under today's header; a search without a match empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuarantineJobTest {

    @Test
    public void quarantinedApkIsListedAndSearchFiltersIt() throws Exception {
        ManagerProvider daos = App.getComponent().screenQ;
        ShortApkInfoDao apks = (ShortApkInfoDao) daos.dataProvider.get();
        Long apkId = apks.save(new FileRecord(0L, "com.example.fakebank", "Fake Bank", "fake bank",
                "/data/app/com.example.fakebank/base.apk", "ab12", "cd34", 3L, 0L, 1000L, null));
        ((QuarantineDao) daos.contextProvider.get()).insert(new ReportRecord(1L, apkId, System.currentTimeMillis(), null));

        QuarantineActivity screen = Robolectric.buildActivity(QuarantineActivity.class,
                JobWait.fromDrawer(R.id.menu_quarantine)).setup().get();
        JobWait.until(() -> JobWait.text(screen.recyclerView, "Fake Bank") != null, "the quarantine list");
        assertNotNull(JobWait.text(screen.recyclerView, screen.getString(R.string.quarantine_activity_section_today)));

        screen.onQueryTextChange("nomatch");
        TextView empty = screen.findViewById(R.id.quarantineEmptyListTv);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(screen.getString(R.string.quarantine_no_matches), empty.getText().toString());
    }
}
