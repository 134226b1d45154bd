package com.melratia.trojanscanner.processor;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs submitted tasks on the thread of the given Handler.
 */
public final class HandlerExecutor implements Executor {

    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        // Posting is asynchronous: execute returns before the task runs, even on the handler's own
        // thread. A quitting looper drops the task.
        handler.post(command);
    }
}
