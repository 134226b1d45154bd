/*
 * Keeps the Pro scan schedule, update mode and run state in the pro_settings preferences and
 * decides when a run may start, save or finish. Writers hold a lock shared with DownloadSettings,
 * so changes here and to the download setting do not interleave. A random generation token guards
 * runs: rotateSession and saveSchedule replace it, and saveRun, finishRun and setStatus write only
 * while the run's token still matches, so a run begun before a settings change cannot overwrite
 * newer state. Update and surveillance session tokens are checked the same way, and an empty token
 * never matches.
 */
package com.melratia.trojanscanner.pro;

import android.content.Context;
import android.content.SharedPreferences;

import app.scan2.DexPatternUtils;
import app.prefs.DownloadSettings;
import app.prefs.SignatureStore;
import app.util3.CommonUtils;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanSessionPrefs {
    public final Context appContext;
    public final SharedPreferences prefs;
    public static final Object lock;

    public ScanSessionPrefs(final Context context) {
        this.appContext = context.getApplicationContext();
        this.prefs = context.getSharedPreferences("pro_settings", 0);
    }

    /**
     * Returns 0 when the stored mode, sanitized against the feature, is 0; otherwise the download
     * setting decides, giving 1 when it is 1 and 2 for anything else. The stored update_mode thus
     * only decides off versus on.
     */
    public final int getUpdateMode() {
        synchronized (lock) {
            final long downloadSetting = DownloadSettings.getDownloadSetting(this.appContext);
            final Context appContext = this.appContext;
            final boolean hasFeature = DexPatternUtils.hasFeature(appContext);
            final int sanitizeMode = app.scan.utils.CommonUtils.sanitizeMode(this.prefs.getInt("update_mode", 0), hasFeature);
            if (sanitizeMode == 0) {
                return 0;
            }
            if (downloadSetting == 1L) {
                return 1;
            }
            return 2;
        }
    }

    public final void rotateSession(final boolean b) {
        synchronized (ScanSessionPrefs.lock) {
            // The surveillance session gets a fresh UUID only when b is true and the feature is
            // present; otherwise it is emptied, which isSurveillanceEnabled reads as off. A new
            // generation invalidates any saved run, which is removed, and status returns to idle.
            final SharedPreferences.Editor remove = this.prefs.edit().putString("surveillance_session", (b && DexPatternUtils.hasFeature(this.appContext)) ? UUID.randomUUID().toString() : "").putString("generation", UUID.randomUUID().toString()).remove("run");
            final String s = "status";
            final String s2 = "idle";
            remove.putString(s, s2).apply();
        }
    }

    public final void setStatus(final String s, final String s2) {
        synchronized (ScanSessionPrefs.lock) {
            // Status writes from a run whose generation was replaced are dropped without notice.
            if (this.isCurrentGeneration(s)) {
                this.prefs.edit().putString("status", s2).apply();
            }
        }
    }

    public final void setUpdateStatus(final String s, final String s2, final boolean b) {
        synchronized (ScanSessionPrefs.lock) {
            if (this.isCurrentUpdateSession(s)) {
                final SharedPreferences.Editor edit = this.prefs.edit();
                final String s3 = "update_status";
                final SharedPreferences.Editor putString = edit.putString(s3, s2);
                // update_checked is stamped with the current time only when b is true;
                // update_status is written either way.
                if (b){
                    putString.putLong("update_checked", System.currentTimeMillis());
                    putString.apply();
                }else{
                    putString.apply();
                }
            }
        }
    }

    public final boolean isScanAfterDatabase() {
        final SharedPreferences prefs = this.prefs;
        final String s = "after_database";
        return prefs.getBoolean(s, false);
    }

    public final void saveSchedule(final boolean b, final long n) {
        synchronized (ScanSessionPrefs.lock) {
            final Context appContext = this.appContext;
            final boolean hasFeature = DexPatternUtils.hasFeature(appContext);
            // Without the feature the interval is forced to 0 and after_database to false, so no
            // schedule is kept.
            final long interval = hasFeature ? CommonUtils.normalizeIntervalMillis(n) : 0L;
            final SharedPreferences.Editor putString = this.prefs.edit().putLong("interval", interval).putBoolean("after_database", hasFeature && b);
            final String s = "next_at";
            // next_at is counted from now: if the normalized interval is 86400000 and the time is
            // T, it becomes T + 86400000; an interval of 0 stores 0, meaning unscheduled.
            final long n2 = (interval != 0L) ? (System.currentTimeMillis() + interval) : 0L;
            // Storing the current threats list checksum as last_database means getStartReason
            // reports no database reason until that checksum changes.
            putString.putLong(s, n2).putString("last_database", this.getThreatsListMd5()).putString("generation", UUID.randomUUID().toString()).remove("run").remove("test_run").putString("status", "idle").apply();
        }
    }

    public final boolean finishRun(final ScanRun run) {
        synchronized (ScanSessionPrefs.lock) {
            // A run from a replaced generation is not finished, and the stored state is left
            // untouched.
            if (!this.isCurrentGeneration(run.generation)) {
                return false;
            }
            final SharedPreferences.Editor remove = this.prefs.edit().remove("run").remove("test_run").putString("last_database", run.database);
            final String s = "next_at";
            long currentTimeMillis = 0L;
            if (this.getInterval() != 0L) {
                currentTimeMillis = (System.currentTimeMillis() + this.getInterval());
            }
            // Any error count above zero marks the run incomplete. commit is synchronous, so the
            // result tells whether the write reached storage.
            return remove.putLong(s, currentTimeMillis).putString("status", (run.errorCount > 0) ? "incomplete" : "complete").commit();
        }
    }

    public final boolean saveRun(final ScanRun run) {
        synchronized (ScanSessionPrefs.lock) {
            // Each save replaces the whole run JSON and sets status to running; a stale generation
            // writes nothing and returns false.
            return this.isCurrentGeneration(run.generation) && this.prefs.edit().putString("run", run.toJson()).putString("status", "running").commit();
        }
    }

    /**
     * Rebuilds the run stored by saveRun. id, generation, database, reason, started and completed
     * are required, while definitions and the counts default to 0 when absent; an empty entry or
     * any JSON error gives null.
     */
    public final ScanRun loadRun() {
        final String string = this.prefs.getString("run", "");
        if (string.isEmpty()) {
            return null;
        }
        try {
            final JSONObject jsonObject = new JSONObject(string);
            final ScanRun scanRun = new ScanRun();
            scanRun.id = jsonObject.getString("id");
            scanRun.generation = jsonObject.getString("generation");
            scanRun.database = jsonObject.getString("database");
            scanRun.reason = jsonObject.getString("reason");
            scanRun.startedAt = jsonObject.getLong("started");
            scanRun.definitions = jsonObject.optLong("definitions");
            scanRun.checkedCount = jsonObject.optInt("checked");
            scanRun.threatCount = jsonObject.optInt("threats");
            scanRun.riskCount = jsonObject.optInt("risks");
            scanRun.errorCount = jsonObject.optInt("errors");
            scanRun.skippedCount = jsonObject.optInt("skipped");
            final JSONObject jsonObject2 = jsonObject.getJSONObject("completed");
            Iterator<String> iterator = jsonObject2.keys();
            while (iterator.hasNext()) {
                final String s = iterator.next();
                scanRun.completed.put(s, jsonObject2.getString(s));
            }
            return scanRun;
        }
        catch (JSONException ex) {
            return null;
        }
    }

    /**
     * Picks why a scan should start at time n, or returns an empty string, which always happens
     * without the feature. A due schedule wins over a database change: with interval and next_at
     * both positive and n at or past next_at the reason is schedule; otherwise, with
     * after_database on and a non-empty threats checksum that differs from last_database, it is
     * database.
     */
    public final String getStartReason(final long n) {
        final Context appContext = this.appContext;
        final SharedPreferences prefs = this.prefs;
        final boolean hasFeature = DexPatternUtils.hasFeature(appContext);
        final long interval = this.getInterval();
        final long long1 = prefs.getLong("next_at", 0L);
        final boolean scanAfterDatabase = this.isScanAfterDatabase();
        final String s = "";
        final String string = prefs.getString("last_database", s);
        final String threatsListMd5 = this.getThreatsListMd5();
        if (!hasFeature) {
            return s;
        }
        if (CommonUtils.normalizeIntervalMillis(interval) > 0L && long1 > 0L && n >= long1) {
            return "schedule";
        }
        if (scanAfterDatabase && !threatsListMd5.isEmpty() && !threatsListMd5.equals(string)) {
            return "database";
        }
        return s;
    }

    public final boolean isCurrentGeneration(final String s) {
        final Context appContext = this.appContext;
        final boolean hasFeature = DexPatternUtils.hasFeature(appContext);
        final SharedPreferences prefs = this.prefs;
        final String s2 = "generation";
        final String s3 = "";
        final String string = prefs.getString(s2, s3);
        // An unset generation reads as empty and an empty argument is rejected, so nothing counts
        // as current before a generation is stored.
        return hasFeature && !s.isEmpty() && s.equals(string);
    }

    public final String getThreatsListMd5() {
        final SignatureStore instance = SignatureStore.getInstance(this.appContext);
        final SharedPreferences prefs = instance.prefs;
        final String s = "threats_list_info_md5";
        final String s2 = "";
        final String string = prefs.getString(s, s2);
        return string;
    }

    public final long getInterval() {
        return CommonUtils.normalizeIntervalMillis(this.prefs.getLong("interval", 0L));
    }

    public final boolean isSurveillanceEnabled() {
        final Context appContext = this.appContext;
        final SharedPreferences prefs = this.prefs;
        return DexPatternUtils.hasFeature(appContext) && !prefs.getString("surveillance_session", "").isEmpty();
    }

    public final boolean isCurrentUpdateSession(final String s) {
        final int n = this.getUpdateMode();
        final SharedPreferences prefs = this.prefs;
        final String s2 = "update_session";
        final String s3 = "";
        final String string = prefs.getString(s2, s3);
        // Update sessions count only while getUpdateMode is not 0, so turning updates off
        // invalidates a running update session.
        return n != 0 && !s.isEmpty() && s.equals(string);
    }

    public final boolean isCurrentSurveillanceSession(final String s) {
        final SharedPreferences prefs = this.prefs;
        final String s2 = "surveillance_session";
        final String s3 = "";
        final String string = prefs.getString(s2, s3);
        final boolean empty = s.isEmpty();
        final boolean equals = s.equals(string);
        final Context appContext = this.appContext;
        final boolean b = !empty;
        final boolean b2 = equals;
        final boolean hasFeature = DexPatternUtils.hasFeature(appContext);
        return b && b2 && hasFeature;
    }

    /**
     * Confirms that the requested settings match what is stored exactly, then flushes. It fails
     * without the feature, when sanitizing or normalizing would change the mode or interval, or
     * when any stored value differs. On success it commits the preferences and, for a non-zero
     * mode, the download setting: 1 for mode 1 and 0 otherwise, the mapping getUpdateMode reads
     * back.
     */
    public final boolean checkSettings(final boolean b, final int n, long n2, final boolean b2) {
        synchronized (ScanSessionPrefs.lock) {
            if (!DexPatternUtils.hasFeature(this.appContext)) {
                return false;
            }
            if (app.scan.utils.CommonUtils.sanitizeMode(n, true) != n) {
                return false;
            }
            if (CommonUtils.normalizeIntervalMillis(n2) != n2) {
                return false;
            }
            if (this.isSurveillanceEnabled() == b && this.getUpdateMode() == n && this.getInterval() == n2 && this.isScanAfterDatabase() == b2) {
                final int n3 = 4;
                final String[] array = new String[n3];
                final String s = "surveillance_session";
                final int n4 = 0;
                array[n4] = s;
                final String s2 = "update_mode";
                final int n5 = 1;
                array[n5] = s2;
                final String s3 = "interval";
                final int n6 = 2;
                array[n6] = s3;
                final String s4 = "after_database";
                final int n7 = 3;
                array[n7] = s4;
                for (int n8 = n4; n8 < n3; ++n8) {
                    // Values that only match through defaults do not count; each of the four keys
                    // has to be stored.
                    if (!this.prefs.contains(array[n8])) {
                        return n4 != 0;
                    }
                }
                return this.prefs.edit().commit() && (n == 0 || DownloadSettings.commitDownloadSetting(this.appContext, (n == n5) ? 1L : 0L));
            }
            return false;
        }
    }

    static {
        lock = DownloadSettings.LOCK;
    }
}
