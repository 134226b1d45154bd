package ui;

import android.os.Handler;

/**
 * A screen that shows a transfer's status message (ProgressRelay of a kind other than 0): the
 * message is posted to its handler, shown while the transfer's size is unknown, then hidden.
 */
public abstract class Handler2 {
    public final Handler handler;

    protected Handler2(Handler handler) {
        this.handler = handler;
    }

    /** Shows message while indefinite, and hides it when the transfer becomes definite. */
    public abstract void onStatus(String message, boolean indefinite);
}
