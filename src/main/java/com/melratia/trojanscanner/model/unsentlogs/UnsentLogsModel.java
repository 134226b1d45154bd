/*
 * Holds JSON log strings in a SQLite table, one per autoincrement row, together with SQLDelight
 * helpers for that table. Compiled statements add a log, delete one row by _id or clear the table,
 * and values must be bound before a statement runs. Factory supplies a select-all statement and a
 * Mapper that passes each row's id and text to the caller's Creator. Marshal builds ContentValues
 * for the same two columns.
 */
package com.melratia.trojanscanner.model.unsentlogs;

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

public interface UnsentLogsModel {
  String CREATE_TABLE = "CREATE TABLE unsent_logs(\r\n_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\njson_log TEXT NOT NULL\r\n)";
  String DELETE_ALL = "DELETE FROM unsent_logs";
  String JSON_LOG = "json_log";
  String TABLE_NAME = "unsent_logs";
  String _ID = "_id";

  long _id();

  @NonNull
  String json_log();

  final class Delete_row extends SqlDelightCompiledStatement.Delete {
    public Delete_row(SQLiteDatabase database) {
      // The column is qualified with the table name, and a bound _id that matches no row deletes
      // nothing.
      super("unsent_logs", database.compileStatement("DELETE FROM unsent_logs\r\nWHERE unsent_logs._id = ?"));
    }

    public void bind(long _id) {
      program.bindLong(1, _id);
    }
  }

  final class Delete_all extends SqlDelightCompiledStatement.Delete {
    public Delete_all(SQLiteDatabase database) {
      // Removes every row in one statement and needs nothing bound.
      super("unsent_logs", database.compileStatement(DELETE_ALL));
    }
  }

  final class Insert_row extends SqlDelightCompiledStatement.Insert {
    public Insert_row(SQLiteDatabase database) {
      super("unsent_logs", database.compileStatement("INSERT INTO unsent_logs(json_log)\r\nVALUES (?)"));
    }

    /**
     * The single placeholder is at index 1, so this one bind fills the whole statement.
     */
    public void bind(@NonNull String json_log) {
      program.bindString(1, json_log);
    }
  }

  final class Factory<T extends UnsentLogsModel> {
    public final Creator<T> creator;

    public Factory(Creator<T> creator) {
      this.creator = creator;
    }

    @Deprecated
    public Marshal marshal() {
      return new Marshal(null);
    }

    @Deprecated
    public Marshal marshal(UnsentLogsModel model) {
      return new Marshal(model);
    }

    public SqlDelightStatement select_all() {
      return new SqlDelightStatement("SELECT *\r\nFROM unsent_logs", new String[0],
          Collections.singleton("unsent_logs"));
    }

    @Deprecated
    public SqlDelightStatement insert_row(@NonNull String json_log) {
      List<String> args = new ArrayList<>();
      // The builder produces VALUES (?1), the same text as writing the placeholder directly, and
      // json_log is the only argument, so it fills ?1.
      StringBuilder query = new StringBuilder().append("INSERT INTO unsent_logs(json_log)\r\nVALUES (")
          .append('?').append(1);
      args.add(json_log);
      query.append(")");
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]),
          Collections.singleton("unsent_logs"));
    }

    @Deprecated
    public SqlDelightStatement delete_row(long _id) {
      List<String> args = new ArrayList<>();
      // _id is inlined into the SQL and no arguments are bound; for example, 5 gives WHERE
      // unsent_logs._id = 5.
      return new SqlDelightStatement("DELETE FROM unsent_logs\r\nWHERE unsent_logs._id = " + _id,
          args.toArray(new String[args.size()]), Collections.singleton("unsent_logs"));
    }

    public Mapper<T> select_allMapper() {
      return new Mapper<>(this);
    }
  }

  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    Marshal(@Nullable UnsentLogsModel model) {
      if (model != null) {
        // Copying _id means inserting these values keeps the model's id rather than getting a new
        // AUTOINCREMENT one.
        _id(model._id());
        json_log(model.json_log());
      }
    }

    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      contentValues.put(_ID, Long.valueOf(_id));
      return this;
    }

    public Marshal json_log(String json_log) {
      contentValues.put(JSON_LOG, json_log);
      return this;
    }
  }

  final class Mapper<T extends UnsentLogsModel> implements RowMapper<T> {
    private final Factory<T> unsentLogsModelFactory;

    public Mapper(Factory<T> unsentLogsModelFactory) {
      this.unsentLogsModelFactory = unsentLogsModelFactory;
    }

    // Columns in table order: _id, json_log
    @Override
    public T map(@NonNull Cursor cursor) {
      // Index 0 is _id and index 1 is json_log, matching the column order of CREATE_TABLE.
      return unsentLogsModelFactory.creator.create(cursor.getLong(0), cursor.getString(1));
    }
  }

  interface Creator<T extends UnsentLogsModel> {
    T create(long id, @NonNull String json_log);
  }
}
