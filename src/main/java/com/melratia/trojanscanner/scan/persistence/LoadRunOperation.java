/*
 * Fetches the stored record for runId and hands it to resumeOrConflict, with processId as the
 * operation id and scanType as the hash, leaving the outcome to that method.
 */
package com.melratia.trojanscanner.scan.persistence;

import database.DatabaseConnection;

public final class LoadRunOperation implements Operation {
    public final String runId;
    public final String processId;
    public final String scanType;

    public LoadRunOperation(String str, String str2, String str3) {
        this.runId = str;
        this.processId = str2;
        this.scanType = str3;
    }

    @Override
    public final OperationResult run(DatabaseConnection queries) {
        String hash = this.scanType;
        return ScanRunRepository.resumeOrConflict(queries, ScanRunRepository.fetchRecord(queries, this.runId), this.processId, hash);
    }
}
