package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.scan.persistence.CheckpointRecord;
import com.melratia.trojanscanner.scan.persistence.CommitOperation;
import com.melratia.trojanscanner.scan.persistence.OperationResult;
import com.melratia.trojanscanner.scan.persistence.ScanRunRepository;
import com.melratia.trojanscanner.scan.persistence.StartOrRecoverOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * Saved result: a manual scan run finished through the program's run repository gets its report;
 * its "details" in the protection history opens the saved result, which loads the run.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedScanJobTest {

    /** The repository refuses the main thread, so its calls run on another one. */
    private static OperationResult offMain(Supplier<OperationResult> call) throws Exception {
        AtomicReference<OperationResult> out = new AtomicReference<>();
        Thread thread = new Thread(() -> out.set(call.get()));
        thread.start();
        thread.join();
        return out.get();
    }

    @Test
    public void reportDetailsOpenTheSavedRun() throws Exception {
        ScanRunRepository repo = (ScanRunRepository) App.getComponent().providerR.get();
        assertTrue(offMain(() -> repo.execute(null, false,
                new StartOrRecoverOperation(repo, "run-saved", "op-start", 0L))).isSuccess());
        CheckpointRecord end = new CheckpointRecord(4, 3, 5L, 5L, 5L, 2000L, "com.example.last", 1234L, true, null, null, Collections.emptyList());
        assertTrue(offMain(() -> repo.execute("op-end", true,
                new CommitOperation(repo, "op-end", end, new ArrayList(), 0L, "run-saved"))).isSuccess());

        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class,
                JobWait.fromDrawer(R.id.menu_reports)).setup().get();
        String manual = reports.getString(R.string.protection_history_manual);
        JobWait.until(() -> !reports.loading && JobWait.text(reports.findViewById(R.id.recyclerView), manual) != null, "the history load");
        JobWait.row(reports.findViewById(R.id.recyclerView), manual)
                .findViewById(R.id.reportDetails).performClick();
        Intent opened = shadowOf(reports).getNextStartedActivity();
        assertEquals(SavedManualScanActivity.class.getName(), opened.getComponent().getClassName());

        SavedManualScanActivity saved = Robolectric.buildActivity(SavedManualScanActivity.class, opened).setup().get();
        JobWait.until(() -> saved.resultList != null, "the saved run");
        assertEquals("run-saved", saved.runId);
        assertEquals(saved.resultList, saved.bodyContainer.getChildAt(0));
    }
}
