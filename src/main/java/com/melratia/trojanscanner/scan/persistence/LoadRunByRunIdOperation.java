package com.melratia.trojanscanner.scan.persistence;

import database.DatabaseConnection;

/** Loads one saved run by its run id, for the saved result screen (a missing run gives code 2). */
public final class LoadRunByRunIdOperation implements Operation {
    public final String runId;

    public LoadRunByRunIdOperation(String runId) {
        this.runId = runId;
    }

    @Override
    public final OperationResult run(DatabaseConnection queries) {
        return ScanRunRepository.successResult(ScanRunRepository.loadRun(queries, ScanRunRepository.fetchRecord(queries, this.runId)), false);
    }
}
