/*
 * Binds lowercase_app_name from the query object as the one parameter of a prepared statement, at
 * index 0.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectFilteredQuarantinedItemsQueryBinder(
    private val `query`: ShortApkInfoQueries.Select_filtered_quarantined_itemsQuery,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.lowercase_app_name)
    }
}
