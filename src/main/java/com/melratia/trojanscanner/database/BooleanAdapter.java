/*
 * SQLDelight column adapter that stores Booleans as longs: null encodes as 0 and decodes as false.
 */
package com.melratia.trojanscanner.database;

import app.cash.sqldelight.ColumnAdapter;

public class BooleanAdapter implements ColumnAdapter<Boolean, Long> {

    @Override
    public Long encode(Boolean value) {
        return value != null && value ? 1L : 0L;
    }

    @Override
    public Boolean decode(Long value) {
        // Any positive stored value reads as true, so 2 decodes as true, while 0 or a negative
        // value decodes as false.
        return value != null && value > 0;
    }
}
