/*
 * Empty marker interface; it declares no methods for implementers.
 */
package com.melratia.trojanscanner.scan.persistence;

public interface ResumeMarker {
}
