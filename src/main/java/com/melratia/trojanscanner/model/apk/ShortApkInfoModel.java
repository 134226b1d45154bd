/*
 * Describes one SQLite table of APK records and everything needed to create it, query it and turn
 * its rows into objects. Factory builds parameterized statements, some joined with the ignore_ and
 * quarantine tables, and hands out row mappers. Each mapper reads a row by column position and
 * passes the values to a caller-supplied Creator. Marshal fills ContentValues for insert or
 * update. Delete_row and Insert_row wrap precompiled statements whose parameters are bound by
 * position. Every full-row reader expects the eleven columns in the order of CREATE_TABLE, so that
 * order is a shared contract across all these types.
 */
package com.melratia.trojanscanner.model.apk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.RowMapper;
import com.squareup.sqldelight.SqlDelightCompiledStatement;
import com.squareup.sqldelight.SqlDelightStatement;
import com.squareup.sqldelight.internal.SqliteLiterals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public interface ShortApkInfoModel {
  /**
   * Table name used by the compiled statements and named in the table sets attached to every
   * Factory statement.
   */
  String TABLE_NAME = "short_apk_info";

  /**
   * Migration for databases created without the icon column. ALTER TABLE ADD COLUMN appends the
   * column at the end, so upgraded tables also hold icon at position 10, as every mapper expects.
   */
  String UPDATE_DB_TO_V2 = "ALTER TABLE short_apk_info\r\n"
      + "ADD COLUMN icon BLOB";

  String _ID = "_id";

  String PACKAGE_NAME = "package_name";

  String APP_NAME = "app_name";

  String LOWERCASE_APP_NAME = "lowercase_app_name";

  String PATH = "path";

  String THUMBPRINT = "thumbprint";

  String HASH = "hash";

  String TYPE = "type";

  String FLAGS = "flags";

  String INSTALLATION_TIME = "installation_time";

  String ICON = "icon";

  /**
   * Column order here fixes the cursor indexes 0 to 10 read by Mapper and every Select_*Mapper.
   * Reordering or inserting a column means changing every map method and every explicit SELECT
   * list below. Only flags and icon may hold NULL, which is why only those two are read through an
   * isNull check.
   */
  String CREATE_TABLE = "CREATE TABLE short_apk_info(\r\n"
      + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\r\n"
      + "package_name TEXT NOT NULL,\r\n"
      + "app_name TEXT NOT NULL,\r\n"
      + "lowercase_app_name TEXT NOT NULL,\r\n"
      + "path TEXT NOT NULL,\r\n"
      + "thumbprint TEXT NOT NULL,\r\n"
      + "hash TEXT NOT NULL,\r\n"
      + "type INTEGER NOT NULL,\r\n"
      + "flags INTEGER,\r\n"
      + "installation_time INTEGER NOT NULL,\r\n"
      + "icon BLOB\r\n"
      + ")";

  long _id();

  @NonNull
  String package_name();

  @NonNull
  String app_name();

  @NonNull
  String lowercase_app_name();

  @NonNull
  String path();

  @NonNull
  String thumbprint();

  @NonNull
  String hash();

  long type();

  /**
   * Boxed so a stored NULL can be told apart from 0; the column has no NOT NULL constraint.
   */
  @Nullable
  Long flags();

  long installation_time();

  /**
   * Null when no icon was stored, including rows written before the v2 migration added the column.
   */
  @Nullable
  byte[] icon();

  /**
   * Supplied by the caller to decide the concrete row type. Arguments arrive in table column
   * order, and the mappers call it once per cursor row.
   */
  interface Creator<T extends ShortApkInfoModel> {
    T create(long _id, @NonNull String package_name, @NonNull String app_name,
        @NonNull String lowercase_app_name, @NonNull String path, @NonNull String thumbprint,
        @NonNull String hash, long type, @Nullable Long flags, long installation_time,
        @Nullable byte[] icon);
  }

  /**
   * Turns a cursor positioned on a full short_apk_info row into a T by reading columns by index.
   * It is only valid for queries whose result columns follow the CREATE_TABLE order, either via
   * SELECT * or an explicit list in the same order.
   */
  final class Mapper<T extends ShortApkInfoModel> implements RowMapper<T> {
    private final Factory<T> shortApkInfoModelFactory;

    public Mapper(Factory<T> shortApkInfoModelFactory) {
      this.shortApkInfoModelFactory = shortApkInfoModelFactory;
    }

    @Override
    public T map(@NonNull Cursor cursor) {
      // Indexes match the CREATE_TABLE order. For the nullable flags and icon columns, isNull is
      // checked first so that a NULL reaches the Creator as null rather than as a 0 or an empty
      // value.
      return shortApkInfoModelFactory.creator.create(
          cursor.getLong(0),
          cursor.getString(1),
          cursor.getString(2),
          cursor.getString(3),
          cursor.getString(4),
          cursor.getString(5),
          cursor.getString(6),
          cursor.getLong(7),
          cursor.isNull(8) ? null : cursor.getLong(8),
          cursor.getLong(9),
          cursor.isNull(10) ? null : cursor.getBlob(10)
      );
    }
  }

  /**
   * Holds the Creator and builds both statements and mappers. Each statement carries its SQL, its
   * string arguments and the set of tables it touches. Callers pair a query with its matching
   * mapper, such as select_all with select_allMapper, to read the results.
   */
  final class Factory<T extends ShortApkInfoModel> {
    /**
     * Shared by every Mapper this factory returns, so all full-row queries produce the same T.
     */
    public final Creator<T> creator;

    public Factory(Creator<T> creator) {
      this.creator = creator;
    }

    @Deprecated
    public SqlDelightStatement insert_row(@NonNull String package_name, @NonNull String app_name,
        @NonNull String lowercase_app_name, @NonNull String path, @NonNull String thumbprint,
        @NonNull String hash, long type, @Nullable Long flags, long installation_time,
        @Nullable byte[] icon) {
      // Only the six text values go into args as numbered ?N placeholders. The numeric and blob
      // values are written into the SQL text itself.
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("INSERT INTO short_apk_info(package_name, app_name, lowercase_app_name, path, thumbprint,\r\n"
          + "            hash, type, flags, installation_time, icon)\r\n"
          + "VALUES (");

      // The placeholder number must match the position of the value in args: ?1 binds args[0], ?2
      // binds args[1], and so on up to ?6.
      query.append('?').append(1);
      args.add(package_name);
      query.append(",");
      query.append('?').append(2);
      args.add(app_name);
      query.append(",");
      query.append('?').append(3);
      args.add(lowercase_app_name);
      query.append(",");
      query.append('?').append(4);
      args.add(path);
      query.append(",");
      query.append('?').append(5);
      args.add(thumbprint);
      query.append(",");
      query.append('?').append(6);
      args.add(hash);
      query.append(",");
      // Long values are appended as decimal text. For example, type=3, flags=null,
      // installation_time=1000, icon=null gives VALUES (?1,?2,?3,?4,?5,?6,3,null,1000,null).
      query.append(type);
      query.append(",");
      // A null flags becomes the SQL keyword null, which the nullable flags column accepts.
      if (flags == null) {
        query.append("null");
      } else {
        query.append(flags);
      }
      query.append(",");
      query.append(installation_time);
      query.append(",");
      // The icon is either the null keyword or a SQL blob literal built from the byte array, so a
      // large icon makes the SQL string itself large.
      if (icon == null) {
        query.append("null");
      } else {
        query.append(SqliteLiterals.forBlob(icon));
      }
      query.append(")");

      // The table set contains only short_apk_info, marking this statement as one that touches
      // that table alone.
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("short_apk_info"));
    }

    /**
     * Removes at most one row, since _id is the primary key. The id is written straight into the
     * SQL, so args stays empty.
     */
    @Deprecated
    public SqlDelightStatement delete_row(long _id) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("DELETE FROM short_apk_info\r\n"
          + "WHERE short_apk_info._id = ");

      // An id with no matching row simply deletes nothing.
      query.append(_id);

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("short_apk_info"));
    }

    /**
     * Returns every column in table order, so select_allMapper can read the rows.
     */
    public SqlDelightStatement select_all() {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT *\r\n"
          + "FROM short_apk_info");

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("short_apk_info"));
    }

    /**
     * Exact string equality on path, passed as ?1. Several rows may match because path has no
     * unique constraint.
     */
    public SqlDelightStatement select_by_path(@NonNull String path) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT  *\r\n"
          + "FROM short_apk_info\r\n"
          + "WHERE short_apk_info.path = ");

      query.append('?').append(1);
      args.add(path);

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("short_apk_info"));
    }

    /**
     * Exact match on package_name. Rows with the same package but different paths are all
     * returned.
     */
    public SqlDelightStatement select_by_package_name(@NonNull String package_name) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT  *\r\n"
          + "FROM short_apk_info\r\n"
          + "WHERE short_apk_info.package_name = ");

      query.append('?').append(1);
      args.add(package_name);

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("short_apk_info"));
    }

    /**
     * Selects by primary key, so the result has zero or one row.
     */
    public SqlDelightStatement select_by_id(long _id) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT  *\r\n"
          + "FROM short_apk_info\r\n"
          + "WHERE short_apk_info._id = ");

      query.append(_id);

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("short_apk_info"));
    }

    /**
     * The argument is used as a LIKE pattern, so the caller supplies any wildcards. For example,
     * "%cam%" matches a stored lowercase_app_name of "camera app". A plain "cam" matches only the
     * exact text, ignoring ASCII case under SQLite's default LIKE.
     */
    public SqlDelightStatement select_all_by_filter(@NonNull String lowercase_app_name) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT *\r\n"
          + "FROM short_apk_info\r\n"
          + "WHERE short_apk_info.lowercase_app_name LIKE ");

      query.append('?').append(1);
      args.add(lowercase_app_name);

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("short_apk_info"));
    }

    /**
     * Narrows the LIKE filter to a single _id. The result is the row when its lowercase_app_name
     * matches the pattern, and empty otherwise.
     */
    public SqlDelightStatement select_all_by_id_and_filter(@NonNull String lowercase_app_name,
        long _id) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT *\r\n"
          + "FROM short_apk_info\r\n"
          + "WHERE (short_apk_info.lowercase_app_name LIKE ");

      query.append('?').append(1);
      args.add(lowercase_app_name);
      // The id is appended as a literal rather than bound, so args ends up holding only the
      // pattern.
      query.append(") AND (_id = ");

      query.append(_id);
      query.append(")");

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("short_apk_info"));
    }

    /**
     * Returns only _id, read by select_idMapper. Because the comparison is LIKE, % and _ inside
     * package_name or path act as wildcards, and ASCII case is ignored.
     */
    public SqlDelightStatement select_id(@NonNull String package_name, @NonNull String path) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT _id\r\n"
          + "FROM short_apk_info\r\n"
          + "WHERE (package_name LIKE ");

      query.append('?').append(1);
      args.add(package_name);
      query.append(") AND (path LIKE ");

      query.append('?').append(2);
      args.add(path);
      query.append(")");

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("short_apk_info"));
    }

    /**
     * Uses LIKE on path, like select_id, and returns only the _id column.
     */
    public SqlDelightStatement select_id_by_path(@NonNull String path) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT _id\r\n"
          + "FROM short_apk_info\r\n"
          + "WHERE path LIKE ");

      query.append('?').append(1);
      args.add(path);

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("short_apk_info"));
    }

    /**
     * An inner join returns only apps that have a row in ignore_. If ignore_ holds several rows
     * with the same apk_id, the app appears once per row.
     */
    public SqlDelightStatement select_all_ignored_items() {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT short_apk_info._id, short_apk_info.package_name, short_apk_info.app_name,\r\n"
          + "short_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,\r\n"
          + "short_apk_info.type, short_apk_info.flags, short_apk_info.installation_time,short_apk_info.icon\r\n"
          + "FROM short_apk_info JOIN ignore_ ON short_apk_info._id = ignore_.apk_id");

      // Both short_apk_info and ignore_ are named, so the statement is tied to changes in either
      // table.
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("short_apk_info","ignore_"))));
    }

    /**
     * Combines the ignore_ join with the LIKE pattern on lowercase_app_name. The explicit column
     * list keeps the table order for Select_all_filtered_ignored_itemsMapper.
     */
    public SqlDelightStatement select_all_filtered_ignored_items(
        @NonNull String lowercase_app_name) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT short_apk_info._id, short_apk_info.package_name, short_apk_info.app_name,\r\n"
          + "short_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,\r\n"
          + "short_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon\r\n"
          + "FROM short_apk_info JOIN ignore_ ON short_apk_info._id = ignore_.apk_id\r\n"
          + "WHERE short_apk_info.lowercase_app_name LIKE ");

      query.append('?').append(1);
      args.add(lowercase_app_name);

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("short_apk_info","ignore_"))));
    }

    /**
     * Requires both a pattern match and a quarantine entry whose time_stamp equals time_stamp
     * exactly. The pattern is bound as ?1, while the time is written into the SQL text.
     */
    public SqlDelightStatement select_all_filtered_quarantined_items_by_time(
        @NonNull String lowercase_app_name, long time_stamp) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT short_apk_info._id, short_apk_info.package_name, short_apk_info.app_name,\r\n"
          + "short_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,\r\n"
          + "short_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon\r\n"
          + "FROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id\r\n"
          + "WHERE (short_apk_info.lowercase_app_name LIKE ");

      query.append('?').append(1);
      args.add(lowercase_app_name);
      query.append(") AND (quarantine.time_stamp = ");

      query.append(time_stamp);
      query.append(")");

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("short_apk_info","quarantine"))));
    }

    /**
     * Matches quarantine entries stamped with exactly this value. A different value yields no rows
     * even if it is close.
     */
    public SqlDelightStatement select_all_quarantined_items_by_time(long time_stamp) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT short_apk_info._id,  short_apk_info.package_name, short_apk_info.app_name,\r\n"
          + "short_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,\r\n"
          + "short_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon\r\n"
          + "FROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id\r\n"
          + "WHERE quarantine.time_stamp = ");

      query.append(time_stamp);

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("short_apk_info","quarantine"))));
    }

    /**
     * Both bounds are inclusive. For example, start=100 and end=200 selects time_stamp values 100,
     * 150 and 200. With start greater than end, no row can satisfy both conditions.
     */
    public SqlDelightStatement select_all_quarantined_items_by_timestamp(long start, long end) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT short_apk_info._id,  short_apk_info.package_name, short_apk_info.app_name,\r\n"
          + "short_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,\r\n"
          + "short_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon\r\n"
          + "FROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id\r\n"
          + "WHERE (quarantine.time_stamp >= ");

      query.append(start);
      query.append(") AND (quarantine.time_stamp <= ");

      query.append(end);
      query.append(")");

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("short_apk_info","quarantine"))));
    }

    /**
     * Lists every quarantined app. An app appears once per matching quarantine row.
     */
    public SqlDelightStatement select_all_quarantined_items() {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT short_apk_info._id, short_apk_info.package_name, short_apk_info.app_name,\r\n"
          + "short_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,\r\n"
          + "short_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon\r\n"
          + "FROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id");

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("short_apk_info","quarantine"))));
    }

    /**
     * The same join as select_all_quarantined_items, filtered by a LIKE pattern bound as ?1.
     */
    public SqlDelightStatement select_filtered_quarantined_items(
        @NonNull String lowercase_app_name) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT short_apk_info._id, short_apk_info.package_name, short_apk_info.app_name,\r\n"
          + "short_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,\r\n"
          + "short_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon\r\n"
          + "FROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id\r\n"
          + "WHERE short_apk_info.lowercase_app_name LIKE ");

      query.append('?').append(1);
      args.add(lowercase_app_name);

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("short_apk_info","quarantine"))));
    }

    /**
     * Returns the _id of a quarantined entry with this exact path. An empty result means no row
     * with that path has a quarantine entry.
     */
    public SqlDelightStatement select_quarantined_file(@NonNull String path) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT short_apk_info._id\r\n"
          + "FROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id\r\n"
          + "WHERE short_apk_info.path = ");

      query.append('?').append(1);
      args.add(path);

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("short_apk_info","quarantine"))));
    }

    /**
     * Checks for a quarantined row by exact package_name and path. Here = is used, unlike the LIKE
     * used by select_id, so wildcards and case differences do not match.
     */
    public SqlDelightStatement select_quarantined_apk(@NonNull String package_name,
        @NonNull String path) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder("SELECT short_apk_info._id\r\n"
          + "FROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id\r\n"
          + "WHERE (short_apk_info.package_name = ");

      query.append('?').append(1);
      args.add(package_name);
      query.append(") AND (short_apk_info.path = ");

      query.append('?').append(2);
      args.add(path);
      query.append(")");

      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("short_apk_info","quarantine"))));
    }

    /**
     * The next six methods each return a fresh Mapper bound to this factory's Creator. They differ
     * only in which query they are meant to pair with.
     */
    public Mapper<T> select_allMapper() {
      return new Mapper<>(this);
    }

    public Mapper<T> select_by_pathMapper() {
      return new Mapper<>(this);
    }

    public Mapper<T> select_by_package_nameMapper() {
      return new Mapper<>(this);
    }

    public Mapper<T> select_by_idMapper() {
      return new Mapper<>(this);
    }

    public Mapper<T> select_all_by_filterMapper() {
      return new Mapper<>(this);
    }

    public Mapper<T> select_all_by_id_and_filterMapper() {
      return new Mapper<>(this);
    }

    /**
     * For single-column results such as select_id: column 0 is read as the row's _id.
     */
    public RowMapper<Long> select_idMapper() {
      return new RowMapper<Long>() {
        @Override
        public Long map(Cursor cursor) {
          return cursor.getLong(0);
        }
      };
    }

    public RowMapper<Long> select_id_by_pathMapper() {
      return new RowMapper<Long>() {
        @Override
        public Long map(Cursor cursor) {
          return cursor.getLong(0);
        }
      };
    }

    /**
     * Join queries take their own Creator because their row type is separate from T. The returned
     * mapper reads the same eleven-column layout.
     */
    public <R extends Select_all_ignored_itemsModel> Select_all_ignored_itemsMapper<R> select_all_ignored_itemsMapper(
        Select_all_ignored_itemsCreator<R> creator) {
      return new Select_all_ignored_itemsMapper<>(creator);
    }

    public <R extends Select_all_filtered_ignored_itemsModel> Select_all_filtered_ignored_itemsMapper<R> select_all_filtered_ignored_itemsMapper(
        Select_all_filtered_ignored_itemsCreator<R> creator) {
      return new Select_all_filtered_ignored_itemsMapper<>(creator);
    }

    public <R extends Select_all_filtered_quarantined_items_by_timeModel> Select_all_filtered_quarantined_items_by_timeMapper<R> select_all_filtered_quarantined_items_by_timeMapper(
        Select_all_filtered_quarantined_items_by_timeCreator<R> creator) {
      return new Select_all_filtered_quarantined_items_by_timeMapper<>(creator);
    }

    public <R extends Select_all_quarantined_items_by_timeModel> Select_all_quarantined_items_by_timeMapper<R> select_all_quarantined_items_by_timeMapper(
        Select_all_quarantined_items_by_timeCreator<R> creator) {
      return new Select_all_quarantined_items_by_timeMapper<>(creator);
    }

    public <R extends Select_all_quarantined_items_by_timestampModel> Select_all_quarantined_items_by_timestampMapper<R> select_all_quarantined_items_by_timestampMapper(
        Select_all_quarantined_items_by_timestampCreator<R> creator) {
      return new Select_all_quarantined_items_by_timestampMapper<>(creator);
    }

    public <R extends Select_all_quarantined_itemsModel> Select_all_quarantined_itemsMapper<R> select_all_quarantined_itemsMapper(
        Select_all_quarantined_itemsCreator<R> creator) {
      return new Select_all_quarantined_itemsMapper<>(creator);
    }

    /**
     * Reads the lone _id column returned by select_quarantined_file.
     */
    public RowMapper<Long> select_quarantined_fileMapper() {
      return new RowMapper<Long>() {
        @Override
        public Long map(Cursor cursor) {
          return cursor.getLong(0);
        }
      };
    }

    public RowMapper<Long> select_quarantined_apkMapper() {
      return new RowMapper<Long>() {
        @Override
        public Long map(Cursor cursor) {
          return cursor.getLong(0);
        }
      };
    }

    public <R extends Select_filtered_quarantined_itemsModel> Select_filtered_quarantined_itemsMapper<R> select_filtered_quarantined_itemsMapper(
        Select_filtered_quarantined_itemsCreator<R> creator) {
      return new Select_filtered_quarantined_itemsMapper<>(creator);
    }

    /**
     * Starts a Marshal pre-filled with every column of copy, including _id.
     */
    @Deprecated
    public Marshal marshal(ShortApkInfoModel copy) {
      return new Marshal(copy);
    }

    /**
     * Starts an empty Marshal; only columns set afterward end up in the ContentValues.
     */
    @Deprecated
    public Marshal marshal() {
      return new Marshal(null);
    }
  }

  /**
   * Builds ContentValues column by column through chained setters. Each setter overwrites any
   * earlier value for the same column.
   */
  final class Marshal {
    /**
     * Backing store returned as-is by asContentValues, so later setter calls still change a map
     * already handed out.
     */
    protected final ContentValues contentValues = new ContentValues();

    /**
     * With a non-null copy, all eleven columns are put, including _id. An insert using these
     * values therefore supplies the primary key explicitly instead of letting AUTOINCREMENT assign
     * one.
     */
    Marshal(@Nullable ShortApkInfoModel copy) {
      if (copy != null) {
        _id(copy._id());
        package_name(copy.package_name());
        app_name(copy.app_name());
        lowercase_app_name(copy.lowercase_app_name());
        path(copy.path());
        thumbprint(copy.thumbprint());
        hash(copy.hash());
        type(copy.type());
        flags(copy.flags());
        installation_time(copy.installation_time());
        icon(copy.icon());
      }
    }

    /**
     * Returns the live map, not a snapshot.
     */
    public ContentValues asContentValues() {
      return contentValues;
    }

    /**
     * Uses the fully qualified _ID constant, which resolves to the "_id" column name.
     */
    public Marshal _id(long _id) {
      contentValues.put(ShortApkInfoModel._ID, _id);
      return this;
    }

    public Marshal package_name(String package_name) {
      contentValues.put(PACKAGE_NAME, package_name);
      return this;
    }

    public Marshal app_name(String app_name) {
      contentValues.put(APP_NAME, app_name);
      return this;
    }

    public Marshal lowercase_app_name(String lowercase_app_name) {
      contentValues.put(LOWERCASE_APP_NAME, lowercase_app_name);
      return this;
    }

    public Marshal path(String path) {
      contentValues.put(PATH, path);
      return this;
    }

    public Marshal thumbprint(String thumbprint) {
      contentValues.put(THUMBPRINT, thumbprint);
      return this;
    }

    public Marshal hash(String hash) {
      contentValues.put(HASH, hash);
      return this;
    }

    public Marshal type(long type) {
      contentValues.put(TYPE, type);
      return this;
    }

    /**
     * A null argument stores an explicit null entry, which writes NULL to the column rather than
     * leaving it out.
     */
    public Marshal flags(Long flags) {
      contentValues.put(FLAGS, flags);
      return this;
    }

    public Marshal installation_time(long installation_time) {
      contentValues.put(INSTALLATION_TIME, installation_time);
      return this;
    }

    /**
     * A null icon likewise becomes an explicit NULL entry for the column.
     */
    public Marshal icon(byte[] icon) {
      contentValues.put(ICON, icon);
      return this;
    }
  }

  /**
   * Precompiles the delete once against the given database, so the same statement can be reused
   * with a new id each time. Each use must be preceded by bind.
   */
  final class Delete_row extends SqlDelightCompiledStatement.Delete {
    public Delete_row(SQLiteDatabase database) {
      super(TABLE_NAME, database.compileStatement("DELETE FROM short_apk_info\r\n"
          + "WHERE short_apk_info._id = ?"));
    }

    /**
     * Binds the only placeholder; binding indexes start at 1.
     */
    public void bind(long _id) {
      program.bindLong(1, _id);
    }
  }

  /**
   * Precompiled counterpart of insert_row. All ten values are bound, so nothing is written into
   * the SQL text.
   */
  final class Insert_row extends SqlDelightCompiledStatement.Insert {
    public Insert_row(SQLiteDatabase database) {
      super(TABLE_NAME, database.compileStatement("INSERT INTO short_apk_info(package_name, app_name, lowercase_app_name, path, thumbprint,\r\n"
          + "            hash, type, flags, installation_time, icon)\r\n"
          + "VALUES (?,?,?,?,?,?,?,?,?,?)"));
    }

    /**
     * Parameter order matches the column list of the INSERT, with indexes 1 to 10.
     */
    public void bind(@NonNull String package_name, @NonNull String app_name,
        @NonNull String lowercase_app_name, @NonNull String path, @NonNull String thumbprint,
        @NonNull String hash, long type, @Nullable Long flags, long installation_time,
        @Nullable byte[] icon) {
      // Android's bindString rejects a null value with IllegalArgumentException, so the six
      // @NonNull strings must really be non-null.
      program.bindString(1, package_name);
      program.bindString(2, app_name);
      program.bindString(3, lowercase_app_name);
      program.bindString(4, path);
      program.bindString(5, thumbprint);
      program.bindString(6, hash);
      program.bindLong(7, type);
      // Nullable columns use bindNull, because passing null to bindLong or bindBlob is not
      // possible. NULL is written when flags is null, and the same rule applies to icon below.
      if (flags == null) {
        program.bindNull(8);
      } else {
        program.bindLong(8, flags);
      }
      program.bindLong(9, installation_time);
      if (icon == null) {
        program.bindNull(10);
      } else {
        program.bindBlob(10, icon);
      }
    }
  }

  /**
   * Row shape for select_all_ignored_items. Its accessors mirror the table columns one for one.
   */
  interface Select_all_ignored_itemsModel {
    long _id();

    @NonNull
    String package_name();

    @NonNull
    String app_name();

    @NonNull
    String lowercase_app_name();

    @NonNull
    String path();

    @NonNull
    String thumbprint();

    @NonNull
    String hash();

    long type();

    @Nullable
    Long flags();

    long installation_time();

    @Nullable
    byte[] icon();
  }

  /**
   * Receives the values in table column order for each joined row.
   */
  interface Select_all_ignored_itemsCreator<T extends Select_all_ignored_itemsModel> {
    T create(long _id, @NonNull String package_name, @NonNull String app_name,
        @NonNull String lowercase_app_name, @NonNull String path, @NonNull String thumbprint,
        @NonNull String hash, long type, @Nullable Long flags, long installation_time,
        @Nullable byte[] icon);
  }

  /**
   * Reads by position the explicit column list of select_all_ignored_items, which keeps
   * CREATE_TABLE order.
   */
  final class Select_all_ignored_itemsMapper<T extends Select_all_ignored_itemsModel> implements RowMapper<T> {
    private final Select_all_ignored_itemsCreator<T> creator;

    public Select_all_ignored_itemsMapper(Select_all_ignored_itemsCreator<T> creator) {
      this.creator = creator;
    }

    @Override
    @NonNull
    public T map(@NonNull Cursor cursor) {
      // Uses the same index-and-null handling as Mapper.map. Columns from ignore_ are not
      // selected, so they never reach the Creator.
      return creator.create(
          cursor.getLong(0),
          cursor.getString(1),
          cursor.getString(2),
          cursor.getString(3),
          cursor.getString(4),
          cursor.getString(5),
          cursor.getString(6),
          cursor.getLong(7),
          cursor.isNull(8) ? null : cursor.getLong(8),
          cursor.getLong(9),
          cursor.isNull(10) ? null : cursor.getBlob(10)
      );
    }
  }

  /**
   * Row shape for select_all_filtered_ignored_items.
   */
  interface Select_all_filtered_ignored_itemsModel {
    long _id();

    @NonNull
    String package_name();

    @NonNull
    String app_name();

    @NonNull
    String lowercase_app_name();

    @NonNull
    String path();

    @NonNull
    String thumbprint();

    @NonNull
    String hash();

    long type();

    @Nullable
    Long flags();

    long installation_time();

    @Nullable
    byte[] icon();
  }

  interface Select_all_filtered_ignored_itemsCreator<T extends Select_all_filtered_ignored_itemsModel> {
    T create(long _id, @NonNull String package_name, @NonNull String app_name,
        @NonNull String lowercase_app_name, @NonNull String path, @NonNull String thumbprint,
        @NonNull String hash, long type, @Nullable Long flags, long installation_time,
        @Nullable byte[] icon);
  }

  /**
   * Reads the column list of select_all_filtered_ignored_items. The positions match because that
   * list keeps table order.
   */
  final class Select_all_filtered_ignored_itemsMapper<T extends Select_all_filtered_ignored_itemsModel> implements RowMapper<T> {
    private final Select_all_filtered_ignored_itemsCreator<T> creator;

    public Select_all_filtered_ignored_itemsMapper(
        Select_all_filtered_ignored_itemsCreator<T> creator) {
      this.creator = creator;
    }

    @Override
    @NonNull
    public T map(@NonNull Cursor cursor) {
      return creator.create(
          cursor.getLong(0),
          cursor.getString(1),
          cursor.getString(2),
          cursor.getString(3),
          cursor.getString(4),
          cursor.getString(5),
          cursor.getString(6),
          cursor.getLong(7),
          cursor.isNull(8) ? null : cursor.getLong(8),
          cursor.getLong(9),
          cursor.isNull(10) ? null : cursor.getBlob(10)
      );
    }
  }

  /**
   * Row shape for select_all_filtered_quarantined_items_by_time. The quarantine time_stamp is not
   * among its fields.
   */
  interface Select_all_filtered_quarantined_items_by_timeModel {
    long _id();

    @NonNull
    String package_name();

    @NonNull
    String app_name();

    @NonNull
    String lowercase_app_name();

    @NonNull
    String path();

    @NonNull
    String thumbprint();

    @NonNull
    String hash();

    long type();

    @Nullable
    Long flags();

    long installation_time();

    @Nullable
    byte[] icon();
  }

  interface Select_all_filtered_quarantined_items_by_timeCreator<T extends Select_all_filtered_quarantined_items_by_timeModel> {
    T create(long _id, @NonNull String package_name, @NonNull String app_name,
        @NonNull String lowercase_app_name, @NonNull String path, @NonNull String thumbprint,
        @NonNull String hash, long type, @Nullable Long flags, long installation_time,
        @Nullable byte[] icon);
  }

  /**
   * Maps rows of select_all_filtered_quarantined_items_by_time. Only short_apk_info columns are
   * read.
   */
  final class Select_all_filtered_quarantined_items_by_timeMapper<T extends Select_all_filtered_quarantined_items_by_timeModel> implements RowMapper<T> {
    private final Select_all_filtered_quarantined_items_by_timeCreator<T> creator;

    public Select_all_filtered_quarantined_items_by_timeMapper(
        Select_all_filtered_quarantined_items_by_timeCreator<T> creator) {
      this.creator = creator;
    }

    @Override
    @NonNull
    public T map(@NonNull Cursor cursor) {
      return creator.create(
          cursor.getLong(0),
          cursor.getString(1),
          cursor.getString(2),
          cursor.getString(3),
          cursor.getString(4),
          cursor.getString(5),
          cursor.getString(6),
          cursor.getLong(7),
          cursor.isNull(8) ? null : cursor.getLong(8),
          cursor.getLong(9),
          cursor.isNull(10) ? null : cursor.getBlob(10)
      );
    }
  }

  /**
   * Row shape for select_all_quarantined_items_by_time.
   */
  interface Select_all_quarantined_items_by_timeModel {
    long _id();

    @NonNull
    String package_name();

    @NonNull
    String app_name();

    @NonNull
    String lowercase_app_name();

    @NonNull
    String path();

    @NonNull
    String thumbprint();

    @NonNull
    String hash();

    long type();

    @Nullable
    Long flags();

    long installation_time();

    @Nullable
    byte[] icon();
  }

  interface Select_all_quarantined_items_by_timeCreator<T extends Select_all_quarantined_items_by_timeModel> {
    T create(long _id, @NonNull String package_name, @NonNull String app_name,
        @NonNull String lowercase_app_name, @NonNull String path, @NonNull String thumbprint,
        @NonNull String hash, long type, @Nullable Long flags, long installation_time,
        @Nullable byte[] icon);
  }

  /**
   * Maps rows of select_all_quarantined_items_by_time by the same positional layout.
   */
  final class Select_all_quarantined_items_by_timeMapper<T extends Select_all_quarantined_items_by_timeModel> implements RowMapper<T> {
    private final Select_all_quarantined_items_by_timeCreator<T> creator;

    public Select_all_quarantined_items_by_timeMapper(
        Select_all_quarantined_items_by_timeCreator<T> creator) {
      this.creator = creator;
    }

    @Override
    @NonNull
    public T map(@NonNull Cursor cursor) {
      return creator.create(
          cursor.getLong(0),
          cursor.getString(1),
          cursor.getString(2),
          cursor.getString(3),
          cursor.getString(4),
          cursor.getString(5),
          cursor.getString(6),
          cursor.getLong(7),
          cursor.isNull(8) ? null : cursor.getLong(8),
          cursor.getLong(9),
          cursor.isNull(10) ? null : cursor.getBlob(10)
      );
    }
  }

  /**
   * Row shape for select_all_quarantined_items_by_timestamp, the inclusive range query.
   */
  interface Select_all_quarantined_items_by_timestampModel {
    long _id();

    @NonNull
    String package_name();

    @NonNull
    String app_name();

    @NonNull
    String lowercase_app_name();

    @NonNull
    String path();

    @NonNull
    String thumbprint();

    @NonNull
    String hash();

    long type();

    @Nullable
    Long flags();

    long installation_time();

    @Nullable
    byte[] icon();
  }

  interface Select_all_quarantined_items_by_timestampCreator<T extends Select_all_quarantined_items_by_timestampModel> {
    T create(long _id, @NonNull String package_name, @NonNull String app_name,
        @NonNull String lowercase_app_name, @NonNull String path, @NonNull String thumbprint,
        @NonNull String hash, long type, @Nullable Long flags, long installation_time,
        @Nullable byte[] icon);
  }

  /**
   * Maps rows of select_all_quarantined_items_by_timestamp. The range bounds only filter rows and
   * are not part of the result.
   */
  final class Select_all_quarantined_items_by_timestampMapper<T extends Select_all_quarantined_items_by_timestampModel> implements RowMapper<T> {
    private final Select_all_quarantined_items_by_timestampCreator<T> creator;

    public Select_all_quarantined_items_by_timestampMapper(
        Select_all_quarantined_items_by_timestampCreator<T> creator) {
      this.creator = creator;
    }

    @Override
    @NonNull
    public T map(@NonNull Cursor cursor) {
      return creator.create(
          cursor.getLong(0),
          cursor.getString(1),
          cursor.getString(2),
          cursor.getString(3),
          cursor.getString(4),
          cursor.getString(5),
          cursor.getString(6),
          cursor.getLong(7),
          cursor.isNull(8) ? null : cursor.getLong(8),
          cursor.getLong(9),
          cursor.isNull(10) ? null : cursor.getBlob(10)
      );
    }
  }

  /**
   * Row shape for select_all_quarantined_items.
   */
  interface Select_all_quarantined_itemsModel {
    long _id();

    @NonNull
    String package_name();

    @NonNull
    String app_name();

    @NonNull
    String lowercase_app_name();

    @NonNull
    String path();

    @NonNull
    String thumbprint();

    @NonNull
    String hash();

    long type();

    @Nullable
    Long flags();

    long installation_time();

    @Nullable
    byte[] icon();
  }

  interface Select_all_quarantined_itemsCreator<T extends Select_all_quarantined_itemsModel> {
    T create(long _id, @NonNull String package_name, @NonNull String app_name,
        @NonNull String lowercase_app_name, @NonNull String path, @NonNull String thumbprint,
        @NonNull String hash, long type, @Nullable Long flags, long installation_time,
        @Nullable byte[] icon);
  }

  /**
   * Maps rows of select_all_quarantined_items with the shared eleven-column layout.
   */
  final class Select_all_quarantined_itemsMapper<T extends Select_all_quarantined_itemsModel> implements RowMapper<T> {
    private final Select_all_quarantined_itemsCreator<T> creator;

    public Select_all_quarantined_itemsMapper(Select_all_quarantined_itemsCreator<T> creator) {
      this.creator = creator;
    }

    @Override
    @NonNull
    public T map(@NonNull Cursor cursor) {
      return creator.create(
          cursor.getLong(0),
          cursor.getString(1),
          cursor.getString(2),
          cursor.getString(3),
          cursor.getString(4),
          cursor.getString(5),
          cursor.getString(6),
          cursor.getLong(7),
          cursor.isNull(8) ? null : cursor.getLong(8),
          cursor.getLong(9),
          cursor.isNull(10) ? null : cursor.getBlob(10)
      );
    }
  }

  /**
   * Row shape for select_filtered_quarantined_items.
   */
  interface Select_filtered_quarantined_itemsModel {
    long _id();

    @NonNull
    String package_name();

    @NonNull
    String app_name();

    @NonNull
    String lowercase_app_name();

    @NonNull
    String path();

    @NonNull
    String thumbprint();

    @NonNull
    String hash();

    long type();

    @Nullable
    Long flags();

    long installation_time();

    @Nullable
    byte[] icon();
  }

  interface Select_filtered_quarantined_itemsCreator<T extends Select_filtered_quarantined_itemsModel> {
    T create(long _id, @NonNull String package_name, @NonNull String app_name,
        @NonNull String lowercase_app_name, @NonNull String path, @NonNull String thumbprint,
        @NonNull String hash, long type, @Nullable Long flags, long installation_time,
        @Nullable byte[] icon);
  }

  /**
   * Maps rows of select_filtered_quarantined_items. It relies on the same column positions as
   * every other full-row mapper.
   */
  final class Select_filtered_quarantined_itemsMapper<T extends Select_filtered_quarantined_itemsModel> implements RowMapper<T> {
    private final Select_filtered_quarantined_itemsCreator<T> creator;

    public Select_filtered_quarantined_itemsMapper(
        Select_filtered_quarantined_itemsCreator<T> creator) {
      this.creator = creator;
    }

    @Override
    @NonNull
    public T map(@NonNull Cursor cursor) {
      // Index 8 (flags) and index 10 (icon) are the only reads guarded by isNull, matching the two
      // nullable columns of CREATE_TABLE.
      return creator.create(
          cursor.getLong(0),
          cursor.getString(1),
          cursor.getString(2),
          cursor.getString(3),
          cursor.getString(4),
          cursor.getString(5),
          cursor.getString(6),
          cursor.getLong(7),
          cursor.isNull(8) ? null : cursor.getLong(8),
          cursor.getLong(9),
          cursor.isNull(10) ? null : cursor.getBlob(10)
      );
    }
  }
}
