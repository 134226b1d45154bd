/*
 * Click listener shared by ScanCancelledFragment's two controls, with the behavior chosen by
 * actionId at construction. Both paths play a click sound, then act only if the owner holds an
 * activity whose uiState is 3. Action 0 queues a ScanNotifyTask on the ServiceHub tertiary
 * executor when the controller's current snapshot matches the cleanup worker's scan id and has
 * type 4. Every other action sets uiState to 4, refreshes the scan panels and sends a resume_scan
 * intent to ScanNotificationService.
 */
package app.scan.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.scan.ServiceHub;
import snapshot.ScanSnapshot;
import app.tasks.LoaderRunnable;

import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.processor.ScanController;
import com.melratia.trojanscanner.processor.ScanNotifyTask;
import com.melratia.trojanscanner.service.ScanNotificationService;

import java.util.Objects;

import java.util.concurrent.ExecutorService;

public final class ScanButtonClickHandler implements View.OnClickListener{
    /**
     * 0 selects the results-link behavior; any other value takes the default branch.
     */
    public final int actionId;
    public final ScanCancelledFragment owner;

    public ScanButtonClickHandler(ScanCancelledFragment scanCancelledFragment, int i) {
        actionId = i;
        owner = scanCancelledFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                ScanCancelledFragment cancelledFragment = owner;
                cancelledFragment.scanController.playClick();
                MainScanActivity activity = cancelledFragment.scanActivity;
                // scanActivity is set in onAttach; when it is null or uiState is not 3 the click
                // only plays the sound.
                if (activity != null && activity.uiState == 3) {
                    String currentScanId = activity.scanProcessor.cleanupWorker.getScanId();
                    // Reset before the checks below, so it happens even when they return early.
                    activity.detailsExpanded = false;
                    // The two branches differ only in the last ScanNotifyTask argument: 0 when no
                    // scan items are collected, 1 otherwise.
                    if (activity.scanProcessor.collectScanItems().isEmpty()) {
                        ScanController scanController = activity.scanProcessor;
                        ScanSnapshot status = scanController.currentStatus();
                        // Objects.equals treats two null ids as equal; a different scan id or a
                        // type other than 4 drops the click.
                        if (!Objects.equals(currentScanId, status.scanId) || status.type != 4) {
                            return;
                        }
                        // The task runs off the UI thread on the tertiary executor, wrapped in a
                        // LoaderRunnable for this scan id.
                        ServiceHub serviceHub = scanController.executorHelper;
                        ((ExecutorService) serviceHub.tertiary).execute(new LoaderRunnable(serviceHub, currentScanId, new ScanNotifyTask(scanController, currentScanId, 0), 10));
                        return;
                    }
                    ScanController scanController2 = activity.scanProcessor;
                    ScanSnapshot status2 = scanController2.currentStatus();
                    if (!Objects.equals(currentScanId, status2.scanId) || status2.type != 4) {
                        return;
                    }
                    ServiceHub serviceHub2 = scanController2.executorHelper;
                    ((ExecutorService) serviceHub2.tertiary).execute(new LoaderRunnable(serviceHub2, currentScanId, new ScanNotifyTask(scanController2, currentScanId, 1), 10));
                    return;
                }
                return;
            default:
                ScanCancelledFragment fragment = owner;
                fragment.scanController.playClick();
                MainScanActivity activity2 = fragment.scanActivity;
                if (activity2 != null && activity2.uiState == 3) {
                    // Changing the state first means a second click finds uiState 4 and does
                    // nothing.
                    activity2.uiState = 4;
                    activity2.resumeScanPanels();
                    activity2.refreshResultPanel();
                    Context applicationContext = activity2.getApplicationContext();
                    // Holding the ScanNotificationService class lock orders this start with other
                    // code locking the same class; the application context keeps the intent
                    // independent of the activity.
                    synchronized (ScanNotificationService.class) {
                        applicationContext.startService(new Intent(applicationContext, ScanNotificationService.class).setAction("resume_scan"));
                    }
                    return;
                }
                return;
        }
    }
}
