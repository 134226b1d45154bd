/*
 * Binds the query object's _id as the sole parameter of a prepared statement, at index 0.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByIdQueryBinder(
    private val `query`: ShortApkInfoQueries.Select_by_idQuery,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, query._id)
    }
}
