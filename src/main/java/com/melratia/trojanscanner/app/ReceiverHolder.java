/*
 * Pairs a context with a mutable receiver slot. UserUnlockWaiter casts the context to App to
 * register and unregister the receiver it stores here.
 */
package com.melratia.trojanscanner.app;

import javax.inject.Provider;

public final class ReceiverHolder implements Slot {

    public final Object context;

    public Object receiver;

    public ReceiverHolder(Provider context, Provider receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    public ReceiverHolder(App context) {
        this.context = context;
    }

}
