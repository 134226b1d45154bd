/*
 * Runs the first threat-definitions update through the program's own route and checks what it
 * stores. The server starts once per class, and the served set is reset after each test.
 * runWorkerUntil marks the network as online and validated, then advances the main looper until a
 * condition holds. One test waits for the worker to finish and checks the status, threat count,
 * stored version and new-record count. Another serves a set with an invalid rule and checks that
 * the update fails and stores nothing. The last taps the home retry on mobile data and waits for
 * the shown count.
 */
package com.melratia.trojanscanner.scan.signatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import android.widget.TextView;

import app.prefs.SignatureStore;
import app.scan.ui2.HomeFragment;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.StartMain;
import com.melratia.trojanscanner.activity.MainScanActivity;

import com.melratia.trojanscanner.app.App;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.DefinitionsHost;
import standin.StandInServer;

/**
 * The first threat-definitions load as the program runs it: App's bootstrap enqueues
 * InitialDefinitionsWorker, which updates the component's DefinitionsRepository from the stand-in
 * cdn.scanner.example (metadata, HTTPS download, parse, signature table, status). The main
 * screen's home retry runs the same update and shows the stored count.
 */
@RunWith(RobolectricTestRunner.class)
public class DefinitionsUpdateJobTest {
    /**
     * Started once for the whole class, and it stays up across all tests.
     */
    @BeforeClass
    public static void standIn() throws IOException {
        StandInServer.start();
    }

    @After
    public void defaultSet() {
        // serve(null, null) restores the default set, so a test that switches the served file
        // cannot leak into later tests.
        DefinitionsHost.serve(null, null);
    }

    /** Puts the device online, then lets the worker's 10 s delay pass on the main looper's clock until done holds. */
    static void runWorkerUntil(BooleanSupplier done) throws InterruptedException {
        // Capabilities are set on the active network, so the connectivity manager reports
        // validated internet from here on.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // Up to 300 rounds, each advancing 100 ms of looper time with a 50 ms real sleep so
        // background threads progress. That covers 30 s of looper time, well past the 10 s delay,
        // at a cost of about 15 s of real sleep in the worst case. The loop gives up silently,
        // leaving the failure to the caller's assertions.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void bootstrapWorkerStoresTheServedDefinitions() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences initial = app.getSharedPreferences("initial_definitions", 0);
        // The "complete" flag in initial_definitions prefs marks the end of the worker's run.
        runWorkerUntil(() -> initial.getBoolean("complete", false));
        assertTrue(initial.getBoolean("complete", false));

        // The component's provider returns the definitions object the worker updated.
        SignatureDefinitions definitions = (SignatureDefinitions) App.getComponent().providerC.get();
        assertEquals(3, definitions.getState().status);
        assertEquals(4, definitions.getSnapshot().threats.size());
        SignatureStore store = SignatureStore.getInstance(app);
        assertEquals("2026.12.16-1", store.prefs.getString("threats_list_info_version", ""));
        // On a first load, the new-record count equals the 4 parsed threats.
        assertEquals(4L, definitions.getNewRecordsCount());
    }

    @Test
    public void aServedSetWithAnInvalidRuleFailsTheUpdateAndStoresNothing() throws Exception {
        // Serves the broken rule file under a different version from the default set.
        DefinitionsHost.serve("broken-rule.json", "2026.12.16-2");
        Context app = RuntimeEnvironment.getApplication();
        SignatureDefinitions definitions = (SignatureDefinitions) App.getComponent().providerC.get();
        // Status 4 is the value this test waits for, while the successful runs in this class end
        // with status 3.
        runWorkerUntil(() -> definitions.getState().status == 4);
        assertEquals(4, definitions.getState().status);
        // It failed in the download phase (2): the served set itself was refused.
        assertEquals(2, definitions.getState().phase);
        assertFalse(definitions.isConfigured());
        // The empty default means no checksum was stored for the refused set.
        assertEquals("", SignatureStore.getInstance(app).prefs.getString("threats_list_info_md5", ""));
        assertFalse(app.getSharedPreferences("initial_definitions", 0).getBoolean("complete", false));
    }

    @Test
    public void homeRetryOnMobileDataUpdatesTheDefinitionsAndShowsTheirCount() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(mobile).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The cellular transport makes the active network mobile data, and the retry still runs
        // the update.
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), mobile);
        MainScanActivity main = (MainScanActivity) StartMain.startToMainScreen();
        HomeFragment home = main.homeFragment;

        home.requireView().findViewById(R.id.signatureUpdateRetry).performClick();
        SignatureDefinitions definitions = main.signatureLoader;
        TextView records = home.requireView().findViewById(R.id.newRecordsTv);
        // Polls the displayed count for up to 200 rounds of 20 ms of looper time, since the view
        // changes only after the update completes.
        for (int i = 0; i < 200 && !"4".contentEquals(records.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(25);
        }
        // Status 3 and the configured flag tie the shown "4" to a completed update.
        assertEquals(3, definitions.getState().status);
        assertTrue(definitions.isConfigured());
        assertEquals("4", records.getText().toString());
    }
}
