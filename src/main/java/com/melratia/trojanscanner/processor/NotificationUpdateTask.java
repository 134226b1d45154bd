/*
 * Runnable that, when run, passes the context of the ScanController given at construction to
 * ScanNotificationService.stop. It keeps no other state.
 */
package com.melratia.trojanscanner.processor;

import com.melratia.trojanscanner.service.ScanNotificationService;

/**
 * Stops the scan notification service.
 */
public final class NotificationUpdateTask implements Runnable {
    public final ScanController processor;

    public NotificationUpdateTask(ScanController processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        ScanNotificationService.stop(processor.context);
    }
}
