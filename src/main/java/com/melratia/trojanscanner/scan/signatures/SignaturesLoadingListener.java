/*
 * Progress callbacks for a signature load: a total, each signature, and completion.
 */
package com.melratia.trojanscanner.scan.signatures;

public interface SignaturesLoadingListener {
    void onSignaturesLoadingPrepare(int total);

    void onSignaturesLoaded();

    void onSingleSignatureLoading();
}
