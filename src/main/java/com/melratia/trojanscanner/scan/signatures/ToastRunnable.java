/*
 * Shows message as a long toast using the repository's context, so it needs a thread with a
 * Looper.
 */
package com.melratia.trojanscanner.scan.signatures;

import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final DefinitionsRepository owner; public final String message;
    public ToastRunnable(final DefinitionsRepository owner, final String message) { this.owner=owner; this.message=message; }
    @Override public final void run() { Toast.makeText(owner.context,message,Toast.LENGTH_LONG).show(); }
}
