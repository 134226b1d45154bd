package com.melratia.trojanscanner.scan.persistence;

/**
 * Names of the persisted manual scan codes. A code is the constant's ordinal plus 1, so 0 names
 * none (FindingTarget.targetKind, CheckpointRecord.stage and CheckpointRecord.coverage).
 */
public final class ManualScanRecord {
    public enum TargetKind { INSTALLED, FILE }

    public enum Phase { STARTING, RUNNING, PAUSED, FINISHED, INTERRUPTED }

    public enum Coverage { UNKNOWN, INCOMPLETE, FULL }
}
