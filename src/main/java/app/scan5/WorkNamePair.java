/*
 * Immutable pair of a work spec id and a name; only the id is null-checked.
 */
package app.scan5;

public final class WorkNamePair {
    public final String workSpecId;
    public final String name;

    public WorkNamePair(String workSpecId, String name) {
        workSpecId.getClass();
        this.workSpecId = workSpecId;
        this.name = name;
    }
}
