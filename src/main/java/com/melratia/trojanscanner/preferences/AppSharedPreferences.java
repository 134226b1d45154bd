/*
 * Keeps the app's own state in one private SharedPreferences file named "preferences": the
 * signed-in Google account fields, threat-list metadata (hash, version, last update time,
 * new-record count), the signature update time, the first-launch flag and a collect-sent
 * timestamp. A lazily created singleton wraps the file. Each getter reads one key with a fixed
 * default, and each setter writes one key through its own editor with apply. Nothing groups
 * related fields into a single edit, so callers decide when fields that belong together are
 * written.
 */
package com.melratia.trojanscanner.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPreferences {

    /**
     * Created on the first getInstance call and reused afterwards; nothing here ever resets it.
     */
    private static AppSharedPreferences sInstance;

    private final SharedPreferences mSharedPreferences;

    private static final String PREFERENCES = "preferences";
    private static final String KEY_GMAIL_ACCOUNT_DISPLAY_NAME = "gmail_account_display_name";
    private static final String KEY_GMAIL_ACCOUNT_FIRST_NAME = "gmail_account_first_name";
    private static final String KEY_GMAIL_ACCOUNT_LAST_NAME = "gmail_account_last_name";
    /**
     * Package-private, unlike the other keys, so other classes in this package can refer to the
     * email key directly.
     */
    static final String KEY_GMAIL_ACCOUNT_EMAIL = "gmail_account_email";
    private static final String KEY_GMAIL_ACCOUNT_PHOTO_URL = "gmail_account_photo_url";
    private static final String KEY_GMAIL_ACCOUNT_ID = "gmail_account_id";
    private static final String KEY_THREATS_LIST_INFO_MD5 = "threats_list_info_md5";
    private static final String KEY_THREATS_INFO_LIST_LAST_UPDATE = "threats_list_info_last_update";
    private static final String KEY_THREATS_INFO_LIST_NEW_RECORDS_COUNT = "threats_list_info_new_records_count";
    private static final String KEY_LAST_SIGNATURES_UPDATE_TIME = "last_signatures_update_time";
    private static final String KEY_THREATS_LIST_INFO_VERSION = "threats_list_info_version";
    private static final String KEY_SENT_COLLECT = "collect_sent";
    private static final String KEY_FIRST_LAUNCH = "first_launch";

    private AppSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app's own user ID.
        mSharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Only the Context passed on the very first call opens the file; once sInstance is set, later
     * arguments are ignored.
     */
    public static AppSharedPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppSharedPreferences(context);
        }
        return sInstance;
    }

    public String getThreatsListInfoMd5() {
        // Returns an empty string rather than null when nothing is stored, so callers can call
        // equals on the result without a null check.
        return mSharedPreferences.getString(KEY_THREATS_LIST_INFO_MD5, "");
    }

    public void setThreatsListInfoMd5(String md5) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after this call already sees the new value.
        mSharedPreferences.edit().putString(KEY_THREATS_LIST_INFO_MD5, md5).apply();
    }

    public long getThreatsListInfoLastUpdateTimestamp() {
        // Zero means no update has been recorded yet.
        return mSharedPreferences.getLong(KEY_THREATS_INFO_LIST_LAST_UPDATE, 0);
    }

    public void setThreatsListInfoLastUpdateTimestamp(long timestamp) {
        mSharedPreferences.edit().putLong(KEY_THREATS_INFO_LIST_LAST_UPDATE, timestamp).apply();
    }

    public long getThreatListInfoNewRecordsCount() {
        return mSharedPreferences.getLong(KEY_THREATS_INFO_LIST_NEW_RECORDS_COUNT, 0);
    }

    public void setThreatsListInfoNewRecordsCount(long count) {
        mSharedPreferences.edit().putLong(KEY_THREATS_INFO_LIST_NEW_RECORDS_COUNT, count).apply();
    }

    public long getLastSignaturesUpdateTime() {
        return mSharedPreferences.getLong(KEY_LAST_SIGNATURES_UPDATE_TIME, 0);
    }

    public void setLastSignaturesUpdateTime(long time) {
        mSharedPreferences.edit().putLong(KEY_LAST_SIGNATURES_UPDATE_TIME, time).apply();
    }

    public String getGmailAccountDisplayName() {
        return mSharedPreferences.getString(KEY_GMAIL_ACCOUNT_DISPLAY_NAME, "");
    }

    public void setGmailAccountDisplayName(String displayName) {
        mSharedPreferences.edit().putString(KEY_GMAIL_ACCOUNT_DISPLAY_NAME, displayName).apply();
    }

    public String getGmailAccountFirstName() {
        return mSharedPreferences.getString(KEY_GMAIL_ACCOUNT_FIRST_NAME, "");
    }

    public void setGmailAccountFirstName(String firstName) {
        mSharedPreferences.edit().putString(KEY_GMAIL_ACCOUNT_FIRST_NAME, firstName).apply();
    }

    public String getGmailAccountLastName() {
        return mSharedPreferences.getString(KEY_GMAIL_ACCOUNT_LAST_NAME, "");
    }

    public void setGmailAccountLastName(String lastName) {
        mSharedPreferences.edit().putString(KEY_GMAIL_ACCOUNT_LAST_NAME, lastName).apply();
    }

    public String getGmailAccountEmail() {
        return mSharedPreferences.getString(KEY_GMAIL_ACCOUNT_EMAIL, "");
    }

    public void setGmailAccountEmail(String email) {
        mSharedPreferences.edit().putString(KEY_GMAIL_ACCOUNT_EMAIL, email).apply();
    }

    public String getGmailAccountPhotoUrl() {
        return mSharedPreferences.getString(KEY_GMAIL_ACCOUNT_PHOTO_URL, "");
    }

    public void setGmailAccountPhotoUrl(String photoUrl) {
        mSharedPreferences.edit().putString(KEY_GMAIL_ACCOUNT_PHOTO_URL, photoUrl).apply();
    }

    public String getThreatsListInfoVersion() {
        // Unlike the other string getters, this one defaults to null, so callers must handle a
        // missing version apart from an empty one.
        return mSharedPreferences.getString(KEY_THREATS_LIST_INFO_VERSION, null);
    }

    public void setThreatsListInfoVersion(String version) {
        mSharedPreferences.edit().putString(KEY_THREATS_LIST_INFO_VERSION, version).apply();
    }

    public String getGmailAccountUid() {
        return mSharedPreferences.getString(KEY_GMAIL_ACCOUNT_ID, "");
    }

    public void setGmailAccountUid(String uid) {
        mSharedPreferences.edit().putString(KEY_GMAIL_ACCOUNT_ID, uid).apply();
    }

    public Boolean getFirstLaunchStatus() {
        // Reports true until setFirstLaunchStatus stores something else, so a fresh install counts
        // as a first launch.
        return mSharedPreferences.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunchStatus(Boolean status) {
        // The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
        mSharedPreferences.edit().putBoolean(KEY_FIRST_LAUNCH, status).apply();
    }

    /**
     * Pairs with getCollectSent below: both use the collect_sent key, and the getter returns 0
     * when nothing was stored.
     */
    public void setSentCollect(long time) {
        mSharedPreferences.edit().putLong(KEY_SENT_COLLECT, time).apply();
    }

    public long getCollectSent() {
        return mSharedPreferences.getLong(KEY_SENT_COLLECT, 0);
    }
}
