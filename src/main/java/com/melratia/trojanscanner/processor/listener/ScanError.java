package com.melratia.trojanscanner.processor.listener;

/**
 * This enum contains a list of possible scanner error.
 */
public enum ScanError {
    /**
     * No signatures loaded error
     */
    NO_SIGNATURES
}
