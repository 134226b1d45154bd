/*
 * Drives the settings screen opened from the main screen's drawer and checks what its rows do. The
 * exclusions row starts IgnoreListActivity. The sound row flips the stored sound setting and its
 * checkbox together. The retention row's dialog stores the picked period and then closes.
 */
package com.melratia.trojanscanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Settings, opened from the main screen's drawer: a row opens its screen, a switch row
 * saves its setting, a list row saves the option picked in its dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class SettingsJobTest {

    /** Settings as the main screen's drawer row "Settings" opens it. */
    static SettingsActivity open() throws Exception {
        return JobWait.open(SettingsActivity.class, JobWait.fromDrawer(R.id.menu_settings)).get();
    }

    @Test
    public void exclusionsRowOpensExclusionsAndSoundRowTogglesSound() throws Exception {
        SettingsActivity screen = open();

        JobWait.row(screen.recyclerView, screen.getString(R.string.settings_exclusions)).performClick();
        // getNextStartedActivity returns the intent Robolectric recorded for the tap; the target
        // screen is not created, so only its class name is checked.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(IgnoreListActivity.class.getName(), opened.getComponent().getClassName());

        // The value is read before the tap, so the test holds whatever the store starts with; the
        // tap must invert it.
        boolean soundBefore = screen.settingsStore.isSoundEnabled();
        android.view.View soundRow = JobWait.row(screen.recyclerView,
                screen.getString(R.string.settings_activity_use_sound_signals));
        soundRow.performClick();
        assertNotEquals(soundBefore, screen.settingsStore.isSoundEnabled());
        // The row's CheckBox must show the new stored value, so the view and the saved setting
        // stay in step.
        assertEquals(!soundBefore, ((CheckBox) soundRow.findViewById(R.id.checkBoxSettingCb)).isChecked());
    }

    @Test
    public void retentionDialogSavesTheChosenPeriod() throws Exception {
        SettingsActivity screen = open();
        JobWait.row(screen.recyclerView, screen.getString(R.string.protection_history_manual_retention)).performClick();
        RecyclerView options = screen.dialog.findViewById(R.id.settingDialogRv);
        // Waits for all four option rows to exist before one is picked by its label.
        JobWait.until(() -> options.getChildCount() == 4, "the retention options");
        JobWait.row(options, screen.getString(R.string.settings_activity_three_months)).performClick();
        // The pick must write this exact long under key "setting_store"; 0 is only the fallback
        // for a missing key, so a pick that saves nothing fails here.
        assertEquals(7257600000L, screen.settingsStore.prefs.getLong("setting_store", 0L));
        assertFalse(screen.dialog.isShowing());
    }
}
