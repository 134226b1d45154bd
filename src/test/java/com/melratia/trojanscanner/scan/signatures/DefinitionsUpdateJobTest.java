package com.melratia.trojanscanner.scan.signatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import app.prefs.SignatureStore;

import com.melratia.trojanscanner.app.App;

import java.io.IOException;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.StandInServer;

/**
 * The first threat-definitions load as the program runs it: App's bootstrap enqueues
 * InitialDefinitionsWorker, which updates the component's DefinitionsRepository from the stand-in
 * cdn.scanner.example (metadata, HTTPS download, parse, signature table, status).
 */
@RunWith(RobolectricTestRunner.class)
public class DefinitionsUpdateJobTest {
    @BeforeClass
    public static void standIn() throws IOException {
        StandInServer.start();
    }

    @Test
    public void bootstrapWorkerStoresTheServedDefinitions() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; //DEBUG
        androidx.work.Logger.setLogger(new androidx.work.Logger.LogcatLogger(2)); //DEBUG
        Context app = RuntimeEnvironment.getApplication();
        // The device is online: its active network offers validated internet access.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);

        SharedPreferences initial = app.getSharedPreferences("initial_definitions", 0);
        // The worker's 10 s delay passes on the main looper's clock; the transfer runs on real threads.
        for (int i = 0; i < 300 && !initial.getBoolean("complete", false); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("DEBUG " + androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork("initial-threat-database").get()); //DEBUG
        assertTrue(initial.getBoolean("complete", false));

        SignatureDefinitions definitions = (SignatureDefinitions) App.getComponent().providerC.get();
        assertEquals(3, definitions.getState().status);
        assertEquals(4, definitions.getSnapshot().threats.size());
        SignatureStore store = SignatureStore.getInstance(app);
        assertEquals("2026.12.16-1", store.prefs.getString("threats_list_info_version", ""));
        assertEquals(4L, definitions.getNewRecordsCount());
    }
}
