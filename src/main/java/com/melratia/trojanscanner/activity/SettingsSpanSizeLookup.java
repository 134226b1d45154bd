/*
 * Reads SettingsActivity.items by adapter position, so that list must match the adapter's contents
 * whenever the grid lays out. A full-width item returns the manager's current span count, which
 * keeps it full width if the number of columns changes.
 */
package com.melratia.trojanscanner.activity;

import androidx.recyclerview.widget.GridLayoutManager;

import scan.model.ScanDetail;
import scan.model.ScanTag;

/**
 * Tags and type-14 details take a full row; every other item takes one span.
 */
public final class SettingsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SettingsActivity activity;
    public final GridLayoutManager manager;

    public SettingsSpanSizeLookup(SettingsActivity activity, GridLayoutManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int i) {
        Object item = activity.items.get(i);
        if ((item instanceof ScanTag)
                || (item instanceof ScanDetail && ((ScanDetail) item).severity == 14)) {
            return manager.getSpanCount();
        }
        return 1;
    }
}
