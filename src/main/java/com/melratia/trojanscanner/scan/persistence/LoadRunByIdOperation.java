/*
 * Looks up a run through selectByReport with the stored id and returns it fully loaded, or
 * errorResult(2) when no row matches; nothing is written.
 */
package com.melratia.trojanscanner.scan.persistence;

import database.DatabaseConnection;

import manualscan.ManualScanQueries;
import manualscan.ManualScanRun;

public final class LoadRunByIdOperation implements Operation {
    public final long runId;

    public LoadRunByIdOperation(long j) {
        this.runId = j;
    }

    @Override
    public final OperationResult run(DatabaseConnection queries) {
        ManualScanQueries scanQueries = queries.getManualScanQueries();
        Long id = this.runId;
        ManualScanRun run = scanQueries.selectByReport(id).executeAsOneOrNull();
        if (run == null) {
            return ScanRunRepository.errorResult(2);
        }
        return ScanRunRepository.successResult(ScanRunRepository.loadRun(queries, run), false);
    }
}
