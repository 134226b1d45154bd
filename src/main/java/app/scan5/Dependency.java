/*
 * Immutable pair of a work spec id and its prerequisite id; a null prerequisite id fails
 * construction.
 */
package app.scan5;

public final class Dependency {
    public final String workSpecId;
    public final String prerequisiteId;

    public Dependency(String workSpecId, String prerequisiteId) {
        prerequisiteId.getClass();
        this.workSpecId = workSpecId;
        this.prerequisiteId = prerequisiteId;
    }
}
