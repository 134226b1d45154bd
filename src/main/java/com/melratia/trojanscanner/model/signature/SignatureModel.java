/*
 * Describes a SQLite table of signature rows and bundles the SQL and helpers to work with it
 * through SQLDelight. Each row has an autoincrement id, a hash, a numeric time stamp and a
 * signature string. Writes go through the InsertRow and DeleteAll statements, which are compiled
 * against a database the caller supplies. Reads go through Factory, whose select statements pair
 * with a Mapper or a count mapper that turns cursor rows into results, building objects via the
 * caller's Creator. Marshal offers a ContentValues path for the same columns.
 */
package com.melratia.trojanscanner.model.signature;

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

public interface SignatureModel {
  /**
   * Column order here fixes the indices Mapper reads under SELECT *, so reordering columns means
   * updating Mapper.map as well.
   */
  String CREATE_TABLE = "CREATE TABLE signature(\r\n_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\nhash TEXT NOT NULL,\r\ntime_stamp INTEGER NOT NULL,\r\nsignature_string TEXT NOT NULL)";
  String DELETEALL = "DELETE FROM signature";
  String HASH = "hash";
  String SIGNATURE_STRING = "signature_string";
  String TABLE_NAME = "signature";
  String TIME_STAMP = "time_stamp";
  String _ID = "_id";

  long _id();

  @NonNull
  String hash();

  @NonNull
  String signature_string();

  long time_stamp();

  final class DeleteAll extends SqlDelightCompiledStatement.Delete {
    public DeleteAll(SQLiteDatabase database) {
      // The statement is compiled once here and can be executed repeatedly; each run removes every
      // signature row.
      super(TABLE_NAME, database.compileStatement(DELETEALL));
    }
  }

  final class InsertRow extends SqlDelightCompiledStatement.Insert {
    public InsertRow(SQLiteDatabase database) {
      super(TABLE_NAME,
          database.compileStatement("INSERT INTO signature(hash, time_stamp, signature_string)\r\nVALUES (?,?,?)"));
    }

    /**
     * Bind indices are 1-based and follow the INSERT column list, so hash goes to 1, time_stamp to
     * 2 and signature_string to 3; bind again before each execution.
     */
    public void bind(@NonNull String hash, long time_stamp, @NonNull String signature_string) {
      program.bindString(1, hash);
      program.bindLong(2, time_stamp);
      program.bindString(3, signature_string);
    }
  }

  final class Factory<T extends SignatureModel> {
    /**
     * Mapper calls this creator for every row, so it decides which concrete type the queries
     * produce.
     */
    public final Creator<T> creator;

    public Factory(Creator<T> creator) {
      this.creator = creator;
    }

    @Deprecated
    public Marshal marshal() {
      // With no model the Marshal starts empty, so the ContentValues holds only the columns later
      // set through its chained setters.
      return new Marshal(null);
    }

    @Deprecated
    public Marshal marshal(SignatureModel model) {
      return new Marshal(model);
    }

    public SqlDelightStatement selectAll() {
      return new SqlDelightStatement("SELECT *\r\nFROM signature", new String[0],
          Collections.singleton(TABLE_NAME));
    }

    public SqlDelightStatement selectCount() {
      return new SqlDelightStatement("SELECT COUNT(*)\r\nFROM signature", new String[0],
          Collections.singleton(TABLE_NAME));
    }

    @Deprecated
    public SqlDelightStatement insertRow(@NonNull String hash, long time_stamp, @NonNull String signature_string) {
      List<String> args = new ArrayList<>();
      args.add(hash);
      args.add(signature_string);
      // Only the two strings are bound, ?1 for hash and ?2 for signature_string, so their order in
      // args must match those numbers; time_stamp goes into the SQL text, e.g. 1500 gives VALUES
      // (?1,1500,?2).
      return new SqlDelightStatement("INSERT INTO signature(hash, time_stamp, signature_string)\r\nVALUES (?1,"
          + time_stamp + ",?2)", args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
    }

    public Mapper<T> selectAllMapper() {
      return new Mapper<>(this);
    }

    public RowMapper<Long> selectCountMapper() {
      return new RowMapper<Long>() {
        @Override
        public Long map(Cursor cursor) {
          // COUNT(*) yields a single column, so index 0 holds the row total, which is 0 on an
          // empty table.
          return cursor.getLong(0);
        }
      };
    }
  }

  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    Marshal(@Nullable SignatureModel model) {
      if (model != null) {
        // All four fields are copied including _id, so inserting these values keeps the model's id
        // instead of letting AUTOINCREMENT choose one.
        _id(model._id());
        hash(model.hash());
        time_stamp(model.time_stamp());
        signature_string(model.signature_string());
      }
    }

    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      contentValues.put(_ID, Long.valueOf(_id));
      return this;
    }

    public Marshal hash(String hash) {
      contentValues.put(HASH, hash);
      return this;
    }

    public Marshal time_stamp(long time_stamp) {
      contentValues.put(TIME_STAMP, Long.valueOf(time_stamp));
      return this;
    }

    public Marshal signature_string(String signature_string) {
      contentValues.put(SIGNATURE_STRING, signature_string);
      return this;
    }
  }

  final class Mapper<T extends SignatureModel> implements RowMapper<T> {
    private final Factory<T> signatureModelFactory;

    public Mapper(Factory<T> signatureModelFactory) {
      this.signatureModelFactory = signatureModelFactory;
    }

    // Columns in table order: _id, hash, time_stamp, signature_string
    @Override
    public T map(@NonNull Cursor cursor) {
      // The two numbers are read at 0 and 2 and the strings at 1 and 3, then passed to the creator
      // in its parameter order.
      return signatureModelFactory.creator.create(cursor.getLong(0), cursor.getString(1), cursor.getLong(2),
          cursor.getString(3));
    }
  }

  interface Creator<T extends SignatureModel> {
    T create(long id, @NonNull String hash, long time_stamp, @NonNull String signature_string);
  }
}
