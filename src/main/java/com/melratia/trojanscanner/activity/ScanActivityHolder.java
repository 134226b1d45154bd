/*
 * Wraps the main scan activity so it can be passed where a ScanCallbackMarker is expected.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.processor.ScanCallbackMarker;

public final class ScanActivityHolder implements ScanCallbackMarker {
    public final MainScanActivity activity;

    public ScanActivityHolder(MainScanActivity activity) {
        this.activity = activity;
    }
}
