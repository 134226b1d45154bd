/*
 * Binds the query object's package_name string as the only parameter, at index 0, of a prepared
 * statement.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectByPackageNameQueryBinder(
    private val `query`: ShortApkInfoQueries.Select_by_package_nameQuery,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.package_name)
    }
}
