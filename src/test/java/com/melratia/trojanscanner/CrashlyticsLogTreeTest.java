/*
 * Plants CrashlyticsLogTree in Timber and reads the FirebaseCrashlytics instance's logs,
 * exceptions and customKeys to see what the tree forwards. Two UnknownHostException warnings add
 * one "tag:ExceptionName" line and no recorded exception, and an info line adds nothing. An error
 * records the exception object itself with tag, priority and scan_stage keys.
 */
package com.melratia.trojanscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melratia.trojanscanner.app.CrashlyticsLogTree;

import java.net.UnknownHostException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import timber.log.Timber;

/** Warnings and errors reach Crashlytics; expected network failures only as rate-limited lines. */
@RunWith(RobolectricTestRunner.class)
public class CrashlyticsLogTreeTest {

    /**
     * Removes this test's tree after each test, because Timber's planted trees are global and
     * would otherwise forward in later tests.
     */
    @After
    public void uproot() {
        Timber.uprootAll();
    }

    @Test
    public void networkFailureIsOneLinePerMinuteOtherErrorsAreRecorded() {
        // App already planted its own tree; only this test's tree may forward.
        Timber.uprootAll();
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Sizes are read before planting, so the assertions count only what this test adds.
        int lines = crashlytics.logs.size();
        int recorded = crashlytics.exceptions.size();
        Timber.plant(new CrashlyticsLogTree());

        Timber.tag("Net").w(new UnknownHostException("defs.example"), "update failed");
        // A second identical warning right after the first adds no line.
        Timber.tag("Net").w(new UnknownHostException("defs.example"), "update failed again");
        Timber.tag("Net").i("info is not forwarded");
        assertEquals(lines + 1, crashlytics.logs.size());
        assertEquals("Net:UnknownHostException", crashlytics.logs.get(lines));
        assertEquals(recorded, crashlytics.exceptions.size());

        IllegalStateException failure = new IllegalStateException("broken");
        // The scan_stage key is taken from this static field when the error is logged.
        CrashlyticsLogTree.scanStage = "3";
        Timber.tag("Scan").e(failure, "scan failed");
        assertSame(failure, crashlytics.exceptions.get(recorded));
        assertEquals("Scan", crashlytics.customKeys.get("tag"));
        // "6" is android.util.Log.ERROR, stored as a string.
        assertEquals("6", crashlytics.customKeys.get("priority"));
        assertEquals("3", crashlytics.customKeys.get("scan_stage"));
    }
}
