package com.melratia.trojanscanner.app;

import android.util.Log;

import com.melratia.trojanscanner.util.StackTraceIOException;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Log tree that forwards WARN and higher entries to Firebase Crashlytics. Expected failures and
 * entries without an exception become rate-limited log lines; other exceptions are recorded
 * together with the priority, tag, current scan stage and definitions version as custom keys.
 */
public final class CrashlyticsLogTree extends Timber.Tree {

    /** Current coarse scan phase, attached to every recorded exception. */
    public static volatile String scanStage = "idle";

    /** Definitions version attached to every recorded exception. */
    public static volatile String definitionsVersion = "unknown";

    /**
     * Set by the first logging failure and never reset, so every later failure is dropped
     * silently.
     */
    public final AtomicBoolean loggingFailed = new AtomicBoolean();

    /**
     * Time (ms) of the last log line sent per "<tag>:<ExceptionSimpleName>" key. Bounded by
     * clearing the whole map once it holds {@link #REPORT_MAP_CAP} entries.
     */
    private static final long REPORT_WINDOW_MILLIS = 60_000L;
    private static final int REPORT_MAP_CAP = 64;
    /**
     * Guarded by synchronizing on the map itself, so concurrent calls read and update it together.
     */
    public final HashMap<String, Long> recentReports = new HashMap<>();

    @Override
    protected final void log(int priority, String tag, String message, Throwable t) {
        // VERBOSE, DEBUG and INFO entries are not forwarded.
        if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
            return;
        }
        try {
            recordLog(priority, tag, t);
        } catch (RuntimeException e) {
            // Must not throw from logging; the failure is reported a single time only.
            if (loggingFailed.compareAndSet(false, true)) {
                Log.e("CrashlyticsTree", "Crash reporting unavailable", e);
            }
        }
    }

    /**
     * Returns {@code true} when {@code t} or one of its causes marks an expected failure: a
     * retryable {@link StackTraceIOException}, an interruption or a network error. Walks the
     * {@link Throwable#getCause()} chain and stops at cycles.
     */
    private static boolean isSuppressedRootCause(Throwable t) {
        Set<Throwable> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        // An identity set stops the walk on a cyclic cause chain, even when exceptions override
        // equals.
        for (Throwable cause = t; cause != null && visited.add(cause); cause = cause.getCause()) {
            // The first StackTraceIOException in the chain decides alone; network causes deeper
            // down are not checked.
            if (cause instanceof StackTraceIOException) {
                // Retryable failures are only logged; others are recorded as exceptions.
                return ((StackTraceIOException) cause).retryable;
            }
            if (cause instanceof InterruptedException
                    || cause instanceof InterruptedIOException
                    || cause instanceof UnknownHostException
                    || cause instanceof SocketException) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends one entry to Crashlytics: a rate-limited log line for expected failures and entries
     * without an exception, otherwise the custom keys followed by the recorded exception.
     */
    public final void recordLog(int priority, String tag, Throwable t) {
        FirebaseCrashlytics crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
        if (crashlytics != null) {
            // Entries without a throwable always take the rate-limited log-line path.
            boolean suppressed = t == null || isSuppressedRootCause(t);
            if (suppressed) {
                // A null tag becomes "null", so the key is "null:message" or, for example,
                // "Net:SocketException".
                String rateKey = String.valueOf(tag) + ":" + (t == null ? "message" : t.getClass().getSimpleName());
                boolean reported;
                synchronized (recentReports) {
                    long now = System.currentTimeMillis();
                    Long lastReport = recentReports.get(rateKey);
                    // Example: a line sent at 0 ms for a key blocks that key until 60000 ms. An
                    // entry at 59999 ms is dropped and does not move the window.
                    reported = lastReport != null && now - lastReport < REPORT_WINDOW_MILLIS;
                    if (!reported) {
                        // Clearing everything at 64 keys also resets every open window, so
                        // throttled keys can report again at once.
                        if (recentReports.size() >= REPORT_MAP_CAP) recentReports.clear();
                        recentReports.put(rateKey, now);
                    }
                }
                if (reported) {
                    return;
                }
                // A StackTraceIOException is named by its message; other entries are named by the
                // rate key.
                String reportName = t instanceof StackTraceIOException ? t.getMessage() : rateKey;
                crashlytics.log(reportName);
                return;
            }
            // All four custom keys are queued ahead of the exception, in this order.
            String priorityValue = Integer.toString(priority);
            crashlytics.setCustomKey("priority", priorityValue);
            String tagValue = String.valueOf(tag);
            crashlytics.setCustomKey("tag", tagValue);
            String stageValue = CrashlyticsLogTree.scanStage;
            crashlytics.setCustomKey("scan_stage", stageValue);
            String defsValue = CrashlyticsLogTree.definitionsVersion;
            crashlytics.setCustomKey("definitions_version", defsValue);
            if (t != null) {
                crashlytics.recordException(t);
            } else {
                Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.", null);
            }
        } else {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
    }
}
