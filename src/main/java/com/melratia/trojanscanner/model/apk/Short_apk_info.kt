/*
 * Immutable data class holding one package's fields; only flags and icon may be null.
 */
package com.melratia.trojanscanner.model.apk

data class Short_apk_info(
    val _id: Long,
    val package_name: String,
    val app_name: String,
    val lowercase_app_name: String,
    val path: String,
    val thumbprint: String,
    val hash: String,
    val type: Long,
    val flags: Long?,
    val installation_time: Long,
    val icon: ByteArray?
)
