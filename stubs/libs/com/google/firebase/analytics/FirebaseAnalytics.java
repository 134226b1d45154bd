// Stand-in for com.google.firebase:firebase-analytics FirebaseAnalytics (not served on Maven Central): keeps the events it gets.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Keeps every logged event (name and parameters) in memory; nothing leaves the process. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final List<String> names = new ArrayList<>();
    public final List<Bundle> params = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle parameters) {
        names.add(name);
        params.add(parameters == null ? new Bundle() : new Bundle(parameters));
    }
}
