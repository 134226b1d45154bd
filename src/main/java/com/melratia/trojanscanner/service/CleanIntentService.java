/*
 * Runs cleanup checks off the main thread: two static helpers start the service with an action,
 * and onHandleIntent maps each action to the matching Processor check. IntentService handles
 * queued intents one at a time on a worker thread and stops itself when the queue is empty.
 */
package com.melratia.trojanscanner.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.processor.Processor;

import javax.inject.Inject;

/**
 * CleanIntentService следует использовать для очистки как для случаев вызываемых по действиям пользователя,
 * так и для автоматизированных процессов
 */
public class CleanIntentService extends IntentService {
    private static final String CHECK_REPORTS_FOR_CLEANING = "check_reports_for_cleaning";
    private static final String CHECK_QUARANTINE_FOR_CLEANING = "check_quarantine_for_cleaning";

    @Inject
    Processor mProcessor;


    public CleanIntentService() {
        // The name labels the worker thread.
        super("cleaning_service");
    }

    public synchronized static void checkReportsForCleaning(Context context) {

        Intent intent = new Intent(context, CleanIntentService.class)
                .setAction(CHECK_REPORTS_FOR_CLEANING);

        // This returns at once; the check runs later on the worker thread.
        context.startService(intent);
    }

    public synchronized static void checkQuarantineForCleaning(Context context) {

        Intent intent = new Intent(context, CleanIntentService.class)
                .setAction(CHECK_QUARANTINE_FOR_CLEANING);

        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection here comes before any onHandleIntent call, so mProcessor is set when intents
        // are handled.
        App.getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // A missing action throws; unknown actions fall through the switch and do nothing.
            if (intent.getAction() == null)
                throw new IllegalArgumentException("Action must not be null");
            else {
                String action = intent.getAction();
                switch (action) {
                    case CHECK_REPORTS_FOR_CLEANING:
                        mProcessor.checkReportsForCleaning();
                        break;
                    case CHECK_QUARANTINE_FOR_CLEANING:
                        mProcessor.checkQuarantineForCleaning();
                        break;
                }
            }
        }
    }
}
