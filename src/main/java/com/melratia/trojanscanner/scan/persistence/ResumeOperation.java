/*
 * Loads the most recent run, answering code 2 when none exists and otherwise the run checked by
 * loadRun, marked not replayed.
 */
package com.melratia.trojanscanner.scan.persistence;

import database.DatabaseConnection;
import manualscan.ManualScanRun;

public final class ResumeOperation implements Operation, ResumeMarker {
    @Override
    public OperationResult run(DatabaseConnection tx) {
        ManualScanRun entity = tx.getManualScanQueries().latestRunQuery().executeAsOneOrNull();
        if (entity == null) {
            return ScanRunRepository.errorResult(2);
        }
        return ScanRunRepository.successResult(ScanRunRepository.loadRun(tx, entity), false);
    }
}
