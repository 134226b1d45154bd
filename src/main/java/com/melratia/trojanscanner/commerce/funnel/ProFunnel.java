/*
 * Tracks a Pro purchase funnel across restarts and emits analytics events as it moves. The live
 * FunnelState sits in current, next to at most four per-page snapshots and 32 setup contexts.
 * persist flattens all of these into one string map, and the state is adopted only if the store
 * write succeeds. Readers go through currentState, which expires or rolls over the state and
 * returns a copy. Report methods change that copy and commit it through commitAndSend, which
 * numbers each event before sending it.
 */
package com.melratia.trojanscanner.commerce.funnel;

import java.util.Collections;

import indexing.BitIndex;
import analytics.FunnelEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** Tracks the Pro purchase funnel journey and persists it through a {@link FunnelStore}. */
public final class ProFunnel {
    /**
     * Caps the number of page snapshots kept in attempts, both when loading and after each new
     * journey.
     */
    private static final int MAX_ATTEMPTS = 4;
    /**
     * Caps the number of setup contexts, both when loading and when finishSetup registers a new
     * one.
     */
    private static final int MAX_SETUPS = 32;
    /**
     * Holds snapshots of earlier journeys, keyed by page id. Insertion order decides which entry
     * create evicts first.
     */
    public final LinkedHashMap<UUID, FunnelState> attempts = new LinkedHashMap<>();
    /**
     * Holds setup contexts, stored as "setupctx.<uuid>" = "<expiresAt>:<0|1>". The flag says
     * whether the context is done.
     */
    public final LinkedHashMap<UUID, ExpiringFlag> setupContexts = new LinkedHashMap<>();
    public final FunnelStore store;
    public final AnalyticsEventSender sink;
    public final ResetActionTask clock, idSource;
    public final long windowMillis;
    /**
     * Replaced only by a successful persist, and set to null by reset or by a failed load. Callers
     * receive copies through currentState.
     */
    public FunnelState current;

    public ProFunnel(FunnelStore store, AnalyticsEventSender sink, ResetActionTask clock,
                     ResetActionTask idSource) {
        this.store = store;
        this.windowMillis = 604800000L; // seven days
        this.sink = sink;
        this.clock = clock;
        this.idSource = idSource;
        // Any parse error outside the per-entry catches leaves current null instead of failing
        // construction.
        try {
            Map<String, String> all = store.snapshot();
            long time = System.currentTimeMillis();
            HashMap<String, HashMap<String, String>> nested = new HashMap<>();
            for (Map.Entry<String, String> entry : all.entrySet()) {
                if (entry.getKey().startsWith("setupctx.")) {
                    try {
                        // The substring offset 9 is the length of "setupctx.".
                        UUID setupId = UUID.fromString(entry.getKey().substring(9));
                        // A limit of -1 keeps trailing empty parts. For example, "5000:" splits
                        // into ["5000", ""], which then fails the "0"/"1" check.
                        String[] values = entry.getValue().split(":", -1);
                        long expiresAt = Long.parseLong(values[0]);
                        // An entry is kept only if it has two parts and a flag of 0 or 1, and its
                        // expiry is in the future but no more than one window ahead. For example,
                        // with now = 1000, an expiry of 1000 + 604800001 is rejected. Bad entries
                        // are skipped silently.
                        if (values.length == 2 && expiresAt > time
                                && expiresAt - time <= windowMillis
                                && ("0".equals(values[1]) || "1".equals(values[1]))
                                && setupContexts.size() < MAX_SETUPS) {
                            setupContexts.put(setupId, new ExpiringFlag("1".equals(values[1]),
                                    expiresAt));
                        }
                    } catch (RuntimeException ignored) {
                    }
                    continue;
                }
                if (!entry.getKey().startsWith("page.")) continue;
                // Keys take the form "page.<uuid>.<field>", and the search starts at 5, just after
                // "page.". For example, "page.X.expires" is grouped under "X" with field
                // "expires".
                int dot = entry.getKey().indexOf('.', 5);
                if (dot < 0) continue;
                nested.computeIfAbsent(entry.getKey().substring(5, dot), ignored -> new HashMap<>())
                        .put(entry.getKey().substring(dot + 1), entry.getValue());
            }
            for (Map.Entry<String, HashMap<String, String>> entry : nested.entrySet()) {
                // HashMap order decides which groups are loaded once the cap of four is reached.
                if (attempts.size() >= MAX_ATTEMPTS) break;
                try {
                    java.util.UUID page = java.util.UUID.fromString(entry.getKey());
                    FunnelState state = FunnelState.fromMap(entry.getValue(), time, windowMillis);
                    // A snapshot is kept only if its own page field matches the key it was stored
                    // under.
                    if (state != null && page.equals(state.page)) attempts.put(page, state);
                } catch (RuntimeException ignored) {
                }
            }
            current = FunnelState.fromMap(all, time, windowMillis);
            if (current == null) {
                // Long.parseLong throws NumberFormatException on a missing "expires" key. The
                // outer catch then leaves current null.
                long expires = Long.parseLong(all.get("expires"));
                if (expires > 0 && time >= expires) {
                    // The parse is retried as of one millisecond before the stored expiry, judging
                    // the state at a moment when it had not yet expired. currentState then applies
                    // the real expiry rules.
                    current = FunnelState.fromMap(all, expires - 1, windowMillis);
                }
                if (current != null) {
                    currentState(); // Expire core and operation at their own deadlines.
                }
            }
        } catch (RuntimeException ignored) {
            current = null;
        }
        // When nothing survived the load, stale entries are wiped from the store. A failure to
        // clear is ignored.
        if (current == null && attempts.isEmpty() && setupContexts.isEmpty()) {
            try { store.clear(); } catch (RuntimeException ignored) { }
        }
    }

