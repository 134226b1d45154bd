/*
 * One database operation with two modes fixed by the constructor: mode 0 starts a run and mode 1
 * recovers an unfinished one. Each mode builds a checksum from its own prefix, the repository's
 * runIdValue and the revision, and hands it to resumeOrConflict when a start finds the run already
 * stored or a recover finds the caller's processId equal to the last operation id. A fresh start
 * inserts a run with an empty initial checkpoint; recovery marks a non-terminal run as stage 5
 * with coverage 2 and resyncs its report.
 */
package com.melratia.trojanscanner.scan.persistence;

import app.scan5.ScanHelpers;
import database.DatabaseConnection;

import java.util.Collections;
import java.util.List;

import manualscan.ManualScanRun;

public final class StartOrRecoverOperation implements Operation {

    /**
     * 0 for start, 1 for recover; the constructor chosen decides it, and the two differ only in
     * the order of their String and long parameters.
     */
    public final int mode;

    public final ScanRunRepository repository;

    public final String runId;

    public final long revision;

    public final String processId;

    /**
     * Recover form: runId, revision, then processId.
     */
    public StartOrRecoverOperation(ScanRunRepository scanRunRepository, String str, long j, String str2) {
        this.mode = 1;
        this.repository = scanRunRepository;
        this.runId = str;
        this.revision = j;
        this.processId = str2;
    }

    @Override
    public final OperationResult run(DatabaseConnection queries) {
        String str;
        OperationResult operationOutcomeResumeOrConflict;
        switch (this.mode) {
            case 0:
                ScanRunRepository scanRunRepository = this.repository;
                String str2 = scanRunRepository.runIdValue;
                String str3 = this.runId;
                ScanRun.requireIdentity(str3);
                String str4 = this.processId;
                ScanRun.requireIdentity(str4);
                long j = this.revision;
                // A negative revision throws "Invalid start" before anything is read.
                if (j >= 0) {
                    // The checksum always uses "TYPE_QUICK_SCAN" as its scan type part.
                    String strChecksum = ScanRunRepository.checksum("begin", str2, str3, "TYPE_QUICK_SCAN", Long.toString(j));
                    ManualScanRun manualScanRun = (ManualScanRun) queries.getManualScanQueries().selectRun(str3).executeAsOneOrNull();
                    // An existing row with this runId is never replaced; resumeOrConflict decides
                    // using processId and the begin checksum.
                    if (manualScanRun != null) {
                        operationOutcomeResumeOrConflict = ScanRunRepository.resumeOrConflict(queries, manualScanRun, str4, strChecksum);
                    } else {
                        manualscan.ManualScanQueries scanQueries = queries.getManualScanQueries();
                        scanRunRepository.clock.getClass();
                        long jCurrentTimeMillis = System.currentTimeMillis();
                        String[] checkpointParts = new String[2];
                        checkpointParts[0] = "checkpoint";
                        List emptyItems = Collections.EMPTY_LIST;
                        // Stage 1, coverage 1, zero counters and no items pass every
                        // CheckpointRecord check; the record is built and serialized twice, once
                        // for the stored text and once for its hash, taken over "checkpoint" and
                        // that text.
                        String str6 = ScanHelpers.serializeManualScan(new CheckpointRecord(1, 1, null, 0L, 0L, 0L, null, null, null, null, null, emptyItems));
                        checkpointParts[1] = ScanHelpers.serializeManualScan(new CheckpointRecord(1, 1, null, 0L, 0L, 0L, null, null, null, null, null, emptyItems));
                        String checkpointHash = ScanRunRepository.checksum(checkpointParts);
                        scanQueries.getClass();
                        str2.getClass();
                        str6.getClass();
                        // Passed in order: runId, 1, runIdValue, processId, the begin checksum,
                        // revision, current time, 0, the serialized checkpoint and its hash.
                        scanQueries.insertRun(str3, 1L, str2, str4, strChecksum, j, jCurrentTimeMillis, 0L, str6, checkpointHash);
                        operationOutcomeResumeOrConflict = ScanRunRepository.successResult(ScanRunRepository.reloadRun(queries, str3), false);
                    }
                } else {
                    throw new IllegalArgumentException("Invalid start");
                }
                return operationOutcomeResumeOrConflict;
            default:
                String[] strArr = new String[3];
                strArr[0] = "recover";
                ScanRunRepository scanRunRepository2 = this.repository;
                scanRunRepository2.getClass();
                String str8 = this.runId;
                ManualScanRun manualScanRunRecord = ScanRunRepository.fetchRecord(queries, str8);
                String str9 = scanRunRepository2.runIdValue;
                strArr[1] = str9;
                long j2 = this.revision;
                strArr[2] = Long.toString(j2);
                String strChecksum2 = ScanRunRepository.checksum(strArr);
                String str10 = manualScanRunRecord.lastOperationId;
                String str11 = this.processId;
                // A matching last operation id is treated as a repeat of this request and left to
                // resumeOrConflict with the recover checksum.
                if (str10.equals(str11)) {
                    operationOutcomeResumeOrConflict = ScanRunRepository.resumeOrConflict(queries, manualScanRunRecord, str11, strChecksum2);
                } else {
                    ScanRun scanRunLoadRun = ScanRunRepository.loadRun(queries, manualScanRunRecord);
                    CheckpointRecord checkpointRecord3 = scanRunLoadRun.checkpoint;
                    ScanRunRepository.checkRevision(scanRunLoadRun, j2);
                    // A run already at stage 4 or 5 is returned as is with the flag set to true,
                    // and nothing is written.
                    if (checkpointRecord3.isTerminal()) {
                        operationOutcomeResumeOrConflict = ScanRunRepository.successResult(scanRunLoadRun, true);
                    } else {
                        // Recovery refuses a run whose processId equals this repository's
                        // runIdValue, so only runs owned by another process are marked
                        // interrupted.
                        if (str9.equals(scanRunLoadRun.processId)) {
                            throw new PersistenceException(3, "Current process owns this run");
                        }
                        String str12 = checkpointRecord3.hashValue;
                        // A missing hashValue becomes "PROCESS_INTERRUPTED" before the terminal
                        // checkpoint is written.
                        if (str12 == null) {
                            str12 = "PROCESS_INTERRUPTED";
                        }
                        str = str12;
                        // Stage 5 must come with coverage 2 or CheckpointRecord throws; every
                        // other field is carried over from the current checkpoint.
                        scanRunRepository2.writeCheckpoint(queries, scanRunLoadRun, str11, strChecksum2, new CheckpointRecord(5, 2, checkpointRecord3.position, checkpointRecord3.bytesScanned, checkpointRecord3.filesScanned, checkpointRecord3.totalSize, checkpointRecord3.lastPath, checkpointRecord3.lastModified, checkpointRecord3.complete, str, checkpointRecord3.hashAlgorithm, checkpointRecord3.items));
                        ScanRun scanRunReloadRun = ScanRunRepository.reloadRun(queries, str8);
                        // The report is synced from the reloaded run, and the run is reloaded once
                        // more for the result.
                        ScanRunRepository.syncReport(queries, scanRunReloadRun);
                        operationOutcomeResumeOrConflict = ScanRunRepository.successResult(ScanRunRepository.reloadRun(queries, str8), false);
                    }
                }
                return operationOutcomeResumeOrConflict;
        }
    }

    /**
     * Start form: runId, processId, then revision.
     */
    public StartOrRecoverOperation(ScanRunRepository scanRunRepository, String str, String str2, long j) {
        this.mode = 0;
        this.repository = scanRunRepository;
        this.runId = str;
        this.processId = str2;
        this.revision = j;
    }
}
