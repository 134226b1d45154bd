/*
 * Runs the launch through StartMain.startToMainScreen and checks by class names and reflection
 * that the screen opened is MainScanActivity. App.getComponent() must return a component whose
 * public cureMyPcBinding field is set, and the fragment tagged "home" must be HomeFragment.
 */
package com.melratia.trojanscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start path: App wires the component, the launcher opens the main screen at home. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void launcherOpensMainScreenWithHomeFragment() throws Exception {
        Activity screen = StartMain.startToMainScreen();
        assertEquals("com.melratia.trojanscanner.activity.MainScanActivity", screen.getClass().getName());
        // getComponent is static, so it is invoked with a null receiver; getField finds only
        // public fields.
        Object component = Class.forName("com.melratia.trojanscanner.app.App").getMethod("getComponent").invoke(null);
        assertNotNull(component);
        assertNotNull(component.getClass().getField("cureMyPcBinding").get(component));
        // If no fragment carries the tag, home is null and the next line throws
        // NullPointerException instead of failing an assertion.
        Fragment home = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("home");
        assertEquals("app.scan.ui2.HomeFragment", home.getClass().getName());
    }
}
