/*
 * Binds lowercase_app_name at index 0 and time_stamp at index 1 from the query object. The order
 * must follow the statement's placeholders.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectAllFilteredQuarantinedItemsByTimeQueryBinder(
    private val `query`: ShortApkInfoQueries.Select_all_filtered_quarantined_items_by_timeQuery,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.lowercase_app_name)
        statement.bindLong(1, query.time_stamp)
    }
}
