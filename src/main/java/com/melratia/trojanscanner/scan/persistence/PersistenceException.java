/*
 * Unchecked failure carrying the numeric code that execute returns as an error result.
 */
package com.melratia.trojanscanner.scan.persistence;

public final class PersistenceException extends RuntimeException {
    public final int code;

    public PersistenceException(int code, String message) {
        super(message);
        this.code = code;
    }
}
