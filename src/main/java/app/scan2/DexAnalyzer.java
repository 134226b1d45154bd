/*
 * Enforces resource limits while DEX data is analysed. It reports cancellation from either
 * CancelScope or the injected Cancellable, an absolute nanoTime deadline, and budgets on decoded
 * text, descriptor characters, distinct method references and graph nodes. Overruns are reported
 * through Failures.invalidInput. Counters accumulate across calls on one instance, so a fresh
 * instance is needed for each analysis.
 */
package app.scan2;

import app.scan5.BillingServiceHelper;
import app.scan7.CancelScope;
import common.Failures;

import org.jf.dexlib2.iface.reference.MethodReference;

import java.io.InterruptedIOException;
import java.time.Clock;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public final class DexAnalyzer {
    public final Cancellable cancellable;
    public final Clock clock;
    public final DexAnalyzer2 decoder;
    public long descriptorChars;
    public final BillingServiceHelper options;
    public final DexScanScope source;
    public long textChars;
    public int typeCount;
    public final HashSet visited = new HashSet();
    public final LinkedHashMap classMap = new LinkedHashMap();
    public final HashMap methodRefs = new HashMap();
    public final HashMap typeCache = new HashMap();
    public int graphNodes = 0;
    public int fieldCount = 0;
    public int stringCount = 0;
    public int annotationCount = 0;
    public int protoCount = 0;
    public long mapOffset = 0;
    public long mapSize = 0;
    public boolean truncated;
    public boolean skipped;
    public boolean flagged;
    public final long deadlineNanos;

    public DexAnalyzer(DexScanScope contentProvider, Cancellable callback, Clock clockFactory, BillingServiceHelper options, long deadlineNanos) {
        this.source = contentProvider;
        this.cancellable = callback;
        this.clock = clockFactory;
        this.options = options;
        this.decoder = new DexAnalyzer2(options);
        this.deadlineNanos = deadlineNanos;
    }

    /**
     * Cancellation is reported as InterruptedIOException, while the deadline overrun goes to
     * Failures.invalidInput. deadlineNanos is compared to System.nanoTime(), so it must come from
     * that clock and not from wall time.
     */
    public final void checkBudget() throws InterruptedIOException {
        if (CancelScope.isCancelledInScope() || this.cancellable.isCancelled()) throw new InterruptedIOException("DEX analysis cancelled");
        if (java.lang.System.nanoTime() > this.deadlineNanos) {
            Failures.invalidInput("DEX time budget limit exceeded");
        }
    }

    public final void countText(final String text) {
        // A string longer than 1048576 chars fails before it is added, because the ||
        // short-circuits. Otherwise its length counts toward the 33554432-char running total in
        // textChars.
        if (text.length() > 1048576 || (textChars += (long) text.length()) > 33554432) {
            Failures.invalidInput("DEX decoded text limit exceeded");
        }
    }

    /**
     * Builds an owner->name(params)return descriptor. For example, owner "La;", name "b", params
     * ["I"] and return "V" give "La;->b(I)V", 10 chars. Each part may be at most 4096 chars, there
     * may be at most 128 params, and the whole descriptor at most 8192 chars.
     */
    public final String buildMethodSignature(MethodReference list) {
        String owner = list.getDefiningClass();
        String name = list.getName();
        String returnType = list.getReturnType();
        List params = list.getParameterTypes();
        if (owner.length() > 4096 || name.length() > 4096 || returnType.length() > 4096 || params.size() > 128) {
            Failures.invalidInput("DEX descriptor limit exceeded");
            return null;
        }
        StringBuilder descriptor = new StringBuilder(owner);
        descriptor.append("->").append(name).append('(');
        for (Object paramObj : params) {
            if (((CharSequence) paramObj).length() <= 4096) {
                // Each parameter is checked against the 8192 cap before it is appended, so the
                // builder never grows past the cap.
                if (descriptor.length() + ((CharSequence) paramObj).length() <= 8192) {
                    descriptor.append((CharSequence) paramObj);
                    continue;
                }
            }
            Failures.invalidInput("DEX descriptor limit exceeded");
            return null;
        }
        if (descriptor.length() + returnType.length() + 1 > 8192) {
            Failures.invalidInput("DEX descriptor limit exceeded");
            return null;
        }
        descriptor.append(')').append(returnType);
        String result = descriptor.toString();
        // Equal descriptors come back as one shared String instance. Only a new descriptor counts
        // toward the 200000-entry cap and the character budget, so repeat lookups cost nothing.
        String cached = (String) this.methodRefs.get(result);
        if (cached != null) return cached;
        if (this.methodRefs.size() >= 200000) {
            Failures.invalidInput("DEX method-reference limit exceeded");
            return null;
        }
        countDescriptorChars(result.length());
        this.methodRefs.put(result, result);
        return result;
    }

    /**
     * Adds to the running total before the check, so the count already includes the call that
     * crosses 16777216.
     */
    public final void countDescriptorChars(int length) {
        this.descriptorChars += length;
        if (this.descriptorChars > 16777216) {
            Failures.invalidInput("DEX descriptor character budget limit exceeded");
        }
    }

    public final void countGraphNode() throws InterruptedIOException {
        graphNodes++;
        // getClass() throws NullPointerException when clock is null.
        this.clock.getClass();
        if (graphNodes > 1000000) {
            Failures.invalidInput("DEX graph limit exceeded");
        } else if ((graphNodes & 1023) == 0) {
            checkBudget();
        }
    }
}
