/*
 * Entry points for report records: CREATOR wraps the constructor, FACTORY adds the scan type
 * column adapter, MAPPER is built on FACTORY, and create builds a report directly with _id -1.
 */
package com.melratia.trojanscanner.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.melratia.trojanscanner.database.scantype.ScanType;
import com.melratia.trojanscanner.database.scantype.ScanTypeColumnAdapter;
import com.melratia.trojanscanner.model.report.ReportModel;

public abstract class Report implements ReportModel{

    public static final ReportModel.Creator<Report> CREATOR = AutoValue_Report::new;
    public static final ReportModel.Factory<Report> FACTORY = new ReportModel.Factory<>(CREATOR, ScanTypeColumnAdapter.SCANTYPE_COLUMN_ADAPTER);
    /**
     * MAPPER is built from FACTORY and FACTORY from CREATOR, so the three keep this declaration
     * order; static fields initialize top to bottom.
     */
    public static final ReportModel.Mapper<Report> MAPPER = new ReportModel.Mapper<>(FACTORY);

    public static Report create(long time_stamp, @Nullable Long scanned_apps, @Nullable Long threats_count, @Nullable Long treat_timestamp, @Nullable Long last_signatures_update_timestamp, @Nullable Long fixed_threats_count, @Nullable Long scan_time, @NonNull ScanType type, @Nullable Boolean complete) {
        return new AutoValue_Report(-1, time_stamp, scanned_apps, threats_count, treat_timestamp,last_signatures_update_timestamp,fixed_threats_count,scan_time, type, complete);
    }

}
