package scanui;

import android.os.Handler;

import outcome.ScanResult;

/**
 * The screen that awaits a scan it asked for: answers are posted to its handler, then it learns
 * the run id its scan got and, at the end, the scan's result.
 */
public abstract class Handler2 {
    public final Handler handler;

    protected Handler2(Handler handler) {
        this.handler = handler;
    }

    /** The awaited scan scanId started as run runId. */
    public abstract void onRunStarted(String scanId, String runId);

    /** The awaited scan ended with this result. */
    public abstract void onScanResult(ScanResult result);
}
