package com.melratia.trojanscanner.processor;

/** Runnable that does nothing (the library roles of the merged class, kinds 1 and 2, are dropped). */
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
