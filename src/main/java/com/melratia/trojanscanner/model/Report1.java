package com.melratia.trojanscanner.model;

import com.melratia.trojanscanner.database.scantype.ScanType;
import com.melratia.trojanscanner.model.report.Report;

/**
 * Wraps a Report holding one scan's summary: its timestamp, app and threat counts, treatment and
 * signature-update times, duration, scan type and completion flag. create takes the id from a
 * static in-memory counter; the constructor accepts an explicit id. Most values are boxed and may
 * be null. The snake_case accessors return the same values as their get-prefixed counterparts.
 */
public class Report1 {
    private final Report report;

    /**
     * Six consecutive Long parameters are passed to Report by position, so swapping two of them
     * compiles but stores wrong values, e.g. threats_count and fixed_threats_count.
     */
    public Report1(
                 long _id,
                 long time_stamp,
                 Long scanned_apps,
                 Long threats_count,
                 Long treat_timestamp,
                 Long last_signatures_update_timestamp,
                 Long fixed_threats_count,
                 Long scan_time,
                 ScanType scan_type,
                 Boolean complete
    ) {
        this.report = new Report(
                _id,
                time_stamp,
                scanned_apps,
                threats_count,
                treat_timestamp,
                last_signatures_update_timestamp,
                fixed_threats_count,
                scan_time,
                scan_type,
                complete);
    }


    /**
     * Pre-incremented from -1: the first create returns id 0, the second 1; the value restarts in
     * each new process.
     */
    private static long LAST_ID = -1;

    public static Report1 create(
                             long time_stamp,
                             Long scanned_apps,
                             Long threats_count,
                             Long treat_timestamp,
                             Long last_signatures_update_timestamp,
                             Long fixed_threats_count,
                             Long scan_time,
                             ScanType scan_type,
                             Boolean complete
    ) {
        return new Report1(
                assignId(),
                time_stamp,
                scanned_apps,
                threats_count,
                treat_timestamp,
                last_signatures_update_timestamp,
                fixed_threats_count,
                scan_time,
                scan_type,
                complete
        );
    }


    private static long assignId() {
        return ++LAST_ID;
    }


    public long getId() {
        return report.get_id();
    }


    public long getTimestamp() {
        return report.getTime_stamp();
    }


    public long time_stamp() {
        return report.getTime_stamp();
    }


    /**
     * Boxed; unboxing a null value into a long throws NullPointerException.
     */
    public Long getScannedApps() {
        return report.getScanned_apps();
    }


    public Long scanned_apps() {
        return report.getScanned_apps();
    }


    public Long getThreatsCount() {
        return report.getThreats_count();
    }


    public Long threats_count() {
        return report.getThreats_count();
    }


    public Long getTreatTimestamp() {
        return report.getTreat_timestamp();
    }


    public Long getLastSignaturesUpdateTimestamp() {
        return report.getLast_signatures_update_timestamp();
    }


    public Long getFixedThreatsCount() {
        return report.getFixed_threats_count();
    }


    public Long fixed_threats_count() {
        return report.getFixed_threats_count();
    }


    public Long getScanTime() {
        return report.getScan_time();
    }


    public Long scan_time() {
        return report.getScan_time();
    }


    public ScanType getScanType() {
        return report.getScan_type();
    }


    /**
     * May return null; using it directly in an if condition unboxes it and throws
     * NullPointerException on null.
     */
    public Boolean getComplete() {
        return report.getComplete();
    }


    public Boolean complete() {
        return report.getComplete();
    }

}
