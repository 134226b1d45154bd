/*
 * Holds the callback and the closeable handle for one load attempt, guarded by the session's own
 * monitor. Closing marks the session closed, drops the callback and closes any stored handle. A
 * handle that arrives after closing is closed at once instead of stored. takeCallback hands out
 * the callback at most once, because it closes the session as it returns.
 */
package app.scan.ui2;

import com.melratia.trojanscanner.activity.ActionRunnable;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;
import com.melratia.trojanscanner.scan.signatures.SignatureCallback;

public final class LoadSession {
    public ActionRunnable callback;
    public SignatureDefinitions.CloseableHandle closeable;
    public boolean closed;

    /**
     * The handle may arrive after the session was already closed by the controller or by a
     * delivered result; in that case it is closed immediately so it is not left open.
     */
    public final synchronized void setCloseable(SignatureDefinitions.CloseableHandle closeable) {
        try {
            if (closed) {
                if (closeable != null) {
                    closeable.close();
                }
            } else {
                this.closeable = closeable;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final synchronized void close() {
        try {
            // Setting the flag first makes any later setCloseable close its handle instead of
            // keeping it.
            closed = true;
            callback = null;
            // The field is cleared before closing, so a repeated close finds null and does not
            // close the handle twice.
            AutoCloseable closeable = this.closeable;
            this.closeable = null;
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final synchronized SignatureCallback takeCallback() {
        ActionRunnable callback = this.callback;
        // close is synchronized on this same object, so calling it here re-enters the monitor
        // without blocking.
        close();
        return callback;
    }

    // Rethrows a checked exception from close() without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
