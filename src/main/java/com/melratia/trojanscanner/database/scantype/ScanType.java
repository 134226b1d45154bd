/*
 * Declaration order gives each scan kind its stored number: quick is 0, full is 1.
 */
package com.melratia.trojanscanner.database.scantype;

public enum ScanType {
    TYPE_QUICK_SCAN,
    TYPE_FULL_SCAN
}
