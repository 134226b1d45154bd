/*
 * Runs one of two read-only queries chosen by kind: kind 0 fills the caller's HashMap payload with
 * report-to-run links, and any other kind treats payload as a run id and loads that run. A missing
 * run yields errorResult(2); the map case always reports success with no run.
 */
package com.melratia.trojanscanner.scan.persistence;

import database.DatabaseConnection;

import java.util.HashMap;
import java.util.List;

import manualscan.ManualScanRun;
import manualscan.SelectReportLinks;


public final class ReportLinksOperation implements Operation, StatusMarker {
    public final int kind;
    public final Object payload;

    public ReportLinksOperation(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public OperationResult run(DatabaseConnection queries) {
        switch (this.kind) {
            case 0: {
                HashMap links = (HashMap) this.payload;
                manualscan.ManualScanQueries scanQueries = queries.getManualScanQueries();
                for (SelectReportLinks row : scanQueries.selectReportLinks().executeAsList()) {
                    // Each row maps its reportId to its runId; when two rows share a reportId, the
                    // later row overwrites the earlier one.
                    links.put(row.reportId, row.runId);
                }

                return ScanRunRepository.successResult(null, false);
            }
            default: {
                // payload must be a String here; a non-String payload under a non-zero kind fails
                // with ClassCastException.
                String runId = (String) this.payload;
                ManualScanRun it = (ManualScanRun) queries.getManualScanQueries().selectRun(runId).executeAsOneOrNull();
                return it == null ? ScanRunRepository.errorResult(2) : ScanRunRepository.successResult(ScanRunRepository.loadRun(queries, it), false);
            }
        }
    }
}
