/*
 * Stores rows of the short_apk_info table (package name, app name, path, hash, icon and related
 * fields) and reads them back, alone or joined with the ignore_ and quarantine tables on their
 * apk_id column, as SQLDelight Query objects whose listeners are notified when a write is
 * announced on a table they read. Every read of whole rows comes in two forms: one hands the
 * eleven columns, by position, to a caller's mapper lambda, and one whose lambda builds a
 * Short_apk_info from them; the four id reads return Query<Long> instead. Reads with arguments are
 * private inner Query subclasses that keep those arguments as fields, bind them on each execute
 * and subscribe to the tables in their SQL, while the three reads without arguments use the Query
 * factory function. The three writes each run one statement and then notify "short_apk_info",
 * which every query here listens on.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Builds on TransacterImpl, which provides the transaction methods and the notifyQueries call the
 * writes use; the driver given here runs every statement and holds every listener below, so a
 * query's listeners hear of writes announced through that same driver.
 */
public class ShortApkInfoQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Reads every row with no WHERE clause and no ORDER BY, so row order is whatever the database
   * returns. SELECT * makes cursor indices 0 to 10 follow the table's declared column order, which
   * the positional reads below rely on. Every read except flags (8) and icon (10) ends in !!, so a
   * NULL in any other column throws NullPointerException while mapping. The Query is lazy: the SQL
   * runs each time the caller executes it, and it listens on short_apk_info alone.
   */
  public fun <T : Any> select_all(mapper: (
    _id: Long,
    package_name: String,
    app_name: String,
    lowercase_app_name: String,
    path: String,
    thumbprint: String,
    hash: String,
    type: Long,
    flags: Long?,
    installation_time: Long,
    icon: ByteArray?,
  ) -> T): Query<T> = Query(1_979_220_479, arrayOf("short_apk_info"), driver, "ShortApkInfo.sq",
      "select_all", "SELECT *\nFROM short_apk_info") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getBytes(10)
    )
  }

  /**
   * Passes the columns straight into Short_apk_info in the same order; an empty table executes to
   * an empty list.
   */
  public fun select_all(): Query<Short_apk_info> = select_all { _id, package_name, app_name,
      lowercase_app_name, path, thumbprint, hash, type, flags, installation_time, icon ->
    Short_apk_info(
      _id,
      package_name,
      app_name,
      lowercase_app_name,
      path,
      thumbprint,
      hash,
      type,
      flags,
      installation_time,
      icon
    )
  }

  /**
   * Matches path with =, so the argument must equal the stored path exactly; under SQLite's
   * default collation "/a/b.apk" does not match "/a/B.apk". If several rows share the path, all
   * are returned, so executeAsOne on the result would throw.
   */
  public fun <T : Any> select_by_path(path: String, mapper: (
    _id: Long,
    package_name: String,
    app_name: String,
    lowercase_app_name: String,
    path: String,
    thumbprint: String,
    hash: String,
    type: Long,
    flags: Long?,
    installation_time: Long,
    icon: ByteArray?,
  ) -> T): Query<T> = Select_by_pathQuery(path) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getBytes(10)
    )
  }

  /**
   * The row's path reaches the lambda as path_ so it does not shadow the path argument; because of
   * the = match it equals that argument.
   */
  public fun select_by_path(path: String): Query<Short_apk_info> = select_by_path(path) {
      _id, package_name, app_name, lowercase_app_name, path_, thumbprint, hash, type, flags,
      installation_time, icon ->
    Short_apk_info(
      _id,
      package_name,
      app_name,
      lowercase_app_name,
      path_,
      thumbprint,
      hash,
      type,
      flags,
      installation_time,
      icon
    )
  }

  /**
   * Matches package_name with = and returns every row carrying that name, so two rows with the
   * same package but different paths both come back, in no fixed order.
   */
  public fun <T : Any> select_by_package_name(package_name: String, mapper: (
    _id: Long,
    package_name: String,
    app_name: String,
    lowercase_app_name: String,
    path: String,
    thumbprint: String,
    hash: String,
    type: Long,
    flags: Long?,
    installation_time: Long,
    icon: ByteArray?,
  ) -> T): Query<T> = Select_by_package_nameQuery(package_name) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getBytes(10)
    )
  }

  /**
   * Same mapping as select_all; package_name_ only keeps the row's value from shadowing the
   * argument, which it equals.
   */
  public fun select_by_package_name(package_name: String): Query<Short_apk_info> =
      select_by_package_name(package_name) { _id, package_name_, app_name, lowercase_app_name,
      path, thumbprint, hash, type, flags, installation_time, icon ->
    Short_apk_info(
      _id,
      package_name_,
      app_name,
      lowercase_app_name,
      path,
      thumbprint,
      hash,
      type,
      flags,
      installation_time,
      icon
    )
  }

  /**
   * Reads the row whose _id equals the argument; an id with no row gives an empty result, so
   * executeAsOneOrNull yields null rather than throwing.
   */
  public fun <T : Any> select_by_id(_id: Long, mapper: (
    _id: Long,
    package_name: String,
    app_name: String,
    lowercase_app_name: String,
    path: String,
    thumbprint: String,
    hash: String,
    type: Long,
    flags: Long?,
    installation_time: Long,
    icon: ByteArray?,
  ) -> T): Query<T> = Select_by_idQuery(_id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getBytes(10)
    )
  }

  /**
   * The underscores on _id_ and the name parameters only keep them apart from the outer _id; every
   * value passed on comes from the row.
   */
  public fun select_by_id(_id: Long): Query<Short_apk_info> = select_by_id(_id) { _id_,
      package_name_, app_name_, lowercase_app_name_, path, thumbprint, hash, type, flags,
      installation_time, icon ->
    Short_apk_info(
      _id_,
      package_name_,
      app_name_,
      lowercase_app_name_,
      path,
      thumbprint,
      hash,
      type,
      flags,
      installation_time,
      icon
    )
  }

  /**
   * Filters lowercase_app_name with LIKE, binding the argument as given: no % is added here, so
   * "chat" matches only a name equal to chat while "%chat%" matches any name containing it. An
   * underscore in the argument matches any one character, and under SQLite's default LIKE the
   * match also ignores ASCII case.
   */
  public fun <T : Any> select_all_by_filter(lowercase_app_name: String, mapper: (
    _id: Long,
    package_name: String,
    app_name: String,
    lowercase_app_name: String,
    path: String,
    thumbprint: String,
    hash: String,
    type: Long,
    flags: Long?,
    installation_time: Long,
    icon: ByteArray?,
  ) -> T): Query<T> = Select_all_by_filterQuery(lowercase_app_name) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getBytes(10)
    )
  }

  /**
   * Builds Short_apk_info from each matching row; lowercase_app_name_ is the row's stored name,
   * not the pattern passed in.
   */
  public fun select_all_by_filter(lowercase_app_name: String): Query<Short_apk_info> =
      select_all_by_filter(lowercase_app_name) { _id, package_name, app_name, lowercase_app_name_,
      path, thumbprint, hash, type, flags, installation_time, icon ->
    Short_apk_info(
      _id,
      package_name,
      app_name,
      lowercase_app_name_,
      path,
      thumbprint,
      hash,
      type,
      flags,
      installation_time,
      icon
    )
  }

  /**
   * Returns the row with this _id only if its lowercase_app_name also matches the LIKE pattern, so
   * a row 5 named "box" comes back for ("%o%", 5) but not for ("%a%", 5). A missing id or a failed
   * match both give an empty result.
   */
  public fun <T : Any> select_all_by_id_and_filter(
    lowercase_app_name: String,
    _id: Long,
    mapper: (
      _id: Long,
      package_name: String,
      app_name: String,
      lowercase_app_name: String,
      path: String,
      thumbprint: String,
      hash: String,
      type: Long,
      flags: Long?,
      installation_time: Long,
      icon: ByteArray?,
    ) -> T,
  ): Query<T> = Select_all_by_id_and_filterQuery(lowercase_app_name, _id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getBytes(10)
    )
  }

  /**
   * Takes the pattern first and the id second, the same order as the SQL placeholders, and hands
   * them to the generic overload unchanged.
   */
  public fun select_all_by_id_and_filter(lowercase_app_name: String, _id: Long):
      Query<Short_apk_info> = select_all_by_id_and_filter(lowercase_app_name, _id) {
      _id_, package_name, app_name, lowercase_app_name_, path, thumbprint, hash, type, flags,
      installation_time, icon ->
    Short_apk_info(
      _id_,
      package_name,
      app_name,
      lowercase_app_name_,
      path,
      thumbprint,
      hash,
      type,
      flags,
      installation_time,
      icon
    )
  }

  /**
   * Inner-joins ignore_ on apk_id, so only rows with at least one ignore_ entry appear, and a row
   * with two entries appears twice. Naming short_apk_info's eleven columns one by one keeps
   * ignore_'s columns out of the result, so indices 0 to 10 mean the same fields as in select_all.
   * The query listens on both tables, so a write announced on either notifies its listeners.
   */
  public fun <T : Any> select_all_ignored_items(mapper: (
    _id: Long,
    package_name: String,
    app_name: String,
    lowercase_app_name: String,
    path: String,
    thumbprint: String,
    hash: String,
    type: Long,
    flags: Long?,
    installation_time: Long,
    icon: ByteArray?,
  ) -> T): Query<T> = Query(-1_374_876_717, arrayOf("short_apk_info", "ignore_"), driver,
      "ShortApkInfo.sq", "select_all_ignored_items", """
  |SELECT short_apk_info._id, short_apk_info.package_name, short_apk_info.app_name,
  |short_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,
  |short_apk_info.type, short_apk_info.flags, short_apk_info.installation_time,short_apk_info.icon
  |FROM short_apk_info JOIN ignore_ ON short_apk_info._id = ignore_.apk_id
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getBytes(10)
    )
  }

  /**
   * Same Short_apk_info mapping as select_all, applied to the joined rows.
   */
  public fun select_all_ignored_items(): Query<Short_apk_info> = select_all_ignored_items { _id,
      package_name, app_name, lowercase_app_name, path, thumbprint, hash, type, flags,
      installation_time, icon ->
    Short_apk_info(
      _id,
      package_name,
      app_name,
      lowercase_app_name,
      path,
      thumbprint,
      hash,
      type,
      flags,
      installation_time,
      icon
    )
  }

  /**
   * Combines the ignore_ join with the LIKE filter on lowercase_app_name; the pattern is bound
   * unchanged, so callers add their own % for partial matches.
   */
  public fun <T : Any> select_all_filtered_ignored_items(lowercase_app_name: String, mapper: (
    _id: Long,
    package_name: String,
    app_name: String,
    lowercase_app_name: String,
    path: String,
    thumbprint: String,
    hash: String,
    type: Long,
    flags: Long?,
    installation_time: Long,
    icon: ByteArray?,
  ) -> T): Query<T> = Select_all_filtered_ignored_itemsQuery(lowercase_app_name) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getBytes(10)
    )
  }

  /**
   * Maps each joined, filtered row to Short_apk_info; lowercase_app_name_ is the stored value, not
   * the pattern.
   */
  public fun select_all_filtered_ignored_items(lowercase_app_name: String):
      Query<Short_apk_info> = select_all_filtered_ignored_items(lowercase_app_name) { _id,
      package_name, app_name, lowercase_app_name_, path, thumbprint, hash, type, flags,
      installation_time, icon ->
    Short_apk_info(
      _id,
      package_name,
      app_name,
      lowercase_app_name_,
      path,
      thumbprint,
      hash,
      type,
      flags,
      installation_time,
      icon
    )
  }

  /**
   * Joins quarantine and keeps rows whose name matches the LIKE pattern and whose
   * quarantine.time_stamp equals time_stamp exactly; 1000 does not match a row stamped 1001, so a
   * range needs select_all_quarantined_items_by_timestamp. The time compared is the quarantine
   * row's, not the app's installation_time.
   */
  public fun <T : Any> select_all_filtered_quarantined_items_by_time(
    lowercase_app_name: String,
    time_stamp: Long,
    mapper: (
      _id: Long,
      package_name: String,
      app_name: String,
      lowercase_app_name: String,
      path: String,
      thumbprint: String,
      hash: String,
      type: Long,
      flags: Long?,
      installation_time: Long,
      icon: ByteArray?,
    ) -> T,
  ): Query<T> = Select_all_filtered_quarantined_items_by_timeQuery(lowercase_app_name, time_stamp) {
      cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getBytes(10)
    )
  }

  /**
   * Pattern first, time second, in the order of the SQL placeholders.
   */
  public fun select_all_filtered_quarantined_items_by_time(lowercase_app_name: String,
      time_stamp: Long): Query<Short_apk_info> =
      select_all_filtered_quarantined_items_by_time(lowercase_app_name, time_stamp) { _id,
      package_name, app_name, lowercase_app_name_, path, thumbprint, hash, type, flags,
      installation_time, icon ->
    Short_apk_info(
      _id,
      package_name,
      app_name,
      lowercase_app_name_,
      path,
      thumbprint,
      hash,
      type,
      flags,
      installation_time,
      icon
    )
  }

  /**
   * Keeps joined rows whose quarantine.time_stamp equals the argument exactly, with no name
   * filter; a row with two quarantine entries carrying that same stamp appears twice.
   */
  public fun <T : Any> select_all_quarantined_items_by_time(time_stamp: Long, mapper: (
    _id: Long,
    package_name: String,
    app_name: String,
    lowercase_app_name: String,
    path: String,
    thumbprint: String,
    hash: String,
    type: Long,
    flags: Long?,
    installation_time: Long,
    icon: ByteArray?,
  ) -> T): Query<T> = Select_all_quarantined_items_by_timeQuery(time_stamp) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getBytes(10)
    )
  }

  /**
   * Maps each row to Short_apk_info as select_all does.
   */
  public fun select_all_quarantined_items_by_time(time_stamp: Long):
      Query<Short_apk_info> = select_all_quarantined_items_by_time(time_stamp) { _id, package_name,
      app_name, lowercase_app_name, path, thumbprint, hash, type, flags, installation_time, icon ->
    Short_apk_info(
      _id,
      package_name,
      app_name,
      lowercase_app_name,
      path,
      thumbprint,
      hash,
      type,
      flags,
      installation_time,
      icon
    )
  }

  /**
   * Keeps joined rows whose quarantine.time_stamp lies in the closed range from time_stamp to
   * time_stamp_, both ends included: (100, 200) returns rows stamped 100, 150 and 200. The first
   * argument is the lower bound, so (200, 100) matches nothing.
   */
  public fun <T : Any> select_all_quarantined_items_by_timestamp(
    time_stamp: Long,
    time_stamp_: Long,
    mapper: (
      _id: Long,
      package_name: String,
      app_name: String,
      lowercase_app_name: String,
      path: String,
      thumbprint: String,
      hash: String,
      type: Long,
      flags: Long?,
      installation_time: Long,
      icon: ByteArray?,
    ) -> T,
  ): Query<T> = Select_all_quarantined_items_by_timestampQuery(time_stamp, time_stamp_) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getBytes(10)
    )
  }

  /**
   * time_stamp is bound to the >= test and time_stamp_ to the <= test, so the earlier value goes
   * first.
   */
  public fun select_all_quarantined_items_by_timestamp(time_stamp: Long, time_stamp_: Long):
      Query<Short_apk_info> = select_all_quarantined_items_by_timestamp(time_stamp, time_stamp_) {
      _id, package_name, app_name, lowercase_app_name, path, thumbprint, hash, type, flags,
      installation_time, icon ->
    Short_apk_info(
      _id,
      package_name,
      app_name,
      lowercase_app_name,
      path,
      thumbprint,
      hash,
      type,
      flags,
      installation_time,
      icon
    )
  }

  /**
   * Inner-joins quarantine on apk_id with no filter, returning one row per quarantine entry and
   * leaving out rows with none. It listens on both short_apk_info and quarantine.
   */
  public fun <T : Any> select_all_quarantined_items(mapper: (
    _id: Long,
    package_name: String,
    app_name: String,
    lowercase_app_name: String,
    path: String,
    thumbprint: String,
    hash: String,
    type: Long,
    flags: Long?,
    installation_time: Long,
    icon: ByteArray?,
  ) -> T): Query<T> = Query(1_084_472_311, arrayOf("short_apk_info", "quarantine"), driver,
      "ShortApkInfo.sq", "select_all_quarantined_items", """
  |SELECT short_apk_info._id, short_apk_info.package_name, short_apk_info.app_name,
  |short_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,
  |short_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon
  |FROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getBytes(10)
    )
  }

  /**
   * Same mapping as select_all over the joined rows.
   */
  public fun select_all_quarantined_items(): Query<Short_apk_info> = select_all_quarantined_items {
      _id, package_name, app_name, lowercase_app_name, path, thumbprint, hash, type, flags,
      installation_time, icon ->
    Short_apk_info(
      _id,
      package_name,
      app_name,
      lowercase_app_name,
      path,
      thumbprint,
      hash,
      type,
      flags,
      installation_time,
      icon
    )
  }

  /**
   * Same join as select_all_quarantined_items, narrowed by a LIKE pattern on lowercase_app_name
   * that is bound unchanged.
   */
  public fun <T : Any> select_filtered_quarantined_items(lowercase_app_name: String, mapper: (
    _id: Long,
    package_name: String,
    app_name: String,
    lowercase_app_name: String,
    path: String,
    thumbprint: String,
    hash: String,
    type: Long,
    flags: Long?,
    installation_time: Long,
    icon: ByteArray?,
  ) -> T): Query<T> = Select_filtered_quarantined_itemsQuery(lowercase_app_name) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8),
      cursor.getLong(9)!!,
      cursor.getBytes(10)
    )
  }

  /**
   * Maps rows to Short_apk_info; lowercase_app_name_ is the row's value, not the pattern.
   */
  public fun select_filtered_quarantined_items(lowercase_app_name: String):
      Query<Short_apk_info> = select_filtered_quarantined_items(lowercase_app_name) { _id,
      package_name, app_name, lowercase_app_name_, path, thumbprint, hash, type, flags,
      installation_time, icon ->
    Short_apk_info(
      _id,
      package_name,
      app_name,
      lowercase_app_name_,
      path,
      thumbprint,
      hash,
      type,
      flags,
      installation_time,
      icon
    )
  }

  /**
   * Returns only the _id column, one Long per row whose package_name and path both match with
   * LIKE, not =: an underscore in either argument matches any one character, so "com.a_b" also
   * finds "com.aXb", and under SQLite's default LIKE ASCII case is ignored. With no match the
   * result is empty; several matches give several ids.
   */
  public fun select_id(package_name: String, path: String): Query<Long> = Select_idQuery(
      package_name, path) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Returns the _id of each row whose path matches the argument with LIKE, so the wildcard and
   * case rules described for select_id apply to the path.
   */
  public fun select_id_by_path(path: String): Query<Long> = Select_id_by_pathQuery(path) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Returns an _id only when the row at this exact path (compared with =) has a quarantine entry,
   * one id per entry; an empty result means no quarantine entry exists for that path.
   */
  public fun select_quarantined_file(path: String): Query<Long> =
      Select_quarantined_fileQuery(path) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Like select_quarantined_file but also requires an exact package_name match; a non-empty result
   * means that package at that path has at least one quarantine entry.
   */
  public fun select_quarantined_apk(package_name: String, path: String): Query<Long> =
      Select_quarantined_apkQuery(package_name, path) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Inserts one row from every column but _id, which is left for the table to assign; only flags
   * and icon may be null, and a null for either is bound as SQL NULL.
   */
  public fun insert_row(
    package_name: String,
    app_name: String,
    lowercase_app_name: String,
    path: String,
    thumbprint: String,
    hash: String,
    type: Long,
    flags: Long?,
    installation_time: Long,
    icon: ByteArray?,
  ) {
    // The 10 after the SQL is the parameter count and must equal the number of ? placeholders; the
    // integer before the SQL identifies this statement to the driver and to notifyQueries.
    driver.execute(306_391_413, """
        |INSERT INTO short_apk_info(package_name, app_name, lowercase_app_name, path, thumbprint,
        |            hash, type, flags, installation_time, icon)
        |VALUES (?,?,?,?,?,?,?,?,?,?)
        """.trimMargin(), 10) {
          // Bind indices start at 0 and follow the column list of the INSERT, so index 0 fills the
          // first ? with package_name; moving a column in the list means moving its bind index
          // with it.
          bindString(0, package_name)
          bindString(1, app_name)
          bindString(2, lowercase_app_name)
          bindString(3, path)
          bindString(4, thumbprint)
          bindString(5, hash)
          bindLong(6, type)
          // flags is a nullable Long, so a null binds NULL instead of a number.
          bindLong(7, flags)
          bindLong(8, installation_time)
          bindBytes(9, icon)
        }
    // Emits only "short_apk_info", and every query in this class listens on that name, so all of
    // them, the joined ones included, have their listeners notified after an insert.
    notifyQueries(306_391_413) { emit ->
      emit("short_apk_info")
    }
  }

  /**
   * Sets the hash and installation time of the type 4 rows at this path.
   */
  public fun update_hash_by_path(
    hash: String,
    installation_time: Long,
    path: String,
  ) {
    // Compares path with = and type with the literal 4; rows at that path with any other type keep
    // their hash and time, and a path with no such row changes nothing and raises no error.
    driver.execute(889_606_870,
        """UPDATE short_apk_info SET hash = ?, installation_time = ? WHERE path = ? AND type = 4""", 3) {
          // Binds follow placeholder order: the two SET values first, then the path for the WHERE
          // clause.
          bindString(0, hash)
          bindLong(1, installation_time)
          bindString(2, path)
        }
    // Notifies even when no row was updated, so listeners may re-run and get the same results.
    notifyQueries(889_606_870) { emit ->
      emit("short_apk_info")
    }
  }

  /**
   * Deletes the row with this _id; an unknown id deletes nothing and is not an error.
   */
  public fun delete_row(_id: Long) {
    driver.execute(1_104_814_951, """
        |DELETE FROM short_apk_info
        |WHERE short_apk_info._id = ?
        """.trimMargin(), 1) {
          bindLong(0, _id)
        }
    // Notifies listeners of short_apk_info after the delete, whether or not a row was removed.
    notifyQueries(1_104_814_951) { emit ->
      emit("short_apk_info")
    }
  }

  /**
   * An inner class so it can reach the outer driver; the pattern kept in lowercase_app_name is
   * bound again on every execute, so a re-run after a notification uses the same filter.
   */
  private inner class Select_all_by_filterQuery<out T : Any>(
    public val lowercase_app_name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers with the driver under the table name the SQL reads, so notifyQueries calls
     * emitting "short_apk_info" reach this query's listeners.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("short_apk_info", listener = listener)
    }

    /**
     * Must name the same tables as addListener, or the listener stays registered with the driver.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("short_apk_info", listener = listener)
    }

    /**
     * The 1 after the mapper is the parameter count and must equal the number of ? marks; the bind
     * block below fills them each time the query runs.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-969_685_472, """
    |SELECT *
    |FROM short_apk_info
    |WHERE short_apk_info.lowercase_app_name LIKE ?
    """.trimMargin(), mapper, 1) {
      bindString(0, lowercase_app_name)
    }

    /**
     * The text shown when the query is printed: the .sq file name and the query label.
     */
    override fun toString(): String = "ShortApkInfo.sq:select_all_by_filter"
  }

  /**
   * Holds both arguments so each execute binds the pattern at index 0 and the id at index 1.
   */
  private inner class Select_all_by_id_and_filterQuery<out T : Any>(
    public val lowercase_app_name: String,
    public val _id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("short_apk_info", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("short_apk_info", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_624_748_252, """
    |SELECT *
    |FROM short_apk_info
    |WHERE (short_apk_info.lowercase_app_name LIKE ?) AND (_id = ?)
    """.trimMargin(), mapper, 2) {
      bindString(0, lowercase_app_name)
      bindLong(1, _id)
    }

    override fun toString(): String = "ShortApkInfo.sq:select_all_by_id_and_filter"
  }

  private inner class Select_all_filtered_ignored_itemsQuery<out T : Any>(
    public val lowercase_app_name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Subscribes to ignore_ as well as short_apk_info, since the join's result changes when either
     * table does.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("short_apk_info", "ignore_", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("short_apk_info", "ignore_", listener = listener)
    }

    /**
     * Same join and column list as select_all_ignored_items, with one placeholder for the name
     * pattern.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-521_410_517, """
    |SELECT short_apk_info._id, short_apk_info.package_name, short_apk_info.app_name,
    |short_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,
    |short_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon
    |FROM short_apk_info JOIN ignore_ ON short_apk_info._id = ignore_.apk_id
    |WHERE short_apk_info.lowercase_app_name LIKE ?
    """.trimMargin(), mapper, 1) {
      bindString(0, lowercase_app_name)
    }

    override fun toString(): String = "ShortApkInfo.sq:select_all_filtered_ignored_items"
  }

  private inner class Select_all_filtered_quarantined_items_by_timeQuery<out T : Any>(
    public val lowercase_app_name: String,
    public val time_stamp: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on quarantine too, because a new or removed quarantine entry changes which rows the
     * join returns.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("short_apk_info", "quarantine", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("short_apk_info", "quarantine", listener = listener)
    }

    /**
     * The name pattern fills the first placeholder and the stamp the second, as bound below.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(98_349_509, """
    |SELECT short_apk_info._id, short_apk_info.package_name, short_apk_info.app_name,
    |short_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,
    |short_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon
    |FROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id
    |WHERE (short_apk_info.lowercase_app_name LIKE ?) AND (quarantine.time_stamp = ?)
    """.trimMargin(), mapper, 2) {
      bindString(0, lowercase_app_name)
      bindLong(1, time_stamp)
    }

    override fun toString(): String =
        "ShortApkInfo.sq:select_all_filtered_quarantined_items_by_time"
  }

  /**
   * Same join as select_all_quarantined_items with an exact quarantine.time_stamp filter, and the
   * same two-table subscription.
   */
  private inner class Select_all_quarantined_items_by_timeQuery<out T : Any>(
    public val time_stamp: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("short_apk_info", "quarantine", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("short_apk_info", "quarantine", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_721_919_123, """
    |SELECT short_apk_info._id,  short_apk_info.package_name, short_apk_info.app_name,
    |short_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,
    |short_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon
    |FROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id
    |WHERE quarantine.time_stamp = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, time_stamp)
    }

    override fun toString(): String = "ShortApkInfo.sq:select_all_quarantined_items_by_time"
  }

  /**
   * Both bounds are kept as fields and bound on each run, so a re-run after a notification uses
   * the same range.
   */
  private inner class Select_all_quarantined_items_by_timestampQuery<out T : Any>(
    public val time_stamp: Long,
    public val time_stamp_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("short_apk_info", "quarantine", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("short_apk_info", "quarantine", listener = listener)
    }

    /**
     * Two placeholders: the lower bound for the >= test and the upper bound for the <= test.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_899_690_378, """
    |SELECT short_apk_info._id,  short_apk_info.package_name, short_apk_info.app_name,
    |short_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,
    |short_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon
    |FROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id
    |WHERE (quarantine.time_stamp >= ?) AND (quarantine.time_stamp <= ?)
    """.trimMargin(), mapper, 2) {
      bindLong(0, time_stamp)
      bindLong(1, time_stamp_)
    }

    override fun toString(): String = "ShortApkInfo.sq:select_all_quarantined_items_by_timestamp"
  }

  /**
   * Selects by _id and listens only on short_apk_info, since no other table is read.
   */
  private inner class Select_by_idQuery<out T : Any>(
    public val _id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("short_apk_info", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("short_apk_info", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-638_330_143, """
    |SELECT  *
    |FROM short_apk_info
    |WHERE short_apk_info._id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, _id)
    }

    override fun toString(): String = "ShortApkInfo.sq:select_by_id"
  }

  /**
   * The package_name field fills the single = placeholder on each run.
   */
  private inner class Select_by_package_nameQuery<out T : Any>(
    public val package_name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("short_apk_info", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("short_apk_info", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(576_096_554, """
    |SELECT  *
    |FROM short_apk_info
    |WHERE short_apk_info.package_name = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, package_name)
    }

    override fun toString(): String = "ShortApkInfo.sq:select_by_package_name"
  }

  /**
   * The path field fills the single = placeholder on each run.
   */
  private inner class Select_by_pathQuery<out T : Any>(
    public val path: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("short_apk_info", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("short_apk_info", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(745_265_259, """
    |SELECT  *
    |FROM short_apk_info
    |WHERE short_apk_info.path = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, path)
    }

    override fun toString(): String = "ShortApkInfo.sq:select_by_path"
  }

  /**
   * Listens on quarantine as well as short_apk_info; the LIKE pattern is its one parameter.
   */
  private inner class Select_filtered_quarantined_itemsQuery<out T : Any>(
    public val lowercase_app_name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("short_apk_info", "quarantine", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("short_apk_info", "quarantine", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_169_468_401, """
    |SELECT short_apk_info._id, short_apk_info.package_name, short_apk_info.app_name,
    |short_apk_info.lowercase_app_name, short_apk_info.path, short_apk_info.thumbprint,short_apk_info.hash,
    |short_apk_info.type, short_apk_info.flags, short_apk_info.installation_time, short_apk_info.icon
    |FROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id
    |WHERE short_apk_info.lowercase_app_name LIKE ?
    """.trimMargin(), mapper, 1) {
      bindString(0, lowercase_app_name)
    }

    override fun toString(): String = "ShortApkInfo.sq:select_filtered_quarantined_items"
  }

  /**
   * Both arguments go to LIKE placeholders in the order package_name, path; only _id is selected,
   * so the cursor has one column, read at index 0.
   */
  private inner class Select_idQuery<out T : Any>(
    public val package_name: String,
    public val path: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("short_apk_info", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("short_apk_info", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_460_174_595, """
    |SELECT _id
    |FROM short_apk_info
    |WHERE (package_name LIKE ?) AND (path LIKE ?)
    """.trimMargin(), mapper, 2) {
      bindString(0, package_name)
      bindString(1, path)
    }

    override fun toString(): String = "ShortApkInfo.sq:select_id"
  }

  /**
   * One LIKE placeholder for path and a single result column.
   */
  private inner class Select_id_by_pathQuery<out T : Any>(
    public val path: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("short_apk_info", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("short_apk_info", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(565_512_651, """
    |SELECT _id
    |FROM short_apk_info
    |WHERE path LIKE ?
    """.trimMargin(), mapper, 1) {
      bindString(0, path)
    }

    override fun toString(): String = "ShortApkInfo.sq:select_id_by_path"
  }

  /**
   * Listens on quarantine too, since adding or removing an entry changes whether the id is
   * returned.
   */
  private inner class Select_quarantined_apkQuery<out T : Any>(
    public val package_name: String,
    public val path: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("short_apk_info", "quarantine", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("short_apk_info", "quarantine", listener = listener)
    }

    /**
     * Both conditions use =, unlike select_id, so % and _ in the arguments are compared as plain
     * characters.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(843_604_401, """
    |SELECT short_apk_info._id
    |FROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id
    |WHERE (short_apk_info.package_name = ?) AND (short_apk_info.path = ?)
    """.trimMargin(), mapper, 2) {
      bindString(0, package_name)
      bindString(1, path)
    }

    override fun toString(): String = "ShortApkInfo.sq:select_quarantined_apk"
  }

  /**
   * Same as Select_quarantined_apkQuery without the package_name condition, binding only path.
   */
  private inner class Select_quarantined_fileQuery<out T : Any>(
    public val path: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("short_apk_info", "quarantine", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("short_apk_info", "quarantine", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(382_075_015, """
    |SELECT short_apk_info._id
    |FROM short_apk_info JOIN quarantine ON short_apk_info._id = quarantine.apk_id
    |WHERE short_apk_info.path = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, path)
    }

    override fun toString(): String = "ShortApkInfo.sq:select_quarantined_file"
  }
}
