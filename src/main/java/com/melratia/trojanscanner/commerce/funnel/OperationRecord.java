/*
 * Memberless abstract type that counter entries are cast to when removed.
 */
package com.melratia.trojanscanner.commerce.funnel;

public abstract class OperationRecord {
}
