/*
 * Holds a RecordEntity built from an id, an optional threat id, a report id and a handle.
 */
package app.records2;

import quarantine.RecordEntity;

public final class ReportRecord {

    public static long idCounter = -1L;
    public final RecordEntity entity;

    public ReportRecord(long id, Long threatId, long reportId, String handle) {
        this.entity = new RecordEntity(id, threatId, reportId, handle);
    }
}
