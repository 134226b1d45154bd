package com.melratia.trojanscanner.processor;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.android.gms.internal.play_billing.p1_2;

public final class JobScheduleTask implements Runnable {
    public final int kind;

    /**
     * The owner argument is not kept. This constructor always yields kind 2, which run() treats as
     * doing nothing.
     */
    public JobScheduleTask(p1_2 owner) {
        kind = 2;
    }

    private final void runFirst() {}

    private final void runSecond() {}

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
            }
            case 1 -> {
                // Reads the receiver's field; the value is not used.
                int flag = AlarmManagerSchedulerBroadcastReceiver.a;
            }
            default -> {
            }
        }
    }

    public JobScheduleTask(int kind) {
        this.kind = kind;
    }
}
