/*
 * Binds the query object's path as the only parameter, at index 0, of a prepared statement when
 * invoked.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectIdByPathQueryBinder(
    private val `query`: ShortApkInfoQueries.Select_id_by_pathQuery,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.path)
    }
}
