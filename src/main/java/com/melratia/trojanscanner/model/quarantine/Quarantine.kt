/*
 * Immutable record of an apk_id and time_stamp under its own _id, with a nullable path.
 */
package com.melratia.trojanscanner.model.quarantine

data class Quarantine(
    val _id: Long,
    val apk_id: Long,
    val time_stamp: Long,
    val path: String?
)
