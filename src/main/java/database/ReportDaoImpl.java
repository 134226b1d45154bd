package database;

import android.content.Context;
import com.melratia.trojanscanner.app.ScanComponent;
import dbcore.ConsentHolder;
import app.dispatch2.TaggedDispatcher;
import java.util.ArrayList;
import java.util.List;
import querybase.TableQuery;
import app.records2.ScanRecord;
import reports.ReportFunction;
import reports.ReportInsertBinder;
import reports.ReportQueries;
import reports.ReportRowMapper;
import scan.ScanType;
import scanreport.ReportEntry;
import scanreport.ReportFactory;
import sql.SqlDatabase;

/**
 * Saves and lists scan reports. helper.target must be a ScanComponent.
 */
public final class ReportDaoImpl implements ReportDao {

    public final TaggedDispatcher helper;

    public ReportDaoImpl(Context context) {
        this.helper = new TaggedDispatcher(context);
    }

    @Override
    public void insert(ScanRecord reportRecord) {
        ConsentHolder queries = ((ScanComponent) this.helper.target).reportQueries;
        ReportEntry report = reportRecord.report;
        long timeStamp = report.timeStamp;
        Long scannedApps = report.scannedApps;
        Long threatsCount = report.threatsCount;
        Long treatTimestamp = report.treatTimestamp;
        Long lastSignaturesUpdateTimestamp = report.lastSignaturesUpdateTimestamp;
        Long fixedThreatsCount = report.fixedThreatsCount;
        Long scanTime = report.scanTime;
        ScanType scanType = report.scanType;
        Boolean complete = report.complete;
        ((SqlDatabase) queries.driver)
                .execute(1569292504,
                "INSERT OR REPLACE INTO report(_id, time_stamp, scanned_apps, threats_count, treat_timestamp,\nlast_signatures_update_timestamp, fixed_threats_count, scan_time, scan_type, complete)\nVALUES ((SELECT _id FROM report WHERE time_stamp = ? LIMIT 1), ?,\n?, ?, ?, ?, ?, ?, ?, ?)",
                new ReportInsertBinder(timeStamp, scannedApps, threatsCount, treatTimestamp,
                        lastSignaturesUpdateTimestamp, fixedThreatsCount, scanTime, queries, scanType, complete, 1));
        queries.notifyQueries(1569292504, new ReportFunction(10));
    }

    /**
     * Returns null rather than an empty list when there are no reports.
     */
    public final ArrayList listAll() {
        ReportQueries queries = ((ScanComponent) this.helper.target).reportQueries;
        ReportFactory factory = new ReportFactory();
        String[] tables = {"report"};
        SqlDatabase driver = (SqlDatabase) queries.driver;
        ReportRowMapper rowMapper = new ReportRowMapper(factory, queries);
        List summaries = new TableQuery(-827614236, tables, driver, "Report.sq", "selectAll", "SELECT *\nFROM report",
                rowMapper).executeAsList();
        ArrayList arrayList = new ArrayList<>();
        for (ReportEntry entry : (List<ReportEntry>) summaries) {
            arrayList.add(new ScanRecord(entry.id, entry.timeStamp, entry.scannedApps, entry.threatsCount,
                    entry.treatTimestamp, entry.lastSignaturesUpdateTimestamp, entry.fixedThreatsCount,
                    entry.scanTime, entry.scanType, entry.complete));
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return arrayList;
    }
}
