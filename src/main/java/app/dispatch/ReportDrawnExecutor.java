/*
 * Holds one task until the host window next draws, then unregisters itself from the draw
 * listeners. execute stores the task and forces a redraw: invalidate on the main thread,
 * postInvalidate elsewhere, or, before attach has registered the listener, a runnable posted on
 * the next animation frame. onDraw runs the stored task. When the host's ScanLogSink reports done,
 * or when no task is pending after the deadline, it clears posted and posts itself so that run()
 * removes the listener.
 */
package app.dispatch;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.d0_2;

import app.lang.Equality;

import java.util.concurrent.Executor;

public final class ReportDrawnExecutor implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
    public final HostActivity host;
    /**
     * Holds at most one task; a second execute before a draw replaces the first.
     */
    public Runnable pendingTask;
    // After this point a draw without a pending task detaches the listener.
    public final long deadline = SystemClock.uptimeMillis() + 10000;
    /**
     * Set by attach and cleared just before removal is posted, so the listener is never added
     * twice.
     */
    public boolean posted;

    public ReportDrawnExecutor(HostActivity hostActivity) {
        this.host = hostActivity;
    }

    public final void attach(View view) {
        if (this.posted) {
            return;
        }
        this.posted = true;
        view.getViewTreeObserver().addOnDrawListener(this);
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        // getClass() throws NullPointerException for a null command before anything is stored.
        command.getClass();
        this.pendingTask = command;
        View decorView = this.host.getWindow().getDecorView();
        decorView.getClass();
        if (this.posted) {
            // invalidate may only be called on the UI thread, so other threads use postInvalidate.
            if (Equality.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                decorView.invalidate();
                return;
            } else {
                decorView.postInvalidate();
                return;
            }
        }
        decorView.postOnAnimation(new d0_2(2, this));
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        Runnable runnable = this.pendingTask;
        if (runnable != null) {
            runnable.run();
            // Cleared after running, so a later draw does not run the task again.
            this.pendingTask = null;
            ScanLogSink sink = (ScanLogSink) this.host.scanLogSink.getValue();
            boolean done;
            synchronized (sink.lock) {
                done = sink.done;
            }
            if (done) {
                this.posted = false;
                // ViewTreeObserver forbids removing a draw listener during dispatch, so removal is
                // posted to run after the draw.
                this.host.getWindow().getDecorView().post(this);
                return;
            }
            return;
        }
        // An idle listener is kept until 10000 ms past construction; e.g. one created at uptime
        // 5000 is detached on the first idle draw after 15000.
        if (SystemClock.uptimeMillis() > this.deadline) {
            this.posted = false;
            this.host.getWindow().getDecorView().post(this);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.host.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
