/*
 * Appends to a caller-owned list the non-null paths of the quarantine evidence rows that match the
 * target finding's location, then reports success with no run attached.
 */
package com.melratia.trojanscanner.scan.persistence;

import database.DatabaseConnection;

import java.util.ArrayList;
import java.util.List;

import manualscan.SelectQuarantineEvidence;

public final class CollectReportIdsOperation implements Operation {
    public final FindingDisposition target;

    public final ArrayList collected;

    public CollectReportIdsOperation(FindingDisposition findingDisposition, ArrayList arrayList) {
        this.target = findingDisposition;
        this.collected = arrayList;
    }

    @Override
    public final OperationResult run(DatabaseConnection src) {
        // Rows are matched on target.finding.location, and rows with a null path are skipped, so
        // the list can grow by fewer entries than rows returned.
        for (SelectQuarantineEvidence candidate : (List<SelectQuarantineEvidence>) src.getManualScanQueries().selectQuarantineEvidence(target.finding.location).executeAsList()) {
            String path = candidate.path;
            if (path != null) {
                collected.add(path);
            }
        }

        return ScanRunRepository.successResult(null, false);
    }
}
