/*
 * Delivers the outcome of one signature-load attempt to its callback, but only if that attempt is
 * still the controller's current session. It checks and clears the session under the controller's
 * monitor, so a later load or close makes an older result a no-op. The session's callback is taken
 * once, and is then reported as finished or failed.
 */
package app.scan.ui2;

import com.melratia.trojanscanner.activity.ActionRunnable;
import com.melratia.trojanscanner.scan.signatures.SignatureCallback;

public final class LoadResultRunnable implements Runnable {
    public final SignatureLoadController loader;
    public final LoadSession session;
    public final boolean success;
    public final boolean hasSignatures;

    public LoadResultRunnable(SignatureLoadController loader, LoadSession session, boolean success,
            boolean hasSignatures) {
        this.loader = loader;
        this.session = session;
        this.success = success;
        this.hasSignatures = hasSignatures;
    }

    @Override
    public final void run() {
        SignatureLoadController loader = this.loader;
        LoadSession session = this.session;
        boolean success = this.success;
        boolean hasSignatures = this.hasSignatures;
        SignatureCallback callback;
        // Locking the controller uses the same monitor as its synchronized load and close, so this
        // check and clear cannot interleave with a new load.
        synchronized (loader) {
            // A different or null current session means this attempt was replaced or closed, so
            // its result is dropped.
            if (loader.session != session) {
                return;
            }
            loader.session = null;
            // takeCallback also closes the session, so a second delivery for the same session
            // finds a null callback.
            callback = session.takeCallback();
        }
        if (callback == null) {
            return;
        }
        // The callback runs outside the lock, so its code never holds the controller's monitor.
        if (success) {
            ((ActionRunnable) callback).onFinished(hasSignatures);
            return;
        }
        ((ActionRunnable) callback).onFailed();
    }
}
