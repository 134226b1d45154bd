/*
 * Preference change listener for two screens, chosen by discriminator. Value 0 debounces a refresh
 * of the reports screen. Any other value hands the changed key to the threats list screen on its
 * UI thread.
 */
package com.melratia.trojanscanner.activity;

import android.content.SharedPreferences;

import app.dispatch.DetailsCallback;

// Reacts to preference changes on the reports and threats list screens.
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public PreferenceChangeListener(BaseThemedActivity activity, final int discriminator) {
        this.discriminator = discriminator;
        this.activity = activity;
    }
    public final int discriminator;
    public final BaseThemedActivity activity;

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences p0, String p1) {
        switch (this.discriminator) {
            case 0: {
                final ReportsActivity activity = (ReportsActivity) this.activity;
                // The pending refreshTask is removed before posting again. This collapses a burst
                // of changes into one refresh 400 ms after the last change.
                activity.mainHandler.removeCallbacks(activity.refreshTask);
                activity.mainHandler.postDelayed(activity.refreshTask, 400);
                break;
            }
            default: {
                final ThreatsListInfoActivity activity = (ThreatsListInfoActivity) this.activity;
                activity.runOnUiThread(new DetailsCallback(5, activity, p1));
                break;
            }
        }
    }
}
