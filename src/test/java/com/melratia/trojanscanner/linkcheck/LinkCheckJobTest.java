/*
 * Exercises the link-check screen from two entry points. fromApkScan builds an APK whose manifest
 * meta-data holds two URLs, serves it through a registered content provider, and opens the
 * APK-file screen from the drawer. It then replays the document picker's result, waits for the
 * scan, and follows the primary button to the link check. The first test signs in through the
 * member-account screen, confirms the check, and polls the result rows for both domains' verdicts.
 * The second builds the screen with no Pro and checks that the click forwards the first domain to
 * the purchase screen instead.
 */
package com.melratia.trojanscanner.linkcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.account.MemberAccountActivity;
import com.melratia.trojanscanner.account.MemberAccountJobTest;
import com.melratia.trojanscanner.account.TestKeyStoreProvider;
import com.melratia.trojanscanner.activity.ApkFileActivity;
import com.melratia.trojanscanner.activity.ApkFileJobTest;
import com.melratia.trojanscanner.activity.JobWait;
import com.melratia.trojanscanner.apkscan.ApkScanTestApks;
import com.melratia.trojanscanner.commerce.ProPurchaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Link check of the links a scanned APK holds, from the APK-file screen's links button: without Pro
 * it needs a member account; with one, each domain gets the verdict of dns-service.example.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkCheckJobTest {
    /** The document the picker hands back: the APK file. */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs before each test, so both start with TestKeyStoreProvider installed.
     */
    @Before
    public void freshAccount() {
        TestKeyStoreProvider.install();
    }

    /** The link check as the APK-file screen's links button opens it, after the scan of a picked APK (built in folder) that holds two links. */
    public static ActivityController<LinkCheckActivity> fromApkScan(File folder) throws Exception {
        // The built file goes into PickedDocument's static field, which the provider registered
        // next serves. The meta-data value carries one https and one http URL, whose hosts appear
        // in the verdicts asserted later.
        ApkFileJobTest.PickedDocument.file = ApkScanTestApks.build(folder, ApkScanTestApks.manifest("com.example.linked", "<application>"
                + "<meta-data android:name=\"help\" android:value=\"https://www.phish-login.example/verify http://vendor.example/help\"/>"
                + "</application>"), null);
        Robolectric.setupContentProvider(ApkFileJobTest.PickedDocument.class, "linkcheck.documents");
        ApkFileActivity file = JobWait.open(ApkFileActivity.class, JobWait.fromDrawer(R.id.menu_apk_file)).get();
        file.findViewById(R.id.apkFilePickButton).performClick();
        // Answers the pick intent the button started with RESULT_OK and document 1, as if that
        // file had been chosen.
        Shadows.shadowOf(file).receiveResult(Shadows.shadowOf(file).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://linkcheck.documents/1")));
        // Ends once the state id is anything other than 2, so a scan ending in any other state
        // also ends the wait.
        JobWait.until(() -> file.viewModel.stateLive.getValue().id != 2, "the APK scan");
        file.binding.primaryButton.performClick();
        // Returns the controller rather than the activity so callers can drive the lifecycle, as
        // the first test does.
        return JobWait.open(LinkCheckActivity.class, Shadows.shadowOf(file).getNextStartedActivity());
    }

    @Test
    public void apkLinksGetTheVerdictServiceAnswerOnceSignedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LinkCheckActivity> links = fromApkScan(tmp.newFolder());
        LinkCheckActivity screen = links.get();
        assertEquals(app.getString(R.string.link_account_required), ((TextView) screen.findViewById(R.id.linkState)).getText().toString());
        screen.findViewById(R.id.linkCheck).performClick();
        // The locked click starts the account screen, and signIn completes it there.
        MemberAccountJobTest.signIn(JobWait.open(MemberAccountActivity.class, Shadows.shadowOf(screen).getNextStartedActivity()));
        // Cycling pause and resume returns the screen to the foreground, as happens on coming back
        // from the account screen.
        links.pause().resume();

        // With an account, the click shows a confirmation dialog, and its positive button starts
        // the check.
        screen.findViewById(R.id.linkCheck).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LinearLayout rows = screen.findViewById(R.id.linkResults);
        List<String> shown = new ArrayList<>();
        // Rebuilds shown on each poll because rows can arrive while waiting. Waiting for at least
        // two rows and no current task keeps a partial list from being asserted.
        JobWait.until(() -> {
            shown.clear();
            for (int j = 0; j < rows.getChildCount(); j++) shown.add(((TextView) rows.getChildAt(j)).getText().toString());
            return shown.size() >= 2 && screen.model.currentTask == null;
        }, "the verdicts");
        // shown.toString() as the message prints every row when an expected verdict is missing.
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.link_result, "www.phish-login.example", app.getString(R.string.link_phishing))));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.link_result, "vendor.example", app.getString(R.string.link_allowlist))));
    }

    @Test
    public void domainCheckStaysBehindTheProLock() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent of the Pro screens' link check rows (without Pro, ProActivity forwards to the purchase screen).
        LinkCheckActivity screen = Robolectric.buildActivity(LinkCheckActivity.class, new Intent(app, LinkCheckActivity.class)).setup().get();
        assertEquals(app.getString(R.string.link_pro_required), ((TextView) screen.findViewById(R.id.linkState)).getText().toString());
        assertEquals(app.getString(R.string.pro_trial_open), ((Button) screen.findViewById(R.id.linkCheck)).getText().toString());
        screen.input.setText("see https://www.phish-login.example/verify now");
        screen.findViewById(R.id.linkCheck).performClick();

        Intent offer = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ProPurchaseActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("link", offer.getStringExtra("source"));
        // From the free text, only the host of the URL is forwarded.
        assertEquals("www.phish-login.example", offer.getStringExtra(Intent.EXTRA_TEXT));
        // The locked click forwards to the offer and adds no result rows.
        assertTrue(((LinearLayout) screen.findViewById(R.id.linkResults)).getChildCount() == 0);
    }
}