    /**
     * With substituteBackground set, an open attempt or a verified journey does not block the new
     * journey. Only a pending operation does.
     */
    public synchronized void start(Screen source, java.util.UUID journey) {
        create(source, journey, true);
    }

    /**
     * Side effects are possible here: the operation may be dropped, the state may roll over to
     * background, or the whole funnel may be reset. A successful call returns a copy, and changing
     * the copy affects nothing until it is persisted.
     */
    public FunnelState currentState() {
        if (current == null) return null;
        long time = System.currentTimeMillis();
        // If the clock has moved back before the journey's start, every deadline becomes
        // meaningless, so everything is reset.
        if (time < current.started) {
            reset();
            return null;
        }
        // An operation is kept only while now < operationUntil <= now + window. For example, with
        // a 7-day window, an operationUntil 8 days ahead makes now < operationUntil - window true,
        // so the operation is cleared. The first test stops the subtraction from going negative.
        if (current.operation != null && (current.operationUntil < windowMillis
                || time < current.operationUntil - windowMillis
                || time >= current.operationUntil)) {
            // The change is made on a copy, so current changes only if persist succeeds. On
            // failure the method returns null.
            FunnelState expired = current.copy();
            clearBuyOperation(expired);
            if (!persist(expired)) return null;
        }
        // The new expiry is the latest deadline still pending: background, setup, operation, a
        // page snapshot or a setup context. For example, if background ends in two days and
        // everything else has passed, the new expiry is two days from now.
        if (time >= current.expires) {
            long expires = Math.max(current.backgroundUntil, current.setupUntil);
            if (current.operation != null) expires = Math.max(expires, current.operationUntil);
            for (FunnelState attempt : attempts.values()) {
                if (attempt.expires > time) expires = Math.max(expires, attempt.expires);
            }
            for (ExpiringFlag context : setupContexts.values()) {
                if (context.timestamp > time) expires = Math.max(expires, context.timestamp);
            }
            if (expires <= time) {
                reset();
                return null;
            }
            java.util.UUID background = null;
            try {
                background = UUID.randomUUID();
            } catch (RuntimeException ignored) {
            }
            if (background == null) {
                reset();
                return null;
            }
            // The replacement is a background state with a new journey id that keeps the
            // background counters. Setup fields carry over only while the setup is live, and
            // operation fields only while the operation is live.
            FunnelState refreshed = new FunnelState();
            refreshed.journey = background;
            refreshed.source = Screen.BACKGROUND;
            refreshed.started = time;
            refreshed.expires = expires;
            refreshed.backgroundUntil = current.backgroundUntil;
            refreshed.unlinked = current.unlinked;
            refreshed.unlinkedVerified = current.unlinkedVerified;
            if (current.setupUntil > time) {
                refreshed.setupId = current.setupId;
                refreshed.setupUntil = current.setupUntil;
                refreshed.unlinkedSetup = current.unlinkedSetup;
                refreshed.unknownFirstComplete = current.unknownFirstComplete;
            }
            if (current.operation != null && current.operationUntil > time) {
                refreshed.operation = current.operation;
                refreshed.operationKind = current.operationKind;
                refreshed.operationScope = current.operationScope;
                refreshed.operationSetupId = current.operationSetupId;
                refreshed.operationSetupFirst = current.operationSetupFirst;
                refreshed.operationUntil = current.operationUntil;
                // When the live operation belongs to an attempt, the old journey and attempt ids
                // are carried over, so that attempt still matches in isSameAttempt.
                if ((refreshed.operationAttempt = current.operationAttempt) != null) {
                    refreshed.attempt = current.attempt;
                    refreshed.journey = current.journey;
                }
            }
            if (!persist(refreshed)) return null;
        }
        return current.copy();
    }

