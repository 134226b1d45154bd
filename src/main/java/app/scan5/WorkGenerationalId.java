/*
 * Immutable key made of a work spec id and a generation, so each generation of the same spec is a
 * distinct value.
 */
package app.scan5;

import checks.Checks;

public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;

    public WorkGenerationalId(String workSpecId, int generation) {
        // A null workSpecId fails here with NullPointerException, so equals and hashCode always
        // see a non-null id.
        workSpecId.getClass();
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId self = this;

        WorkGenerationalId other2 = (WorkGenerationalId) other;

        if (!Checks.areEqual(self.workSpecId, other2.workSpecId)) {
            return false;
        }
        return self.generation == other2.generation;
    }

    @Override
    public final int hashCode() {
        int result = this.workSpecId.hashCode();
        // For example, an id hash of 10 and generation 2 give 10*31+2 = 312; int overflow wraps.
        return (result * 31) + this.generation;
    }

    @Override
    public final String toString() {
        return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ')';
    }
}
