/*
 * Saves scan reports, reads them back as Report1 objects and removes old ones from the report
 * table of the shared database. Each reader converts the generated Report rows field by field,
 * keeping the row id. Each returns null instead of an empty list when no report matches.
 * cleanReports turns an age into an absolute cutoff time before asking the database to delete.
 */
package com.melratia.trojanscanner.database.delight.helper;

import android.content.Context;

import com.melratia.trojanscanner.TrojanScannerDatabase;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.database.TrojanScannerDatabaseSingleton;
import com.melratia.trojanscanner.model.Report1;
import com.melratia.trojanscanner.model.report.Report;

import java.util.ArrayList;
import java.util.List;

public class ReportsDatabaseHelper {

    /**
     * Final, and set once from the singleton after injection has run.
     */
    private final TrojanScannerDatabase db;

    public ReportsDatabaseHelper(Context context) {
        App.getAppComponent().inject(this);
        db = TrojanScannerDatabaseSingleton.getInstance(context).getDatabase();
    }


    /**
     * Nine values are written in the column order insertRow expects. The row id is not passed, so
     * the stored id comes from the insert.
     */
    public void saveReport(Report1 report) {
        db.getReportQueries().insertRow(
                report.time_stamp(),
                report.scanned_apps(),
                report.threats_count(),
                report.getTreatTimestamp(),
                report.getLastSignaturesUpdateTimestamp(),
                report.fixed_threats_count(),
                report.scan_time(),
                report.getScanType(),
                report.complete()
        );
    }

    /**
     * All reports, in the order selectAll returns them, or null when the table is empty.
     */
    public List<Report1> getReports() {
        List<Report> reportsList = db.getReportQueries().selectAll().executeAsList();
        List<Report1> reportItems = new ArrayList<>();
        for (Report report : reportsList) {
            Report1 report1;
            report1 = new Report1(report.get_id(),
                    report.getTime_stamp(),
                    report.getScanned_apps(),
                    report.getThreats_count(),
                    report.getTreat_timestamp(),
                    report.getLast_signatures_update_timestamp(),
                    report.getFixed_threats_count(),
                    report.getScan_time(),
                    report.getScan_type(),
                    report.getComplete());
            reportItems.add(report1);
        }
        if (reportItems.isEmpty()){
            return null;
        }else {
            return reportItems;
        }

    }

    /**
     * The age is in milliseconds and is subtracted from the current wall-clock time. For example,
     * with age 86400000 at time 1000000000 the cutoff passed to deleteOldReports is 913600000.
     */
    public void cleanReports(long age) {
        long timestamp = System.currentTimeMillis() - age;
        db.getReportQueries().deleteOldReports(timestamp);
    }

    /**
     * The older bound comes first and the newer one second, matching the order
     * selectAllReportsByTimestamp takes. Returns null when no report falls in the range.
     */
    public List<Report1> getReportsByDate(long oldestDate, long nearestDate) {
        List<Report> reportsList = db.getReportQueries().selectAllReportsByTimestamp(oldestDate, nearestDate).executeAsList();
        List<Report1> reportItems = new ArrayList<>();
        for (Report report : reportsList) {
            Report1 report1;
            report1 = new Report1(report.get_id(),
                    report.getTime_stamp(),
                    report.getScanned_apps(),
                    report.getThreats_count(),
                    report.getTreat_timestamp(),
                    report.getLast_signatures_update_timestamp(),
                    report.getFixed_threats_count(),
                    report.getScan_time(),
                    report.getScan_type(),
                    report.getComplete()
            );
            reportItems.add(report1);
        }

        if (reportItems.isEmpty()) {
            return null;
        } else {
            return reportItems;
        }

    }
}