    /**
     * When there is no state, a background state is created under the lock and then read back as a
     * copy.
     */
    public FunnelState ensureState() {
        FunnelState state = currentState();
        if (state != null) return state;
        synchronized (this) {
            if (create(Screen.BACKGROUND, null, false) == null) return null;
        }
        return currentState();
    }

    /**
     * Once the background window has passed, the counters are zeroed and a new window is opened,
     * capped at Long.MAX_VALUE so it cannot overflow. The caller must persist the state.
     */
    public void renew(FunnelState state) {
        long time = System.currentTimeMillis();
        if (time >= state.backgroundUntil) {
            state.unlinked = 0;
            state.unlinkedVerified = 0;
            state.backgroundUntil = time <= Long.MAX_VALUE - windowMillis
                    ? time + windowMillis : Long.MAX_VALUE;
        }
    }

    /**
     * Copies the background and setup fields that outlive a single journey.
     */
    public static void copyCore(FunnelState source, FunnelState target) {
        target.backgroundUntil = source.backgroundUntil;
        target.unlinked = source.unlinked;
        target.unlinkedVerified = source.unlinkedVerified;
        target.setupId = source.setupId;
        target.setupUntil = source.setupUntil;
        target.unlinkedSetup = source.unlinkedSetup;
        target.unknownFirstComplete = source.unknownFirstComplete;
    }

    /** Clears the low bits that are indexed by the purchase and verification outcomes. */
    public static void clearOutcomeBits(FunnelState state) {
        // Each mask covers one bit per enum constant. For example, four constants give (1 << 4) -
        // 1 = 0b1111, and only those bits are cleared.
        state.unlinked &= ~((1L << PurchaseStatus.values().length) - 1L);
        state.unlinkedVerified &= ~((1L << Entitlement.values().length) - 1L);
    }

    public static boolean isSameAttempt(FunnelState state, java.util.UUID attempt) {
        return state != null && attempt != null && attempt.equals(state.attempt);
    }

    /**
     * Reports each pairing of availability state and buy-enabled flag at most once per journey.
     * Background journeys and NONE are ignored.
     */
    public boolean reportAvailability(int state, Boolean buyAvailable) {
        FunnelState current = currentState();
        if (current == null || current.source == Screen.BACKGROUND || state == FunnelConstants.NONE) {
            return false;
        }
        // Two bits per availability state (buy disabled/enabled), placed after a fixed offset.
        long bit = 1L << (BitIndex.ordinal(state) * 2 + BitIndex.values(9).length
                + (buyAvailable ? 1 : 0));
        if ((current.availability & bit) != 0) return false;
        current.availability |= bit;
        LinkedHashMap<String, Object> params = buildParams(current, true);
        String availability;
        switch (state) {
            case 1:
                availability = "READY";
                break;
            case 2:
                availability = "LOADING";
                break;
            case 3:
                availability = "STORE_UNAVAILABLE";
                break;
            case 4:
                availability = "PLAN_UNAVAILABLE";
                break;
            case 5:
                availability = "RESTRICTED";
                break;
            case 6:
                availability = "ACTIVE";
                break;
            case 7:
                availability = "TRIAL";
                break;
            case 8:
                availability = "PENDING";
                break;
            case 9:
                availability = "OTHER";
                break;
            default:
                // A state outside 1–9 raises a NullPointerException here, and the bit set on the
                // copy is discarded.
                throw null;
        }
        // Lowercasing with Locale.US keeps event values the same on every device locale.
        params.put("availability", availability.toLowerCase(Locale.US));
        params.put("buy_enabled", buyAvailable ? 1L : 0L);
        return commitAndSend(current, "pro_offer_state_v2", params);
    }

