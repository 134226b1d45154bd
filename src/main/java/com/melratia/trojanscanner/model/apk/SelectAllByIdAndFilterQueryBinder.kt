/*
 * Binds two values from the query object, lowercase_app_name at index 0 and then _id at index 1,
 * following the statement's placeholder order.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SelectAllByIdAndFilterQueryBinder(
    private val `query`: ShortApkInfoQueries.Select_all_by_id_and_filterQuery,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.lowercase_app_name)
        statement.bindLong(1, query._id)
    }
}
