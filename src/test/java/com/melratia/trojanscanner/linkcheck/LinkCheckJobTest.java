package com.melratia.trojanscanner.linkcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.account.MemberAccountActivity;
import com.melratia.trojanscanner.account.MemberAccountJobTest;
import com.melratia.trojanscanner.account.TestKeyStoreProvider;
import com.melratia.trojanscanner.commerce.ProPurchaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Link check of an APK's links, as ApkFileActivity's button opens it: without Pro it needs a
 * member account; with one, each domain gets the verdict of dns-service.example.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkCheckJobTest {
    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.start();
    }

    @Before
    public void freshAccount() {
        TestKeyStoreProvider.install();
    }

    static Intent apkLinks(Application app) {
        return new Intent(app, LinkCheckActivity.class)
                .putExtra(Intent.EXTRA_TEXT, "https://www.phish-login.example/verify\nhttp://vendor.example/help")
                .putExtra("apk", true)
                .putExtra("partial", false);
    }

    @Test
    public void apkLinksGetTheVerdictServiceAnswerOnceSignedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LinkCheckActivity locked = Robolectric.buildActivity(LinkCheckActivity.class, apkLinks(app)).setup().get();
        assertEquals(app.getString(R.string.link_account_required), ((TextView) locked.findViewById(R.id.linkState)).getText().toString());
        assertEquals(app.getString(R.string.member_sign_in), ((Button) locked.findViewById(R.id.linkCheck)).getText().toString());
        locked.findViewById(R.id.linkCheck).performClick();
        assertEquals(MemberAccountActivity.class.getName(), Shadows.shadowOf(locked).getNextStartedActivity().getComponent().getClassName());

        MemberAccountJobTest.signIn(Robolectric.buildActivity(MemberAccountActivity.class, new Intent(app, MemberAccountActivity.class)).setup());

        LinkCheckActivity screen = Robolectric.buildActivity(LinkCheckActivity.class, apkLinks(app)).setup().get();
        screen.findViewById(R.id.linkCheck).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        LinearLayout rows = screen.findViewById(R.id.linkResults);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 300 && (shown.size() < 2 || screen.model.currentTask != null); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            for (int j = 0; j < rows.getChildCount(); j++) shown.add(((TextView) rows.getChildAt(j)).getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("www.phish-login.example: Phishing"));
        assertTrue(shown.toString(), shown.contains("vendor.example: Allowed"));
    }

    @Test
    public void domainCheckStaysBehindTheProLock() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent of the Pro screens' link check rows.
        LinkCheckActivity screen = Robolectric.buildActivity(LinkCheckActivity.class, new Intent(app, LinkCheckActivity.class)).setup().get();
        assertEquals(app.getString(R.string.link_pro_required), ((TextView) screen.findViewById(R.id.linkState)).getText().toString());
        assertEquals(app.getString(R.string.pro_trial_open), ((Button) screen.findViewById(R.id.linkCheck)).getText().toString());
        screen.input.setText("see https://www.phish-login.example/verify now");
        screen.findViewById(R.id.linkCheck).performClick();

        Intent offer = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ProPurchaseActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("link", offer.getStringExtra("source"));
        assertEquals("www.phish-login.example", offer.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(((LinearLayout) screen.findViewById(R.id.linkResults)).getChildCount() == 0);
    }
}
