/*
 * Binds the stored row id as the only parameter of a prepared statement, at index 0.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class DeleteRowBinder(
    private val _id: Long,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, _id)
    }
}
