/*
 * Wraps a SqlDriver with the ManualScan.sq statements. Reads return RowQuery objects that keep the
 * SQL, its arguments and the tables to watch, and they touch the database only when executed.
 * Writes go through write(), which executes at once and then notifies the one table it names. Both
 * paths bind arguments by position through bind(). Report columns pass through the injected
 * Report.Adapter, and lastInsertedId and changedRows read per-connection results of the latest
 * write.
 */
package manualscan;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.SqlCursor;
import app.cash.sqldelight.db.SqlDriver;
import app.cash.sqldelight.db.SqlPreparedStatement;
import com.melratia.trojanscanner.database.scantype.ScanType;
import com.melratia.trojanscanner.model.report.Report;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The statements of ManualScan.sq: runs and findings of a manual scan, and the report rows and
 * quarantine/ignore evidence they refer to. Each write notifies listeners on the tables it
 * changes.
 */
public final class ManualScanQueries extends TransacterImpl {
    /**
     * Gives the scan_type and complete column adapters: insertReport and updateReport encode with
     * them, and selectOwnedReport decodes scan_type.
     */
    public final Report.Adapter reportAdapter;
    /** The driver that TransacterImpl keeps protected. */
    public final SqlDriver driver;

    public ManualScanQueries(SqlDriver driver, Report.Adapter reportAdapter) {
        super(driver);
        this.driver = driver;
        this.reportAdapter = reportAdapter;
    }

    /**
     * The row with the highest _id counts as latest; on an empty table the query yields no row.
     */
    public Query<ManualScanRun> latestRunQuery() {
        return new RowQuery<>(1608447370, "selectLatestRun", new String[] { "manual_scan_run" },
            "SELECT * FROM manual_scan_run ORDER BY _id DESC LIMIT 1", new Object[0], ManualScanQueries::mapRun);
    }

    /**
     * Watches manual_scan_run, so insertRun, updateCheckpoint and linkReport all notify its
     * listeners.
     */
    public Query<ManualScanRun> selectRun(String runId) {
        return new RowQuery<>(1998977809, "selectRun", new String[] { "manual_scan_run" },
            "SELECT * FROM manual_scan_run WHERE run_id = ?", new Object[] { runId }, ManualScanQueries::mapRun);
    }

    /**
     * In SQL, report_id = NULL never matches, so a null reportId switches the operator to IS.
     */
    public Query<ManualScanRun> selectByReport(Long reportId) {
        // For reportId 7 the text is "report_id = ?" bound to 7; for null it is "report_id IS ?",
        // which matches runs with no report. The identifier is null because the statement text is
        // not fixed.
        return new RowQuery<>(null, "selectByReport", new String[] { "manual_scan_run" },
            "SELECT * FROM manual_scan_run WHERE report_id " + (reportId == null ? "IS" : "=") + " ?",
            new Object[] { reportId }, ManualScanQueries::mapRun);
    }

    public Query<ManualScanFinding> selectFindings(String runId) {
        // Ties on ordinal fall back to finding_id, so the order is stable. Columns 0 to 7 feed the
        // ManualScanFinding constructor in the order SELECT * returns them.
        return new RowQuery<>(1371208004, "selectFindings", new String[] { "manual_scan_finding" },
            "SELECT * FROM manual_scan_finding WHERE run_id = ? ORDER BY ordinal, finding_id", new Object[] { runId },
            cursor -> new ManualScanFinding(cursor.getString(0), cursor.getString(1), cursor.getLong(2),
                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getLong(6), cursor.getString(7)));
    }

    /**
     * Rows with a null report_id are excluded.
     */
    public Query<SelectReportLinks> selectReportLinks() {
        // Column 0 is report_id and column 1 is run_id, so the indexes are read crosswise to fit
        // the constructor, which takes runId first.
        return new RowQuery<>(-1158445717, "selectReportLinks", new String[] { "manual_scan_run" },
            "SELECT report_id, run_id FROM manual_scan_run WHERE report_id IS NOT NULL", new Object[0],
            cursor -> new SelectReportLinks(cursor.getString(1), cursor.getLong(0)));
    }

    public Query<SelectOwnedReport> selectOwnedReport(long reportId) {
        // Watches only report; scan_type is stored as a long and turned back into a ScanType by
        // the adapter.
        return new RowQuery<>(-723370305, "selectOwnedReport", new String[] { "report" },
            "SELECT _id, time_stamp, scan_type FROM report WHERE _id = ?", new Object[] { reportId },
            cursor -> new SelectOwnedReport(cursor.getLong(0), cursor.getLong(1),
                reportAdapter.getScan_typeAdapter().decode(cursor.getLong(2))));
    }

    public Query<SelectQuarantineEvidence> selectQuarantineEvidence(String path) {
        // Listeners hear writes to either joined table. Each quarantine row whose source APK has
        // this path gives one result.
        return new RowQuery<>(-1257347745, "selectQuarantineEvidence", new String[] { "quarantine", "short_apk_info" },
            "SELECT quarantine._id, quarantine.path, short_apk_info.hash AS source_hash,\n"
                + "  short_apk_info.type AS source_type, short_apk_info.package_name AS source_id FROM quarantine\n"
                + "JOIN short_apk_info ON short_apk_info._id = quarantine.apk_id\n"
                + "WHERE short_apk_info.path = ?", new Object[] { path },
            cursor -> new SelectQuarantineEvidence(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                cursor.getLong(3), cursor.getString(4)));
    }

