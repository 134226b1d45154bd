/*
 * Immutable value pairing an item's name and path with its finding.
 */
package scanmodel;

import autoscan.ScanFinding;

public final class ScanItem {
    public final String name;
    public final String path;
    public final ScanFinding info;

    public ScanItem(String name, String path, ScanFinding info) {
        this.name = name;
        this.path = path;
        this.info = info;
    }
}
