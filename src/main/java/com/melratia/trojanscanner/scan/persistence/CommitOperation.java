/*
 * Commits a scan checkpoint and any new findings to a saved run inside the caller's transaction.
 * The request is validated and hashed first; if the run already carries this operation id, the
 * hash decides between a replayed success and a conflict. Otherwise the run must match the
 * revision, belong to this process and still be active, and the checkpoint must not step back or
 * change confirmed facts. Only then are new findings inserted, the checkpoint written and, for a
 * terminal checkpoint, the report synced.
 */
package com.melratia.trojanscanner.scan.persistence;

import database.DatabaseConnection;
import app.scan5.ScanHelpers;
import manualscan.ManualScanQueries;
import manualscan.ManualScanRun;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class CommitOperation implements Operation {
    public final ScanRunRepository store;
    public final String operationId;
    public final CheckpointRecord checkpoint;
    public final List findings;
    public final long revision;
    public final String runId;

    public CommitOperation(ScanRunRepository store, String operationId,
                           CheckpointRecord checkpoint, List findings,
                           long revision, String runId) {
        this.store = store;
        this.operationId = operationId;
        this.checkpoint = checkpoint;
        this.findings = findings;
        this.revision = revision;
        this.runId = runId;
    }

    @Override
    public final OperationResult run(DatabaseConnection tx) {
        ScanRunRepository repository = this.store;
        String operationId = this.operationId;
        ScanRun.requireIdentity(operationId);

        List findings = this.findings;
        // A null list throws IllegalArgumentException, which execute reports as code 8; an empty
        // list commits only the checkpoint.
        if (findings == null) {
            throw new IllegalArgumentException("Missing boundary");
        }

        CheckpointRecord checkpoint = this.checkpoint;
        String checkpointJson = ScanHelpers.serializeManualScan(checkpoint);
        ArrayList findingJson = new ArrayList();
        HashSet seen = new HashSet();

        for (FindingTarget finding : (List<FindingTarget>) findings) {
            // seen.add returns false on a repeated identity, so ids [a, b, a] fail at the third
            // entry.
            if (finding == null || !seen.add(finding.identity)) {
                throw new IllegalArgumentException("Duplicate/null finding");
            }
            findingJson.add(ScanHelpers.serializeFinding(finding));
        }

        // The hash covers the expected revision, the checkpoint and every finding, so only a retry
        // with identical content reproduces it.
        String hash = ScanRunRepository.checksum("commit", Long.toString(this.revision), checkpointJson, findingJson.toString());

        ManualScanRun runEntity = ScanRunRepository.fetchRecord(tx, this.runId);
        // This check comes before the revision and owner checks. A retry after a successful
        // commit, when the revision has already advanced, is therefore answered rather than
        // rejected as stale.
        if (runEntity.lastOperationId.equals(operationId)) {
            return ScanRunRepository.resumeOrConflict(tx, runEntity, operationId, hash);
        }

        ScanRun run = ScanRunRepository.loadRun(tx, runEntity);
        CheckpointRecord current = run.checkpoint;

        ScanRunRepository.checkRevision(run, this.revision);

        if (!repository.runIdValue.equals(run.processId)) {
            throw new PersistenceException(3, "Previous process requires recovery");
        }
        if (current.isTerminal()) {
            throw new PersistenceException(3, "Run already terminal");
        }

        // A checkpoint may only move forward and must keep the facts already confirmed for the run.
        if ((checkpoint.stage != 1 || current.stage == 1)
                && checkpoint.bytesScanned >= current.bytesScanned
                && checkpoint.totalSize >= current.totalSize) {
            // A position, path or modification time already recorded must be repeated exactly;
            // only a null current value accepts a new one. Example: current position 5 with new
            // position 6 falls through to the final exception.
            Long position = current.position;
            if (position == null || position.equals(checkpoint.position)) {
                String lastPath = current.lastPath;
                if (lastPath == null || lastPath.equals(checkpoint.lastPath)) {
                    Long lastModified = current.lastModified;
                    if (lastModified == null || lastModified.equals(checkpoint.lastModified)) {
                        // New findings are numbered after the stored ones: with 3 stored items and
                        // findings [old, new1, new2], new1 gets 3 and new2 gets 4.
                        int ordinal = run.items.size();

                        for (int index = 0; index < findings.size(); index++) {
                            FindingTarget finding = (FindingTarget) findings.get(index);
                            FindingDisposition existing = ScanRunRepository.findFinding(run, finding.identity);
                            if (existing != null) {
                                // A stored finding may be resent only with identical serialized
                                // facts; a match writes nothing.
                                if (!ScanHelpers.serializeFinding(existing.finding).equals(findingJson.get(index))) {
                                    throw new PersistenceException(3, "Original finding cannot be overwritten");
                                }
                            } else {
                                ManualScanQueries dao = tx.getManualScanQueries();
                                String findingId = finding.identity;
                                String factsJson = (String) findingJson.get(index);
                                String factsHash = ScanRunRepository.checksum("finding", (String) findingJson.get(index));
                                dao.insertFinding(this.runId, findingId, ordinal, factsJson, factsHash);
                                ordinal++;
                            }
                        }

                        repository.writeCheckpoint(tx, run, operationId, hash, checkpoint);
                        ScanRun updatedRun = ScanRunRepository.reloadRun(tx, this.runId);
                        if (checkpoint.isTerminal()) {
                            // A terminal run needs a linked, matching report, or a later loadRun
                            // fails with code 6; the second reload returns the run after that
                            // report write.
                            ScanRunRepository.syncReport(tx, updatedRun);
                            updatedRun = ScanRunRepository.reloadRun(tx, this.runId);
                        }

                        return ScanRunRepository.successResult(updatedRun, false);
                    }
                }
            }
        }

        throw new PersistenceException(3, "Checkpoint cannot replace confirmed run facts");
    }
}
