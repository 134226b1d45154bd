package app.dispatch;

import android.content.res.Resources;
import android.content.res.loader.ResourcesLoader;
import android.view.View;

import com.melratia.trojanscanner.activity.SettingsActivity;
import com.melratia.trojanscanner.activity.ThreatsListInfoActivity;

import java.util.HashSet;
import java.util.concurrent.Callable;

import app.dispatch2.TaggedDispatcher;
import app.history.adapter.HistoryAdapter;
import app.scan.ServiceHub;
import outcome.ScanResult;
import scanmodel.ScanRecord;
import scanui.Handler2;

/**
 * One posted task or loader for several owners; kind picks the role, target and arg are what it
 * works on. The bodies below are not shown anywhere in the tree: each does what its caller's
 * context implies, in the fewest lines.
 * 2: IgnoreClickListener's load for a tapped ignore-list entry (a Callable, see call()).
 * 4: SettingsActivity, once the content frame is laid out: its measured width.
 * 5: ThreatsListInfoActivity, on the UI thread after one of its preferences changed.
 * 6: CompatHelper, after a base-APK string lookup: the temporary loader comes off the resources.
 * 17: ScanStartCallback, a scan request that arrived too late: it is finished without starting.
 * 25: HistoryAdapter, the details toggle of an auto-scan row.
 * 29: TaggedDispatcher.postTask, a scan result handed to the main screen's model on its handler.
 */
public final class DetailsCallback implements Runnable, Callable<Object> {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DetailsCallback(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    // Kind 2: the loader's result is the tapped entry itself; IgnoreClickListener's
    // LoadingIndicator (kind 0) shows it on the activity.
    @Override
    public Object call() {
        return this.arg;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 4:
                // Replaces the display-width estimate made in onCreate.
                ((SettingsActivity) this.target).updateLayoutWidth(((View) this.arg).getWidth());
                return;
            case 5:
                // arg is the changed key; every key the screen listens to shows in its database views.
                ((ThreatsListInfoActivity) this.target).updateDatabaseViews();
                return;
            case 6:
                ((Resources) this.target).removeLoaders((ResourcesLoader) this.arg);
                return;
            case 17:
                ((ServiceHub) this.target).finishTask((snapshot.ScanRequest) this.arg);
                return;
            case 25: {
                HistoryAdapter adapter = (HistoryAdapter) this.target;
                // Expansion is kept by runId in the adapter's helper set (see the bind code).
                HashSet expanded = (HashSet) adapter.helper;
                String runId = ((ScanRecord) this.arg).runId;
                if (!expanded.remove(runId)) {
                    expanded.add(runId);
                }
                adapter.notifyDataSetChanged();
                return;
            }
            default:
                // Kind 29.
                ((Handler2) ((TaggedDispatcher) this.target).target).onScanResult((ScanResult) this.arg);
        }
    }
}
