/*
 * Runs one boolean action, stores its result in the shared flag, then writes the current
 * nanosecond clock under the "generation" key of the activity's action preferences.
 */
package com.melratia.trojanscanner.changes;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ActionRunner implements Runnable {

    public final ProtectionChangesActivity activity;
    public final AtomicBoolean done;
    public final ProtectionChangesActivity.BooleanAction task;

    public ActionRunner(
            ProtectionChangesActivity activity,
            AtomicBoolean done,
            ProtectionChangesActivity.BooleanAction task) {
        this.activity = activity;
        this.done = done;
        this.task = task;
    }

    @Override
    public final void run() {
        boolean result = task.run();
        done.set(result);
        // Written whether the action returned true or false, so the generation value changes after
        // every run.
        activity.actionPrefs.edit().putLong("generation", System.nanoTime()).apply();
    }
}
