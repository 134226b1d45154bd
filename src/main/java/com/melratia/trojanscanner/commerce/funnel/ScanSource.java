/*
 * Operation scopes; lowercased names become the operation_scope analytics value, and UNKNOWN
 * blocks first-completion credit.
 */
package com.melratia.trojanscanner.commerce.funnel;

public enum ScanSource {
    LOCAL_APK,
    APK_AND_DOMAINS,
    LINK_CHECK,
    UNKNOWN
}
