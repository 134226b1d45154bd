/*
 * Keeps one download flag, stored as 0 or 1 in setting_preferences. Before every read or write, a
 * one-time merge with the update mode from pro_settings runs first. Each public entry point holds
 * LOCK, so the migration and the read or write that follows happen as one step across threads.
 * When the effective download value changes, the update session in pro_settings is restarted
 * unless the update mode is 0.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.scan.utils.CommonUtils;

import java.util.UUID;

public abstract class DownloadSettings {
    private static final String PREF_DATABASE_NETWORK_MIGRATION_NOTICE = "database_network_migration_notice";
    private static final String PREF_DATABASE_NETWORK_UNIFIED_V1 = "database_network_unified_v1";
    public static final Object LOCK = new Object();

    /**
     * Any value other than 1, such as 2 or -1, collapses to 0.
     */
    public static long normalizeDownload(long value) {
        return value == 1 ? 1L : 0L;
    }

    /**
     * Gives pro_settings a fresh random session id and a waiting status, but only when the
     * sanitized update mode is not 0.
     */
    public static void resetUpdateSession(SharedPreferences sharedPreferences) {
        if (CommonUtils.sanitizeMode(sharedPreferences.getInt("update_mode", 0), true) == 0) {
            return;
        }
        sharedPreferences.edit().putString("update_session", UUID.randomUUID().toString()).putString("update_status", "waiting").apply();
    }

    public static void migrateSettings(SharedPreferences sharedPreferences, SharedPreferences sharedPreferences2) {
        if (sharedPreferences.getBoolean(PREF_DATABASE_NETWORK_UNIFIED_V1, false)) {
            return;
        }
        long normalizeDownload = normalizeDownload(sharedPreferences.getLong("setting_download", 0L));
        int sanitizeMode = CommonUtils.sanitizeMode(sharedPreferences2.getInt("update_mode", 0), true);
        // The merged value is 1 if either source says 1. For example, old download 0 with mode 1
        // gives download 1 and a notice. Download 1 with mode 0 gives 1 and no notice.
        long download = (normalizeDownload == 1 || sanitizeMode == 1) ? 1L : 0L;
        // Notice is shown when an active update mode disagreed with the old download setting
        boolean showNotice = (sanitizeMode == 0 || (sanitizeMode == 1) == (normalizeDownload == 1)) ? false : true;
        // The unified flag is written in the same edit, so later calls return at the guard above.
        sharedPreferences.edit().putLong("setting_download", download).putBoolean(PREF_DATABASE_NETWORK_UNIFIED_V1, true).putBoolean(PREF_DATABASE_NETWORK_MIGRATION_NOTICE, showNotice).apply();
        if (showNotice) {
            resetUpdateSession(sharedPreferences2);
        }
    }

    public static long getDownloadSetting(Context context) {
        long normalizeDownload;
        synchronized (LOCK) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("setting_preferences", 0);
            migrateSettings(sharedPreferences, context.getSharedPreferences("pro_settings", 0));
            normalizeDownload = normalizeDownload(sharedPreferences.getLong("setting_download", 0L));
        }
        return normalizeDownload;
    }

    public static void setDownloadSetting(Context context, long value) {
        synchronized (LOCK) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("setting_preferences", 0);
            SharedPreferences settingsPrefs = context.getSharedPreferences("pro_settings", 0);
            migrateSettings(sharedPreferences, settingsPrefs);
            long normalizedValue = normalizeDownload(value);
            // Nothing is written or reset when the normalized value already matches; for example,
            // setting 5 when 0 is stored.
            if (normalizedValue != normalizeDownload(sharedPreferences.getLong("setting_download", 0L))) {
                resetUpdateSession(settingsPrefs);
                sharedPreferences.edit().putLong("setting_download", normalizedValue).apply();
            }
        }
    }

    public static boolean commitDownloadSetting(Context context, long value) {
        boolean commit;
        synchronized (LOCK) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("setting_preferences", 0);
            SharedPreferences sharedPreferences2 = context.getSharedPreferences("pro_settings", 0);
            migrateSettings(sharedPreferences, sharedPreferences2);
            long normalizedValue = normalizeDownload(value);
            if (normalizedValue != normalizeDownload(sharedPreferences.getLong("setting_download", 0L))) {
                resetUpdateSession(sharedPreferences2);
            }
            // Unlike setDownloadSetting, this writes even when the value is unchanged and uses
            // commit, returning whether the write succeeded.
            commit = sharedPreferences.edit().putLong("setting_download", normalizedValue).commit();
        }
        return commit;
    }
}
