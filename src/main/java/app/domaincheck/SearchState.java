/*
 * Immutable UI state for the domain search: a busy flag, the result rows and a setup flag. It is
 * built from bit flags so that callers can pass small codes such as 3, 4, 5 or 7.
 */
package app.domaincheck;

import java.util.List;

public final class SearchState {
    public final boolean busy;
    public final List rows;
    public final boolean setup;

    // Bit 1 clears busy, bit 2 replaces the rows with an empty list, bit 4 clears setup.
    public SearchState(int flags, List list) {
        // For example, flags 3 give busy false, empty rows and setup true, while flags 4 keep the
        // given list with busy true and setup false.
        List rows = (flags & 2) != 0 ? kotlin.collections.CollectionsKt.emptyList() : list;
        this.busy = (flags & 1) == 0;
        this.rows = rows;
        this.setup = (flags & 4) == 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof SearchState)) {
            return false;
        }
        SearchState searchState = (SearchState) obj;
        return this.busy == searchState.busy && this.rows.equals(searchState.rows) && this.setup == searchState.setup;
    }

    @Override
    public final int hashCode() {
        return ((this.busy ? 1231 : 1237) * 31 + this.rows.hashCode()) * 31 + (this.setup ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "State(busy=" + this.busy + ", rows=" + this.rows + ", setup=" + this.setup + ")";
    }
}
