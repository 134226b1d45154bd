/*
 * Walks the app from the main screen's drawer through Settings to the Pro purchase screen, then
 * checks that the screen settles in the retry state because the licence server refuses. Both tests
 * start from open(), which starts StandInServer and the test key store, follows each start intent
 * through its shadow, and waits on the screen's commerce object. One test checks the retry click
 * and the analytics events logged since navigation began. The other drives the access-code dialog.
 * The helpers find views and advance the main looper.
 */
package com.melratia.trojanscanner.commerce;

import static org.junit.Assert.assertEquals;
import com.melratia.trojanscanner.activity.JobWait;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.account.TestKeyStoreProvider;
import com.melratia.trojanscanner.StartMain;
import com.melratia.trojanscanner.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.billing.TrialManager;
import standin.ProHost;
import standin.StandInServer;

/** Without Pro, Settings' Pro row opens the purchase screen, which shows the unpaid state (billing stand-in, refusing licence server). */
@RunWith(RobolectricTestRunner.class)
public class ProPurchaseJobTest {

    /** From the start: the main screen's drawer opens Settings, whose Pro row opens the offer. */
    static ProPurchaseActivity open() throws Exception {
        // Server and key store are set up before the main screen starts, so the screens opened
        // afterwards find both ready.
        StandInServer.start();
        TestKeyStoreProvider.install();
        Activity main = StartMain.startToMainScreen();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_settings, 0);
        SettingsActivity settings = JobWait.open(SettingsActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).get();
        // proRow throws an AssertionError naming the title when no row matches, so a changed title
        // fails here rather than with a null pointer.
        proRow(settings.recyclerView, settings.getString(R.string.pro_title)).performClick();
        Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals("settings", next.getStringExtra("source"));
        ProPurchaseActivity screen = JobWait.open(ProPurchaseActivity.class, next).get();
        // Without this wait, the assertions in the tests could read the screen while commerce is
        // still busy with the licence request.
        awaitIdle(screen);
        return screen;
    }

    @Test
    public void opensUnpaid() throws Exception {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // Counts events already recorded before open(), so the later subList holds only events
        // from this navigation and click.
        int logged = analytics.names.size();
        ProPurchaseActivity screen = open();
        // The licence server refuses (403): no entitlement, the page offers a retry, not a purchase.
        assertEquals("retry", screen.commerce.state);
        assertEquals(screen.getString(R.string.pro_state_retry),
                ((TextView) screen.findViewById(R.id.proPurchaseStatus)).getText().toString());
        TextView buy = screen.findViewById(R.id.proPurchaseButton);
        assertEquals(screen.getString(R.string.pro_purchase_retry), buy.getText().toString());
        // Snapshot of the requests seen so far, so the click's effect shows as growth rather than
        // an absolute count.
        int asked = ProHost.asked().size();
        buy.performClick();
        awaitIdle(screen);
        // The retry asks the licence server again and launches no purchase flow.
        assertTrue(ProHost.asked().size() > asked);
        assertEquals("retry", screen.commerce.state);
        // The funnel's events reached Firebase Analytics (stand-in); no buy attempt among them.
        List<String> events = analytics.names.subList(logged, analytics.names.size());
        assertTrue(events.contains("pro_offer_open"));
        assertTrue(events.contains("pro_offer_visible_v2"));
        assertFalse(events.contains("pro_buy_click"));
    }

    @Test
    public void accessCodeIsCheckedAndRefused() throws Exception {
        ProPurchaseActivity screen = open();
        screen.findViewById(R.id.proPurchaseRedeem).performClick();
        // Running the main looper lets the dialog show before getLatestDialog reads it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The field is found by walking the dialog's view tree rather than by an id.
        EditText code = editText(dialog.getWindow().getDecorView());
        // A malformed code is refused on the spot; a well-formed one cannot be redeemed without the
        // licence server's entitlement.
        code.setText("abc");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(screen.getString(R.string.pro_access_code_invalid), code.getError().toString());
        // After the short code is refused locally, this longer code is sent to the server, so the
        // error can only be read after awaitIdle.
        code.setText("abcd-efgh-ijkl-mnop-qrst-uvwx");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitIdle(screen);
        assertEquals(screen.getString(R.string.pro_access_code_failed), code.getError().toString());
        // The refused code leaves the dialog open, and TrialManager reports no active state.
        assertTrue(dialog.isShowing());
        assertFalse(TrialManager.isActive(screen));
    }

    /**
     * Depth-first search in child order that returns the first EditText, or null when the tree
     * holds none; a leaf that is not a ViewGroup fails the loop condition at once.
     */
    static EditText editText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The settings row titled title, as the adapter made it. */
    static View proRow(ViewGroup list, String title) {
        // Only rows the list has attached as children are searched, so a row that was never laid
        // out is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.navigationTitle);
            // contentEquals compares by characters with any CharSequence, and rows without a
            // navigationTitle view are skipped.
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    static void awaitIdle(ProPurchaseActivity screen) throws InterruptedException {
        // Runs at least 4 rounds and at most 100, each advancing 50 ms of looper time after a 50
        // ms sleep. If busy clears during round 2, the loop still runs until i reaches 4. If busy
        // never clears, it gives up after about 5 s without failing.
        for (int i = 0; i < 100 && (i < 4 || screen.commerce.busy); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
