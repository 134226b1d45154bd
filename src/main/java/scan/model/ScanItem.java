package scan.model;

/**
 * A single entry in a {@link ScanGroup}'s children list.
 */
public final class ScanItem {
    public final int kind;
    public final int count;
    public final String label;
    /**
     * Only selected is mutable, so selection can change after construction.
     */
    public boolean selected;

    public ScanItem(int kind, int count, String label, boolean selected) {
        this.kind = kind;
        this.count = count;
        this.label = label;
        this.selected = selected;
    }
}
