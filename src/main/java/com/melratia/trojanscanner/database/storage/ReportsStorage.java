/*
 * Saves, lists, range-queries and clears reports by forwarding to a ReportsDatabaseHelper that
 * this class builds itself from a Context, rather than receiving one from the app component. Every
 * ReportsStorage therefore owns a separate helper instance.
 */
package com.melratia.trojanscanner.database.storage;

import android.content.Context;

import com.melratia.trojanscanner.database.delight.helper.ReportsDatabaseHelper;
import com.melratia.trojanscanner.model.Report1;

import java.util.List;

public class ReportsStorage implements IReportsStorage {

    private final ReportsDatabaseHelper mReportsDatabaseHelper;

    public ReportsStorage(Context context) {
        // Built here rather than injected, so no app component setup is needed before use.
        mReportsDatabaseHelper = new ReportsDatabaseHelper(context);
    }

    @Override
    public void saveReport(Report1 report) {
        mReportsDatabaseHelper.saveReport(report);
    }

    @Override
    public List<Report1> getReports() {
        return mReportsDatabaseHelper.getReports();
    }

    @Override
    public void cleanReports(long timestamp) {
        // The timestamp is passed through unchanged; the helper decides which reports it clears.
        mReportsDatabaseHelper.cleanReports(timestamp);
    }

    @Override
    public List<Report1> getReportsByDate(long oldestTimestamp, long youngestTimestamp) {
        return mReportsDatabaseHelper.getReportsByDate(oldestTimestamp, youngestTimestamp);
    }
}
