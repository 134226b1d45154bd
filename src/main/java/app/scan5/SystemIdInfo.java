/*
 * Immutable record of a work spec id, its generation and an assigned system id; two records are
 * equal only when all three fields match.
 */
package app.scan5;

import checks.Checks;

public final class SystemIdInfo {
    public final String workSpecId;
    public final int generation;
    public final int systemId;

    public SystemIdInfo(String workSpecId, int generation, int systemId) {
        // A null workSpecId throws NullPointerException here, so hashCode can rely on a non-null
        // id.
        workSpecId.getClass();
        this.workSpecId = workSpecId;
        this.generation = generation;
        this.systemId = systemId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SystemIdInfo)) {
            return false;
        }
        SystemIdInfo self = this;

        SystemIdInfo other2 = (SystemIdInfo) other;

        if (!Checks.areEqual(self.workSpecId, other2.workSpecId)) {
            return false;
        }
        if (self.generation != other2.generation) {
            return false;
        }
        return self.systemId == other2.systemId;
    }

    @Override
    public final int hashCode() {
        int result = this.workSpecId.hashCode();
        // Computes ((h*31)+generation)*31+systemId. For example, h=1, generation=2 and systemId=3
        // give (31+2)*31+3 = 1026; int overflow wraps silently.
        return (((result * 31) + this.generation) * 31) + this.systemId;
    }

    @Override
    public final String toString() {
        return "SystemIdInfo(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ", systemId=" + this.systemId + ')';
    }
}
