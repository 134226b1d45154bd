package scan.notification;

import com.melratia.trojanscanner.service.ScanNotificationService;

/**
 * A unit of background work scheduled from {@link ScanNotificationService}. {@link #mode}
 * selects which step runs; {@link #service} and {@link #startId} are the captured service state.
 */
public final class ServiceTask implements Runnable {

    public final int mode;
    public final ScanNotificationService service;
    public final int startId;

    public ServiceTask(ScanNotificationService service, int startId, int mode) {
        this.mode = mode;
        this.service = service;
        this.startId = startId;
    }

    @Override
    public void run() {
        int mode = this.mode;
        ScanNotificationService svc = this.service;
        int id = this.startId;
        // Each mode queues the next with the same startId. 0 submits mode 1 unless timedOut. 1
        // posts mode 2 to the main handler. 2 stops unless paused.
        if (mode != 0) {
            if (mode != 1) {
                // Final step: stop the service for this start id.
                if (!svc.paused) {
                    // stopSelfResult stops the service only if this was its most recent start id.
                    svc.stopSelfResult(id);
                }
            } else {
                // Second step: hand over to the main handler.
                svc.mainHandler.post(new ServiceTask(svc, id, 2));
            }
        } else {
            // First step: queue the next step on the scan processor.
            if (!svc.timedOut) {
                svc.scanProcessor.startScan(null, svc.pauseState, new ServiceTask(svc, id, 1), null);
            }
        }
    }
}
