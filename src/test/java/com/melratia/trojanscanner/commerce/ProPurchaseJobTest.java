package com.melratia.trojanscanner.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.account.TestKeyStoreProvider;
import com.melratia.trojanscanner.pro.ProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import standin.ProHost;
import standin.StandInServer;

/** The Pro settings route without Pro opens the purchase screen, which shows the unpaid state the billing stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class ProPurchaseJobTest {

    @Test
    public void opensUnpaid() throws Exception {
        StandInServer.start();
        TestKeyStoreProvider.install();
        ProActivity pro = Robolectric.buildActivity(ProActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProActivity.class)).setup().get();
        Intent next = Shadows.shadowOf(pro).getNextStartedActivity();
        ProPurchaseActivity screen = Robolectric.buildActivity(ProPurchaseActivity.class, next).setup().get();
        awaitIdle(screen);
        // The licence server refuses (403): no entitlement, the page offers a retry, not a purchase.
        assertEquals("retry", screen.commerce.state);
        assertEquals(screen.getString(R.string.pro_state_retry),
                ((TextView) screen.findViewById(R.id.proPurchaseStatus)).getText().toString());
        TextView buy = screen.findViewById(R.id.proPurchaseButton);
        assertEquals(screen.getString(R.string.pro_purchase_retry), buy.getText().toString());
        int asked = ProHost.asked().size();
        buy.performClick();
        awaitIdle(screen);
        // The retry asks the licence server again and launches no purchase flow.
        assertTrue(ProHost.asked().size() > asked);
        assertEquals("retry", screen.commerce.state);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(screen);
        assertTrue(analytics.names.contains("pro_offer_open"));
        assertTrue(analytics.names.contains("pro_offer_visible_v2"));
        assertFalse(analytics.names.contains("pro_buy_click"));
    }

    static void awaitIdle(ProPurchaseActivity screen) throws InterruptedException {
        for (int i = 0; i < 100 && (i < 4 || screen.commerce.busy); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
