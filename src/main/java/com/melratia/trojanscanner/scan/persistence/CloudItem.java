package com.melratia.trojanscanner.scan.persistence;

/**
 * One item of a manual scan checkpoint (CheckpointRecord.items), stored under the keys targetId,
 * label, interrupted and cloudUnavailable.
 */
public final class CloudItem {
    public final String targetId;
    public final String label;
    public final boolean interrupted;
    public final boolean cloudUnavailable;

    public CloudItem(String targetId, String label, boolean interrupted, boolean cloudUnavailable) {
        this.targetId = targetId;
        this.label = label;
        this.interrupted = interrupted;
        this.cloudUnavailable = cloudUnavailable;
    }
}
