/*
 * Turns preference-change callbacks into HomeUpdateTask posts on the fragment's mainHandler: kind
 * 0 posts step 1 (auto-scan switch), kind 1 posts step 0 (signature status), and any other kind
 * posts step 2 (spy check).
 */
package app.scan.ui2;

import android.content.SharedPreferences;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int kind;
    public final HomeFragment fragment;

    public PrefsChangeListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Neither the key nor the preferences object is checked, so every change to the watched
        // preferences posts a redraw; posting defers it until mainHandler's looper next runs.
        switch (kind) {
            case 0:
                HomeFragment homeFragment = this.fragment;
                homeFragment.mainHandler.post(new HomeUpdateTask(homeFragment, 1));
                return;
            case 1:
                HomeFragment homeFragment2 = this.fragment;
                homeFragment2.mainHandler.post(new HomeUpdateTask(homeFragment2, 0));
                return;
            default:
                HomeFragment homeFragment3 = this.fragment;
                homeFragment3.mainHandler.post(new HomeUpdateTask(homeFragment3, 2));
                return;
        }
    }
}
