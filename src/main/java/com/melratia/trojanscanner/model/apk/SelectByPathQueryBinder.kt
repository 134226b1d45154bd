/*
 * Binds the query object's path string as the single parameter of a prepared statement, at index
 * 0.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByPathQueryBinder(
    private val `query`: ShortApkInfoQueries.Select_by_pathQuery,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.path)
    }
}
