/*
 * Holds one threat row with its id, owning apk id, rule and level.
 */
package com.melratia.trojanscanner.model.threat

data class Threat(
    val _id: Long,
    val apk_id: Long,
    val threat_rule: String,
    val threat_level: String
)
