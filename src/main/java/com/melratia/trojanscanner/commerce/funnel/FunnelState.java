/*
 * Holds the state of one funnel journey as public fields and converts it to and from a flat string
 * map tagged with version "2". `fromMap` rebuilds a state and checks it against the current time
 * and a retention window, returning null instead of throwing. `toMap` writes the same keys back,
 * and `copy` makes a field-by-field duplicate. Enum fields are written with `toString` and read
 * back with `valueOf`, and UUIDs are written with `toString` and read back with `UUID.fromString`.
 */
package com.melratia.trojanscanner.commerce.funnel;

import app.billing.TaskDispatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FunnelState {
    public UUID journey;
    public UUID page;
    public UUID attempt;
    public UUID operation;
    public UUID operationAttempt;
    public Screen source;
    public LaunchOutcome launch;
    public ScanType operationKind;
    public ScanSource operationScope;
    /**
     * fromMap requires started <= now < expires, and an expires - started span no larger than the
     * retention window.
     */
    public long started;
    public long expires;
    public long sequence;
    /**
     * This and the other *Until deadlines may be zero or in the past. A deadline in the future
     * must lie within the retention window of `now`.
     */
    public long backgroundUntil;
    public long availability;
    /**
     * Read as a bit set. A verified state must have the bit with value 2 set.
     */
    public long purchase;
    public long unlinked;
    public long unlinkedVerified;
    public long setup;
    public long unlinkedSetup;
    public UUID setupId;
    public long setupUntil;
    public long operationUntil;
    public UUID operationSetupId;
    public boolean operationSetupFirst;
    public boolean visible;
    public boolean purchaseTerminal;
    public boolean verified;
    public boolean firstComplete;
    public boolean unknownFirstComplete;

    /**
     * Any RuntimeException becomes null. That covers a missing required key, such as
     * Long.parseLong(null) or UUID.fromString(null), and an unknown enum name.
     */
    public static FunnelState fromMap(Map<String, String> values, long now, long retention) {
        try {
            if (values == null || !"2".equals(values.get("version"))) return null;
            FunnelState state = new FunnelState();
            // `journey` and `source` are required. A missing value throws here and ends in the
            // catch.
            state.journey = UUID.fromString(values.get("journey"));
            state.page = parseUuid(values.get("page"));
            state.source = Screen.valueOf(values.get("source"));
            state.attempt = parseUuid(values.get("attempt"));
            String launch = values.get("launch");
            state.launch = launch == null ? null : LaunchOutcome.valueOf(launch);
            state.operation = parseUuid(values.get("operation"));
            state.operationAttempt = parseUuid(values.get("operation_attempt"));
            String operationKind = values.get("operation_kind");
            state.operationKind = operationKind == null ? null : ScanType.valueOf(operationKind);
            String operationScope = values.get("operation_scope");
            state.operationScope = operationScope == null ? null : ScanSource.valueOf(operationScope);
            state.setupId = parseUuid(values.get("setup_id"));
            state.operationSetupId = parseUuid(values.get("operation_setup_id"));
            // These three keys are optional. If they are absent, the fields load as 0, 0 and
            // false.
            state.setupUntil = values.containsKey("setup_until") ? Long.parseLong(values.get("setup_until")) : 0L;
            state.operationUntil = values.containsKey("operation_until") ? Long.parseLong(values.get("operation_until")) : 0L;
            state.operationSetupFirst = values.containsKey("operation_setup_first") && parseFlag("operation_setup_first", values);
            state.started = Long.parseLong(values.get("started"));
            state.expires = Long.parseLong(values.get("expires"));
            state.sequence = Long.parseLong(values.get("sequence"));
            state.backgroundUntil = Long.parseLong(values.get("background_until"));
            state.availability = Long.parseLong(values.get("availability"));
            state.purchase = Long.parseLong(values.get("purchase"));
            state.unlinked = Long.parseLong(values.get("unlinked"));
            state.unlinkedVerified = Long.parseLong(values.get("unlinked_verified"));
            state.setup = Long.parseLong(values.get("setup"));
            state.unlinkedSetup = Long.parseLong(values.get("unlinked_setup"));
            state.visible = parseFlag("visible", values);
            state.purchaseTerminal = parseFlag("purchase_terminal", values);
            state.verified = parseFlag("verified", values);
            state.firstComplete = parseFlag("first_complete", values);
            state.unknownFirstComplete = parseFlag("unknown_first_complete", values);
            // Because `&&` binds tighter than `||`, each `x > now && x - now > retention` is a
            // single term. For example, with a retention of 1000, started 100 and expires 1200,
            // the span is 1100, so the state is rejected. With now = 1200, now >= expires also
            // rejects it. Operation, kind and scope must be all set or all null, and a set
            // operationAttempt must equal attempt.
            if (state.started < 0 || state.expires <= state.started || state.expires - state.started > retention || now < state.started || now >= state.expires || state.sequence < 0
                    || state.operationUntil < 0 || state.operationUntil > now && state.operationUntil - now > retention
                    || state.setupUntil < 0 || state.setupUntil > now && state.setupUntil - now > retention
                    || state.backgroundUntil < 0 || state.backgroundUntil > now && state.backgroundUntil - now > retention
                    || state.availability < 0 || state.purchase < 0 || state.unlinked < 0
                    || state.unlinkedVerified < 0 || state.setup < 0 || state.unlinkedSetup < 0
                    || (state.operation == null) != (state.operationKind == null)
                    || (state.operation == null) != (state.operationScope == null)
                    || state.operationAttempt != null && !state.operationAttempt.equals(state.attempt)) return null;
            // A verified state also needs an attempt, an ACCEPTED launch, and the purchase bit
            // with value 2.
            if(state.verified) {
                if (state.attempt == null || state.launch != LaunchOutcome.ACCEPTED) return null;
                if((state.purchase & 2L) == 0) return null;
            }
            return state;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Only the exact strings "true" and "false" are valid. Anything else, including "True" or a
     * missing key, goes to TaskDispatcher.illegalArgumentEmpty(), and false is returned if that
     * call returns.
     */
    public static boolean parseFlag(String key, Map<String, String> values) {
        String value = values.get(key);
        if (!"true".equals(value) && !"false".equals(value)) {
            TaskDispatcher.illegalArgumentEmpty();
            return false;
        }
        return Boolean.parseBoolean(value);
    }

    /**
     * The copy is shallow. Sharing UUID and enum references is fine, because UUIDs are immutable
     * and enum constants are singletons.
     */
    public final FunnelState copy() {
        FunnelState copy = new FunnelState();
        copy.journey = journey;
        copy.page = page;
        copy.attempt = attempt;
        copy.operation = operation;
        copy.operationAttempt = operationAttempt;
        copy.source = source;
        copy.launch = launch;
        copy.operationKind = operationKind;
        copy.operationScope = operationScope;
        copy.started = started;
        copy.expires = expires;
        copy.sequence = sequence;
        copy.backgroundUntil = backgroundUntil;
        copy.availability = availability;
        copy.purchase = purchase;
        copy.unlinked = unlinked;
        copy.unlinkedVerified = unlinkedVerified;
        copy.setup = setup;
        copy.unlinkedSetup = unlinkedSetup;
        copy.visible = visible;
        copy.purchaseTerminal = purchaseTerminal;
        copy.verified = verified;
        copy.firstComplete = firstComplete;
        copy.unknownFirstComplete = unknownFirstComplete;
        copy.setupId = setupId;
        copy.setupUntil = setupUntil;
        copy.operationUntil = operationUntil;
        copy.operationSetupId = operationSetupId;
        copy.operationSetupFirst = operationSetupFirst;
        return copy;
    }

    /**
     * Null references are left out, so fromMap reads them back as null. A null journey or source
     * therefore gives a map that fromMap rejects. Numbers and flags are always written.
     */
    public final HashMap<String, String> toMap() {
        HashMap<String, String> values = new HashMap<>();
        values.put("version", "2");
        putIfNotNull(values, "journey", journey);
        putIfNotNull(values, "page", page);
        putIfNotNull(values, "source", source);
        putIfNotNull(values, "attempt", attempt);
        putIfNotNull(values, "launch", launch);
        putIfNotNull(values, "operation", operation);
        putIfNotNull(values, "operation_attempt", operationAttempt);
        putIfNotNull(values, "operation_kind", operationKind);
        putIfNotNull(values, "operation_scope", operationScope);
        putIfNotNull(values, "setup_id", setupId);
        putIfNotNull(values, "operation_setup_id", operationSetupId);
        values.put("setup_until", Long.toString(setupUntil));
        values.put("operation_until", Long.toString(operationUntil));
        values.put("operation_setup_first", Boolean.toString(operationSetupFirst));
        values.put("started", Long.toString(started));
        values.put("expires", Long.toString(expires));
        values.put("sequence", Long.toString(sequence));
        values.put("background_until", Long.toString(backgroundUntil));
        values.put("availability", Long.toString(availability));
        values.put("purchase", Long.toString(purchase));
        values.put("unlinked", Long.toString(unlinked));
        values.put("unlinked_verified", Long.toString(unlinkedVerified));
        values.put("setup", Long.toString(setup));
        values.put("unlinked_setup", Long.toString(unlinkedSetup));
        values.put("visible", Boolean.toString(visible));
        values.put("purchase_terminal", Boolean.toString(purchaseTerminal));
        values.put("verified", Boolean.toString(verified));
        values.put("first_complete", Boolean.toString(firstComplete));
        values.put("unknown_first_complete", Boolean.toString(unknownFirstComplete));
        return values;
    }

    public static void putIfNotNull(HashMap<String, String> map, String key, Object value) {
        if (value != null) map.put(key, value.toString());
    }

    /**
     * A null value passes through. A malformed string throws IllegalArgumentException, which
     * fromMap catches.
     */
    public static UUID parseUuid(String value) {
        return value == null ? null : UUID.fromString(value);
    }
}
