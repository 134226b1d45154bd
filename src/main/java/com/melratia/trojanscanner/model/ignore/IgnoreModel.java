/*
 * Schema and query helpers for the ignore_ table, where each row pairs an apk id with a time
 * stamp. Factory turns query parameters into SqlDelightStatement text with the numbers written
 * straight into the SQL, and names ignore_ as the table each statement touches. Insert_row and
 * Delete_row wrap compiled statements whose placeholders must be bound before each run. Mapper and
 * Select_by_apk_idMapper rebuild objects from cursor rows by column position, and Marshal gathers
 * column values into ContentValues.
 */
package com.melratia.trojanscanner.model.ignore;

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
public interface IgnoreModel {
    /**
     * The compiled statements and Factory queries spell "ignore_" literally instead of using this
     * constant, so a rename must edit them too.
     */
    String TABLE_NAME = "ignore_";

    String _ID = "_id";

    String APK_ID = "apk_id";

    String TIME_STAMP = "time_stamp";

    /**
     * _id is assigned by AUTOINCREMENT; apk_id and time_stamp are NOT NULL, so every row read back
     * has real values in all three columns.
     */
    String CREATE_TABLE = ""
            + "CREATE TABLE " + TABLE_NAME + "(\r\n"
            + _ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
            + APK_ID + " INTEGER NOT NULL,\r\n"
            + TIME_STAMP + " INTEGER NOT NULL\r\n"
            + ")";

    long _id();

    long apk_id();

    long time_stamp();

    interface Creator<T extends IgnoreModel> {
        T create(long _id, long apk_id, long time_stamp);
    }

    /**
     * Reads columns by position, 0 as _id, 1 as apk_id and 2 as time_stamp, so the query it maps
     * must return them in that order or fields are filled wrongly.
     */
    final class Mapper<T extends IgnoreModel> implements RowMapper<T> {
        private final IgnoreModel.Factory<T> ignoreModelFactory;

        public Mapper(Factory<T> ignoreModelFactory) {
            this.ignoreModelFactory = ignoreModelFactory;
        }

        @Override public T map(@NonNull Cursor cursor) {
            return ignoreModelFactory.creator.create(
                    cursor.getLong(0), cursor.getLong(1), cursor.getLong(2));
        }
    }


    /**
     * Compiled once per database; bind sets the single placeholder before each run, and every row
     * with that apk_id is deleted, since nothing in the schema makes apk_id unique.
     */
    final class Delete_row extends SqlDelightCompiledStatement.Delete {
        public Delete_row(SQLiteDatabase database) {
            super("ignore_", database.compileStatement(""
                    + "DELETE FROM ignore_\r\n"
                    + "WHERE ignore_.apk_id = ?"));
        }

        /**
         * SQLite binding indices start at 1, matching the first ? in the statement.
         */
        public void bind(long apk_id) {
            program.bindLong(1, apk_id);
        }
    }

    /**
     * The creator held here is what Mapper calls to build each row object.
     */
    final class Factory<T extends IgnoreModel> {
        public final Creator<T> creator;

        public Factory(Creator<T> creator) {
            this.creator = creator;
        }

        /**
         * Starts from empty ContentValues; the overload below first copies all three columns, _id
         * included, from an existing row.
         */
        @Deprecated
        public Marshal marshal() {
            return new Marshal(null);
        }

        @Deprecated
        public Marshal marshal(IgnoreModel copy) {
            return new Marshal(copy);
        }

        /**
         * Both longs are written into the SQL text and the args list stays empty; for example
         * apk_id 7 and time_stamp 1000 give "VALUES (7,1000)".
         */
        @Deprecated
        public SqlDelightStatement insert_row(long apk_id, long time_stamp) {
            List<String> args = new ArrayList<>();
            String query = "INSERT INTO ignore_(apk_id, time_stamp)\r\n"
                    + "VALUES (" + apk_id + "," + time_stamp + ")";
            return new SqlDelightStatement(query, args.toArray(new String[args.size()]),
                    Collections.<String>singleton(IgnoreModel.TABLE_NAME));
        }

        @Deprecated
        public SqlDelightStatement delete_row(long apk_id) {
            List<String> args = new ArrayList<>();
            String query = "DELETE FROM ignore_\r\n"
                    + "WHERE ignore_.apk_id = " + apk_id;
            return new SqlDelightStatement(query, args.toArray(new String[args.size()]),
                    Collections.<String>singleton(IgnoreModel.TABLE_NAME));
        }

