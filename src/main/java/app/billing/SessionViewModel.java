/*
 * Holds a per-screen session id that survives configuration changes as a ViewModel. The id is a
 * random UUID string, or "" if generation throws. renewSessionId replaces it the same way and
 * returns the new value.
 */
package app.billing;

import androidx.lifecycle.ViewModel;

import java.util.UUID;



public final class SessionViewModel extends ViewModel {
    public boolean initialized;
    public String sessionId;

    public SessionViewModel() {
        Object p0;
        String str = "";
        try {
            p0 = UUID.randomUUID().toString();
        } catch (Throwable th) {
            p0 = new kotlin.Result.Failure(th);
        }
        if (p0 instanceof kotlin.Result.Failure) {
            p0 = str;
        }
        this.sessionId = (String) p0;
    }

    public final String renewSessionId() {
        Object p0;
        String str = "";
        try {
            p0 = UUID.randomUUID().toString();
        } catch (Throwable th) {
            p0 = new kotlin.Result.Failure(th);
        }
        if (p0 instanceof kotlin.Result.Failure) {
            p0 = str;
        }
        this.sessionId = (String) p0;
        return this.sessionId;
    }
}
