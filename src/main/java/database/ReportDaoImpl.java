/*
 * Writes scan reports through the report queries of the ScanComponent resolved at construction,
 * and reads them back. insert passes the Report entity's fields by position to insertOrReplace;
 * listAll maps every stored Report, _id included, into a ScanRecord.
 */
package database;

import android.content.Context;
import app.records2.ScanRecord;
import com.melratia.trojanscanner.app.ScanComponent;
import com.melratia.trojanscanner.model.report.Report;
import container.AppContainer;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves and lists scan reports.
 */
public final class ReportDaoImpl implements ReportDao {

    public final ScanComponent component;

    public ReportDaoImpl(Context context) {
        this.component = AppContainer.from(context).component;
    }

    /**
     * A report with the same time_stamp is replaced and keeps its _id.
     */
    @Override
    public void insert(ScanRecord reportRecord) {
        Report report = reportRecord.entity;
        // The argument order must match the insertOrReplace parameter list, since all nine values
        // are passed straight from the getters.
        this.component.reportQueries.insertOrReplace(report.getTime_stamp(), report.getScanned_apps(),
                report.getThreats_count(), report.getTreat_timestamp(), report.getLast_signatures_update_timestamp(),
                report.getFixed_threats_count(), report.getScan_time(), report.getScan_type(), report.getComplete());
    }

    public final ArrayList listAll() {
        List<Report> summaries = this.component.reportQueries.selectAll().executeAsList();
        ArrayList arrayList = new ArrayList<>();
        for (Report entry : summaries) {
            // Each ScanRecord takes the row's ten values in the same order as the getters are
            // called.
            arrayList.add(new ScanRecord(entry.get_id(), entry.getTime_stamp(), entry.getScanned_apps(),
                    entry.getThreats_count(), entry.getTreat_timestamp(), entry.getLast_signatures_update_timestamp(),
                    entry.getFixed_threats_count(), entry.getScan_time(), entry.getScan_type(), entry.getComplete()));
        }
        // An empty table gives null rather than an empty list, so callers must check for null.
        if (arrayList.isEmpty()) {
            return null;
        }
        return arrayList;
    }
}
