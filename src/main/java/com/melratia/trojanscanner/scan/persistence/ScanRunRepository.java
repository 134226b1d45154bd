/*
 * Stores and validates manual scan runs, their findings and their linked reports. Work enters
 * through execute, which refuses main-thread or locked-user calls, then runs one Operation per
 * transaction under a single lock and turns exceptions into numeric error results. Static helpers
 * rebuild a run from its rows, verify its stored checksums, and require a terminal run to have a
 * matching report and an active run to have none. Writes are guarded by revision and operation id,
 * and a request hash lets a repeated operation id be recognised instead of applied twice.
 */
package com.melratia.trojanscanner.scan.persistence;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.UserManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

import database.DatabaseConnection;
import app.scan5.FindingInserter;
import app.scan5.ScanHelpers;
import com.melratia.trojanscanner.database.scantype.ScanType;
import dagger.Lazy;
import manualscan.ManualScanFinding;
import manualscan.ManualScanQueries;
import manualscan.ManualScanRun;
import manualscan.SelectOwnedReport;

public final class ScanRunRepository {
    /**
     * Held by execute around each transaction, so operations issued through one repository never
     * run their transactions concurrently.
     */
    public final Object lock = new Object();
    /**
     * Its payload is cast to an Android Context for the availability check in execute.
     */
    public final ReportLinksOperation contextHolder;
    public final Object clock;
    /**
     * A run's processId must equal this value before CommitOperation writes to it; the constructor
     * validates it with requireIdentity.
     */
    public final String runIdValue;
    /**
     * recordDisposition asks it whether an action was really carried out before anything is
     * recorded.
     */
    public final FindingInserter dispositionPolicy;
    public final ResumeOperation resumeOperation;
    /**
     * Supplies the DatabaseConnection; get is called on each execute that passes the availability
     * check.
     */
    public final Lazy connectionProvider;

    public ScanRunRepository(Lazy connectionProvider,
                             ReportLinksOperation contextHolder,
                             Object clock,
                             String runIdValue,
                             FindingInserter dispositionPolicy) {

        this.connectionProvider = connectionProvider;
        this.contextHolder = contextHolder;
        this.clock = clock;

        ScanRun.requireIdentity(runIdValue);

        this.runIdValue = runIdValue;
        this.dispositionPolicy = dispositionPolicy;
        this.resumeOperation = new ResumeOperation();
    }

    /**
     * Availability codes 5 and 4 are returned as they are, and a throwing check or state 0 also
     * becomes 4. Failures inside the transaction become codes: a PersistenceException gives its
     * own code, an IllegalArgumentException 8, and any other runtime failure 7. The two specific
     * handlers must stay ahead of the RuntimeException one. Example: a duplicate finding in
     * CommitOperation yields 8.
     */
    public final OperationResult execute(String operationId, boolean writeScan, Operation operation) {
        int state;
        try {
            Context ctx = (Context) contextHolder.payload;
            state = checkAvailability(ctx);
        } catch (RuntimeException e) {
            return errorResult(4);
        }
        if (state == 0) return errorResult(4);
        if (state != 1) return errorResult(state);

        try {
            DatabaseConnection tx = (DatabaseConnection) connectionProvider.get();
            synchronized (lock) {
                // runInTransaction takes a callback, so the continuation leaves the operation's
                // result in this one-slot array for the return below.
                final OperationResult[] resultHolder = new OperationResult[1];
                tx.runInTransaction(new OperationContinuation(this, resultHolder, operation, tx, writeScan, operationId));
                return resultHolder[0];
            }
        } catch (PersistenceException e) {
            return errorResult(e.code);
        } catch (IllegalArgumentException e) {
            return errorResult(8);
        } catch (RuntimeException e) {
            return errorResult(7);
        }
    }

