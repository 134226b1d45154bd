/*
 * Stages of a scan and of the removal process that is tracked next to it.
 */
package com.melratia.trojanscanner.constants;

public enum ScanState {
    START_SCAN,
    SCAN_IN_PROGRESS,
    SCAN_CANCELLED,
    SCAN_RESUMED,
    SCAN_FINISHED,
    SYSTEM_CLEAN,
    REMOVAL_PROCESS_RUNNING,
    REMOVAL_PROCESS_FINISHED
}
