package app.tasks;

/**
 * What the main scan screen needs to start showing a run: the id its later results belong to.
 */
public final class DisplayModel {
    public String runId;
}
