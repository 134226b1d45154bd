/*
 * Binds two Long values from the query object into a prepared statement: time_stamp at index 0 and
 * time_stamp_ at index 1.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectAllQuarantinedItemsByTimestampQueryBinder(
    private val `query`: ShortApkInfoQueries.Select_all_quarantined_items_by_timestampQuery,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, query.time_stamp)
        statement.bindLong(1, query.time_stamp_)
    }
}
