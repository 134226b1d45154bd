package app.tasks;

/**
 * What the main screen shows of a scan snapshot: the id of the run it belongs to. Built by
 * ScanSnapshot.toDisplayModel.
 */
public final class DisplayModel {
    public String scanId;
}
