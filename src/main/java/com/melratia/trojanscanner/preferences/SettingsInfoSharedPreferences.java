/*
 * Stores user settings in a second private preferences file, "setting_preferences", kept apart
 * from the app-state file. Each getter falls back to a constant declared at the bottom of the
 * class, and each setter writes through apply. The clean and store values default to seven and 28
 * days in milliseconds and are passed to the processor's quarantine and report cleanup. Only the
 * sound setting converts a value of the wrong stored type into a boolean when it is read.
 */
package com.melratia.trojanscanner.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsInfoSharedPreferences {

    /**
     * Set by getInstance, but the public constructor can still build extra instances; all of them
     * read and write the same underlying file.
     */
    private static SettingsInfoSharedPreferences sInstance;
    private final SharedPreferences mSharedPreferences;
    private static final String PREFERENCES = "setting_preferences";

    private static final String KEY_UPDATE = "setting_update";
    private static final String KEY_DOWNLOAD = "setting_download";
    private static final String KEY_CLEAN = "setting_clean";
    private static final String KEY_STORE = "setting_store";
    private static final String KEY_SOUND = "setting_sound";
    private static final String KEY_LANGUAGE = "setting_language";
    private static final String KEY_SCAN_AFTER_REBOOT = "setting_scan_after_reboot";


    /**
     * The first caller's Context decides which preferences handle is cached, and later arguments
     * are ignored.
     */
    public static SettingsInfoSharedPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SettingsInfoSharedPreferences(context);
        }
        return sInstance;
    }

    public SettingsInfoSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public long getUpdateSetting() {
        return mSharedPreferences.getLong(KEY_UPDATE, DEFAULT_UPDATE_SETTING);
    }

    public void setUpdateSetting(long value) {
        mSharedPreferences.edit().putLong(KEY_UPDATE, value).apply();
    }

    public long getDownloadSetting() {
        return mSharedPreferences.getLong(KEY_DOWNLOAD, DEFAULT_DOWNLOAD_SETTING);
    }

    public void setDownloadSetting(long value) {
        mSharedPreferences.edit().putLong(KEY_DOWNLOAD, value).apply();
    }

    public long getCleanSetting() {
        return mSharedPreferences.getLong(KEY_CLEAN, DEFAULT_CLEAN_SETTING);
    }

    public void setCleanSetting(long value) {
        mSharedPreferences.edit().putLong(KEY_CLEAN, value).apply();
    }

    public long getStoreSetting() {
        return mSharedPreferences.getLong(KEY_STORE, DEFAULT_STORE_SETTING);
    }

    public void setStoreSetting(long value) {
        mSharedPreferences.edit().putLong(KEY_STORE, value).apply();
    }

    public boolean isSoundSetting() {
        try{
            // getBoolean throws ClassCastException when the key holds a non-boolean value, and
            // that sends control to the catch block.
            return mSharedPreferences.getBoolean(KEY_SOUND, DEFAULT_SOUND_SETTING);
        } catch(ClassCastException e) {
            // Older versions stored this setting as a long; migrate it to a boolean
            long value = mSharedPreferences.getLong(KEY_SOUND, 1);
            // A stored long of 1 maps to true, and any other long, such as 0, maps to false. The
            // value is then rewritten as a boolean, so the next call takes the try path without
            // throwing.
            if(value == 1) {
                setSoundSetting(true);
                return true;
            }
            else {
                setSoundSetting(false);
                return false;
            }
        }
    }

    public void setSoundSetting(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_SOUND, value).apply();
    }

    public long getLanguageSetting() {
        return mSharedPreferences.getLong(KEY_LANGUAGE, DEFAULT_LANGUAGE_SETTING);
    }

    public void setLanguageSetting(long value) {
        mSharedPreferences.edit().putLong(KEY_LANGUAGE, value).apply();
    }

    public boolean isScanAfterRebootSetting() {
        return mSharedPreferences.getBoolean(KEY_SCAN_AFTER_REBOOT, DEFAULT_SCAN_AFTER_REBOOT_SETTING);
    }

    public void setScanAfterRebootSetting(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_SCAN_AFTER_REBOOT, value).apply();
    }

    private final static long DEFAULT_UPDATE_SETTING = 1;
    private final static long DEFAULT_DOWNLOAD_SETTING = 0;
    /**
     * 7 * 24 * 60 * 60 = 604800 seconds; multiplying by 1000L gives 604800000 ms, one week,
     * computed in long because of the L on the last factor.
     */
    private final static long DEFAULT_CLEAN_SETTING = 7 * 24 * 60 * 60 * 1000L;
    /**
     * 28 days is 2419200 seconds; times 1000L that gives 2419200000 ms, which is above the int
     * maximum of 2147483647, so the long multiplication is needed.
     */
    private final static long DEFAULT_STORE_SETTING = 28 * 24 * 60 * 60 * 1000L;
    private final static boolean DEFAULT_SOUND_SETTING = true;
    private final static long DEFAULT_LANGUAGE_SETTING = 0;
    private final static boolean DEFAULT_SCAN_AFTER_REBOOT_SETTING = false;
}
