/*
 * Copies the query object's lowercase_app_name into parameter index 0 of a prepared statement, its
 * only bound value.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectAllByFilterQueryBinder(
    private val `query`: ShortApkInfoQueries.Select_all_by_filterQuery,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.lowercase_app_name)
    }
}
