/*
 * Binds the query object's path as the sole parameter of a prepared statement, at index 0.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectQuarantinedFileQueryBinder(
    private val `query`: ShortApkInfoQueries.Select_quarantined_fileQuery,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.path)
    }
}
