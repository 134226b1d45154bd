/*
 * Contract for saving, listing, time-range querying and timestamp-based clearing of reports,
 * implemented by ReportsStorage.
 */
package com.melratia.trojanscanner.database.storage;

import com.melratia.trojanscanner.model.Report1;

import java.util.List;

public interface IReportsStorage {
    void saveReport(Report1 report);

    List<Report1> getReports();

    void cleanReports(long timestamp);

    List<Report1> getReportsByDate(long oldestTimestamp, long youngestTimestamp);
}
