/*
 * Contract for saving one scan record as a stored report.
 */
package database;

import app.records2.ScanRecord;

public interface ReportDao {
    void insert(ScanRecord reportRecord);
}
