/*
 * Turns string-based funnel events (launch outcomes, purchases, operation start and finish,
 * purchase-screen visibility) into typed actions and queues them on one background thread. Each
 * entry point accepts ids only as canonical UUID strings and parses names into enums
 * case-insensitively, and silently drops input that fails. The flags, the generation counter and
 * the pending-operation map are read and written under `lock`. `setEnabled` raises `generation`,
 * and each queued task receives the value current when it was queued. While `collecting` is set,
 * operation starts are buffered in `pendingStates` and matched by id when they finish.
 */
package com.melratia.trojanscanner.commerce.funnel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;


import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FunnelManager {
    /**
     * A single-thread executor runs submitted tasks one at a time, in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Object lock = new Object();
    public static final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();
    /**
     * Maps an operation id to its lower-cased scan type and scan source. It is filled only while
     * collecting, cleared by setEnabled, and emptied entry by entry by finish or discard.
     */
    public static final HashMap<String, String[]> pendingStates = new HashMap<>();
    public static final LinkedHashMap queue = new LinkedHashMap<>();
    public static final LinkedHashSet seenKeys = new LinkedHashSet<>();
    public static final LinkedHashMap pendingOperations = new LinkedHashMap<>();
    public static final HashMap counters = new HashMap<>();
    public static ProFunnel funnelTracker;
    public static volatile ResetActionTask policy = new ResetActionTask(1);
    public static UUID sessionId;
    /**
     * Incremented on every setEnabled call. Dispatched tasks receive a snapshot of it, and
     * onPurchaseScreen compares its caller's value against it.
     */
    public static long generation;
    /**
     * setEnabled always sets both to the same value. `active` gates dispatch, and `collecting`
     * switches operation calls to the buffering path.
     */
    public static boolean active, collecting;
    public static String lastJourney;
    public static boolean initialized;
    public static boolean unreported;

    public static void sync() {
        synchronized (lock) {
            return;
        }
    }

    public static void flush() {
        synchronized (lock) {
            return;
        }
    }

    /**
     * Drops the event when the context is null or funnels are inactive. A failure to submit, such
     * as the executor rejecting the task, is swallowed, so callers never see an exception.
     */
    public static void dispatch(Context context, FunnelStep step) {
        if (context == null) return;
        // The application context is taken so the queued task holds it instead of the caller's
        // context.
        final Context appContext = context.getApplicationContext();
        synchronized (lock) {
            if (!active) return;
            // Both values are read under the same lock, so the task gets a matching pair even if
            // setEnabled runs right after.
            final long dispatchGeneration = generation;
            final boolean saveState = collecting;
            try {
                executor.execute(new FunnelLoadTask(dispatchGeneration, saveState, appContext, step));
            } catch (RuntimeException ignored) {
            }
        }
    }

    public static void onReport(Context context, OperationRecord operation, CompletionStatus status) {
    }

    /**
     * All three values must parse, or nothing is sent. For example, an outcome of "accepted"
     * becomes LaunchOutcome.ACCEPTED, while a journey id written in upper case fails toUuid.
     */
    public static void reportLaunch(Context context, String journeyId, String attemptId, String outcome) {
        UUID journey = toUuid(journeyId);
        UUID attempt = toUuid(attemptId);
        LaunchOutcome launchOutcome = parseEnum(LaunchOutcome.class, outcome, null);
        if (journey != null && attempt != null && launchOutcome != null) {
            dispatch(context, new LaunchResultAction(journey, attempt, launchOutcome, 0));
        }
    }

    /**
     * While collecting, only the buffered entry is removed, so nothing is dispatched for that id.
     */
    public static void discardOperation(Context context, String operationId) {
        if (toUuid(operationId) == null) return;
        synchronized (lock) {
            if (collecting) {
                pendingStates.remove(operationId);
                return;
            }
        }
        dispatch(context, new FunnelCommand(2, operationId));
    }

    /**
     * Only buffers while collecting. Because the size check runs before `put`, a map that already
     * holds 16 entries refuses even a restart of an id it already holds. Below the cap, a repeated
     * id overwrites its earlier entry.
     */
    public static void startOperation(String operationId, String attemptId, String kind, String scope) {
        if (toUuid(operationId) == null) return;
        toUuid(attemptId);
        ScanType scanType = parseEnum(ScanType.class, kind, null);
        ScanSource scanSource = parseEnum(ScanSource.class, scope, null);
        synchronized (lock) {
            if (collecting) {
                // At most 16 operations are kept while collecting.
                if (scanType != null && scanSource != null && pendingStates.size() < 16) {
                    pendingStates.put(operationId, new String[]{
                            scanType.name().toLowerCase(Locale.US),
                            scanSource.name().toLowerCase(Locale.US)});
                }
                return;
            }
        }
        flush();
    }

    public static void startLocalApkScan(Context context, String operationId, String kind) {
        synchronized (lock) {
            if (collecting) {
                // Calling back into startOperation while holding `lock` is fine, because Java
                // monitors are reentrant.
                startOperation(operationId, null, kind, "local_apk");
                return;
            }
        }
        if (context != null && toUuid(operationId) != null) {
            context.getApplicationContext();
            flush();
            ScanType scanType = parseEnum(ScanType.class, kind, null);
            ScanSource scanSource = parseEnum(ScanSource.class, "local_apk", null);
        }
    }

    /**
     * While collecting, the buffered entry is removed before the status and context are checked. A
     * second finish for the same id therefore finds nothing and logs nothing.
     */
    public static void finishOperation(Context context, String operationId, String status) {
        if (toUuid(operationId) == null) return;
        CompletionStatus completion = parseEnum(CompletionStatus.class, status, null);
        synchronized (lock) {
            if (collecting) {
                String[] pending = pendingStates.remove(operationId);
                if (pending != null && completion != null && context != null) {
                    Context appContext = context.getApplicationContext();
                    long reportGeneration = generation;
                    try {
                        executor.execute(new OperationResultLogger(reportGeneration, pending, completion, appContext));
                    } catch (RuntimeException ignored) {
                    }
                }
                return;
            }
        }
        if (completion != null) {
            dispatch(context, new LaunchResultAction(operationId, completion, context, 2));
        }
    }

    /**
     * A call carrying a stale generation is ignored. For example, a caller that captured
     * generation 3 is dropped once setEnabled has raised it to 4. An unknown screen name falls
     * back to PURCHASE, and an invalid attempt id drops the call.
     */
    public static void onPurchaseScreen(Context activity, String screen, boolean visible, String attemptId, long expectedGeneration) {
        synchronized (lock) {
            if (active && expectedGeneration == generation) {
                Screen source = parseEnum(Screen.class, screen, Screen.PURCHASE);
                UUID attempt = toUuid(attemptId);
                if (attempt != null) {
                    dispatch(activity, new ForcedAttemptAction(source, attempt, visible));
                }
            }
            return;
        }
    }

    public static void reportPurchase(Context context, String journeyId, String attemptId, String result) {
        UUID journey = toUuid(journeyId);
        UUID attempt = toUuid(attemptId);
        PurchaseStatus purchaseResult = parseEnum(PurchaseStatus.class, result, null);
        if (journey != null && attempt != null && purchaseResult != null) {
            dispatch(context, new LaunchResultAction(journey, attempt, purchaseResult, 1));
        }
    }

    /**
     * Every call, even one that repeats the current value, bumps the generation and empties the
     * buffer.
     */
    public static void setEnabled(boolean enabled) {
        synchronized (lock) {
            ++generation;
            collecting = active = enabled;
            pendingStates.clear();
            try {
                executor.execute(new FunnelTask(1));
            } catch (RuntimeException ignored) {
                // If the background task cannot be queued, both flags are forced off, so later
                // calls neither dispatch nor buffer.
                collecting = active = false;
            }
            try {
                // Posts the second task to the main thread's looper.
                new Handler(Looper.getMainLooper()).post(new FunnelTask(0));
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Accepts only the canonical lower-case, zero-padded form, because the parsed value must print
     * back identically. For example, "123E4567-E89B-12D3-A456-426614174000" parses, but it prints
     * in lower case, so the method returns null.
     */
    public static UUID toUuid(String value) {
        if (value == null) return null;
        try {
            UUID result = UUID.fromString(value);
            return result.toString().equals(value) ? result : null;
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Locale.US keeps upper-casing stable under locales such as Turkish, where "i" would not
     * become "I". A null or unknown name returns the fallback.
     */
    public static <T extends Enum<T>> T parseEnum(Class<T> type, String value, T fallback) {
        if (value == null) return fallback;
        try {
            return Enum.valueOf(type, value.toUpperCase(Locale.US));
        } catch (IllegalArgumentException ignored) {
            return fallback;
        }
    }
}
