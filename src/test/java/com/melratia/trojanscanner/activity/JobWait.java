package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.StartMain;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Bounded waits for the screens' background loads, idling the main looper between polls. */
public final class JobWait {
    private JobWait() {
    }

    public static void until(BooleanSupplier done, String what) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    /** Starts the program to its main screen, taps the drawer row itemId and returns the Intent it starts. */
    static Intent fromDrawer(int itemId) throws Exception {
        MainScanActivity main = (MainScanActivity) StartMain.startToMainScreen();
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The row of list whose texts include part (the row view itself, as the adapter made it). */
    static View row(ViewGroup list, String part) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), part) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + part);
    }

    /** The first visible TextView under root whose text contains part, or null. */
    static TextView text(View root, String part) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
