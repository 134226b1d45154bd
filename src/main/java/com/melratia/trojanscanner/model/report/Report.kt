/*
 * Holds one scan report's values; only scan_type and complete need converting, each stored as a
 * Long through an SQLDelight ColumnAdapter.
 */
package com.melratia.trojanscanner.model.report

import app.cash.sqldelight.ColumnAdapter
import com.melratia.trojanscanner.database.scantype.ScanType

data class Report(
    val _id: Long,
    val time_stamp: Long,
    val scanned_apps: Long?,
    val threats_count: Long?,
    val treat_timestamp: Long?,
    val last_signatures_update_timestamp: Long?,
    val fixed_threats_count: Long?,
    val scan_time: Long?,
    val scan_type: ScanType,
    val complete: Boolean?
) {
    /**
     * Groups those two adapters; every other field is already a Long or nullable Long and needs
     * none.
     */
    class Adapter(
        val scan_typeAdapter: ColumnAdapter<ScanType, Long>,
        val completeAdapter: ColumnAdapter<Boolean, Long>
    )
}
