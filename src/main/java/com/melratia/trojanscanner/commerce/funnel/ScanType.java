/*
 * Three scan kinds: plain scan, link check and Pro scan.
 */
package com.melratia.trojanscanner.commerce.funnel;

public enum ScanType {
    SCAN,
    LINK_CHECK,
    PRO_SCAN
}
