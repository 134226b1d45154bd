/*
 * Records a decision on one finding of a scan run, then rewrites the run's checkpoint and report.
 * If actorId already matches the run's last operation id, the request goes to resumeOrConflict
 * instead of being applied again. Otherwise the run must pass checkRevision against decidedAt, be
 * the latest run, be terminal, and hold the finding, keyed by quarantinePath, in kind 1. A failure
 * of the latest-run, terminal or kind check throws PersistenceException with code 3.
 */
package com.melratia.trojanscanner.scan.persistence;

import database.DatabaseConnection;

import manualscan.ManualScanRun;

public final class DispositionOperation implements Operation {
    public final ScanRunRepository repository;

    public final String runId;

    public final String actorId;

    public final String findingId;

    public final long decidedAt;

    public final String quarantinePath;

    public final int disposition;

    public final String note;

    public DispositionOperation(ScanRunRepository scanRunRepository, String str, String str2, String str3, long j, String str4, int i, String str5) {
        this.repository = scanRunRepository;
        this.runId = str;
        this.actorId = str2;
        this.findingId = str3;
        this.decidedAt = j;
        this.quarantinePath = str4;
        this.disposition = i;
        this.note = str5;
    }

    @Override
    public final OperationResult run(DatabaseConnection queries) {
        String str = this.runId;
        ManualScanRun manualScanRunRecord = ScanRunRepository.fetchRecord(queries, str);
        String str2 = manualScanRunRecord.lastOperationId;
        String str3 = this.actorId;
        String operationHash = this.findingId;
        // actorId acts as the operation id and findingId as its hash, both in this comparison and
        // in the checkpoint write below.
        if (str2.equals(str3)) {
            return ScanRunRepository.resumeOrConflict(queries, manualScanRunRecord, str3, operationHash);
        }
        ScanRun scanRunLoadRun = ScanRunRepository.loadRun(queries, manualScanRunRecord);
        ScanRunRepository.checkRevision(scanRunLoadRun, this.decidedAt);
        ManualScanRun manualScanRun = (ManualScanRun) queries.getManualScanQueries().latestRunQuery().executeAsOneOrNull();
        if (!scanRunLoadRun.checkpoint.isTerminal() || manualScanRun == null || !str.equals(manualScanRun.runId)) {
            throw new PersistenceException(3, "Only latest terminal result accepts dispositions");
        }
        String str4 = this.quarantinePath;
        FindingDisposition findingDisposition = ScanRunRepository.findFinding(scanRunLoadRun, str4);
        // Kind 1 is "REMAINING" in dispositionName, so only findings still awaiting a decision are
        // accepted.
        if (findingDisposition == null || findingDisposition.kind != 1) {
            throw new PersistenceException(3, "Finding already handled");
        }
        manualscan.ManualScanQueries scanQueries = queries.getManualScanQueries();
        String strDispositionName = ManualScanCodes.dispositionName(this.disposition);
        ScanRunRepository scanRunRepository = this.repository;
        scanRunRepository.clock.getClass();
        // The stored decision time is the current wall clock, not decidedAt, which only feeds the
        // revision check.
        long jCurrentTimeMillis = System.currentTimeMillis();
        scanQueries.getClass();
        str4.getClass();
        scanQueries.updateDisposition(strDispositionName, jCurrentTimeMillis, this.note, str, str4);
        // The checkpoint is passed back unchanged; actorId and findingId are the new values in
        // this write.
        scanRunRepository.writeCheckpoint(queries, scanRunLoadRun, str3, operationHash, scanRunLoadRun.checkpoint);
        ScanRun scanRunReloadRun = ScanRunRepository.reloadRun(queries, str);
        ScanRunRepository.syncReport(queries, scanRunReloadRun);
        // The run is read once more after syncReport, so the result reflects the state after the
        // report sync.
        return ScanRunRepository.successResult(ScanRunRepository.reloadRun(queries, str), false);
    }
}
