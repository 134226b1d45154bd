package com.melratia.trojanscanner.scan.signatures;

import com.melratia.trojanscanner.util.FlagProvider;

/**
 * A request condition paired with whether it also needs the secondary gate.
 */
public final class SignatureListener {

    /**
     * Consulted through isEnabled() each time the request's readiness is checked.
     */
    public final FlagProvider listener;
    /**
     * When true, this waiter counts only while the secondary gate is enabled.
     */
    public final boolean fromUser;

    public SignatureListener(FlagProvider listener, boolean fromUser) {
        this.listener = listener;
        this.fromUser = fromUser;
    }
}
