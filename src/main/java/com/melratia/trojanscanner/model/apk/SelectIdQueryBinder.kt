/*
 * Binds package_name at index 0 and path at index 1 from the query object, in the statement's
 * placeholder order.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectIdQueryBinder(
    private val `query`: ShortApkInfoQueries.Select_idQuery,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.package_name)
        statement.bindString(1, query.path)
    }
}