    /**
     * Creates or updates the run's report from its findings and checkpoint. Findings of kind 3 or
     * 4 count as fixed threats, and the latest decidedAt becomes the treat time. Example: kinds
     * [3, 4, 2] with decidedAt [10, 30, 20] give 2 and 30, and no findings give 0 and 0. A null
     * lastModified is written as 0, and the report is complete only when coverage is 3.
     */
    public static void syncReport(DatabaseConnection tx, ScanRun run) {
        List items = run.items;
        Long reportId = run.reportId;

        long treatTimestamp = 0L;
        long fixedThreatsCount = 0L;

        for (FindingDisposition item : (List<FindingDisposition>) items) {
            int kind = item.kind;
            if (kind == 3 || kind == 4) fixedThreatsCount += 1L;
            treatTimestamp = Math.max(treatTimestamp, item.decidedAt);
        }

        CheckpointRecord checkpoint = run.checkpoint;
        Long lastModified = checkpoint.lastModified;
        long scanTime = checkpoint.totalSize;
        long scannedApps = checkpoint.bytesScanned;
        long signaturesTimestamp;
        if (lastModified == null) {
            signaturesTimestamp = 0L;
        } else {
            signaturesTimestamp = lastModified;
        }
        boolean complete = checkpoint.coverage == 3;
        long itemCount = items.size();

        // A run without a report gets a new row. Its id is read back and linked to the run, and a
        // non-positive id aborts with code 6 before linking.
        if (reportId == null) {
            ManualScanQueries dao = tx.getManualScanQueries();
            dao.insertReport(run.startedAt, scannedApps, itemCount, treatTimestamp,
                    signaturesTimestamp, fixedThreatsCount, scanTime, run.scanType, complete);

            Long insertedId = tx.getManualScanQueries().lastInsertedId().executeAsOne();
            if (insertedId <= 0L) {
                throw new PersistenceException(6, "Report identity unavailable");
            }

            ManualScanQueries linkDao = tx.getManualScanQueries();
            String runId = run.runId;
            linkDao.linkReport(insertedId, runId);
            return;
        }

        // The existing link must still match the run's start time and scan type before the report
        // is overwritten.
        verifyReportLink(tx, run);

        ManualScanQueries dao = tx.getManualScanQueries();
        long linkedReportId = reportId;
        dao.updateReport(scannedApps, itemCount, treatTimestamp, signaturesTimestamp,
                fixedThreatsCount, scanTime, complete, linkedReportId);
    }

    // 1: storage usable, 4: user still locked, 5: called on the main thread.
    public static int checkAvailability(Context ctx) {
        // Comparing loopers detects the main thread; a worker thread without a looper gets null
        // here and passes.
        Looper looper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        if (looper == mainLooper) {
            return 5;
        }

        int sdk = Build.VERSION.SDK_INT;
        // isUserUnlocked exists from API 24; on older releases the locked-user check is skipped.
        if (sdk >= 24) {
            UserManager userManager = (UserManager) ctx.getSystemService("user");
            if (userManager == null || !userManager.isUserUnlocked()) {
                return 4;
            }
        }

        return 1;
    }

    /**
     * Rejects the run if the checkpoint checksum differs, the format version is not 1, any
     * finding's checksum or identity differs from its row, or the scan type is outside ScanType's
     * ordinals. These failures and JSON errors all become code 6, and nothing is written. Findings
     * keep the order selectFindings returns.
     */
    public static ScanRun rebuildRun(DatabaseConnection tx, ManualScanRun entity) {
        String runId = entity.runId;
        String checkpointJson = entity.checkpointJson;

        try {
            String hash = checksum("checkpoint", checkpointJson);
            if (!hash.equals(entity.checkpointHash)) {
                throw new IllegalArgumentException("Checkpoint checksum mismatch");
            }
            if (entity.formatVersion != 1L) {
                throw new IllegalArgumentException("Unknown version");
            }

            ArrayList rows = new ArrayList();
            ManualScanQueries dao = tx.getManualScanQueries();
            Iterator iter = dao.selectFindings(runId).executeAsList().iterator();
            while (iter.hasNext()) {
                ManualScanFinding record = (ManualScanFinding) iter.next();
                if (!checksum("finding", record.factsJson).equals(record.factsHash)) {
                    throw new IllegalArgumentException("Finding checksum mismatch");
                }

                FindingTarget facts = ScanHelpers.parseFinding(record.factsJson);
                if (!facts.identity.equals(record.findingId)) {
                    throw new IllegalArgumentException("Finding identity mismatch");
                }

                FindingDisposition decision = new FindingDisposition(facts, ManualScanCodes.parseDisposition(record.disposition), record.dispositionAt, record.quarantinePath);
                rows.add(decision);
            }

            long scanType = entity.scanType;
            if (scanType < 0L || scanType >= ScanType.values().length) {
                throw new IllegalArgumentException("Unknown scan type");
            }

            return new ScanRun(runId, entity.processId, entity.lastOperationId, entity.revision,
                    entity.startedAt, entity.updatedAt, entity.reportId,
                    ScanType.values()[(int) scanType], ScanHelpers.parseManualScan(checkpointJson), rows);
        } catch (JSONException | IllegalArgumentException e) {
            throw new PersistenceException(6, "Invalid saved run; original data retained");
        }
    }

