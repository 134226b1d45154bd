/*
 * Runs a ScanRunRepository on the program's database and checks its result codes. offMain runs an
 * operation on a new thread and joins it. On the main thread, execute returns code 5. Off it, a
 * start yields revision 0, a commit expecting revision 7 gets code 3, and the same commit
 * expecting 0 succeeds with revision 1.
 */
package com.melratia.trojanscanner.scan.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import container.AppContainer;
import dagger.internal.DoubleCheck;
import database.DatabaseConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scan-run repository on the program's database: no work on the main thread, and a commit
 * against a stale revision is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanRunRepositoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * DoubleCheck.lazy defers creating the database connection until its first use and then reuses
     * it.
     */
    private ScanRunRepository repository() {
        return new ScanRunRepository(
                DoubleCheck.lazy(() -> new DatabaseConnection(AppContainer.from(context).component)),
                new ReportLinksOperation(2, context), new Object(), "process-g5",
                (finding, action, path) -> true);
    }

    /**
     * join makes the call synchronous, and the AtomicReference carries the result back. The flag
     * passed is true exactly when opId is not null.
     */
    private static OperationResult offMain(ScanRunRepository repo, String opId, Operation op) throws Exception {
        AtomicReference<OperationResult> out = new AtomicReference<>();
        Thread thread = new Thread(() -> out.set(repo.execute(opId, opId != null, op)));
        thread.start();
        thread.join();
        return out.get();
    }

    @Test
    public void mainThreadGetsCode5AndStaleRevisionCode3() throws Exception {
        ScanRunRepository repo = repository();
        assertEquals(5, repo.execute(null, false, new ReportLinksOperation(1, "run-g5")).code);

        OperationResult started = offMain(repo, null, new StartOrRecoverOperation(repo, "run-g5", "op-start", 100L));
        assertTrue(started.isSuccess());
        assertEquals(0L, started.value.revision);

        // One checkpoint record is shared by the refused commit and the accepted one.
        CheckpointRecord next = new CheckpointRecord(2, 1, null, 10L, 1L, 10L, null, null, null, null, null, Collections.emptyList());
        // Expected revision 7 differs from the current 0, so code 3 comes back. The retry with the
        // same id "op-commit" and revision 0 then succeeds, so the refusal did not use up that id.
        OperationResult stale = offMain(repo, "op-commit", new CommitOperation(repo, "op-commit", next, new ArrayList(), 7L, "run-g5"));
        assertEquals(3, stale.code);
        OperationResult ok = offMain(repo, "op-commit", new CommitOperation(repo, "op-commit", next, new ArrayList(), 0L, "run-g5"));
        assertTrue(ok.isSuccess());
        assertEquals(1L, ok.value.revision);
    }
}
