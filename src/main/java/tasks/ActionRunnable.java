package tasks;

import app.dispatch2.TaggedDispatcher;
import app.scan.ServiceHub;
import com.melratia.trojanscanner.processor.ScanResultConsumer;
import com.melratia.trojanscanner.scan.persistence.ScanRunRepository;
import scanui.Handler2;

/**
 * One Runnable for the scan controller's hand-offs, selected by kind. Kind 9 loads the latest
 * persisted run on the executor and hands it to a ScanResultConsumer; kind 14 runs on the screen's
 * handler and tells it the run id that its awaited scan got.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final String scanId;
    public final Object arg;

    public ActionRunnable(Object target, String scanId, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.scanId = scanId;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 9: {
                ScanRunRepository repo = (ScanRunRepository) ((ServiceHub) target).primary;
                // Code 2 (no run stored) is passed on too; the consumer ends quietly on it.
                ((ScanResultConsumer) arg).accept(repo.execute(null, false, repo.resumeOperation));
                return;
            }
            default: {
                ((Handler2) ((TaggedDispatcher) target).target).onRunStarted(scanId, (String) arg);
            }
        }
    }
}