    /**
     * Clears the in-memory state and the store. A failure to clear the store is ignored.
     */
    public synchronized void reset() {
        current = null;
        attempts.clear();
        setupContexts.clear();
        try { store.clear(); } catch (RuntimeException ignored) { }
    }

    /**
     * Returns the new journey id, or null when blocked or when the write fails. The previous
     * journey's page state is kept as a snapshot.
     */
    public java.util.UUID create(Screen source, java.util.UUID page, boolean substituteBackground) {
        if (source == null) return null;
        FunnelState existing = currentState();
        if (existing != null) {
            // A pending operation blocks every new journey, even with substitution.
            if (existing.operation != null) return null;
            // Without substitution, a verified journey blocks a new one. So does an attempt still
            // in progress: not terminal, and its launch either null or not one of the four failure
            // or interruption outcomes.
            if (!substituteBackground && (existing.verified || (existing.attempt != null
                    && !existing.purchaseTerminal
                    && existing.launch != LaunchOutcome.FAILED
                    && existing.launch != LaunchOutcome.INTERRUPTED
                    && existing.launch != LaunchOutcome.PREPARATION_FAILED
                    && existing.launch != LaunchOutcome.PREPARATION_INTERRUPTED))) {
                return null;
            }
        }
        long time = System.currentTimeMillis();
        java.util.UUID journey = null;
        try { journey = UUID.randomUUID(); } catch (RuntimeException ignored) { }
        // Ensures time + windowMillis cannot overflow.
        if (journey == null || time < 0 || time > Long.MAX_VALUE - windowMillis) return null;
        FunnelState next = new FunnelState();
        next.journey = journey;
        next.page = page;
        next.source = source;
        next.started = time;
        next.expires = time + windowMillis;
        // Background and setup data carry over into the new journey.
        if (existing != null) copyCore(existing, next);
        if (existing != null && existing.backgroundUntil > time) {
            next.backgroundUntil = existing.backgroundUntil;
            next.unlinked = existing.unlinked;
            next.unlinkedVerified = existing.unlinkedVerified;
        }
        // A copy of attempts is kept so they can be restored if the write fails.
        LinkedHashMap<java.util.UUID, FunnelState> previousAttempts = new LinkedHashMap<>(attempts);
        // Putting an existing key keeps its place in insertion order, so the oldest page is still
        // evicted first.
        if (existing != null && existing.page != null) attempts.put(existing.page, existing.copy());
        while (attempts.size() > MAX_ATTEMPTS) {
            attempts.remove(attempts.keySet().iterator().next());
        }
        if (!persist(next)) {
            attempts.clear();
            attempts.putAll(previousAttempts);
            return null;
        }
        return journey;
    }

    /**
     * Writes the whole funnel as a single map: the state's own fields, every live setup context
     * and every live page snapshot. Expired entries are pruned from memory even when the write
     * later fails.
     */
    public boolean persist(FunnelState state) {
        try {
            long time = System.currentTimeMillis();
            Iterator<Map.Entry<java.util.UUID, FunnelState>> it = attempts.entrySet().iterator();
            while (it.hasNext()) {
                FunnelState candidate = it.next().getValue();
                if (time < candidate.started || time >= candidate.expires) it.remove();
            }
            pruneSetups(time);
            HashMap<String, String> values = state.toMap();
            for (Map.Entry<java.util.UUID, ExpiringFlag> setup : setupContexts.entrySet()) {
                values.put("setupctx." + setup.getKey(), setup.getValue().timestamp + ":"
                        + (setup.getValue().done ? "1" : "0"));
            }
            for (Map.Entry<java.util.UUID, FunnelState> attempt : attempts.entrySet()) {
                for (Map.Entry<String, String> value : attempt.getValue().toMap().entrySet()) {
                    values.put("page." + attempt.getKey() + "." + value.getKey(), value.getValue());
                }
            }
            // store.load replaces the store's entire contents, so anything not in values is
            // dropped from storage.
            if (store.load(Collections.unmodifiableMap(values))) {
                current = state;
                return true;
            }
        } catch (RuntimeException ignored) { }
        return false;
    }

