/*
 * Stores threat findings in a SQLite table and wraps the SQL for it with SQLDelight. Each row
 * links an apk_id to a threat rule and a threat level. Compiled statements insert one finding or
 * remove every finding for one apk_id, with values bound before each execution. Factory builds
 * query statements for all rows or for one apk_id. It also hands out a Mapper that uses the
 * caller's Creator to turn each cursor row into an object, while Marshal builds ContentValues from
 * a model or from chained setters.
 */
package com.melratia.trojanscanner.model.threat;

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

public interface ThreatModel {
  String APK_ID = "apk_id";
  /**
   * apk_id has no uniqueness constraint, so one apk_id can own many threat rows; Mapper's indices
   * rely on the column order given here.
   */
  String CREATE_TABLE = "CREATE TABLE threat(\r\n_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\napk_id INTEGER NOT NULL,\r\nthreat_rule TEXT NOT NULL,\r\nthreat_level TEXT NOT NULL\r\n)";
  String TABLE_NAME = "threat";
  String THREAT_LEVEL = "threat_level";
  String THREAT_RULE = "threat_rule";
  String _ID = "_id";

  long _id();

  long apk_id();

  @NonNull
  String threat_level();

  @NonNull
  String threat_rule();

  final class Delete_row_by_apk_id extends SqlDelightCompiledStatement.Delete {
    public Delete_row_by_apk_id(SQLiteDatabase database) {
      // Deletes every row with the bound apk_id, which may be zero, one or several rows.
      super("threat", database.compileStatement("DELETE FROM threat\r\nWHERE apk_id = ?"));
    }

    public void bind(long apk_id) {
      program.bindLong(1, apk_id);
    }
  }

  final class Insert_row extends SqlDelightCompiledStatement.Insert {
    public Insert_row(SQLiteDatabase database) {
      super("threat",
          database.compileStatement("INSERT INTO threat(apk_id, threat_rule, threat_level)\r\nVALUES (?,?,?)"));
    }

    /**
     * Binding follows the INSERT column list: apk_id at 1, threat_rule at 2, threat_level at 3.
     */
    public void bind(long apk_id, @NonNull String threat_rule, @NonNull String threat_level) {
      program.bindLong(1, apk_id);
      program.bindString(2, threat_rule);
      program.bindString(3, threat_level);
    }
  }

  final class Factory<T extends ThreatModel> {
    public final Creator<T> creator;

    public Factory(Creator<T> creator) {
      this.creator = creator;
    }

    @Deprecated
    public Marshal marshal() {
      return new Marshal(null);
    }

    @Deprecated
    public Marshal marshal(ThreatModel model) {
      return new Marshal(model);
    }

    public SqlDelightStatement select_by_apk_id(long apk_id) {
      List<String> args = new ArrayList<>();
      // apk_id is concatenated into the SQL rather than bound, so args stays empty; for example,
      // apk_id 42 gives WHERE apk_id = 42.
      return new SqlDelightStatement("SELECT *\r\nFROM threat\r\nWHERE apk_id = " + apk_id,
          args.toArray(new String[args.size()]), Collections.singleton("threat"));
    }

    public SqlDelightStatement select_all() {
      return new SqlDelightStatement("SELECT *\r\nFROM threat", new String[0], Collections.singleton("threat"));
    }

    @Deprecated
    public SqlDelightStatement insert_row(long apk_id, @NonNull String threat_rule, @NonNull String threat_level) {
      List<String> args = new ArrayList<>();
      args.add(threat_rule);
      args.add(threat_level);
      // apk_id is inlined, while rule and level are bound as ?1 and ?2 in the order they were
      // added to args; apk_id 7 gives VALUES (7,?1,?2).
      return new SqlDelightStatement("INSERT INTO threat(apk_id, threat_rule, threat_level)\r\nVALUES (" + apk_id
          + ",?1,?2)", args.toArray(new String[args.size()]), Collections.singleton("threat"));
    }

    @Deprecated
    public SqlDelightStatement delete_row_by_apk_id(long apk_id) {
      List<String> args = new ArrayList<>();
      // As in select_by_apk_id, the id is part of the SQL text and no arguments are bound.
      return new SqlDelightStatement("DELETE FROM threat\r\nWHERE apk_id = " + apk_id,
          args.toArray(new String[args.size()]), Collections.singleton("threat"));
    }

    public Mapper<T> select_by_apk_idMapper() {
      // Both selects return every column of threat, so the same Mapper type serves either query.
      return new Mapper<>(this);
    }

    public Mapper<T> select_allMapper() {
      return new Mapper<>(this);
    }
  }

  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    Marshal(@Nullable ThreatModel model) {
      if (model != null) {
        // Copying _id means inserting these values keeps the model's id instead of getting a fresh
        // AUTOINCREMENT one.
        _id(model._id());
        apk_id(model.apk_id());
        threat_rule(model.threat_rule());
        threat_level(model.threat_level());
      }
    }

    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      contentValues.put(_ID, Long.valueOf(_id));
      return this;
    }

    public Marshal apk_id(long apk_id) {
      contentValues.put(APK_ID, Long.valueOf(apk_id));
      return this;
    }

    public Marshal threat_rule(String threat_rule) {
      contentValues.put(THREAT_RULE, threat_rule);
      return this;
    }

    public Marshal threat_level(String threat_level) {
      contentValues.put(THREAT_LEVEL, threat_level);
      return this;
    }
  }

  final class Mapper<T extends ThreatModel> implements RowMapper<T> {
    private final Factory<T> threatModelFactory;

    public Mapper(Factory<T> threatModelFactory) {
      this.threatModelFactory = threatModelFactory;
    }

    // Columns in table order: _id, apk_id, threat_rule, threat_level
    @Override
    public T map(@NonNull Cursor cursor) {
      // Column 2 is threat_rule and column 3 is threat_level, which matches the Creator's
      // parameter order rather than the order of the accessors above.
      return threatModelFactory.creator.create(cursor.getLong(0), cursor.getLong(1), cursor.getString(2),
          cursor.getString(3));
    }
  }

  interface Creator<T extends ThreatModel> {
    T create(long id, long apk_id, @NonNull String threat_rule, @NonNull String threat_level);
  }
}
