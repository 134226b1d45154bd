/*
 * Binds ten column values, held as constructor fields, to parameter indexes 0 through 9 of a
 * prepared statement in a fixed order. That order must match the placeholder order of the
 * statement it is used with; otherwise values land in the wrong columns.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertRowBinder(
    private val package_name: String,
    private val app_name: String,
    private val lowercase_app_name: String,
    private val path: String,
    private val thumbprint: String,
    private val hash: String,
    private val type: Long,
    private val flags: Long?,
    private val installation_time: Long,
    private val icon: ByteArray?,
) : Function1<SqlPreparedStatement, Unit> {
    public override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, package_name)
        statement.bindString(1, app_name)
        statement.bindString(2, lowercase_app_name)
        statement.bindString(3, path)
        statement.bindString(4, thumbprint)
        statement.bindString(5, hash)
        statement.bindLong(6, type)
        // flags here and icon at index 9 are the only nullable values, and they are passed to the
        // statement unchanged.
        statement.bindLong(7, flags)
        statement.bindLong(8, installation_time)
        statement.bindBytes(9, icon)
    }
}