    /**
     * Keeps only contexts that expire within (time, time + window], matching the rule the
     * constructor uses.
     */
    public void pruneSetups(long time) {
        Iterator<Map.Entry<java.util.UUID, ExpiringFlag>> it = setupContexts.entrySet().iterator();
        while (it.hasNext()) {
            long expiresAt = it.next().getValue().timestamp;
            if (time < expiresAt && expiresAt - time <= windowMillis) {
                continue;
            }
            it.remove();
        }
    }

    private static void clearBuyOperation(FunnelState state) {
        state.operation = null;
        state.operationKind = null;
        state.operationScope = null;
        state.operationAttempt = null;
        state.operationSetupId = null;
        state.operationUntil = 0;
    }

    /**
     * Returns the journey id only when page is the current page and the journey is a screen
     * journey or a background state that carries an attempt. Otherwise it returns null.
     */
    public synchronized java.util.UUID ensureActive(java.util.UUID page) {
        FunnelState state = currentState();
        return state != null && page != null && page.equals(state.page)
                && (state.source != Screen.BACKGROUND || state.attempt != null)
                ? state.journey : null;
    }

    /**
     * Only initiator 1 (confirmed) gets a new setup id. Every call reports attribution 3, which
     * becomes configured "unknown".
     */
    public synchronized boolean startSetup(int initiator) {
        java.util.UUID configuration = null;
        if (initiator == 1) {
            try { configuration = UUID.randomUUID(); } catch (RuntimeException ignored) { }
        }
        return finishSetup(initiator, 3, configuration);
    }

    public synchronized boolean finishSetup(int result, int attribution,
                                            java.util.UUID configuration) {
        // Rejecting NONE here keeps the NullPointerException throws below for values outside 1–3
        // and outside 1–3 attribution.
        if (result == FunnelConstants.NONE || attribution == FunnelConstants.NONE) return false;
        FunnelState state = ensureState();
        if (state == null) return false;
        long bit = 1L << BitIndex.ordinal(result);
        // A confirmed setup registers a new setup context.
        if (result == 1) {
            long time = System.currentTimeMillis();
            // A confirmed setup needs an id and a time that cannot overflow time + windowMillis.
            if (configuration == null || time < 0 || time > Long.MAX_VALUE - windowMillis) {
                return false;
            }
            pruneSetups(time);
            // A duplicate id or a full table rejects the setup before anything is recorded.
            if (setupContexts.containsKey(configuration) || setupContexts.size() >= MAX_SETUPS) {
                return false;
            }
            setupContexts.put(configuration, new ExpiringFlag(false,
                    time + windowMillis));
            state.setupId = configuration;
            state.setupUntil = time + windowMillis;
            state.unknownFirstComplete = false;
            state.firstComplete = false;
        }
        // Records the outcome on the copy. It is stored only if commitAndSend succeeds.
        state.unlinkedSetup |= bit;
        // Setup events never carry a journey id, and their source is always "background".
        LinkedHashMap<String, Object> params = buildParams(state, false);
        String outcome;
        switch (result) {
            case 1:
                outcome = "CONFIRMED";
                break;
            case 2:
                outcome = "SKIPPED";
                break;
            case 3:
                outcome = "FAILED";
                break;
            default:
                throw null;
        }
        params.put("outcome", outcome.toLowerCase(Locale.US));
        // The attribution parameter is always "unknown". The attribution argument only selects
        // "configured" for confirmed setups.
        params.put("attribution", "unknown");
        if (result == 1) {
            String configured;
            switch (attribution) {
                case 1:
                    configured = "NONE";
                    break;
                case 2:
                    configured = "SOME";
                    break;
                case 3:
                    configured = "UNKNOWN";
                    break;
                default:
                    throw null;
            }
            params.put("configured", configured.toLowerCase(Locale.US));
            params.put("setup_id", state.setupId.toString());
        }
        boolean sent = commitAndSend(state, "pro_setup_result_v2", params);
        // If the write fails, the context just added is removed so memory matches the store.
        if (!sent && result == 1) setupContexts.remove(configuration);
        return sent;
    }

