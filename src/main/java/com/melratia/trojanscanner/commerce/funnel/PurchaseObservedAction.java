/*
 * Funnel step recording purchase signals that no launch attempt is linked to, so attribution is
 * always unknown. Mode 0 logs pro_purchase_result_v2 for a purchase status seen from a source; any
 * other mode logs pro_access_verified_v2 for an entitlement. Both get or create the funnel state
 * and renew it. Each source and value pair is sent at most once, by setting a bit in a state
 * bitmask before sending.
 */
package com.melratia.trojanscanner.commerce.funnel;

import java.util.LinkedHashMap;
import java.util.Locale;

import indexing.BitIndex;
import naming.SourceNames;

public final class PurchaseObservedAction implements FunnelStep {
    public final int mode;
    public final int source;
    public final Enum outcome;

    public PurchaseObservedAction(int source, Enum outcome, int mode) {
        this.mode = mode;
        this.source = source;
        this.outcome = outcome;
    }

    private void recordPurchaseObserved(ProFunnel funnel) {
        int source = this.source;
        PurchaseStatus outcome = (PurchaseStatus) this.outcome;
        synchronized (funnel) {
            // Source 0 is treated as no source and nothing is recorded.
            if (source == 0) {
                return;
            }
            FunnelState state = funnel.ensureState();
            if (state == null) {
                return;
            }
            funnel.renew(state);
            // Shift binds looser than arithmetic, so the bit index is BitIndex.ordinal(source)
            // times 7 plus the status ordinal; if that returns 1 and the status is CANCELED
            // (ordinal 2), bit 9 is set. Java uses only the low six bits of a long shift count, so
            // the index must stay below 64 to stay distinct.
            long bit = 1L << BitIndex.ordinal(source) * PurchaseStatus.values().length + outcome.ordinal();
            long unlinked = state.unlinked;
            if ((unlinked & bit) != 0L) {
                return;
            }
            state.unlinked = bit | unlinked;
            LinkedHashMap params = ProFunnel.buildParams(state, false);
            params.put("observed_via", SourceNames.name(source).toLowerCase(Locale.US));
            params.put("outcome", outcome.name().toLowerCase(Locale.US));
            params.put("attribution", "unknown");
            funnel.commitAndSend(state, "pro_purchase_result_v2", params);
        }
    }

    @Override
    public final void apply(ProFunnel funnel) {
        switch (this.mode) {
            case 0:
                this.recordPurchaseObserved(funnel);
                return;
            default:
                final int source = this.source;
                final Entitlement entitlement = (Entitlement) this.outcome;
                synchronized (funnel) {
                    if (source == 0 || entitlement == null) {
                        return;
                    }
                    FunnelState state = funnel.ensureState();
                    if (state == null) {
                        return;
                    }
                    funnel.renew(state);
                    // Same layout with 5 entitlements: index 1 with TRIAL gives bit 6.
                    long bit = 1L << BitIndex.ordinal(source) * Entitlement.values().length
                            + entitlement.ordinal();
                    long verified = state.unlinkedVerified;
                    if ((verified & bit) != 0L) {
                        return;
                    }
                    state.unlinkedVerified = bit | verified;
                    LinkedHashMap params = ProFunnel.buildParams(state, false);
                    params.put("observed_via",
                            SourceNames.name(source).toLowerCase(Locale.US));
                    params.put("access", entitlement.name().toLowerCase(Locale.US));
                    params.put("attribution", "unknown");
                    params.put("new_order", "unknown");
                    funnel.commitAndSend(state, "pro_access_verified_v2", params);
                }
                return;
        }
    }
}
