/*
 * Serves as a listener action that reports a start and as a flag that is always on, and opens
 * connections to definition URLs.
 */
package com.melratia.trojanscanner.scan.signatures;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import com.melratia.trojanscanner.util.FlagProvider;

/**
 * Opens connections to signature source endpoints, refusing any protocol other than HTTPS.
 */
public final class SecureUrlConnector implements ConnectionTag, SignatureTag, ListenerAction, FlagProvider {

    @Override
    public void dispatch(final TransferListener listener) {
        // Reports a start with a channel count of one.
        listener.reportStarted(1);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public HttpURLConnection openSecureConnection(final URL signatureUrl) throws IOException {
        // The check is case-insensitive, so "HTTPS" passes, and a refused URL fails before any
        // connection object is created.
        if (!"https".equalsIgnoreCase(signatureUrl.getProtocol())) {
            throw new ProtocolException("Definitions require HTTPS");
        }
        return (HttpURLConnection) signatureUrl.openConnection();
    }
}
