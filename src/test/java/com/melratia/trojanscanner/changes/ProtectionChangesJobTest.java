package com.melratia.trojanscanner.changes;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Protection changes: an app installed after the saved baseline is listed on the screen the fix button opens. */
@RunWith(RobolectricTestRunner.class)
public class ProtectionChangesJobTest {

    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void appInstalledAfterTheBaselineIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProtectionReferenceStore store = new ProtectionReferenceStore(app);
        store.saveReference(store.takeSnapshot(), new LinkedHashMap<>());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.newcomer";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Newcomer";
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);

        ProtectionChangesActivity screen = Robolectric.buildActivity(ProtectionChangesActivity.class,
                new Intent(app, ProtectionChangesActivity.class)).setup().get();
        RecyclerView rows = screen.findViewById(com.melratia.trojanscanner.R.id.changesRows);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && !shown.contains("Newcomer"); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 4000);
            shown = texts(rows, new ArrayList<>());
        }
        System.out.println("changes screen: " + shown);
        assertTrue(shown.toString(), shown.contains("Newcomer"));
        assertTrue(shown.toString(), shown.contains("Changes since the last review"));
        assertTrue(shown.toString(), shown.contains("Installed"));
    }
}