    /**
     * Returns true when the funnel is empty, has no operation, or its operation could be cleared.
     * A failed rollover, where current is non-null but currentState returns null, gives false.
     */
    public synchronized boolean setupIdle() {
        FunnelState state = currentState();
        if (state == null) return current == null;
        return state.operation == null || clearPendingSetup();
    }

    public synchronized boolean clearPendingSetup() {
        FunnelState state = currentState();
        if (state == null || state.operation == null) return false;
        clearBuyOperation(state);
        return persist(state);
    }

    /**
     * The sequence is incremented on the given state before persisting. If persisting fails, no
     * event is sent and false is returned. Errors from the sink are swallowed, and the result is
     * still true because the state was stored.
     */
    public boolean commitAndSend(FunnelState state, String event, LinkedHashMap<String, Object> params) {
        params.put("sequence", ++state.sequence);
        if (!persist(state)) return false;
        try {
            sink.onEvent(new FunnelEvent(event, params));
        } catch (RuntimeException ignored) {
        }
        return true;
    }

    /**
     * Stores next as the page snapshot and persists anchor as the current state. If the write
     * fails, the previous snapshot is put back and no event is sent.
     */
    public boolean commitOrRollback(java.util.UUID page, FunnelState anchor, FunnelState snapshot,
                                    FunnelState next, String event, LinkedHashMap<String, Object> params) {
        params.put("sequence", ++next.sequence);
        attempts.put(page, next);
        if (!persist(anchor)) {
            attempts.put(page, snapshot);
            return false;
        }
        try { sink.onEvent(new FunnelEvent(event, params)); } catch (RuntimeException ignored) { }
        return true;
    }

    /**
     * When journey is false, the source is forced to "background" and journey_id is left out.
     */
    public static LinkedHashMap<String, Object> buildParams(FunnelState state, boolean journey) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("schema_version", 2L);
        params.put("source", (journey ? state.source : Screen.BACKGROUND).name().toLowerCase(Locale.US));
        if (journey) {
            params.put("journey_id", state.journey.toString());
        }
        return params;
    }

    public synchronized boolean reportLaunchResult(java.util.UUID attempt, LaunchOutcome outcome) {
        FunnelState state = currentState();
        // The launch result is accepted once per attempt, and only for the attempt held by the
        // current state.
        if (!isSameAttempt(state, attempt) || state.launch != null) return false;
        state.launch = outcome;
        if (outcome == LaunchOutcome.ACCEPTED) {
            // An accepted launch clears earlier purchase and verification outcome bits, so later
            // results for this attempt are counted fresh.
            clearOutcomeBits(state);
        }
        LinkedHashMap<String, Object> params = buildParams(state, true);
        params.put("attempt_id", attempt.toString());
        params.put("outcome", outcome.name().toLowerCase(java.util.Locale.US));
        return commitAndSend(state, "pro_launch_result_v2", params);
    }

    public synchronized boolean reportPurchaseReturn(java.util.UUID attempt, PurchaseStatus status) {
        FunnelState state = currentState();
        // && binds tighter than ||, so the call is rejected unless the attempt matches, the launch
        // FAILED, and the status is CANCELED or ALREADY_OWNED.
        if (!isSameAttempt(state, attempt)
                || state.launch != LaunchOutcome.FAILED
                || status != PurchaseStatus.CANCELED
                && status != PurchaseStatus.ALREADY_OWNED) {
            return false;
        }
        // Each status is reported at most once per attempt, using its ordinal bit in purchase.
        long bit = 1L << status.ordinal();
        if ((state.purchase & bit) != 0) return false;
        state.purchase |= bit;
        // Marking the attempt terminal lets a later create start a new journey without
        // substitution.
        state.purchaseTerminal = true;
        LinkedHashMap<String, Object> params = buildParams(state, true);
        params.put("attempt_id", attempt.toString());
        params.put("observed_via", "launch_return");
        params.put("outcome", status.name().toLowerCase(java.util.Locale.US));
        params.put("attribution", "linked");
        return commitAndSend(state, "pro_purchase_result_v2", params);
    }
}
