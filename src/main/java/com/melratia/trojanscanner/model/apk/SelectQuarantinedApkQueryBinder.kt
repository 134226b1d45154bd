/*
 * Binds two strings from the query object into a prepared statement: package_name at index 0, then
 * path at index 1.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectQuarantinedApkQueryBinder(
    private val `query`: ShortApkInfoQueries.Select_quarantined_apkQuery,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.package_name)
        statement.bindString(1, query.path)
    }
}
