/*
 * Schema and query helpers for the quarantine table, where each row records an apk id, a time
 * stamp and an optional path. Factory builds SqlDelightStatement queries, most with numbers
 * written straight into the SQL and all naming quarantine as the table they touch, and hands out a
 * matching mapper for each one. Insert_row and Delete_row wrap compiled statements that must be
 * bound before each run. Mapper rebuilds rows by column position, and Marshal gathers column
 * values into ContentValues.
 */
package com.melratia.trojanscanner.model.quarantine;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.RowMapper;
import com.squareup.sqldelight.SqlDelightCompiledStatement;
import com.squareup.sqldelight.SqlDelightStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public interface QuarantineModel {
    String TABLE_NAME = "quarantine";

    String _ID = "_id";

    String APK_ID = "apk_id";

    String TIME_STAMP = "time_stamp";

    /**
     * path is the only column that may hold NULL, which is why readers and binders check it
     * separately.
     */
    String PATH = "path";

    /**
     * Column order here is the order SELECT * returns, and Mapper relies on it: _id, apk_id,
     * time_stamp, path.
     */
    String CREATE_TABLE = ""
            + "CREATE TABLE " + TABLE_NAME + "(\r\n"
            + _ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
            + APK_ID + " INTEGER NOT NULL,\r\n"
            + TIME_STAMP + " INTEGER NOT NULL,\r\n"
            + PATH + " TEXT\r\n"
            + ")";

    long _id();

    long apk_id();

    long time_stamp();

    @Nullable
    String path();

    interface Creator<T extends QuarantineModel> {
        T create(long _id, long apk_id, long time_stamp, @Nullable String path);
    }

    final class Mapper<T extends QuarantineModel> implements RowMapper<T> {
        private final QuarantineModel.Factory<T> quarantineModelFactory;

        public Mapper(Factory<T> quarantineModelFactory) {
            this.quarantineModelFactory = quarantineModelFactory;
        }

        /**
         * path is checked with isNull first so a SQL NULL becomes a Java null, while the three NOT
         * NULL columns are read directly as longs.
         */
        @Override public T map(@NonNull Cursor cursor) {
            return quarantineModelFactory.creator.create(
                    cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.isNull(3) ? null : cursor.getString(3));
        }
    }

    /**
     * Removes every quarantine row with the bound apk_id, since the schema lets one apk id appear
     * more than once.
     */
    final class Delete_row extends SqlDelightCompiledStatement.Delete {
        public Delete_row(SQLiteDatabase database) {
            super("quarantine", database.compileStatement(""
                    + "DELETE FROM quarantine\r\n"
                    + "WHERE quarantine.apk_id = ?"));
        }

        public void bind(long apk_id) {
            program.bindLong(1, apk_id);
        }
    }

    final class Factory<T extends QuarantineModel> {
        public final Creator<T> creator;

        public Factory(Creator<T> creator) {
            this.creator = creator;
        }

        @Deprecated
        public Marshal marshal() {
            return new Marshal(null);
        }

        @Deprecated
        public Marshal marshal(QuarantineModel copy) {
            return new Marshal(copy);
        }

        /**
         * No arguments are needed, so an empty array is passed; read the rows with
         * select_allMapper.
         */
        public SqlDelightStatement select_all() {
            String query = "SELECT *\r\n"
                    + "FROM quarantine";
            return new SqlDelightStatement(query, new String[0],
                    Collections.<String>singleton(QuarantineModel.TABLE_NAME));
        }

        /**
         * Matches time stamps exactly, so only rows stored with that same value come back.
         */
        public SqlDelightStatement select_by_timestamp(long time_stamp) {
            List<String> args = new ArrayList<>();
            String query = "SELECT *\r\n"
                    + "FROM quarantine\r\n"
                    + "WHERE quarantine.time_stamp = " + time_stamp;
            return new SqlDelightStatement(query, args.toArray(new String[args.size()]),
                    Collections.<String>singleton(QuarantineModel.TABLE_NAME));
        }

        /**
         * Counts _id values in the quarantine table, and its table set names quarantine to match.
         */
        public SqlDelightStatement select_count() {
            // Since _id is NOT NULL, COUNT(_id) equals the number of rows, and the result is one
            // row read by select_countMapper.
            String query = "SELECT COUNT(_id)\r\n"
                    + "FROM quarantine";
            return new SqlDelightStatement(query, new String[0],
                    Collections.<String>singleton(QuarantineModel.TABLE_NAME));
        }

        @Deprecated
        public SqlDelightStatement insert_row(long apk_id, long time_stamp, @Nullable String path) {
            List<String> args = new ArrayList<>();
            StringBuilder query = new StringBuilder()
                    .append("INSERT INTO quarantine(apk_id, time_stamp, path)\r\n")
                    .append("VALUES (")
                    .append(apk_id)
                    .append(",")
                    .append(time_stamp)
                    .append(",");

            if (path == null) {
                query.append("null");
            } else {
                // args.size() + 1 is taken before the add, so the first argument gets number 1,
                // matching its index in args.
                query.append('?')
                        .append(args.size() + 1);
                args.add(path);
            }
            query.append(")");

            return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]),
                    Collections.<String>singleton(QuarantineModel.TABLE_NAME));
        }

        @Deprecated
        public SqlDelightStatement delete_row(long apk_id) {
            List<String> args = new ArrayList<>();
            String query = "DELETE FROM quarantine\r\n"
                    + "WHERE quarantine.apk_id = " + apk_id;
            return new SqlDelightStatement(query, args.toArray(new String[args.size()]),
                    Collections.<String>singleton(QuarantineModel.TABLE_NAME));
        }

        public SqlDelightStatement select_by_apk_id(long apk_id) {
            List<String> args = new ArrayList<>();
            String query = "SELECT *\r\n"
                    + "FROM quarantine\r\n"
                    + "WHERE quarantine.apk_id = " + apk_id;
            return new SqlDelightStatement(query, args.toArray(new String[args.size()]),
                    Collections.<String>singleton(QuarantineModel.TABLE_NAME));
        }

        public SqlDelightStatement select_timestamp_by_apk_id(long apk_id) {
            List<String> args = new ArrayList<>();
            String query = "SELECT time_stamp\r\n"
                    + "FROM quarantine\r\n"
                    + "WHERE quarantine.apk_id = " + apk_id;
            return new SqlDelightStatement(query, args.toArray(new String[args.size()]),
                    Collections.<String>singleton(QuarantineModel.TABLE_NAME));
        }

        /**
         * The comparison is strict: with a cutoff of 100, a row stamped 99 is returned and one
         * stamped 100 is not.
         */
        public SqlDelightStatement select_removal_list(long time_stamp) {
            List<String> args = new ArrayList<>();
            String query = "SELECT *\r\n"
                    + "FROM quarantine\r\n"
                    + "WHERE time_stamp < " + time_stamp;
            return new SqlDelightStatement(query, args.toArray(new String[args.size()]),
                    Collections.<String>singleton(QuarantineModel.TABLE_NAME));
        }

        /**
         * May return several rows for one apk_id; select_pathMapper turns a NULL path into a Java
         * null.
         */
        public SqlDelightStatement select_path(long apk_id) {
            List<String> args = new ArrayList<>();
            String query = "SELECT path\r\n"
                    + "FROM quarantine\r\n"
                    + "WHERE quarantine.apk_id = " + apk_id;
            return new SqlDelightStatement(query, args.toArray(new String[args.size()]),
                    Collections.<String>singleton(QuarantineModel.TABLE_NAME));
        }

        public SqlDelightStatement select_id(long apk_id) {
            List<String> args = new ArrayList<>();
            String query = "SELECT _id\r\n"
                    + "FROM quarantine\r\n"
                    + "WHERE apk_id = " + apk_id;
            return new SqlDelightStatement(query, args.toArray(new String[args.size()]),
                    Collections.<String>singleton(QuarantineModel.TABLE_NAME));
        }

        /**
         * _id is the primary key, so this returns at most one row.
         */
        public SqlDelightStatement select_object(long _id) {
            List<String> args = new ArrayList<>();
            String query = "SELECT *\r\n"
                    + "FROM quarantine\r\n"
                    + "WHERE _id = " + _id;
            return new SqlDelightStatement(query, args.toArray(new String[args.size()]),
                    Collections.<String>singleton(QuarantineModel.TABLE_NAME));
        }

        /**
         * These queries use SELECT *, so the full-row Mapper fits them; each call returns a new
         * Mapper sharing this Factory's creator.
         */
        public Mapper<T> select_allMapper() {
            return new Mapper<>(this);
        }

        public Mapper<T> select_by_timestampMapper() {
            return new Mapper<>(this);
        }

        /**
         * COUNT returns one long in column 0.
         */
        public RowMapper<Long> select_countMapper() {
            return new RowMapper<Long>() {
                @Override public Long map(Cursor cursor) {
                    return cursor.getLong(0);
                }
            };
        }

        public Mapper<T> select_by_apk_idMapper() {
            return new Mapper<>(this);
        }

        public RowMapper<Long> select_timestamp_by_apk_idMapper() {
            return new RowMapper<Long>() {
                @Override public Long map(Cursor cursor) {
                    return cursor.getLong(0);
                }
            };
        }

        public Mapper<T> select_removal_listMapper() {
            return new Mapper<>(this);
        }

        public RowMapper<String> select_pathMapper() {
            return new RowMapper<String>() {
                @Override public String map(Cursor cursor) {
                    return cursor.isNull(0) ? null : cursor.getString(0);
                }
            };
        }

        public RowMapper<Long> select_idMapper() {
            return new RowMapper<Long>() {
                @Override public Long map(Cursor cursor) {
                    return cursor.getLong(0);
                }
            };
        }

        public Mapper<T> select_objectMapper() {
            return new Mapper<>(this);
        }
    }

    /**
     * _id is left out of the column list so AUTOINCREMENT assigns it, and path may be bound as
     * NULL.
     */
    final class Insert_row extends SqlDelightCompiledStatement.Insert {
        public Insert_row(SQLiteDatabase database) {
            super("quarantine", database.compileStatement(""
                    + "INSERT INTO quarantine(apk_id, time_stamp, path)\r\n"
                    + "VALUES (?,?,?)"));
        }

        /**
         * Positions follow the column list: 1 apk_id, 2 time_stamp, 3 path; a null path goes to
         * bindNull so bindString never gets null and the column stores SQL NULL.
         */
        public void bind(long apk_id, long time_stamp, @Nullable String path) {
            program.bindLong(1, apk_id);
            program.bindLong(2, time_stamp);
            if (path == null) {
                program.bindNull(3);
            } else {
                program.bindString(3, path);
            }
        }
    }

    /**
     * Each setter writes into one shared ContentValues and returns this for chaining, and
     * asContentValues returns that same object.
     */
    final class Marshal {
        protected final ContentValues contentValues = new ContentValues();

        /**
         * A null copy leaves the values empty; otherwise all four columns are copied, path
         * included even when it is null.
         */
        Marshal(@Nullable QuarantineModel copy) {
            if (copy != null) {
                this._id(copy._id());
                this.apk_id(copy.apk_id());
                this.time_stamp(copy.time_stamp());
                this.path(copy.path());
            }
        }

        public ContentValues asContentValues() {
            return contentValues;
        }

        public Marshal _id(long _id) {
            contentValues.put(QuarantineModel._ID, _id);
            return this;
        }

        public Marshal apk_id(long apk_id) {
            contentValues.put(QuarantineModel.APK_ID, apk_id);
            return this;
        }

        public Marshal time_stamp(long time_stamp) {
            contentValues.put(QuarantineModel.TIME_STAMP, time_stamp);
            return this;
        }

        /**
         * Unlike the other setters this takes a String that may be null, in which case the path
         * key is stored with a null value.
         */
        public Marshal path(String path) {
            contentValues.put(QuarantineModel.PATH, path);
            return this;
        }
    }
}
