package com.melratia.trojanscanner.activity;

/**
 * Holds the main scan activity for callbacks posted later.
 */
public final class MainScanHolder {
    /**
     * Fixed at construction, so later callbacks always reach the same activity.
     */
    public final MainScanActivity activity;

    public MainScanHolder(MainScanActivity activity) {
        this.activity = activity;
    }
}
