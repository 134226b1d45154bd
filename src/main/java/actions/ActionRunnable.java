package actions;

import com.melratia.trojanscanner.util.FutureHolder;
import com.melratia.trojanscanner.util.ResultConsumer;
import com.melratia.trojanscanner.util.TaskRunner;

import java.util.concurrent.Callable;

import timber.log.Timber;

/**
 * A TaskRunner task (kind 1): computes the value on the runner's pool, then hands it to the
 * callback on the main thread, unless the key got a newer task, was cancelled or the runner closed.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final TaskRunner runner;
    public final Callable supplier;
    public final Object key;
    public final FutureHolder holder;
    public final ResultConsumer callback;

    public ActionRunnable(TaskRunner runner, Callable supplier, Object key, FutureHolder holder,
            ResultConsumer callback, int kind) {
        this.kind = kind;
        this.runner = runner;
        this.supplier = supplier;
        this.key = key;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final Object result;
        try {
            result = supplier.call();
        } catch (InterruptedException e) {
            return;
        } catch (Exception e) {
            Timber.e(e);
            return;
        }
        if (Thread.currentThread().isInterrupted()) return;
        runner.mainExecutor.execute(() -> {
            // Only the key's current task delivers; a replaced or cancelled one is dropped.
            if (runner.closed || runner.tasks.get(key) != holder) return;
            runner.tasks.remove(key);
            callback.accept(result);
        });
    }
}
