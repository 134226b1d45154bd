/*
 * Starts signature availability checks and keeps at most one live LoadSession per controller. Each
 * load closes the previous session before creating a new one. If the check throws, a failure
 * result is posted to the main thread. Results are passed on only while their session is still
 * current, and close detaches and closes the current session.
 */
package app.scan.ui2;

import android.os.Handler;
import android.os.Looper;

import com.melratia.trojanscanner.activity.ActionRunnable;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;

import app.scan5.AnalyticsEvent;

public final class SignatureLoadController implements AutoCloseable {
    public LoadSession session;
    public final SignatureDefinitions loader;
    public final MainThreadExecutor executor;

    public SignatureLoadController(SignatureDefinitions loader) {
        this.loader = loader;
        // The handler is bound to the main looper, so posted results always run on the UI thread
        // whichever thread called load.
        executor = new MainThreadExecutor(new Handler(Looper.getMainLooper()));
    }

    public final synchronized void load(ActionRunnable callback) {
        // Closing first discards the previous session's callback and handle, so only the newest
        // request can report.
        close();
        LoadSession session = new LoadSession();
        session.callback = callback;
        this.session = session;
        try {
            // The returned handle is stored on the session, or closed right away if the session
            // was closed meanwhile.
            session.setCloseable(loader.checkAvailability(new AnalyticsEvent(this, session)));
        } catch (RuntimeException ignored) {
            // The failure is posted rather than reported inline, so the callback runs later on the
            // main thread and not inside this synchronized call.
            executor.execute(new LoadResultRunnable(this, session, false, false));
        }
    }

    @Override
    public final synchronized void close() {
        LoadSession session = this.session;
        this.session = null;
        if (session != null) {
            session.close();
        }
    }
}