    /**
     * Ids of ignore_ rows whose short_apk_info row has this path, hash and type.
     */
    public Query<Long> selectExclusionEvidence(String path, String hash, long type) {
        // Same identifier and statement as ExclusionEvidenceQuery. path and hash go to bindString,
        // and the long type goes to bindLong.
        return new RowQuery<>(-389550005, "selectExclusionEvidence", new String[] { "ignore_", "short_apk_info" },
            "SELECT ignore_._id FROM ignore_\n"
                + "JOIN short_apk_info ON short_apk_info._id = ignore_.apk_id\n"
                + "WHERE short_apk_info.path = ? AND short_apk_info.hash = ?\n"
                + "  AND short_apk_info.type = ?", new Object[] { path, hash, type },
            cursor -> cursor.getLong(0));
    }

    public Query<Long> lastInsertedId() {
        // Returns the rowid of the latest insert on this connection, such as the new report row
        // after insertReport, which linkReport can then take.
        return new RowQuery<>(-2021713497, "lastInsertedId", new String[0], "SELECT last_insert_rowid()",
            new Object[0], cursor -> cursor.getLong(0));
    }

    public Query<Long> changedRows() {
        // Counts rows changed by the latest write. After updateCheckpoint it reports the matched
        // rows, and 0 when no row still had the expected revision.
        return new RowQuery<>(-687047345, "changedRows", new String[0], "SELECT changes()", new Object[0],
            cursor -> cursor.getLong(0));
    }

    /**
     * A new run starts at revision 0 with no report.
     */
    public void insertRun(String runId, long formatVersion, String processId, String lastOperationId,
                          String lastOperationHash, long startedAt, long updatedAt, long scanType,
                          String checkpointJson, String checkpointHash) {
        // Ten arguments fill the ten placeholders in the order listed, so a new column must be
        // added to both in the same position.
        write(-964478924, "INSERT INTO manual_scan_run(run_id, format_version, process_id, revision,\n"
                + "  last_operation_id, last_operation_hash, started_at, updated_at, scan_type, checkpoint_json, checkpoint_hash)\n"
                + "VALUES (?, ?, ?, 0, ?, ?,\n  ?, ?, ?, ?, ?)",
            new Object[] { runId, formatVersion, processId, lastOperationId, lastOperationHash, startedAt, updatedAt,
                scanType, checkpointJson, checkpointHash },
            "manual_scan_run");
    }

    /**
     * A new finding starts REMAINING, decided at 0, with no quarantine path.
     */
    public void insertFinding(String runId, String findingId, long ordinal, String factsJson, String factsHash) {
        write(1441668274, "INSERT INTO manual_scan_finding(run_id, finding_id, ordinal, facts_json, facts_hash,\n"
                + "  disposition, disposition_at, quarantine_path)\nVALUES (?, ?, ?, ?, ?, 'REMAINING', 0, NULL)",
            new Object[] { runId, findingId, ordinal, factsJson, factsHash }, "manual_scan_finding");
    }

    public void updateDisposition(String disposition, long dispositionAt, String quarantinePath, String runId,
                                  String findingId) {
        // Matches on run_id and finding_id together. If no row matches, nothing changes, yet
        // write() still notifies manual_scan_finding listeners.
        write(1292670032, "UPDATE manual_scan_finding SET disposition = ?,\n  disposition_at = ?, quarantine_path = ?\n"
                + "WHERE run_id = ? AND finding_id = ?",
            new Object[] { disposition, dispositionAt, quarantinePath, runId, findingId }, "manual_scan_finding");
    }

    /**
     * Only changes the run while its revision is still the expected one, and then advances it by
     * one. changedRows() tells whether it did.
     */
    public void updateCheckpoint(String lastOperationId, String lastOperationHash, long updatedAt,
                                 String checkpointJson, String checkpointHash, String runId, long revision) {
        // Example: a run read at revision 3 and updated with revision 3 moves to 4. A second
        // caller still passing 3 then matches no row and changes nothing.
        write(628488655, "UPDATE manual_scan_run SET revision = revision + 1,\n"
                + "  last_operation_id = ?, last_operation_hash = ?,\n"
                + "  updated_at = ?, checkpoint_json = ?, checkpoint_hash = ?\nWHERE run_id = ? AND revision = ?",
            new Object[] { lastOperationId, lastOperationHash, updatedAt, checkpointJson, checkpointHash, runId, revision },
            "manual_scan_run");
    }

    /**
     * A run keeps the first report it is linked to.
     */
    public void linkReport(long reportId, String runId) {
        // Once report_id is set, a later call with any id matches no row, which changedRows
        // reports as 0.
        write(561900, "UPDATE manual_scan_run SET report_id = ? WHERE run_id = ? AND report_id IS NULL",
            new Object[] { reportId, runId }, "manual_scan_run");
    }

