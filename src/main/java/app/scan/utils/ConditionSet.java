/*
 * Holds one set of APK-matching conditions parsed from a JSON object and tests an installed-app
 * record against them. The constructor rejects unknown keys, then reads the scalar conditions
 * (package name, thumbprint, hash) as strings and the list conditions (permission, activity,
 * receivers_intents) through readStringArray. matches first compares the scalar conditions and
 * then checks each list with containsAll, so every present condition must hold at once.
 */
package app.scan.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.apkinfo.ApkInfoImpl;
import app.apkinfo.ShortApkInfo;

public final class ConditionSet {
    public final Object activities;
    public final Object hash;
    public boolean hasConditions;
    public final Object packageName;
    public final Object permissions;
    public Object receiversIntents;
    public final Object thumbprint;

    /**
     * Every key is checked before any field is set, so one unsupported key fails the whole object
     * instead of being ignored.
     */
    public ConditionSet(JSONObject json) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!key.equals("package_name") &&
                    !key.equals("thumbprint") &&
                    !key.equals("hash") &&
                    !key.equals("permission") &&
                    !key.equals("activity") &&
                    !key.equals("receivers_intents")) {
                throw new JSONException("Unknown condition");
            }
        }

        // An empty object gives a set with no conditions, and matches then returns false for every
        // record rather than matching all of them.
        this.hasConditions = json.length() != 0;
        this.packageName = json.has("package_name") ? json.getString("package_name") : null;
        // Only this condition is lowercased, so it matches only when the record's thumbprint is
        // also lowercase, because the comparison in matches uses exact equals.
        this.thumbprint = json.has("thumbprint") ? json.getString("thumbprint").toLowerCase(Locale.ROOT) : null;
        this.hash = json.has("hash") ? json.getString("hash") : null;
        this.permissions = readStringArray("permission", json);
        this.activities = readStringArray("activity", json);
        this.receiversIntents = readStringArray("receivers_intents", json);
    }

    /**
     * Any null scalar condition is skipped. Activity names come from the caller, while permissions
     * and receivers are read from the record itself.
     */
    public boolean matches(ApkInfoImpl record, ArrayList activityNames) {
        ShortApkInfo info = record.shortApkInfo.info;
        if (this.hasConditions) {
            String packageName = (String) this.packageName;
            if (packageName == null || packageName.equals(info.packageName)) {
                String hash = (String) this.hash;
                if (hash == null || hash.equals(info.hash)) {
                    String thumbprint = (String) this.thumbprint;
                    if (thumbprint == null || thumbprint.equals(info.thumbprint)) {
                        // For example, required permissions ["A","B"] against a record holding
                        // only "A" fail here even when every other condition passes.
                        return containsAll(record.permissions, (String[]) this.permissions) &&
                                containsAll(activityNames, (String[]) this.activities) &&
                                containsAll(record.receivers, (String[]) this.receiversIntents);
                    }
                }
            }
        }
        return false;
    }

    // A missing condition matches anything; an empty one matches nothing.
    public static boolean containsAll(List items, String[] required) {
        if (required == null) {
            return true;
        }
        if (required.length == 0) {
            return false;
        }
        for (String s : required) {
            // Membership uses the list's contains, so names must match exactly, including case.
            if (!items.contains(s)) {
                return false;
            }
        }
        return true;
    }

    // Accepts either a single string or an array of strings under the key.
    public static String[] readStringArray(String key, JSONObject json) throws JSONException {
        if (!json.has(key)) {
            return null;
        }
        // optJSONArray returns null when the value is not an array, so "permission":"X" becomes
        // the one-element array ["X"].
        JSONArray arr = json.optJSONArray(key);
        if (arr == null) {
            return new String[]{json.getString(key)};
        }
        int len = arr.length();
        String[] res = new String[len];
        for (int i = 0; i < len; i++) {
            res[i] = arr.getString(i);
        }
        return res;
    }
}
