/*
 * Starts the app as the system would; other tests reuse this through startToMainScreen. It starts
 * StandInServer, builds the launcher activity and lets 500 ms of main-looper time pass so the
 * launcher starts its next activity. It then builds that activity from the captured intent. The
 * run test walks the resulting screen with collectTexts and prints each line, then lays out and
 * draws the decor view at 1080×1920 into target/start-screen.png.
 */
package com.melratia.trojanscanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start under Robolectric, with the outside servers' stand-ins serving: the manifest's App, then the launcher StartActivity,
 * followed after its 500 ms to the screen it opens. Prints the texts that screen shows and saves
 * target/start-screen.png. Run: mvn -q test -Dtest=StartMain
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    /**
     * Fully qualified launcher class, loaded with Class.forName in startToMainScreen.
     */
    static final String START = "com.melratia.trojanscanner.activity.start.StartActivity";

    /** Starts the launcher the way the system does and returns the screen it opens. */
    @SuppressWarnings("unchecked")
    public static Activity startToMainScreen() throws Exception {
        StandInServer.start();
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(START);
        Activity launcher = Robolectric.buildActivity(start).setup().get();
        // If no activity has been started once this looper time has passed, next is null and
        // next.getComponent() throws NullPointerException.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // The screen is built with the captured intent, so its extras reach it. setup takes the
        // screen through create, start and resume.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Depth-first, parent before children. A hidden view returns before the child loop, so its
     * whole subtree is skipped. CompoundButton is tested first because it is also a TextView and a
     * Button, and would otherwise print as a button without its on or off state.
     */
    public static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CompoundButton) {
            CompoundButton toggle = (CompoundButton) view;
            // An empty toggle text falls back to the content description; if both are missing the
            // label is printed empty.
            CharSequence label = toggle.getText().length() > 0 ? toggle.getText() : toggle.getContentDescription();
            out.add("[switch " + (toggle.isChecked() ? "on" : "off") + "] " + (label != null ? label : ""));
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // An enabled Button "Scan" gives "[button] Scan", and a disabled one gives
                // "[button disabled] Scan". A plain TextView gives its text alone, and an empty
                // text adds nothing.
                out.add((view instanceof Button ? "[button" + (view.isEnabled() ? "] " : " disabled] ") : "") + text);
            }
        } else if (view.isClickable() && view.getContentDescription() != null) {
            out.add("[control] " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    @Test
    public void run() throws Exception {
        Activity screen = startToMainScreen();
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // Exact specs give the decor view a 1080×1920 size before layout, so the drawing fills the
        // bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream fails if no target
        // directory exists there.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
