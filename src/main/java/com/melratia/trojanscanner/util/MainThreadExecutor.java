/*
 * Executor that posts each runnable to the main thread's looper, so each task runs there later,
 * never inline.
 */
package com.melratia.trojanscanner.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
