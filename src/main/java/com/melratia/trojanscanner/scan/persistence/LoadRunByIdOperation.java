package com.melratia.trojanscanner.scan.persistence;

import database.DatabaseConnection;

import manualscan.ManualScanQueries;
import manualscan.ManualScanQuery;
import manualscan.ManualScanRun;
import manualscan.ResultCollector;
import manualscan.RowMapper;

public final class LoadRunByIdOperation implements Operation {
    public final long runId;

    public LoadRunByIdOperation(long j) {
        this.runId = j;
    }

    @Override
    public final OperationOutcome run(DatabaseConnection queries) {
        ManualScanQueries scanQueries = queries.getManualScanQueries();
        // The id is boxed to Long for the query.
        Long id = this.runId;
        scanQueries.getClass();
        ResultCollector collector = new ResultCollector(1);
        ManualScanRun run = (ManualScanRun) new ManualScanQuery(scanQueries, id, new RowMapper(3, collector), 3).l();
        // A missing row gives errorResult(2), the same code ReportLinksOperation uses.
        if (run == null) {
            return ScanRunRepository.errorResult(2);
        }
        return ScanRunRepository.successResult(ScanRunRepository.loadRun(queries, run), false);
    }
}
