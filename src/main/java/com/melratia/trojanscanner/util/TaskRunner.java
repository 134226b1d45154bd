/*
 * Runs keyed background jobs on a fixed thread pool, keeping one registered job per key:
 * submitting under a key cancels the job already there. Keys are compared by identity, not equals.
 * Each job is wrapped in an ActionRunnable with its key, holder and callback, and a
 * MainThreadExecutor is built alongside. After close, further submits are ignored.
 */
package com.melratia.trojanscanner.util;

import actions.ActionRunnable;

import java.util.IdentityHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class TaskRunner implements AutoCloseable {
    public final IdentityHashMap<Object, FutureHolder> tasks;
    public final ThreadPoolExecutor executor;
    public final MainThreadExecutor mainExecutor;
    public boolean closed;

    public TaskRunner(int threads) {
        this.tasks = new IdentityHashMap<>();
        this.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(threads);
        this.mainExecutor = new MainThreadExecutor();
    }

    public final <T> void submit(Object key, Callable<T> supplier, ResultConsumer<T> callback) {
        // Cancelling first interrupts a job already under this key, even when the runner is
        // closed.
        cancelTask(key);
        if (closed) return;
        FutureHolder holder = new FutureHolder();
        // The holder is registered before the Future exists, which is why cancelTask and close
        // check for a null future.
        tasks.put(key, holder);
        ActionRunnable task = new ActionRunnable(this, supplier, key, holder, callback, 1);
        holder.future = executor.submit(task);
    }

    public final void cancelTask(Object key) {
        FutureHolder holder = tasks.remove(key);
        if (holder != null && holder.future != null) {
            holder.future.cancel(true);
        }
        // purge drops cancelled jobs still waiting in the queue.
        executor.purge();
    }

    @Override
    public final void close() {
        closed = true;
        for (FutureHolder holder : tasks.values()) {
            if (holder.future != null) holder.future.cancel(true);
        }
        tasks.clear();
        executor.shutdown();
    }
}
