/*
 * Receives the outcome of a check: a change flag on success, or failure.
 */
package com.melratia.trojanscanner.scan.signatures;

public interface SignatureCallback {

    void onFinished(boolean thereAreChanges);

    void onFailed();
}
