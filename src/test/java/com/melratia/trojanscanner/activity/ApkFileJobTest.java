/*
 * Tests the APK file screen. A small APK declaring six permissions is built, served by the
 * PickedDocument content provider under authority "apkjob.documents", and returned as the picker's
 * result to ApkFileActivity. The test then polls the view model's state while its id is 2, and
 * checks the resulting ScanRecord and the texts bound on screen. PickedDocument.file must be set
 * before the result is delivered.
 */
package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;

import app.scan6.ScanRecord;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.apkscan.ApkScanTestApks;

/** The APK file screen (drawer row): a document handed back by the picker is copied, judged and its result layers shown. */
@RunWith(RobolectricTestRunner.class)
public class ApkFileJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The document the picker hands back: its display name and bytes. */
    public static final class PickedDocument extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance, not the test; it is set before
         * the picker result arrives.
         */
        public static File file;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns one row holding only the display name "picked.apk", whatever URI or
         * projection is asked.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{"picked.apk"});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the built file read-only and throws FileNotFoundException if it is missing.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "application/vnd.android.package-archive"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickedApkIsJudgedAndItsLayersShown() throws Exception {
        StringBuilder permissions = new StringBuilder();
        // The set includes SMS and overlay permissions, which the assertions tie to the
        // Heur.Permissions.SmsInterceptionOverlay verdict.
        for (String name : new String[]{"READ_SMS", "RECEIVE_SMS", "SYSTEM_ALERT_WINDOW", "REQUEST_INSTALL_PACKAGES",
                "RECEIVE_BOOT_COMPLETED", "INTERNET"}) {
            permissions.append("<uses-permission android:name=\"android.permission.").append(name).append("\"/>");
        }
        PickedDocument.file = ApkScanTestApks.build(tmp.newFolder(),
                ApkScanTestApks.manifest("com.example.picked", permissions.toString()), null);
        // Registers the provider under the authority of the content URI delivered below, which
        // must happen before that delivery.
        Robolectric.setupContentProvider(PickedDocument.class, "apkjob.documents");
        // The main screen's drawer row opens the screen.
        ApkFileActivity activity = JobWait.open(ApkFileActivity.class, JobWait.fromDrawer(R.id.menu_apk_file)).get();

        activity.findViewById(R.id.apkFilePickButton).performClick();
        // The button must start ACTION_OPEN_DOCUMENT for a result. The test then answers that same
        // request with RESULT_OK and the document URI.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://apkjob.documents/1")));

        // Waits up to 30 s of wall time while the state's id is 2, idling the main looper so
        // values posted from other threads reach stateLive. If the deadline passes, the assertions
        // below fail on the state left.
        long end = System.currentTimeMillis() + 30_000;
        while (activity.viewModel.stateLive.getValue().id == 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ScanRecord result = activity.viewModel.stateLive.getValue();
        assertEquals("picked.apk", result.name);
        // The record's hash field holds the package name from the built manifest.
        assertEquals("com.example.picked", result.hash);
        assertTrue(result.scanned);
        // The permission heuristics judge it a risk (no threat definitions are installed yet).
        assertEquals(5, result.id);
        assertEquals("Heur.Permissions.SmsInterceptionOverlay", result.source);
        // Each bound text is checked: the risk summary, a label ending in the SMS interception
        // text, the display name as detail, the package in the counter, and the layers text in the
        // footer.
        assertEquals(activity.getString(R.string.apk_file_risk), activity.binding.summary.getText().toString());
        assertTrue(activity.binding.label.getText().toString().endsWith(activity.getString(R.string.permission_sms_interception)));
        assertEquals("picked.apk", activity.binding.detail.getText().toString());
        assertTrue(activity.binding.counter.getText().toString().contains("com.example.picked"));
        assertTrue(activity.binding.footer.getText().toString().contains(activity.getString(R.string.apk_file_layers)));
    }
}
