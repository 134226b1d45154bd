/*
 * Funnel step with three modes, each reading the same three untyped fields as different types.
 * Modes 0 and 1 record a launch outcome or a purchase status for an attempt. When the page matches
 * the current state they delegate to the funnel; otherwise they edit a copy of an earlier page's
 * attempt from funnel.attempts and hand it to commitOrRollback. Any other mode closes an operation
 * whose record is still in FunnelManager.counters, sending pro_operation_result_v2 from the funnel
 * state when its session matches, otherwise falling back to FunnelManager.onReport. The session id
 * and last journey are cleared afterwards.
 */
package com.melratia.trojanscanner.commerce.funnel;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

public final class LaunchResultAction implements FunnelStep {
    public final int mode;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Mode comes last. Mode 0 expects a page UUID, attempt UUID and LaunchOutcome; mode 1 a page
     * UUID, attempt UUID and PurchaseStatus; other modes a counter key String, CompletionStatus
     * and Context. Other types fail with ClassCastException in apply.
     */
    public LaunchResultAction(Object primary, Object secondary, Object tertiary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    private void recordLaunchResult(ProFunnel funnel) {
        UUID pageId = (UUID) this.primary;
        UUID attemptId = (UUID) this.secondary;
        LaunchOutcome outcome = (LaunchOutcome) this.tertiary;
        synchronized (funnel) {
            FunnelState current = funnel.currentState();
            // Without a current state there is nothing to attach the result to, so it is dropped.
            if (current == null) {
                return;
            }
            // The funnel handles results for the page now shown.
            if (pageId.equals(current.page)) {
                funnel.reportLaunchResult(attemptId, outcome);
                return;
            }
            FunnelState target = (FunnelState) funnel.attempts.get(pageId);
            // An earlier page's result counts only if that attempt exists, matches attemptId, has
            // no launch outcome yet, and has not reached its expires time; so the first outcome
            // wins and a result at exactly expires is dropped.
            if (target == null || !ProFunnel.isSameAttempt(target, attemptId) || target.launch != null
                    || System.currentTimeMillis() >= target.expires) {
                return;
            }
            // A late response for an earlier page: record it on a copy of that attempt.
            FunnelState state = target.copy();
            state.launch = outcome;
            // An accepted late launch calls clearOutcomeBits on the current page's state, not on
            // the copy.
            if (outcome == LaunchOutcome.ACCEPTED) {
                ProFunnel.clearOutcomeBits(current);
            }
            LinkedHashMap params = ProFunnel.buildParams(state, true);
            params.put("attempt_id", attemptId.toString());
            params.put("outcome", outcome.name().toLowerCase(Locale.US));
            // Both the stored target and the edited copy are passed; this method never writes the
            // copy into attempts itself.
            funnel.commitOrRollback(
                    pageId, current, target, state, "pro_launch_result_v2", params);
        }
    }

    private void recordPurchaseResult(ProFunnel funnel) {
        UUID pageId = (UUID) this.primary;
        UUID attemptId = (UUID) this.secondary;
        PurchaseStatus status = (PurchaseStatus) this.tertiary;
        synchronized (funnel) {
            FunnelState current = funnel.currentState();
            if (current == null) {
                return;
            }
            if (pageId.equals(current.page)) {
                funnel.reportPurchaseReturn(attemptId, status);
                return;
            }
            FunnelState target = (FunnelState) funnel.attempts.get(pageId);
            // && binds tighter than ||, so the last test rejects any status other than CANCELED or
            // ALREADY_OWNED; a late result is recorded only after a FAILED launch, so a late
            // PURCHASED is dropped.
            if (target == null
                    || System.currentTimeMillis() >= target.expires
                    || !ProFunnel.isSameAttempt(target, attemptId)
                    || target.launch != LaunchOutcome.FAILED
                    || status != PurchaseStatus.CANCELED && status != PurchaseStatus.ALREADY_OWNED) {
                return;
            }
            // One bit per status ordinal: CANCELED sets 4 and ALREADY_OWNED sets 64, so each is
            // reported once per attempt.
            long bit = 1L << status.ordinal();
            if ((target.purchase & bit) != 0L) {
                return;
            }
            FunnelState state = target.copy();
            state.purchase |= bit;
            state.purchaseTerminal = true;
            LinkedHashMap params = ProFunnel.buildParams(state, true);
            params.put("attempt_id", attemptId.toString());
            params.put("observed_via", "launch_return");
            params.put("outcome", status.name().toLowerCase(Locale.US));
            params.put("attribution", "linked");
            funnel.commitOrRollback(
                    pageId, current, target, state, "pro_purchase_result_v2", params);
        }
    }

    @Override
    public final void apply(ProFunnel funnel) {
        switch (this.mode) {
            case 0:
                this.recordLaunchResult(funnel);
                return;
            case 1:
                this.recordPurchaseResult(funnel);
                return;
            default: {
                final String key = (String) this.primary;
                final CompletionStatus status = (CompletionStatus) this.secondary;
                final Context context = (Context) this.tertiary;
                // Removing the record makes this mode run once per key; a repeat call or an
                // unknown key finds null and does nothing.
                OperationRecord record = (OperationRecord) FunnelManager.counters.remove(key);
                if (record != null) {
                    String lastKey = FunnelManager.lastJourney;
                    boolean reported = false;
                    handled:
                    {
                        // With no last journey the freshness check is skipped and the funnel
                        // report is tried directly.
                        if (lastKey != null) {
                            LinkedHashMap queue = FunnelManager.queue;
                            Long queuedAt = (Long) queue.get(lastKey);
                            boolean fresh;
                            if (queuedAt != null) {
                                long now = System.currentTimeMillis();
                                // Queued entries stay valid for seven days.
                                if (now >= queuedAt && now - queuedAt < 604800000L) {
                                    fresh = true;
                                } else {
                                    queue.remove(lastKey);
                                    fresh = false;
                                }
                            } else {
                                fresh = false;
                            }
                            // A stale or missing queue entry skips the funnel report: unreported
                            // becomes true only when clearPendingSetup returns false, and onReport
                            // gets no funnel data.
                            if (!fresh) {
                                FunnelManager.unreported = !funnel.clearPendingSetup();
                                FunnelManager.onReport(context, null, status);
                                break handled;
                            }
                        }
                        UUID operationId = FunnelManager.sessionId;
                        synchronized (funnel) {
                            FunnelState state = funnel.currentState();
                            // The result is sent only if the current state still tracks the same
                            // operation as FunnelManager.sessionId.
                            if (state != null
                                    && operationId != null
                                    && operationId.equals(state.operation)) {
                                UUID attempted = state.operationAttempt;
                                LinkedHashMap params = ProFunnel.buildParams(state, attempted != null);
                                if (attempted != null) {
                                    params.put("attempt_id", attempted.toString());
                                }
                                params.put("operation_id", operationId.toString());
                                params.put(
                                        "operation",
                                        state.operationKind.name().toLowerCase(Locale.US)
                                );
                                params.put(
                                        "operation_scope",
                                        state.operationScope.name().toLowerCase(Locale.US)
                                );
                                if (state.operationSetupId != null) {
                                    params.put(
                                            "setup_id",
                                            state.operationSetupId.toString()
                                    );
                                }
                                params.put("outcome", status.name().toLowerCase(Locale.US));
                                params.put(
                                        "attribution",
                                        attempted == null ? "unknown" : "linked"
                                );
                                UUID setup = state.operationSetupId;
                                ExpiringFlag existing = setup == null ? null : (ExpiringFlag) funnel.setupContexts.get(setup);
                                final boolean first;
                                // First completion after setup needs a COMPLETE status, a known
                                // scope, a setup id that was not already first, and a stored setup
                                // flag not yet done.
                                first = status == CompletionStatus.COMPLETE
                                        && state.operationScope != ScanSource.UNKNOWN
                                        && state.operationSetupId != null
                                        && !state.operationSetupFirst
                                        && existing != null
                                        && !existing.done;
                                // first_complete also needs a linked attempt; with attempted null,
                                // first_after_setup is 1 and first_complete is 0.
                                boolean firstComplete = first && attempted != null;
                                params.put("first_complete", firstComplete ? 1L : 0L);
                                params.put("first_after_setup", first ? 1L : 0L);
                                UUID setupId = state.operationSetupId;
                                ExpiringFlag markedFlag = (ExpiringFlag) funnel.setupContexts.get(setupId);
                                // The setup is marked done before commitAndSend, keeping its
                                // timestamp, so the old flag can be put back.
                                if (first && markedFlag != null) {
                                    funnel.setupContexts.put(
                                            setupId,
                                            new ExpiringFlag(true, markedFlag.timestamp)
                                    );
                                }
                                // first implies operationSetupId is non-null, so setupId.equals is
                                // safe here.
                                if (first && setupId.equals(state.setupId)) {
                                    if (attempted == null) {
                                        state.unknownFirstComplete = true;
                                    } else {
                                        state.firstComplete = true;
                                    }
                                }
                                // The operation fields are cleared on the state handed to
                                // commitAndSend, so a committed state no longer matches this
                                // operation.
                                state.operation = null;
                                state.operationKind = null;
                                state.operationScope = null;
                                state.operationAttempt = null;
                                state.operationSetupId = null;
                                state.operationUntil = 0L;
                                reported = funnel.commitAndSend(state, "pro_operation_result_v2", params);
                                // Restore the setup flag if the result could not be committed.
                                if (!reported && first && markedFlag != null) {
                                    funnel.setupContexts.put(setupId, markedFlag);
                                }
                            }
                        }
                        // Stays unreported when the state did not match or commitAndSend returned
                        // false.
                        FunnelManager.unreported = !reported;
                        if (!reported) {
                            if (status == CompletionStatus.COMPLETE) {
                                String pendingKey = FunnelManager.lastJourney;
                                // A failed complete drops the last journey from the queue unless
                                // its key is in seenKeys.
                                if (pendingKey != null && !FunnelManager.seenKeys.contains(pendingKey)) {
                                    FunnelManager.queue.remove(FunnelManager.lastJourney);
                                }
                            }
                            FunnelManager.onReport(context, null, status);
                        }
                        if (!FunnelManager.unreported
                                && status == CompletionStatus.COMPLETE
                                && FunnelManager.lastJourney != null) {
                        }
                    }
                    // Reached after both the fallback and funnel paths, since break handled exits
                    // only the inner block.
                    FunnelManager.sessionId = null;
                    FunnelManager.lastJourney = null;
                }
                return;
            }
        }
    }
}
