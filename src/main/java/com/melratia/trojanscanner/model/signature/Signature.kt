/*
 * Holds one stored signature row with its id, hash, time stamp and signature text.
 */
package com.melratia.trojanscanner.model.signature

data class Signature (
    val _id: Long,
    val hash: String,
    val time_stamp: Long,
    val signature_string: String,
)
