package tasks;

import app.scan.ServiceHub;
import com.melratia.trojanscanner.pro.ScanStartCallback;
import com.melratia.trojanscanner.processor.ScanResultConsumer;
import com.melratia.trojanscanner.scan.persistence.OperationResult;
import com.melratia.trojanscanner.scan.persistence.ScanRunRepository;
import com.melratia.trojanscanner.scan.persistence.StartOrRecoverOperation;
import snapshot.ScanRequest;

import java.util.UUID;

/**
 * Begins the persisted run of a new scan off the main thread, then hands the request to the start
 * callback. A run that cannot be begun goes to the result consumer, which records the failure.
 */
public final class LoaderRunnable implements Runnable {
    public final ServiceHub hub;
    public final ScanResultConsumer resultConsumer;
    public final ScanRequest request;
    public final String runId;
    public final ScanStartCallback startCallback;

    public LoaderRunnable(ServiceHub hub, ScanResultConsumer resultConsumer, ScanRequest request, String runId, ScanStartCallback startCallback) {
        this.hub = hub;
        this.resultConsumer = resultConsumer;
        this.request = request;
        this.runId = runId;
        this.startCallback = startCallback;
    }

    @Override
    public final void run() {
        ScanRunRepository repo = (ScanRunRepository) hub.primary;
        String operationId = UUID.randomUUID().toString();
        OperationResult result = repo.execute(operationId, true, new StartOrRecoverOperation(repo, runId, operationId, System.currentTimeMillis()));
        if (!result.isSuccess()) {
            resultConsumer.accept(result);
            return;
        }
        request.savedRun = result.value;
        startCallback.accept(request);
    }
}
