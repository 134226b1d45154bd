/*
 * Extends RecyclerView's adapter observer without overriding any of its callbacks; its own
 * onStart, onProgress and onComplete have empty bodies, so calling them has no effect.
 */
package com.melratia.trojanscanner.activity;

/** Observer whose callbacks do nothing. */
public final class ScanObserver extends androidx.recyclerview.widget.RecyclerView.AdapterDataObserver {
    public final int mode;
    public final Object value;

    public ScanObserver(int mode, Object value) {
        this.mode = mode;
        this.value = value;
    }

    public final void onStart() {}

    public final void onProgress(int value) {}

    public final void onComplete(int value) {}
}
