/*
 * Operations for loading signatures with listener callbacks, reading the loaded list and its state
 * (loading, present, last update time), registering listeners, checking for updates through a
 * callback, and reading a new-records count.
 */
package com.melratia.trojanscanner.scan.signatures;

import com.melratia.trojanscanner.model.Signature1;

import java.util.List;

public interface ISignaturesManager {
    void loadSignatures(SignaturesLoadingListener listener);

    List<Signature1> getSignatures();

    boolean isSignaturesLoading();

    boolean isSignaturesExists();

    long getLastSignaturesUpdateTime();

    void addListener(SignaturesLoadingListener listener);

    void checkUpdatesAvailability(final SignatureUpdatesStateListener listener);

    long getThreatsListInfoNewRecordsCount();
}