    public void insertReport(long timeStamp, Long scannedApps, Long threatsCount, Long treatTimestamp,
                             Long lastSignaturesUpdateTimestamp, Long fixedThreatsCount, Long scanTime,
                             ScanType scanType, Boolean complete) {
        // scanType is passed to the adapter as given. A null complete skips the adapter and is
        // handed to bind() as null.
        write(185444578, "INSERT INTO report(time_stamp, scanned_apps, threats_count, treat_timestamp,\n"
                + "  last_signatures_update_timestamp, fixed_threats_count, scan_time, scan_type, complete)\n"
                + "VALUES (?, ?, ?, ?, ?, ?,\n  ?, ?, ?)",
            new Object[] { timeStamp, scannedApps, threatsCount, treatTimestamp, lastSignaturesUpdateTimestamp,
                fixedThreatsCount, scanTime, reportAdapter.getScan_typeAdapter().encode(scanType),
                complete == null ? null : reportAdapter.getCompleteAdapter().encode(complete) },
            "report");
    }

    public void updateReport(Long scannedApps, Long threatsCount, Long treatTimestamp,
                             Long lastSignaturesUpdateTimestamp, Long fixedThreatsCount, Long scanTime,
                             Boolean complete, long reportId) {
        // reportId comes last to fill WHERE _id = ?; time_stamp and scan_type are left as
        // inserted.
        write(879937746, "UPDATE report SET scanned_apps = ?, threats_count = ?,\n"
                + "  treat_timestamp = ?, last_signatures_update_timestamp = ?,\n"
                + "  fixed_threats_count = ?, scan_time = ?, complete = ?\nWHERE _id = ?",
            new Object[] { scannedApps, threatsCount, treatTimestamp, lastSignaturesUpdateTimestamp, fixedThreatsCount,
                scanTime, complete == null ? null : reportAdapter.getCompleteAdapter().encode(complete), reportId },
            "report");
    }

    /**
     * Columns in table order: _id, run_id, format_version, process_id, revision, last_operation_id,
     * last_operation_hash, started_at, updated_at, scan_type, checkpoint_json, checkpoint_hash,
     * report_id.
     */
    static ManualScanRun mapRun(SqlCursor cursor) {
        // Shared by latestRunQuery, selectRun and selectByReport, which all use SELECT *, so these
        // indexes hold only while the column order stays as listed.
        return new ManualScanRun(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3),
            cursor.getLong(4), cursor.getString(5), cursor.getString(6), cursor.getLong(7), cursor.getLong(8),
            cursor.getLong(9), cursor.getString(10), cursor.getString(11), cursor.getLong(12));
    }

    static void bind(SqlPreparedStatement statement, Object[] args) {
        // Parameter i takes args[i] from 0 upward, so args must be listed in placeholder order.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof String) {
                statement.bindString(i, (String) arg);
            } else {
                // Anything that is not a String, null included, lands here and is cast to Long;
                // any other type throws ClassCastException.
                statement.bindLong(i, (Long) arg);
            }
        }
    }

    private void write(int identifier, String sql, Object[] args, String table) {
        // args.length is passed as the parameter count, so it must equal the number of
        // placeholders in sql.
        getDriver().execute(identifier, sql, args.length, statement -> {
            bind(statement, args);
            return Unit.INSTANCE;
        });
        // Notifying after execution lets a listener that re-runs its query read the changed rows;
        // each write names exactly one table.
        notifyQueries(identifier, emit -> {
            emit.invoke(table);
            return Unit.INSTANCE;
        });
    }

    /**
     * Keeps the statement and its arguments so the read can run any number of times, and each
     * execution binds the same args again.
     */
    private final class RowQuery<T> extends Query<T> {
        private final Integer identifier;
        private final String label;
        private final String[] tables;
        private final String sql;
        private final Object[] args;

        RowQuery(Integer identifier, String label, String[] tables, String sql, Object[] args,
                 Function1<? super SqlCursor, ? extends T> mapper) {
            super(mapper);
            this.identifier = identifier;
            this.label = label;
            this.tables = tables;
            this.sql = sql;
            this.args = args;
        }

        @Override
        public void addListener(Query.Listener listener) {
            // Registers the listener on every watched table; for the empty arrays of
            // lastInsertedId and changedRows nothing is watched.
            getDriver().addListener(tables, listener);
        }

        @Override
        public void removeListener(Query.Listener listener) {
            getDriver().removeListener(tables, listener);
        }

        @Override
        public <R> QueryResult<R> execute(Function1<? super SqlCursor, ? extends QueryResult<R>> mapper) {
            // The mapper here is the cursor handler from the caller of execute; Query keeps the
            // row mapper given to the constructor through super.
            return getDriver().executeQuery(identifier, sql, mapper, args.length, statement -> {
                bind(statement, args);
                return Unit.INSTANCE;
            });
        }

        @Override
        public String toString() {
            // Produces labels such as ManualScan.sq:selectRun, the same form that ManualScanQuery
            // and ExclusionEvidenceQuery return.
            return "ManualScan.sq:" + label;
        }
    }
}
