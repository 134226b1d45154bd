/*
 * Empty public interface declaring no methods or constants.
 */
package com.melratia.trojanscanner.util;

public interface SentinelInterface {
}
