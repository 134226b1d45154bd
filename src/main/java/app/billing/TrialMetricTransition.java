/*
 * Value object pairing a trial metric phase with an optional event. Equality and the hash code
 * cover both fields, and a null event equals only another null event.
 */
package app.billing;

public final class TrialMetricTransition {
    public final String phase;
    public final String event;

    /**
     * The one-argument constructor leaves event null.
     */
    public TrialMetricTransition(String str) {
        this.phase = str;
        this.event = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrialMetricTransition)) {
            return false;
        }
        TrialMetricTransition other = (TrialMetricTransition) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.phase, other.phase)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.event, other.event)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is the phase hash times 31, plus the event hash when there is an event. A null
        // phase makes this throw. For example, phase "a" (hash 97) with no event gives 3007.
        int result = this.phase.hashCode() * 31;
        if (this.event != null) {
            return result + this.event.hashCode();
        }
        return result;
    }

    @Override
    public final String toString() {
        // A missing event prints as "null", for example TrialMetricTransition(phase=start,
        // event=null).
        return new StringBuilder("TrialMetricTransition(phase=")
                .append(this.phase).append(", event=").append(this.event).append(')').toString();
    }

    public TrialMetricTransition(String phase, String event) {
        this.phase = phase;
        this.event = event;
    }
}