    public static OperationResult errorResult(int code) {
        return new OperationResult(code, null, false);
    }

    public static FindingDisposition findFinding(ScanRun run, String identity) {
        for (FindingDisposition disposition : (List<FindingDisposition>) run.items) {
            if (disposition.finding.identity.equals(identity)) {
                return disposition;
            }
        }
        return null;
    }

    // SHA-256 over the parts, each written as a null marker or as its UTF-8 length, ':' and its bytes.
    public static String checksum(String... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (String part : parts) {
                if (part == null) {
                    digest.update((byte) 0);
                } else {
                    digest.update((byte) 1);
                    byte[] bytes = part.getBytes(StandardCharsets.UTF_8);
                    digest.update(Integer.toString(bytes.length).getBytes(StandardCharsets.US_ASCII));
                    digest.update((byte) 58);
                    digest.update(bytes);
                }
            }
            StringBuilder builder = new StringBuilder(64);
            byte[] hashBytes = digest.digest();
            // Each of the 32 digest bytes becomes two lowercase hex digits, high nibble first.
            // Masking after the shift drops sign extension, so byte -1 gives "ff".
            for (byte value : hashBytes) {
                builder.append(Character.forDigit(value >>> 4 & 0xf, 16));
                builder.append(Character.forDigit(value & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static OperationResult successResult(ScanRun run, boolean replayed) {
        return new OperationResult(1, run, replayed);
    }

    public static ScanRun reloadRun(DatabaseConnection tx, String runId) {
        return rebuildRun(tx, fetchRecord(tx, runId));
    }

    /**
     * Called only when the operation ids already match, so the hash decides. An identical retry
     * returns the current run marked replayed, while a different revision or content under the
     * same id is code 3.
     */
    public static OperationResult resumeOrConflict(DatabaseConnection tx, ManualScanRun entity, String operationId, String hash) {
        if (!entity.lastOperationId.equals(operationId) || !entity.lastOperationHash.equals(hash)) {
            throw new PersistenceException(3, "Operation id/revision conflict");
        }
        return successResult(loadRun(tx, entity), true);
    }

    public static ManualScanRun fetchRecord(DatabaseConnection tx, String runId) {
        ScanRun.requireIdentity(runId);

        ManualScanRun entity = tx.getManualScanQueries().selectRun(runId).executeAsOneOrNull();
        if (entity == null) {
            throw new PersistenceException(2, "Run absent");
        }
        return entity;
    }

    /**
     * A terminal checkpoint needs a linked, matching report, and an active run must have none;
     * either breach is code 6.
     */
    public static ScanRun loadRun(DatabaseConnection tx, ManualScanRun entity) {
        ScanRun run = rebuildRun(tx, entity);
        boolean terminal = run.checkpoint.isTerminal();
        Long reportId = run.reportId;
        if (terminal) {
            if (reportId == null) {
                throw new PersistenceException(6, "Terminal report link missing");
            }
            verifyReportLink(tx, run);
            return run;
        }
        if (reportId != null) {
            throw new PersistenceException(6, "Active run has a terminal report");
        }
        return run;
    }

    /**
     * Needs an exact match: holding 4 or 6 against a stored 5 both fail with code 3.
     */
    public static void checkRevision(ScanRun run, long revision) {
        if (run.revision != revision) {
            throw new PersistenceException(3, "Stale revision");
        }
    }

    /**
     * reportId is unboxed, so callers must check it is non-null first, as loadRun and syncReport
     * do. An absent report, or one whose timestamp or scan type differs from the run, is code 6.
     */
    public static void verifyReportLink(DatabaseConnection tx, ScanRun run) {
        ManualScanQueries dao = tx.getManualScanQueries();
        long reportId = run.reportId;
        SelectOwnedReport report = dao.selectOwnedReport(reportId).executeAsOneOrNull();
        if (report == null || report.timeStamp != run.startedAt || report.scanType != run.scanType) {
            throw new PersistenceException(6, "Linked report missing or mismatched; do not overwrite history");
        }
    }

    public final OperationResult recordDisposition(String runId, long revision, String operationId,
                                                   String findingId, int disposition, String quarantinePath) {
        // The run is read in its own execute call and written in a later one, so other work can
        // change it in between.
        OperationResult current = execute(null, false, new ReportLinksOperation(1, runId));
        boolean success = current.isSuccess();
        ScanRun run = current.value;
        if (!success) {
            return current;
        }
        // An unknown finding id is code 2; this check runs before the arguments are validated.
        FindingDisposition existing = findFinding(run, findingId);
        if (existing == null) {
            return errorResult(2);
        }
        // Disposition 4 needs a quarantine path, every other accepted disposition must not carry one.
        if (disposition != 0 && disposition != 1
                && (disposition != 4 || quarantinePath != null && !quarantinePath.isEmpty())
                && (disposition == 4 || quarantinePath == null)) {
            String hash = checksum("disposition", Long.toString(revision), findingId, ManualScanCodes.dispositionName(disposition), quarantinePath);
            // The replay check comes before the revision check, so a retry after a successful
            // write is not refused as stale.
            if (run.lastOperationId.equals(operationId)) {
                return execute(null, false, new LoadRunOperation(runId, operationId, hash));
            }
            if (run.revision != revision) {
                return errorResult(3);
            }
            boolean applied;
            try {
                // The policy runs outside any transaction. If it throws or answers false, the
                // result is code 9 and nothing is written.
                applied = dispositionPolicy.isActionVerified(existing.finding, disposition, quarantinePath);
            } catch (RuntimeException e) {
                return errorResult(9);
            }
            if (!applied) {
                return errorResult(9);
            }
            return execute(operationId, true, new DispositionOperation(this, runId, operationId, hash, revision, findingId, disposition, quarantinePath));
        }
        return errorResult(8);
    }

    /**
     * After the update, the row is read back and must show exactly one changed row, a revision one
     * higher than before, and this operation id and hash. Otherwise the result is code 3. Example:
     * a run at revision 5 must read back as 6.
     */
    public final void writeCheckpoint(DatabaseConnection tx, ScanRun run, String operationId, String hash, CheckpointRecord checkpoint) {
        ScanRun.requireIdentity(operationId);

        ManualScanQueries dao = tx.getManualScanQueries();
        long updatedAt = System.currentTimeMillis();
        String checkpointJson = ScanHelpers.serializeManualScan(checkpoint);
        String checkpointHash = checksum("checkpoint", ScanHelpers.serializeManualScan(checkpoint));
        String runId = run.runId;
        long revision = run.revision;

        dao.updateCheckpoint(operationId, hash, updatedAt, checkpointJson, checkpointHash, runId, revision);

        Long changedRows = tx.getManualScanQueries().changedRows().executeAsOne();

        ManualScanRun updatedEntity = fetchRecord(tx, runId);
        if (changedRows.longValue() != 1L ||
                updatedEntity.revision != revision + 1L ||
                !operationId.equals(updatedEntity.lastOperationId) ||
                !hash.equals(updatedEntity.lastOperationHash)) {
            throw new PersistenceException(3, "Concurrent update");
        }
    }
}
