/*
 * Serves as two callbacks whose three object fields are cast differently per role. As a
 * FlagProvider it holds a worker, an AtomicBoolean and ScanSessionPrefs, and reports enabled only
 * while the flag is set, the worker is not stopped and the session string is still the current
 * update session. As a ResultConsumer it holds a ScanController, the scan it was created for and a
 * CompletionGuard that may be null, and starts the delivered ScanRequest with TYPE_QUICK_SCAN as
 * its status.
 */
package com.melratia.trojanscanner.pro;

import app.scan5.ComponentHolder;
import app.dispatch.DetailsCallback;
import com.melratia.trojanscanner.database.scantype.ScanType;
import app.scan.ServiceHub;
import com.melratia.trojanscanner.processor.CompletionGuard;
import com.melratia.trojanscanner.processor.ScanController;
import com.melratia.trojanscanner.processor.ScanEventHandler;
import com.melratia.trojanscanner.service.ScanNotificationService;
import com.melratia.trojanscanner.util.FlagProvider;
import snapshot.ResultConsumer;
import snapshot.ScanRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScanStartCallback implements FlagProvider, ResultConsumer {
    public final Object scanner;
    public final Object state;
    public final Object settings;
    public final String session;

    public ScanStartCallback(final Object scanner, final Object state, final Object settings, final String session) {
        this.scanner = scanner;
        this.state = state;
        this.settings = settings;
        this.session = session;
    }

    @Override
    public final boolean isEnabled() {
        // These casts assume the FlagProvider layout; a callback built for accept would throw
        // ClassCastException here.
        final ProUpdateWorker proUpdateWorker = (ProUpdateWorker) this.scanner;
        return ((AtomicBoolean) this.state).get() && !proUpdateWorker.isStopped() && ((ScanSessionPrefs) this.settings)
                .isCurrentUpdateSession(this.session);
    }

    @Override
    public final void accept(final Object o) {
        final ScanController controller = (ScanController) this.scanner;
        final ComponentHolder currentScan = (ComponentHolder) this.state;
        final CompletionGuard completionGuard = (CompletionGuard) this.settings;
        final ScanType scanType = ScanType.TYPE_QUICK_SCAN;
        final Object o2 = this.session;
        final ScanRequest scanRequest = (ScanRequest) o;
        // Holding the scanEngine monitor makes the staleness check and the state changes one step
        // against other code that locks it.
        synchronized (controller.scanEngine) {
            // If another scan has replaced this one, a cancel was requested or the guard is done,
            // the request goes to the tertiary executor instead of being started.
            if (controller.currentScan != currentScan || controller.cancelRequested || (completionGuard != null && completionGuard.done)) {
                final ServiceHub executorHelper = controller.executorHelper;
                ((ExecutorService) executorHelper.tertiary).execute(new DetailsCallback(17, executorHelper, scanRequest));
                return;
            }
            // The controller's fields are reset and filled before scanEngine.start, so the event
            // handler sees this request, an empty history and the session string as currentRunId.
            controller.activeRequest = completionGuard;
            controller.syncProgressTracker();
            controller.historyStore.clear();
            controller.statusHolder = scanType;
            boolean running = ScanNotificationService.running;
            controller.cacheController.currentRunId = (String) o2;
            controller.currentTask = scanRequest;
            controller.scanEngine.start(new ScanEventHandler(scanRequest.hub, scanRequest));
        }
    }
}
