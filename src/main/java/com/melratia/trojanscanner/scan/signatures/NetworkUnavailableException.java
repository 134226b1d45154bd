/*
 * Fixed-message IOException, thrown by SizeLimitedInputStream on interruption or a disallowed
 * transfer.
 */
package com.melratia.trojanscanner.scan.signatures;

import java.io.IOException;

public final class NetworkUnavailableException extends IOException {

    public NetworkUnavailableException() {
        super("Allowed network unavailable");
    }
}
