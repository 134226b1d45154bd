/*
 * Binds the query object's time_stamp, a Long, as the only parameter of a prepared statement, at
 * index 0.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectAllQuarantinedItemsByTimeQueryBinder(
    private val `query`: ShortApkInfoQueries.Select_all_quarantined_items_by_timeQuery,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, query.time_stamp)
    }
}
