package com.melratia.trojanscanner.app;

import nb.a_2;

public final class ReceiverHolder implements Slot {

    public final Object context;

    public Object receiver;

    public ReceiverHolder(a_2 context, a_2 receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    /**
     * This constructor leaves receiver null until an unlock receiver is stored.
     */
    public ReceiverHolder(App context) {
        this.context = context;
    }

}
