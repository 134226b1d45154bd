/*
 * Wraps only a nullable path, holding one field of Quarantine's full record.
 */
package com.melratia.trojanscanner.model.quarantine

data class Select_path(
    val path: String?
)
