// Stand-in for com.google.firebase:firebase-common FirebaseApp (not served on Maven Central): the default app and its components.
package com.google.firebase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** The default app exists at once, as FirebaseInitProvider would create it at process start. */
public final class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();
    private final FirebaseCrashlytics crashlytics = new FirebaseCrashlytics();

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> component) {
        return component == FirebaseCrashlytics.class ? (T) crashlytics : null;
    }
}
