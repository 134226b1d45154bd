/*
 * Builds a SQLDelight database object that hands out eight query groups, each created over the
 * same SqlDriver. Extending TransacterImpl on that driver lets a transaction opened here cover
 * statements run through any of the groups. All fields are final and set once in the constructor,
 * so each group instance lives as long as this object.
 */
package com.melratia.trojanscanner.app;

import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.SqlDriver;
import app.records.SignatureDatabase;
import com.melratia.trojanscanner.model.apk.ShortApkInfoQueries;
import com.melratia.trojanscanner.model.ignore.IgnoreQueries;
import com.melratia.trojanscanner.model.quarantine.QuarantineQueries;
import com.melratia.trojanscanner.model.report.Report;
import com.melratia.trojanscanner.model.report.ReportQueries;
import com.melratia.trojanscanner.model.threat.ThreatQueries;
import com.melratia.trojanscanner.model.unsentlogs.UnsentLogsQueries;
import manualscan.ManualScanQueries;

/**
 * The app's database: eight query groups on one driver, sharing its transactions.
 */
public final class ScanComponent extends TransacterImpl {

    public final IgnoreQueries ignoreQueries;

    public final ManualScanQueries manualScanQueries;

    public final QuarantineQueries quarantineQueries;

    public final ReportQueries reportQueries;

    public final ShortApkInfoQueries shortApkInfoQueries;

    public final SignatureDatabase signatureQueries;

    public final ThreatQueries threatQueries;

    public final UnsentLogsQueries unsentLogsQueries;

    /**
     * All groups share the driver; only the report and manual scan groups also get the report
     * column adapters.
     */
    public ScanComponent(SqlDriver driver, Report.Adapter reportAdapter) {
        // Must be the first statement; TransacterImpl keeps this driver for its transaction
        // blocks.
        super(driver);
        this.ignoreQueries = new IgnoreQueries(driver);
        // Gets the same adapter instance as reportQueries, so both groups map report columns the
        // same way.
        this.manualScanQueries = new ManualScanQueries(driver, reportAdapter);
        this.quarantineQueries = new QuarantineQueries(driver);
        this.reportQueries = new ReportQueries(driver, reportAdapter);
        this.shortApkInfoQueries = new ShortApkInfoQueries(driver);
        this.signatureQueries = new SignatureDatabase(driver);
        this.threatQueries = new ThreatQueries(driver);
        this.unsentLogsQueries = new UnsentLogsQueries(driver);
    }

    /**
     * Plain accessor; reading the public final field gives the same instance.
     */
    public ManualScanQueries getManualScanQueries() {
        return this.manualScanQueries;
    }
}
