/*
 * Seeds the report and quarantine tables with one record past each age limit and one inside it,
 * then starts StartActivity and takes its two service intents in order. Both intents go to one
 * CleanForegroundService instance. Shutting down its executor and waiting for termination lets the
 * queued purges finish before the checks. Only the recent report and the recent quarantine entry
 * may remain, and the expired quarantine file must be deleted.
 */
package com.melratia.trojanscanner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.melratia.trojanscanner.activity.start.StartActivity;
import com.melratia.trojanscanner.database.scantype.ScanType;

import app.records2.ReportRecord;
import app.records2.ScanRecord;
import database.QuarantineDaoImpl;
import database.ReportDaoImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/** Start-up purges: StartActivity's two cleaning commands drop reports older than 28 days and quarantine older than 7. */
@RunWith(RobolectricTestRunner.class)
public class CleanupJobTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long DAY = 86_400_000L;

    @Test
    public void startPurgesExpiredReportsAndQuarantine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        ReportDaoImpl reports = new ReportDaoImpl(app);
        // 30 days old is past the 28-day limit, while the next record, 1 day old, is within it.
        reports.insert(new ScanRecord(0L, now - 30 * DAY, 5L, 0L, null, null, 0L, 10L, ScanType.TYPE_FULL_SCAN, true));
        reports.insert(new ScanRecord(0L, now - DAY, 6L, 0L, null, null, 0L, 10L, ScanType.TYPE_FULL_SCAN, true));
        File expired = new File(app.getFilesDir(), "expired.apk");
        File kept = new File(app.getFilesDir(), "kept.apk");
        assertTrue(expired.createNewFile() && kept.createNewFile());
        QuarantineDaoImpl quarantine = new QuarantineDaoImpl(app);
        // 8 days old is past the 7-day limit, so this entry and its file go; the 1-day entry and
        // its file stay.
        quarantine.insert(new ReportRecord(0L, 7L, now - 8 * DAY, expired.getPath()));
        quarantine.insert(new ReportRecord(0L, 8L, now - DAY, kept.getPath()));

        Robolectric.buildActivity(StartActivity.class).setup();
        // Starts are read in order, so the assertions require the reports command to come before
        // the quarantine command.
        Intent reportsCommand = Shadows.shadowOf(app).getNextStartedService();
        Intent quarantineCommand = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("check_reports_for_cleaning", reportsCommand.getAction());
        assertEquals("check_quarantine_for_cleaning", quarantineCommand.getAction());
        // One service instance receives both commands, with start ids 1 and 2.
        ServiceController<CleanForegroundService> service = Robolectric.buildService(CleanForegroundService.class, reportsCommand).create();
        service.startCommand(0, 1);
        service.withIntent(quarantineCommand).startCommand(0, 2);
        // shutdown accepts no new tasks but lets queued ones finish, and awaitTermination then
        // waits up to 10 s for them.
        service.get().executor.shutdown();
        assertTrue(service.get().executor.awaitTermination(10, TimeUnit.SECONDS));

        ArrayList left = reports.listAll();
        assertEquals(1, left.size());
        // The surviving report is the one dated now − DAY.
        assertEquals(now - DAY, ((ScanRecord) left.get(0)).entity.getTime_stamp());
        assertFalse(expired.exists());
        assertTrue(kept.exists());
        assertEquals(1, quarantine.listByApkId(now).size());
    }
}
