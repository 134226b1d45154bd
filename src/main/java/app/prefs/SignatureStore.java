/*
 * Provides a lazily created shared instance over the file named preferences.
 * getSignaturesCheckedAt returns 0 when no check time has been stored.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class SignatureStore {
    public static SignatureStore instance = null;

    public final SharedPreferences prefs;

    public SignatureStore(Context context) {
        this.prefs = context.getSharedPreferences("preferences", 0);
    }

    public static SignatureStore getInstance(Context context) {
        if (instance == null) {
            instance = new SignatureStore(context);
        }
        return instance;
    }

    public final long getSignaturesCheckedAt() {
        return this.prefs.getLong("signatures_checked_at", 0L);
    }
}
