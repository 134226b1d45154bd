/*
 * Stores a ScanType as its ordinal and reads it back by index, so reordering or inserting
 * constants changes what existing rows decode to.
 */
package com.melratia.trojanscanner.database.scantype;

import app.cash.sqldelight.ColumnAdapter;

public class ScanTypeColumnAdapter implements ColumnAdapter<ScanType, Long> {

    public static final ScanTypeColumnAdapter SCANTYPE_COLUMN_ADAPTER = new ScanTypeColumnAdapter();

    @Override
    public ScanType decode(Long databaseValue) {
        // 1 decodes to TYPE_FULL_SCAN; an out-of-range value throws
        // ArrayIndexOutOfBoundsException, and null throws NullPointerException on unboxing.
        return ScanType.values()[databaseValue.intValue()];
    }

    @Override
    public Long encode(ScanType value) {
        return (long) value.ordinal();
    }
}
