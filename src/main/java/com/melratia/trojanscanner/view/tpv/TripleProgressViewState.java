package com.melratia.trojanscanner.view.tpv;

/**
 * Состояния на диаграмме
 */

public enum TripleProgressViewState {
    START_SCAN,
    SCAN_PROGRESS,
    /**
     * With CLEAN_SYSTEM, this state makes a zero count show DETECTED.
     */
    SCAN_CANCELLED,
    SCAN_RESUMED,
    CLEAN_SYSTEM,
    THREATS_RESULTS,
    FINISH
}
