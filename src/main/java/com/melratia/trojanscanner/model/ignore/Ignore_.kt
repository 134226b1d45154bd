/*
 * Immutable record that ties an apk_id to a time_stamp under its own _id.
 */
package com.melratia.trojanscanner.model.ignore

data class Ignore_(
    val _id: Long,
    val apk_id: Long,
    val time_stamp: Long
)