        /**
         * Lists the columns in the order Mapper and Select_by_apk_idMapper read them, and can
         * return several rows for one apk_id.
         */
        public SqlDelightStatement select_by_apk_id(long apk_id) {
            List<String> args = new ArrayList<>();
            String query = "SELECT _id, apk_id, time_stamp\r\n"
                    + "FROM ignore_\r\n"
                    + "WHERE ignore_.apk_id = " + apk_id;
            return new SqlDelightStatement(query, args.toArray(new String[args.size()]),
                    Collections.<String>singleton(IgnoreModel.TABLE_NAME));
        }

        /**
         * Returns only the time_stamp column; pair it with select_timestamp_by_apk_idMapper, which
         * reads column 0 as a long.
         */
        public SqlDelightStatement select_timestamp_by_apk_id(long apk_id) {
            List<String> args = new ArrayList<>();
            String query = "SELECT time_stamp\r\n"
                    + "FROM ignore_\r\n"
                    + "WHERE ignore_.apk_id = " + apk_id;
            return new SqlDelightStatement(query, args.toArray(new String[args.size()]),
                    Collections.<String>singleton(IgnoreModel.TABLE_NAME));
        }

        /**
         * The column is not qualified by table name here, which means the same as the other
         * queries since only ignore_ is read.
         */
        public SqlDelightStatement select_id(long apk_id) {
            List<String> args = new ArrayList<>();
            String query = "SELECT _id\r\n"
                    + "FROM ignore_\r\n"
                    + "WHERE apk_id = " + apk_id;
            return new SqlDelightStatement(query, args.toArray(new String[args.size()]),
                    Collections.<String>singleton(IgnoreModel.TABLE_NAME));
        }

        /**
         * Unlike Mapper, this builds rows through a creator the caller supplies rather than the
         * Factory creator.
         */
        public <R extends Select_by_apk_idModel> Select_by_apk_idMapper<R> select_by_apk_idMapper(
                Select_by_apk_idCreator<R>creator) {
            return new Select_by_apk_idMapper<>(creator);
        }

        public RowMapper<Long> select_timestamp_by_apk_idMapper() {
            return new RowMapper<Long>() {
                @Override public Long map(Cursor cursor) {
                    return cursor.getLong(0);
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
    }

    /**
     * _id is left out of the column list so the table's AUTOINCREMENT assigns it.
     */
    final class Insert_row extends SqlDelightCompiledStatement.Insert {
        public Insert_row(SQLiteDatabase database) {
            super("ignore_", database.compileStatement(""
                    + "INSERT INTO ignore_(apk_id, time_stamp)\r\n"
                    + "VALUES (?,?)"));
        }

        /**
         * Position 1 is apk_id and 2 is time_stamp, matching the column list in the compiled
         * INSERT.
         */
        public void bind(long apk_id, long time_stamp) {
            program.bindLong(1, apk_id);
            program.bindLong(2, time_stamp);
        }
    }

    /**
     * Each setter puts into the same ContentValues and returns this for chaining; asContentValues
     * hands out that same object, so later setter calls still change it.
     */
    final class Marshal {
        protected final ContentValues contentValues = new ContentValues();

        Marshal(@Nullable IgnoreModel copy) {
            if (copy != null) {
                this._id(copy._id());
                this.apk_id(copy.apk_id());
                this.time_stamp(copy.time_stamp());
            }
        }

        public ContentValues asContentValues() {
            return contentValues;
        }

        public Marshal _id(long _id) {
            contentValues.put(IgnoreModel._ID, _id);
            return this;
        }

        public Marshal apk_id(long apk_id) {
            contentValues.put(IgnoreModel.APK_ID, apk_id);
            return this;
        }

        public Marshal time_stamp(long time_stamp) {
            contentValues.put(IgnoreModel.TIME_STAMP, time_stamp);
            return this;
        }
    }

    interface Select_by_apk_idCreator<T extends Select_by_apk_idModel> {
        T create(long _id, long apk_id, long time_stamp);
    }

    /**
     * Same positional reading as Mapper, for rows from select_by_apk_id.
     */
    final class Select_by_apk_idMapper<T extends Select_by_apk_idModel> implements RowMapper<T> {
        private final Select_by_apk_idCreator<T> creator;

        public Select_by_apk_idMapper(Select_by_apk_idCreator<T> creator) {
            this.creator = creator;
        }

        @Override @NonNull
        public T map(@NonNull Cursor cursor) {
            return creator.create(
                    cursor.getLong(0), cursor.getLong(1), cursor.getLong(2));
        }
    }

    interface Select_by_apk_idModel {
        long _id();

        long apk_id();

        long time_stamp();
    }
}
