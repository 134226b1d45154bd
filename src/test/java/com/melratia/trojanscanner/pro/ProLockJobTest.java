package com.melratia.trojanscanner.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.account.TestKeyStoreProvider;
import com.melratia.trojanscanner.commerce.ProPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import app.billing.TrialManager;
import app.billing.TrialState;
import app.scan2.DexPatternUtils;
import standin.ProHost;
import standin.StandInServer;

/** Without Pro: ProActivity forwards to the purchase screen; the Pro workers ask the licence server and are denied. */
@RunWith(RobolectricTestRunner.class)
public class ProLockJobTest {

    /**
     * A validated network and a charged battery, as WorkManager's constraint trackers read them
     * (from its own context, App.initWorkManager) and as they are told now.
     */
    static void onlineAndCharged(Context app) {
        Context context = WorkManagerImpl.getInstance(app).getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 90).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        Trackers trackers = Trackers.getInstance(context, WorkManagerImpl.getInstance(context).getWorkTaskExecutor());
        trackers.getNetworkStateTracker().setState(new NetworkState(true, true, false, true));
        trackers.getBatteryNotLowTracker().setState(true);
    }

    /** ProActivity as Settings opens it: without Pro it hands over to the purchase screen and closes. */
    @Test
    public void proActivityForwardsToPurchase() {
        ProActivity screen = Robolectric.buildActivity(ProActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProActivity.class)).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProPurchaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("settings", next.getStringExtra("source"));
        assertTrue(screen.isFinishing());
    }

    /** ProSetupActivity as ProActivity's quick-setup row opens it: without Pro its choices stay locked. */
    @Test
    public void proSetupStaysLocked() {
        ProSetupActivity screen = Robolectric.buildActivity(ProSetupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProSetupActivity.class)).setup().get();
        assertEquals(screen.getString(R.string.pro_setup_access_lost),
                ((TextView) screen.findViewById(R.id.proSetupDetail)).getText().toString());
        assertFalse(screen.findViewById(R.id.proSetupSaveLater).isEnabled());
        assertFalse(screen.findViewById(R.id.proSetupSpyOn).isEnabled());
    }

    /** Lets half a second pass on the main looper, where WorkManager posts its delays and results. */
    static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(50);
    }

    /** The stored work (Room refuses the main thread). */
    static WorkSpec spec(WorkManagerImpl wm, String id) throws Exception {
        return CompletableFuture.supplyAsync(() -> wm.getWorkDatabase().workSpecDao().getWorkSpec(id)).get();
    }

    @Test
    public void leaseWorkerIsRefused() throws Exception {
        StandInServer.start();
        TestKeyStoreProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        onlineAndCharged(context);
        // AppBootstrapTask enqueued the periodic lease check; a finished period sets its start time.
        WorkManagerImpl wm = WorkManagerImpl.getInstance(context);
        String id = wm.getWorkInfosForUniqueWork("pro-entitlement-refresh").get().get(0).getId().toString();
        for (int i = 0; i < 200 && spec(wm, id).periodStartTime == 0; i++) {
            step();
        }
        WorkSpec lease = spec(wm, id);
        assertTrue(lease.state + " attempts=" + lease.runAttemptCount + " asked=" + ProHost.asked(), lease.periodStartTime > 0);
        assertEquals(0, lease.runAttemptCount);
        assertTrue(ProHost.asked().contains("/api/scanner/pro/status"));
        assertEquals(TrialState.DENIED, TrialManager.currentState());
        assertFalse(DexPatternUtils.hasFeature(context));
        // The refusal leaves no Pro scan or database update scheduled.
        assertTrue(wm.getWorkInfosForUniqueWork("pro-scheduled-inspection").get().isEmpty());
        assertTrue(wm.getWorkInfosForUniqueWork("pro-periodic-database-update").get().isEmpty());
    }

    @Test
    public void proWorkersAreDenied() throws Exception {
        StandInServer.start();
        TestKeyStoreProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        onlineAndCharged(context);
        // Pro scan and update work as if left from a time with Pro (untagged: the program cancels its
        // tagged Pro work once it learns Pro is missing, which is not the gate under test here).
        WorkManager wm = WorkManager.getInstance(context);
        OneTimeWorkRequest scan = new OneTimeWorkRequest.Builder(ProScanWorker.class).build();
        OneTimeWorkRequest update = new OneTimeWorkRequest.Builder(ProUpdateWorker.class).build();
        wm.enqueue(scan);
        wm.enqueue(update);
        for (int i = 0; i < 200 && !(wm.getWorkInfoById(scan.getId()).get().getState().isFinished()
                && wm.getWorkInfoById(update.getId()).get().getState().isFinished()); i++) {
            step();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(scan.getId()).get().getState());
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(update.getId()).get().getState());
        assertEquals(TrialState.DENIED, TrialManager.currentState());
        // Denied before any work: no scan run, no journal, no update check.
        ScanSessionPrefs prefs = new ScanSessionPrefs(context);
        assertNull(prefs.loadRun());
        assertFalse(context.getDatabasePath("pro_journal.db").exists());
        assertFalse(prefs.prefs.contains("update_status"));
    }
}
