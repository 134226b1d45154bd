package scan.model;

import java.util.ArrayList;

/**
 * One group in a scan result list, holding its child items.
 */
public final class ScanGroup {
    public final int index;
    public final int total;
    public final String name;
    public final ArrayList children;
    public int progress;

    public ScanGroup(int index, int total, String name, ArrayList children, int progress) {
        this.index = index;
        this.total = total;
        this.name = name;
        // The caller's list is stored as is, so the caller's later changes show here.
        this.children = children;
        this.progress = progress;
    }
}
