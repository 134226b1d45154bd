/*
 * Marker interface with no members, implemented by CancelCondition.
 */
package com.melratia.trojanscanner.scan.signatures;

public interface ValidatedSignature {
}
