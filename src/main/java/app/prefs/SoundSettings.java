/*
 * Reads and writes the sound flag in setting_preferences, defaulting to enabled when nothing is
 * stored.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class SoundSettings {
    public static SoundSettings instance = null;
    public final Context context;

    public final SharedPreferences prefs;

    public SoundSettings(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences("setting_preferences", 0);
    }

    public final boolean isSoundEnabled() {
        SharedPreferences prefs = this.prefs;
        try {
            return prefs.getBoolean("setting_sound", true);
        } catch (ClassCastException unused) {
            // Older versions stored this setting as a long
            if (prefs.getLong("setting_sound", 1L) == 1) {
                setSoundEnabled(true);
                return true;
            }
            setSoundEnabled(false);
            return false;
        }
    }

    public final void setSoundEnabled(boolean soundEnabled) {
        this.prefs.edit().putBoolean("setting_sound", soundEnabled).apply();
    }
}
