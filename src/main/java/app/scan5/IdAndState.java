/*
 * Mutable pair of a work id and an int state, with value equality, hashing, and a toString that
 * prints the state's name.
 */
package app.scan5;

import bits.BitIndex;

import checks.Checks;

import names.SourceNames;

public final class IdAndState {
    public String workId;
    public int state;

    @Override
    public final boolean equals(Object obj) {
        // Two holders are equal when the ids match under Checks.areEqual and the states match; the
        // same reference returns true at once.
        if (this != obj) {
            if (obj instanceof IdAndState) {
                IdAndState other = (IdAndState) obj;
                if (Checks.areEqual(this.workId, other.workId) && this.state == other.state) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // workId must be non-null here, because its hashCode is called directly; the state adds
        // BitIndex.hash(state) to 31 times the id hash.
        int h = this.workId.hashCode() * 31;
        return BitIndex.hash(this.state) + h;
    }

    @Override
    public final String toString() {
        return "IdAndState(id=" + this.workId + ", state=" + SourceNames.stateName(this.state) + ')';
    }
}
