/*
 * Binds the query object's lowercase_app_name as the single parameter, at index 0, of a prepared
 * statement when invoked.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectAllFilteredIgnoredItemsQueryBinder(
    private val `query`: ShortApkInfoQueries.Select_all_filtered_ignored_itemsQuery,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.lowercase_app_name)
    }
}
