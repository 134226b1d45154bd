/*
 * Checks the threat database screen opened from the drawer. On a validated network, the manual
 * update fetches definitions from StandInServer, and the screen then shows their version, record
 * count and current status. On an unvalidated network, the update button shows the no-network hint
 * and no update begins. open() sets the active network's capabilities before the screen starts, so
 * the screen sees the chosen connectivity from its first check.
 */
package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import com.melratia.trojanscanner.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.StandInServer;

/**
 * Threat database screen (drawer row / Settings "Database"): the manual check fetches the
 * definitions from the stand-in server, then the screen shows them installed with their version
 * and record count; without internet the check reports it and starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreatDatabaseJobTest {

    /**
     * StandInServer is started once for the whole class, before any test opens the screen.
     */
    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.start();
    }

    /** Opens the screen with the device on Wi-Fi, validated or not (a captive portal, no internet). */
    private static ThreatsListInfoActivity open(boolean online) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities network = ShadowNetworkCapabilities.newInstance();
        // Both variants carry the INTERNET capability and Wi-Fi transport; only VALIDATED differs,
        // so the offline case is a network that claims internet but lacks validation.
        shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        if (online) {
            shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        // The capabilities are attached to the network reported as active, which is the one the
        // screen's connectivity check reads.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), network);
        return JobWait.open(ThreatsListInfoActivity.class,
                JobWait.fromDrawer(R.id.menu_threats_database)).get();
    }

    @Test
    public void manualCheckInstallsDefinitionsAndShowsVersionAndRecords() throws Exception {
        ThreatsListInfoActivity screen = open(true);
        // The screen runs an availability check when it opens. Waiting until the status is shown
        // and no check is running makes the status text final before it is read. With nothing
        // installed yet, that text is the missing status.
        JobWait.until(() -> screen.showStatus && !screen.checkInProgress, "the availability check");
        TextView status = screen.findViewById(R.id.databaseStatus);
        assertEquals(screen.getString(R.string.database_status_missing), status.getText().toString());

        screen.findViewById(R.id.threatsListUpdateNowBtn).performClick();
        // The update counts as finished only when all three hold together: no update running, the
        // database marked installed, and a positive record count.
        JobWait.until(() -> !screen.signatureDatabase.isUpdating() && screen.databaseInstalled
                && screen.recordCount > 0, "the definitions update");

        TextView version = screen.findViewById(R.id.databaseVersion);
        assertEquals(View.VISIBLE, version.getVisibility());
        assertEquals(screen.getString(R.string.database_version_value, "2026.12.16-1"), version.getText().toString());
        TextView records = screen.findViewById(R.id.databaseRecords);
        // The record count reaches the format as the string "4", not as a number.
        assertEquals(screen.getString(R.string.database_records_value, "4"), records.getText().toString());
        assertEquals(screen.getString(R.string.database_status_current), status.getText().toString());
    }

    @Test
    public void manualCheckWithoutInternetReportsNoNetwork() throws Exception {
        // No wait follows the tap, so the network check, the hint and the decision not to update
        // must all happen during the click itself.
        ThreatsListInfoActivity screen = open(false);
        screen.findViewById(R.id.threatsListUpdateNowBtn).performClick();
        TextView hint = screen.findViewById(R.id.databaseOperationStatus);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(screen.getString(R.string.database_no_network), hint.getText().toString());
        assertFalse(screen.signatureDatabase.isUpdating());
    }
}
