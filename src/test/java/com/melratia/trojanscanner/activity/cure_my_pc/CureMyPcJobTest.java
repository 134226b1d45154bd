/*
 * Follows the Tools hub's third row to the intro screen and then the download screen. It checks
 * that the setup file is written into the document the picker returns, and that the last two steps
 * end at the main screen. The network is made validated first. The picker is answered with a
 * content Uri whose output stream Robolectric captures. The captured bytes are then compared with
 * the file found under the standin.data system property.
 */
package com.melratia.trojanscanner.activity.cure_my_pc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.JobWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** Cure my PC, from the drawer's Tools, third row: the intro screen leads to the download of the setup file into the document the picker creates. */
@RunWith(RobolectricTestRunner.class)
public class CureMyPcJobTest {

    @Test
    public void setupFileIsSavedIntoTheChosenDocument() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // INTERNET and VALIDATED are both set before either screen opens, so the download finds a
        // usable network.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);

        CureMyPcActivityMain intro = JobWait.open(CureMyPcActivityMain.class, JobWait.fromTools(R.id.thirdDestination)).get();
        intro.findViewById(R.id.cureMyPcBottomButton).performClick();
        CureMyPcActivity activity = JobWait.open(CureMyPcActivity.class, shadowOf(intro).getNextStartedActivity()).get();

        activity.findViewById(R.id.saveLocation).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Choosing the save location must ask the system for a new document, suggesting
        // setup-tk.exe as its title.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        assertEquals("setup-tk.exe", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
        Uri document = Uri.parse("content://cure.documents/setup-tk.exe");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Writes the activity makes to this Uri land in saved, so the bytes can be checked with no
        // real storage behind the Uri.
        shadowOf(context.getContentResolver()).registerOutputStream(document, saved);
        // Answering RESULT_OK with the Uri as data hands the chosen document to the activity.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));

        long end = System.currentTimeMillis() + 30_000;
        // Waits at most 30 seconds while the state code is 2, sleeping between checks and idling
        // the main looper so state changes posted there are applied.
        while (activity.viewModel.state.getValue().code == 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the wait the code must be 3; a timeout leaves it at 2 and fails here.
        assertEquals(3, activity.viewModel.state.getValue().code);
        // The expected bytes come from download/setup-tk.exe under the directory named by
        // standin.data, which defaults to stubs/data relative to the working directory.
        File served = new File(System.getProperty("standin.data", "stubs/data"), "download/setup-tk.exe");
        // The whole file must match byte for byte, so a partial or padded write fails.
        assertArrayEquals(Files.readAllBytes(served.toPath()), saved.toByteArray());
        assertEquals(activity.getString(R.string.cure_pc_saved, "setup-tk.exe"),
                ((TextView) activity.findViewById(R.id.downloadStatus)).getText().toString());

        // Step three, then back to the main screen.
        activity.findViewById(R.id.bottomButton).performClick();
        assertEquals(activity.getString(R.string.cure_pc_launch_on_windows),
                ((TextView) activity.findViewById(R.id.mainTextView)).getText().toString());
        // The second tap on bottomButton must start MainScanActivity, compared by its class name.
        activity.findViewById(R.id.bottomButton).performClick();
        assertEquals("com.melratia.trojanscanner.activity.MainScanActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
