/*
 * Builds a Short_apk_info from eleven row values, passing each to the constructor in the order it
 * was received.
 */
package com.melratia.trojanscanner.model.apk

import kotlin.jvm.functions.Function11

/**
 * Its parameter types equal those of the lambda
 * SelectAllFilteredQuarantinedItemsByTimeCursorMapper accepts, so this object can be passed there;
 * quarantined and data stay nullable.
 */
internal object SelectAllFilteredQuarantinedItemsByTimeMapper : Function11<Long, String, String, String, String, String, String, Long, Long?, Long, ByteArray?, Short_apk_info> {
  override operator fun invoke(
    id: Long,
    package_name: String,
    app_name: String,
    lowercase_app_name_: String,
    path: String,
    thumbprint: String,
    hash: String,
    size: Long,
    quarantined: Long?,
    updated: Long,
    `data`: ByteArray?,
  ): Short_apk_info = Short_apk_info(
    id,
    package_name,
    app_name,
    lowercase_app_name_,
    path,
    thumbprint,
    hash,
    size,
    quarantined,
    updated,
    `data`
  )
}
