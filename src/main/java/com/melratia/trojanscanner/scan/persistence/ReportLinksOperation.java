package com.melratia.trojanscanner.scan.persistence;

import database.DatabaseConnection;

import java.util.HashMap;
import java.util.List;

import manualscan.ManualScanRun;
import manualscan.RowMapper;
import manualscan.SelectReportLinks;

import app.util2.MultiFunction;

/**
 * Kind 0 fills a caller's map with report links; any other kind loads one run by id.
 */
public final class ReportLinksOperation implements Operation, StatusMarker {
    public final int kind;
    public final Object payload;

    public ReportLinksOperation(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public OperationOutcome run(DatabaseConnection queries) {
        switch (this.kind) {
            case 0: {
                // For kind 0 the payload must be a HashMap; for other kinds it must be a String.
                HashMap links = (HashMap) this.payload;
                manualscan.ManualScanQueries scanQueries = queries.getManualScanQueries();
                MultiFunction rowFactory = new MultiFunction(10);
                String[] tables = {"manual_scan_run"};
                app.cash.sqldelight.db.SqlDriver driver = (app.cash.sqldelight.db.SqlDriver) scanQueries.m;
                RowMapper mapper = new RowMapper(2, rowFactory);
                // Rows with a null report_id are excluded, and a repeated report_id keeps the last
                // run_id read.
                for (SelectReportLinks row : (List<SelectReportLinks>) app.cash.sqldelight.QueryKt.Query(-1158445717, tables, driver, "ManualScan.sq", "selectReportLinks", "SELECT report_id, run_id FROM manual_scan_run WHERE report_id IS NOT NULL", mapper).executeAsList()) {
                    links.put(row.reportId, row.runId);
                }

                // The result carries no run; the links reach the caller through its map.
                return ScanRunRepository.successResult(null, false);
            }
            default: {
                String runId = (String) this.payload;
                ManualScanRun it = (ManualScanRun) queries.getManualScanQueries().selectRun(runId).l();
                // A missing run gives errorResult(2).
                return it == null ? ScanRunRepository.errorResult(2) : ScanRunRepository.successResult(ScanRunRepository.loadRun(queries, it), false);
            }
        }
    }
}
