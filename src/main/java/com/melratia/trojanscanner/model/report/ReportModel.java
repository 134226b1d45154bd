/*
 * Defines the Android SQLite schema and data-access helpers for the "report" table, where each row
 * records one scan with its timestamps, app and threat counts, scan type and completion flag. The
 * Factory holds a Creator and a ScanType column adapter, and every write and read path shares that
 * adapter: Marshal, InsertRow and the deprecated insertRow encode a ScanType to a Long, while both
 * row mappers decode it back. Writes go either through Marshal into ContentValues or through the
 * compiled InsertRow and DeleteOldReports statements. Reads run the SqlDelightStatement queries
 * and turn each cursor row into a model through Mapper or SelectAllReportsByTimestampMapper, by
 * fixed column position.
 */
package com.melratia.trojanscanner.model.report;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.melratia.trojanscanner.database.scantype.ScanType;
import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;
import com.squareup.sqldelight.SqlDelightCompiledStatement;
import com.squareup.sqldelight.SqlDelightStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public interface ReportModel {

    /**
     * Each statement passes this name as its single affected table.
     */
    String TABLE_NAME = "report";
    String _ID = "_id";
    String TIME_STAMP = "time_stamp";
    String SCANNED_APPS = "scanned_apps";
    String THREATS_COUNT = "threats_count";
    String TREAT_TIMESTAMP = "treat_timestamp";
    String LAST_SIGNATURES_UPDATE_TIMESTAMP = "last_signatures_update_timestamp";
    String FIXED_THREATS_COUNT = "fixed_threats_count";
    String SCAN_TIME = "scan_time";
    String SCAN_TYPE = "scan_type";
    String COMPLETE = "complete";

    /**
     * The column order here fixes the cursor indexes 0 to 9 that both mappers read, because
     * selectAll uses SELECT *. The DEFAULT 0 on complete only applies when an insert leaves that
     * column out, and every insert in this interface names it, so a null complete is stored as
     * NULL rather than 0.
     */
    String CREATE_TABLE = ""
            + "CREATE TABLE report(\r\n"
            + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
            + "time_stamp INTEGER NOT NULL,\r\n"
            + "scanned_apps INTEGER,\r\n"
            + "threats_count INTEGER,\r\n"
            + "treat_timestamp INTEGER,\r\n"
            + "last_signatures_update_timestamp INTEGER,\r\n"
            + "fixed_threats_count INTEGER,\r\n"
            + "scan_time INTEGER,\r\n"
            + "scan_type INTEGER NOT NULL,\r\n"
            + "complete INTEGER DEFAULT 0\r\n"
            + ")";

    long _id();

    long time_stamp();

    @Nullable Long scanned_apps();

    @Nullable Long threats_count();

    @Nullable Long treat_timestamp();

    @Nullable Long last_signatures_update_timestamp();

    @Nullable Long fixed_threats_count();

    @Nullable Long scan_time();

    /**
     * Never null, matching the NOT NULL column; it is stored as the Long produced by the Factory's
     * scan_typeAdapter.
     */
    @NonNull ScanType scan_type();

    /**
     * Three states: true, false, or null when no flag was stored.
     */
    @Nullable Boolean complete();

    /**
     * Supplies the concrete ReportModel type; Mapper passes it the ten column values in table
     * order.
     */
    interface Creator<T extends ReportModel> {
        T create(long _id, long time_stamp, @Nullable Long scanned_apps,
                 @Nullable Long threats_count, @Nullable Long treat_timestamp,
                 @Nullable Long last_signatures_update_timestamp, @Nullable Long fixed_threats_count,
                 @Nullable Long scan_time, @NonNull ScanType scan_type, @Nullable Boolean complete);
    }

    /**
     * Shared entry point. Its creator builds rows for Mapper, and its scan_typeAdapter is reused
     * by Marshal, InsertRow and SelectAllReportsByTimestampMapper, so all of them encode ScanType
     * the same way.
     */
    final class Factory<T extends ReportModel> {
        public final Creator<T> creator;

        public final ColumnAdapter<ScanType, Long> scan_typeAdapter;

        public Factory(Creator<T> creator, ColumnAdapter<ScanType, Long> scan_typeAdapter) {
            this.creator = creator;
            this.scan_typeAdapter = scan_typeAdapter;
        }

        @Deprecated
        public Marshal marshal() {
            // With a null copy the Marshal starts with empty ContentValues, and only the setters
            // that get called add columns.
            return new Marshal(null, scan_typeAdapter);
        }

        @Deprecated
        public Marshal marshal(ReportModel copy) {
            // Starts the ContentValues with every column of copy, including _id.
            return new Marshal(copy, scan_typeAdapter);
        }

        @Deprecated
        public SqlDelightStatement insertRow(long time_stamp, @Nullable Long scanned_apps,
                                             @Nullable Long threats_count, @Nullable Long treat_timestamp,
                                             @Nullable Long last_signatures_update_timestamp,
                                             @Nullable Long fixed_threats_count, @Nullable Long scan_time,
                                             @NonNull ScanType scan_type, @Nullable Boolean complete) {
            // Nothing is ever added to args, so the statement carries an empty bind array and
            // every value is written into the SQL text as a literal.
            List<Object> args = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT INTO report(time_stamp, scanned_apps, threats_count, treat_timestamp,\r\n"
                    + "last_signatures_update_timestamp, fixed_threats_count, scan_time, scan_type, complete)\r\n"
                    + "VALUES (");
            sb.append(time_stamp)
                    .append(",");
            // Each nullable column gets the SQL keyword null when absent, otherwise its decimal
            // value, followed by a comma separator.
            if (scanned_apps == null) {
                sb.append("null");
            } else {
                sb.append(scanned_apps);
            }
            sb.append(",");
            if (threats_count == null) {
                sb.append("null");
            } else {
                sb.append(threats_count);
            }
            sb.append(",");
            if (treat_timestamp == null) {
                sb.append("null");
            } else {
                sb.append(treat_timestamp);
            }
            sb.append(",");
            if (last_signatures_update_timestamp == null) {
                sb.append("null");
            } else {
                sb.append(last_signatures_update_timestamp);
            }
            sb.append(",");
            if (fixed_threats_count == null) {
                sb.append("null");
            } else {
                sb.append(fixed_threats_count);
            }
            sb.append(",");
            if (scan_time == null) {
                sb.append("null");
            } else {
                sb.append(scan_time);
            }
            sb.append(",");
            // scan_type has no null branch because the column is NOT NULL; the adapter's Long is
            // written directly.
            sb.append(scan_typeAdapter.encode(scan_type));
            sb.append(",");
            if (complete == null) {
                sb.append("null");
            } else {
                // Booleans become 1 or 0, the same encoding the mappers read back with getInt(9)
                // == 1.
                sb.append(complete ? 1 : 0);
            }
            sb.append(")");
            return new SqlDelightStatement(sb.toString(), args.toArray(new String[args.size()]),
                    Collections.singleton(TABLE_NAME));
        }

        /**
         * SELECT * returns the columns in CREATE_TABLE order, which is what Mapper's fixed indexes
         * expect.
         */
        public SqlDelightStatement selectAll() {
            return new SqlDelightStatement(""
                    + "SELECT *\r\n"
                    + "FROM report",
                    new String[0],
                    Collections.singleton(TABLE_NAME));
        }

        @Deprecated
        public SqlDelightStatement deleteOldReports(long time_stamp) {
            List<Object> args = new ArrayList<>();
            // The comparison is strict: with a cutoff of 100, a row whose time_stamp is 100 is
            // kept and a row at 99 is removed.
            return new SqlDelightStatement(
                    "DELETE FROM report\r\n" + "WHERE time_stamp < " + time_stamp,
                    args.toArray(new String[args.size()]),
                    Collections.singleton(TABLE_NAME));
        }

        public SqlDelightStatement selectAllReportsByTimestamp(long timestampFrom, long timestampTo) {
            List<Object> args = new ArrayList<>();
            // Both bounds are inclusive. For example, from 100 to 200 returns rows stamped 100 and
            // 200, and if from is greater than to no row matches. The explicit column list keeps
            // the same order as the table, so the mapper indexes still line up.
            return new SqlDelightStatement(""
                    + "SELECT _id, time_stamp, scanned_apps, threats_count, treat_timestamp, last_signatures_update_timestamp,\r\n"
                    + "       fixed_threats_count, scan_time, scan_type, complete\r\n"
                    + "FROM report\r\n"
                    + "WHERE (time_stamp >= " + timestampFrom + ") AND (time_stamp <= " + timestampTo + ")",
                    args.toArray(new String[args.size()]),
                    Collections.singleton(TABLE_NAME));

        }

        /**
         * Pair this mapper with selectAll, since it reads columns by position.
         */
        public Mapper<T> selectAllMapper() {
            return new Mapper<>(this);
        }

        /**
         * The returned mapper builds rows with reportCreator and takes only the ScanType adapter
         * from this factory.
         */
        public <R extends SelectAllReportsByTimestampModel> SelectAllReportsByTimestampMapper<R, T> selectAllReportsByTimestampMapper(SelectAllReportsByTimestampCreator<R> reportCreator) {
            return new SelectAllReportsByTimestampMapper<>(reportCreator, this);
        }
    }

    /**
     * Builds ContentValues keyed by the column names, with each setter returning this so calls can
     * be chained.
     */
    public final class Marshal {
        protected final ContentValues contentValues = new ContentValues();

        private final ColumnAdapter<ScanType, Long> scan_typeAdapter;

        Marshal(@Nullable ReportModel copy, ColumnAdapter<ScanType, Long> scan_typeAdapter) {
            this.scan_typeAdapter = scan_typeAdapter;
            if (copy != null) {
                this._id(copy._id());
                this.time_stamp(copy.time_stamp());
                this.scanned_apps(copy.scanned_apps());
                this.threats_count(copy.threats_count());
                this.treat_timestamp(copy.treat_timestamp());
                this.last_signatures_update_timestamp(copy.last_signatures_update_timestamp());
                this.fixed_threats_count(copy.fixed_threats_count());
                this.scan_time(copy.scan_time());
                this.scan_type(copy.scan_type());
                this.complete(copy.complete());
            }
        }

        /**
         * Returns the live internal instance, so later setter calls also change what the caller
         * holds.
         */
        public ContentValues asContentValues() {
            return contentValues;
        }

        public Marshal _id(long _id) {
            contentValues.put("_id", _id);
            return this;
        }

        public Marshal time_stamp(long time_stamp) {
            contentValues.put("time_stamp", time_stamp);
            return this;
        }

        public Marshal scanned_apps(Long scanned_apps) {
            contentValues.put("scanned_apps", scanned_apps);
            return this;
        }

        public Marshal threats_count(Long threats_count) {
            contentValues.put("threats_count", threats_count);
            return this;
        }

        public Marshal treat_timestamp(Long treat_timestamp) {
            contentValues.put("treat_timestamp", treat_timestamp);
            return this;
        }

        public Marshal last_signatures_update_timestamp(Long last_signatures_update_timestamp) {
            contentValues.put("last_signatures_update_timestamp", last_signatures_update_timestamp);
            return this;
        }

        public Marshal fixed_threats_count(Long fixed_threats_count) {
            contentValues.put("fixed_threats_count", fixed_threats_count);
            return this;
        }

        public Marshal scan_time(Long scan_time) {
            contentValues.put("scan_time", scan_time);
            return this;
        }

        /**
         * Stores the adapter's encoded Long, not the ScanType object.
         */
        public Marshal scan_type(@NonNull ScanType scan_type) {
            contentValues.put("scan_type", scan_typeAdapter.encode(scan_type));
            return this;
        }

        /**
         * The null check has to come first because the ternary would unbox complete; null is
         * stored with putNull instead.
         */
        public Marshal complete(Boolean complete) {
            if (complete == null) {
                contentValues.putNull("complete");
                return this;
            } else {
                contentValues.put("complete", complete ? 1 : 0);
                return this;
            }
        }

    }

    /**
     * Reads the ten columns strictly by position 0 to 9, so the cursor must come from a query
     * whose columns follow the CREATE_TABLE order.
     */
    public final class Mapper<T extends ReportModel> implements RowMapper<T> {
        private final Factory<T> reportModelFactory;

        public Mapper(Factory<T> reportModelFactory) {
            this.reportModelFactory = reportModelFactory;
        }

        @Override
        public T map(@NonNull Cursor cursor) {
            // _id, time_stamp and scan_type are read without a null check because their columns
            // are NOT NULL. Nullable columns become null when isNull is true. complete maps 1 to
            // true and any other non-null value, such as 0 or 2, to false.
            return reportModelFactory.creator.create(
                    cursor.getLong(0),
                    cursor.getLong(1),
                    cursor.isNull(2) ? null : cursor.getLong(2),
                    cursor.isNull(3) ? null : cursor.getLong(3),
                    cursor.isNull(4) ? null : cursor.getLong(4),
                    cursor.isNull(5) ? null : cursor.getLong(5),
                    cursor.isNull(6) ? null : cursor.getLong(6),
                    cursor.isNull(7) ? null : cursor.getLong(7),
                    reportModelFactory.scan_typeAdapter.decode(cursor.getLong(8)),
                    cursor.isNull(9) ? null : cursor.getInt(9) == 1);
        }
    }

    /**
     * Compiled once against the database; call bind with the cutoff before each execution. The row
     * selection is the same strict less-than as deleteOldReports.
     */
    final class DeleteOldReports extends SqlDelightCompiledStatement.Delete {

        public DeleteOldReports(SQLiteDatabase database) {
            super("report", database.compileStatement(""
                    + "DELETE FROM report\r\n"
                    + "WHERE time_stamp < ?"));
        }

        public void bind(long time_stamp) {
            // Parameter indexes in SQLite are 1-based, so the single placeholder is index 1.
            program.bindLong(1, time_stamp);
        }
    }

    /**
     * Compiled insert that leaves out _id, so AUTOINCREMENT assigns it. The factory is kept only
     * for its ScanType adapter.
     */
    final class InsertRow extends SqlDelightCompiledStatement.Insert {
        private final Factory<? extends ReportModel> reportModelFactory;

        public InsertRow(SQLiteDatabase database, Factory<? extends ReportModel> reportModelFactory) {
            super("report", database.compileStatement(""
                    + "INSERT INTO report(time_stamp, scanned_apps, threats_count, treat_timestamp,\r\n"
                    + "last_signatures_update_timestamp, fixed_threats_count, scan_time, scan_type, complete)\r\n"
                    + "VALUES (?,?,?,?,?,?,?,?,?)"));
            this.reportModelFactory = reportModelFactory;
        }

        /**
         * Every call sets all nine placeholders, binding null where needed, so no value from an
         * earlier bind carries over into the next insert.
         */
        public void bind(long time_stamp, @Nullable Long scanned_apps, @Nullable Long threats_count,
                         @Nullable Long treat_timestamp,
                         @Nullable Long last_signatures_update_timestamp,
                         @Nullable Long fixed_threats_count, @Nullable Long scan_time,
                         @NonNull ScanType scan_type, @Nullable Boolean complete) {
            // The positions 1 to 9 follow the column list in the INSERT text, not the table
            // indexes; for example, scan_type is parameter 8 here but cursor index 8 when read.
            program.bindLong(1, time_stamp);
            if (scanned_apps == null) {
                program.bindNull(2);
            } else {
                program.bindLong(2, scanned_apps);
            }
            if (threats_count == null) {
                program.bindNull(3);
            } else {
                program.bindLong(3, threats_count);
            }
            if (treat_timestamp == null) {
                program.bindNull(4);
            } else {
                program.bindLong(4, treat_timestamp);
            }
            if (last_signatures_update_timestamp == null) {
                program.bindNull(5);
            } else {
                program.bindLong(5, last_signatures_update_timestamp);
            }
            if (fixed_threats_count == null) {
                program.bindNull(6);
            } else {
                program.bindLong(6, fixed_threats_count);
            }
            if (scan_time == null) {
                program.bindNull(7);
            } else {
                program.bindLong(7, scan_time);
            }
            // The NOT NULL scan_type is always bound as the adapter's encoded Long.
            program.bindLong(8, reportModelFactory.scan_typeAdapter.encode(scan_type));
            if (complete == null) {
                program.bindNull(9);
            } else {
                // The same 1/0 encoding that the mappers decode with getInt(9) == 1.
                program.bindLong(9, complete ? 1 : 0);
            }
        }
    }

    /**
     * Builds the result type for selectAllReportsByTimestamp; it takes the same ten values in the
     * same order as Creator.
     */
    interface SelectAllReportsByTimestampCreator<T extends SelectAllReportsByTimestampModel> {
        T create(long _id, long time_stamp, @Nullable Long scanned_apps, @Nullable Long threats_count,
                 @Nullable Long treat_timestamp, @Nullable Long last_signatures_update_timestamp,
                 @Nullable Long fixed_threats_count, @Nullable Long scan_time, @NonNull ScanType scan_type,
                 @Nullable Boolean complete);
    }

    /**
     * Row shape of the timestamp-range query, with the same columns and nullability as
     * ReportModel.
     */
    interface SelectAllReportsByTimestampModel {
        long _id();

        long time_stamp();

        @Nullable Long scanned_apps();

        @Nullable Long threats_count();

        @Nullable Long treat_timestamp();

        @Nullable Long last_signatures_update_timestamp();

        @Nullable Long fixed_threats_count();

        @Nullable Long scan_time();

        @NonNull ScanType scan_type();

        @Nullable Boolean complete();
    }

    /**
     * T is the type built by creator; T1 is only the factory's model type, and only its
     * scan_typeAdapter is used.
     */
    public final class SelectAllReportsByTimestampMapper<T extends SelectAllReportsByTimestampModel, T1 extends ReportModel> implements RowMapper<T> {
        private final SelectAllReportsByTimestampCreator<T> creator;
        private final Factory<T1> reportModelFactory;

        public SelectAllReportsByTimestampMapper(SelectAllReportsByTimestampCreator<T> creator, Factory<T1> reportModelFactory) {
            this.creator = creator;
            this.reportModelFactory = reportModelFactory;
        }

        @Override
        @NonNull
        public T map(@NonNull Cursor cursor) {
            // Uses the same positional decoding as Mapper: a non-null complete is true only when
            // it equals 1, and scan_type is decoded without a null check.
            return creator.create(
                    cursor.getLong(0),
                    cursor.getLong(1),
                    cursor.isNull(2) ? null : cursor.getLong(2),
                    cursor.isNull(3) ? null : cursor.getLong(3),
                    cursor.isNull(4) ? null : cursor.getLong(4),
                    cursor.isNull(5) ? null : cursor.getLong(5),
                    cursor.isNull(6) ? null : cursor.getLong(6),
                    cursor.isNull(7) ? null : cursor.getLong(7),
                    reportModelFactory.scan_typeAdapter.decode(cursor.getLong(8)),
                    cursor.isNull(9) ? null : cursor.getInt(9) == 1);
        }
    }
}
