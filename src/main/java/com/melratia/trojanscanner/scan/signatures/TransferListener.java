/*
 * Receives transfer start, progress and failure reports, plus show and hide message requests.
 */
package com.melratia.trojanscanner.scan.signatures;

public interface TransferListener { void reportStarted(int channelCount); void reportProgress(int bytesReadDelta); void reportFailure(int id); void showMessage(); void hideMessage(); }
