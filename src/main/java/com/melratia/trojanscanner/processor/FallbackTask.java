package com.melratia.trojanscanner.processor;

/** The completion of a scan request that has none of its own: kind 0 does nothing. */
public final class FallbackTask implements Runnable {
    public final int kind;

    public FallbackTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}
