package binding;

/**
 * Views of the scan progress panel (fragment_scan_active) that ScanProgressFragment keeps after
 * building it: the root scroll view, each stage's icon and progress bar, and the rows that hold the
 * four stage cards.
 */
public final class ScanProgressViews {
    public final int kind;
    public Object scrollView;
    public Object autorunIcon;
    public Object autorunProgress;
    public Object installedIcon;
    public Object installedProgress;
    public Object memoryIcon;
    public Object memoryProgress;
    public Object systemIcon;
    public Object systemProgress;
    public Object stageBottomRow;
    public Object stageRows;
    public Object stageTopRow;

    public ScanProgressViews(int kind) {
        this.kind = kind;
    }
}
