/*
 * Keeps the kind given to the constructor. run picks a branch by that value, with kind 0 and every
 * other value taking separate branches.
 */
package com.melratia.trojanscanner.processor;

/** Runnable that does nothing. */
public final class JobScheduleTask implements Runnable {
    public final int kind;

    private final void runFirst() {}

    private final void runSecond() {}

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
            }
            default -> {
            }
        }
    }

    public JobScheduleTask(int kind) {
        this.kind = kind;
    }
}
