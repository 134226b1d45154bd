package com.melratia.trojanscanner.scan.persistence;

import d8.TransactionScope;
import manualscan.ManualScanRun;

/**
 * Returns the most recent run, checked by loadRun. If no run exists, returns code 2.
 */
public final class ResumeOperation implements Operation, ResumeMarker {
    @Override
    public OperationResult run(TransactionScope tx) {
        ManualScanRun entity = (ManualScanRun) tx.dao().latestRun().executeOrNull();
        if (entity == null) {
            return ScanRunRepository.errorResult(2);
        }
        return ScanRunRepository.successResult(ScanRunRepository.loadRun(tx, entity), false);
    }
}
