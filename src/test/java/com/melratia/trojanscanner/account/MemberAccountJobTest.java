/*
 * Follows the member account flow through real screens. fromSettings reaches MemberAccountActivity
 * through the Settings row and its dialog. signIn accepts consent, then fetches the browser
 * intent's URL itself with redirects off and hands the 302 Location back to the screen as a new
 * intent. The three tests cover a sign-in whose session a new AccountManager reads back, and a
 * sign-out from the drawer followed by the link check's prompt. The third covers a callback with a
 * replaced state value, which is refused while the attempt stays pending.
 */
package com.melratia.trojanscanner.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.JobWait;
import com.melratia.trojanscanner.activity.SettingsActivity;
import com.melratia.trojanscanner.linkcheck.LinkCheckActivity;
import com.melratia.trojanscanner.linkcheck.LinkCheckJobTest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Member account, from Settings' file cloud row: sign-in in the browser (members.example), the PKCE callback, enrolment at
 * my.vendor.example; from the drawer's account row once signed in: sign-out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MemberAccountJobTest {
    /** The APK the link check's route scans after the sign-out. */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs before each test and replaces the AndroidKeyStore provider with an empty one, so no key
     * from an earlier test remains.
     */
    @Before
    public void freshAccount() {
        TestKeyStoreProvider.install();
    }

    /** The account screen as Settings' file cloud row opens it for a member not signed in: its dialog's sign-in button. */
    static ActivityController<MemberAccountActivity> fromSettings() throws Exception {
        SettingsActivity settings = JobWait.open(SettingsActivity.class, JobWait.fromDrawer(R.id.menu_settings)).get();
        JobWait.row(settings.recyclerView, settings.getString(R.string.file_cloud_title)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click; the activity Settings started is then read
        // from its shadow.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return JobWait.open(MemberAccountActivity.class, Shadows.shadowOf(settings).getNextStartedActivity());
    }

    /** Signs in the way a member does: sign-in button, consent, the browser's redirect back to the screen. */
    public static MemberAccountActivity signIn(ActivityController<MemberAccountActivity> controller) throws Exception {
        MemberAccountActivity screen = controller.get();
        // This click only opens the consent dialog; its positive button starts the browser.
        screen.findViewById(R.id.member_sign_in).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent browser = Shadows.shadowOf(screen).getNextStartedActivity();
        // The status text is the failure message, so a missing browser intent shows what the
        // screen reported.
        assertNotNull(screen.statusView.getText().toString(), browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The test plays the browser: with redirects off, the 302 and its Location header (the
        // callback carrying the state parameter) stay readable.
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // newIntent delivers the callback to the existing screen, as a redirect into the running
        // activity would.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
        // Polls up to 200 × 25 ms, about 5 s, while the manager is busy or not yet signed in. The
        // main looper is idled each round so posted results land. The loop gives up silently and
        // the later assertions report the failure.
        for (int i = 0; i < 200 && (screen.accountManager.busy || !screen.accountManager.isSignedIn()); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // One more second of looper time lets work posted with delays run before the screen is
        // returned.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    @Test
    public void browserSignInConnectsTheMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MemberAccountActivity> controller = fromSettings();
        // Before sign-in the identity line shows member_signed_out.
        assertEquals(app.getString(R.string.member_signed_out), ((TextView) controller.get().findViewById(R.id.member_identity)).getText().toString());

        MemberAccountActivity screen = signIn(controller);

        assertTrue(screen.accountManager.isSignedIn());
        assertEquals("Stand-in Member\nmember@members.example", ((TextView) screen.findViewById(R.id.member_identity)).getText().toString());
        // 8 is View.GONE: the sign-in button is hidden once signed in.
        assertEquals(8, screen.findViewById(R.id.member_sign_in).getVisibility());
        // The session was stored encrypted and a new manager reads it back.
        AccountManager.instance = null;
        assertEquals("member@members.example", AccountManager.getInstance(app).session.email);
    }

    @Test
    public void signedInMemberSignsOutFromTheDrawer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in through the Settings route first; the drawer's account row then opens a new
        // screen instance.
        signIn(fromSettings());

        MemberAccountActivity screen = JobWait.open(MemberAccountActivity.class, JobWait.fromDrawer(R.id.menu_account)).get();
        // The new screen refreshes the session, and waiting for busy to clear keeps the identity
        // check from reading a value set before the refresh.
        JobWait.until(() -> !screen.accountManager.busy, "the session refresh");
        assertEquals("Stand-in Member\nmember@members.example", ((TextView) screen.findViewById(R.id.member_identity)).getText().toString());
        // Sign-out has its own confirmation dialog, whose positive button performs it.
        screen.findViewById(R.id.member_sign_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        JobWait.until(() -> !screen.accountManager.busy, "the sign-out");

        assertFalse(screen.accountManager.isSignedIn());
        assertEquals(app.getString(R.string.member_signed_out), ((TextView) screen.findViewById(R.id.member_identity)).getText().toString());
        // The link check asks for the sign-in again, and its button opens the account screen.
        LinkCheckActivity links = LinkCheckJobTest.fromApkScan(tmp.newFolder()).get();
        assertEquals(app.getString(R.string.link_account_required), ((TextView) links.findViewById(R.id.linkState)).getText().toString());
        links.findViewById(R.id.linkCheck).performClick();
        // The intent the link check started is opened as MemberAccountActivity.
        JobWait.open(MemberAccountActivity.class, Shadows.shadowOf(links).getNextStartedActivity());
    }

    @Test
    public void callbackWithAnotherStateIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MemberAccountActivity> controller = fromSettings();
        MemberAccountActivity screen = controller.get();
        screen.findViewById(R.id.member_sign_in).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Same steps as signIn up to the redirect, but the callback is altered before it is
        // delivered.
        HttpURLConnection page = (HttpURLConnection) new URL(Shadows.shadowOf(screen).getNextStartedActivity().getDataString()).openConnection();
        page.setInstanceFollowRedirects(false);
        // Every state value in the Location is replaced with a different run of URL-safe
        // characters; all other parameters are kept.
        String forged = page.getHeaderField("Location").replaceAll("state=[A-Za-z0-9_-]+", "state=AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(forged)));
        // Waits only while busy; unlike signIn it does not wait for signed-in, since that must not
        // happen.
        for (int i = 0; i < 200 && screen.accountManager.busy; i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.accountManager.isSignedIn());
        // A refused callback shows member_invalid_link as the status.
        assertEquals(app.getString(R.string.member_invalid_link), screen.statusView.getText().toString());
        // The attempt stays pending, so the member can continue it.
        assertEquals(app.getString(R.string.member_continue), ((TextView) screen.findViewById(R.id.member_sign_in)).getText().toString());
    }
}
