/*
 * Reads one cursor row of eleven columns, at indexes 0 through 10, and passes them in order to a
 * caller-supplied mapper that builds the result of type T. All columns except flags and icon are
 * asserted non-null with !!, so a null in any of them throws a NullPointerException.
 */
package com.melratia.trojanscanner.model.apk

import app.cash.sqldelight.db.SqlCursor

internal class SelectAllMapper<T : Any>(
    private val mapper: (
        _id: Long,
        package_name: String,
        app_name: String,
        lowercase_app_name: String,
        path: String,
        thumbprint: String,
        hash: String,
        type: Long,
        flags: Long?,
        installation_time: Long,
        icon: ByteArray?,
    ) -> T,
) : Function1<SqlCursor, T> {
    public override fun invoke(cursor: SqlCursor): T {
        // Index 0 holds _id, so every later column sits one index higher than the matching
        // parameter in InsertRowBinder.
        val _id = cursor.getLong(0)!!
        val package_name = cursor.getString(1)!!
        val app_name = cursor.getString(2)!!
        val lowercase_app_name = cursor.getString(3)!!
        val path = cursor.getString(4)!!
        val thumbprint = cursor.getString(5)!!
        val hash = cursor.getString(6)!!
        val type = cursor.getLong(7)!!
        val flags = cursor.getLong(8)
        val installation_time = cursor.getLong(9)!!
        val icon = cursor.getBytes(10)
        return mapper(_id, package_name, app_name, lowercase_app_name, path, thumbprint, hash, type,
            flags, installation_time, icon)
    }
}
