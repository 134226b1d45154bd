package snapshot;

/**
 * A receiver of a scan's results that can tell whether it still belongs to the current scan.
 */
public interface ScanResultListener {
	boolean isCurrent();
}
