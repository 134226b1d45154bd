/*
 * Matches parsed app data against JSON signatures. checkForThreats walks the signatures in list
 * order and, within each, its conditions array; isThreat accepts a condition when every key in it
 * is satisfied by one of six check helpers, and the first accepted condition becomes a
 * DetectedThreatInfo. Each helper handles one key and returns false when that key is absent, so a
 * condition holding any other key can never match.
 */
package com.melratia.trojanscanner.scan.analyzer;

import com.melratia.trojanscanner.model.Signature1;
import com.melratia.trojanscanner.model.apk.Activity;
import com.melratia.trojanscanner.model.apk.ApkInfo;
import com.melratia.trojanscanner.scan.analyzer.model.DetectedThreatInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ThreatsAnalyzer {

    private static final String THREAT_LEVEL = "threat_level";
    private static final String RULE = "rule";
    private static final String CONDITIONS = "conditions";

    private static final String PERMISSION = "permission";
    private static final String HASH = "hash";
    private static final String RECEIVERS_INTENTS = "receivers_intents";
    private static final String PACKAGE_NAME = "package_name";
    private static final String ACTIVITY = "activity";
    private static final String THUMBPRINT = "thumbprint";

    /**
     * Returns null when signatures is null, when nothing matches, or as soon as any signature text
     * fails to parse or lacks a conditions array; signatures after that one are then not checked.
     */
    public DetectedThreatInfo checkForThreats(ApkInfo apkInfo, List<Signature1> signatures) {
        if (signatures != null) {
            for (Signature1 s : signatures) {
                try {
                    JSONObject jo = new JSONObject(s.signature_string());
                    JSONArray arr = jo.getJSONArray(CONDITIONS);
                    for (int i = 0; i < arr.length(); i++) {
                        // First match wins; later conditions and signatures are skipped.
                        if (isThreat(apkInfo, arr.getJSONObject(i)))
                            return new DetectedThreatInfo(jo.getString(THREAT_LEVEL), jo.getString(RULE), arr.getJSONObject(i).toString());
                    }
                } catch (JSONException e) {
                    Timber.e(e, "JSONException with:%s", s.signature_string());
                    return null;
                }
            }
        }
        return null;
    }

    private boolean isThreat(ApkInfo apkInfo, JSONObject jsonObject) throws JSONException {
        // Counts the keys in the condition; each check that passes removes one, and the object
        // matches only when the count reaches zero.
        int fieldsCount = jsonObject.length();

        // The fieldsCount != 0 guard stops checking once every key is accounted for. Example:
        // {"permission":"A","package_name":"p"} has 2 keys; an app holding A with package p drops
        // the count to 0 and matches, while package q leaves 1 and fails. An empty object starts
        // at 0 and matches any app.
        if (fieldsCount != 0 && checkPermissions(apkInfo, jsonObject))
            fieldsCount--;
        if (fieldsCount != 0 && checkPackageName(apkInfo.shortApkInfo().package_name(), jsonObject))
            fieldsCount--;
        if (fieldsCount != 0 && checkActivities(apkInfo, jsonObject))
            fieldsCount--;
        if (fieldsCount != 0 && checkThumbprint(apkInfo.shortApkInfo().thumbprint(), jsonObject))
            fieldsCount--;
        if (fieldsCount != 0 && checkHash(apkInfo.shortApkInfo().hash(), jsonObject))
            fieldsCount--;
        if (fieldsCount != 0 && checkReceiversIntents(apkInfo, jsonObject))
            fieldsCount--;

        return fieldsCount == 0;
    }

    /**
     * The value may be one string, which must appear in the receivers list, or an array, all of
     * whose entries must appear; an empty array passes.
     */
    private boolean checkReceiversIntents(ApkInfo apkInfo, JSONObject jsonObject) throws JSONException {
        if (jsonObject.has(RECEIVERS_INTENTS)) {
            // optJSONArray yields null when the value is not an array, which selects the
            // single-string form.
            if (jsonObject.optJSONArray(RECEIVERS_INTENTS) == null) {
                if (apkInfo.receivers().contains(jsonObject.getString(RECEIVERS_INTENTS)))
                    return true;
            } else {
                JSONArray permissions = jsonObject.getJSONArray(RECEIVERS_INTENTS);
                for (int i = 0; i < permissions.length(); i++) {
                    if (!apkInfo.receivers().contains(permissions.getString(i)))
                        return false;
                }
                return true;
            }
        }
        return false;
    }

    private boolean checkHash(String apkhash, JSONObject jsonObject) throws JSONException {
        return jsonObject.has(HASH) && apkhash.equals(jsonObject.getString(HASH));
    }

    private boolean checkThumbprint(String apkthumbprint, JSONObject jsonObject) throws JSONException {
        // Only the signature's value is lowercased, so the app thumbprint must already be
        // lowercase to match; a null thumbprint never matches.
        return apkthumbprint != null && jsonObject.has(THUMBPRINT) && apkthumbprint.equals(jsonObject.getString(THUMBPRINT).toLowerCase());
    }

    private boolean checkPackageName(String apkPackageName, JSONObject jsonObject) throws JSONException {
        return jsonObject.has(PACKAGE_NAME) && apkPackageName.equals(jsonObject.getString(PACKAGE_NAME));
    }

    /**
     * Compares against the class names of the app's activities, using the same single-string or
     * all-of-array rule as receivers.
     */
    private boolean checkActivities(ApkInfo apkInfo, JSONObject jsonObject) throws JSONException {
        if (jsonObject.has(ACTIVITY)) {
            List<Activity> apkActivities = apkInfo.activities();
            List<String> activitiesNames = new ArrayList<>();
            for (Activity are : apkActivities)
                activitiesNames.add(are.getClassName());
            if (jsonObject.optJSONArray(ACTIVITY) == null) {
                return activitiesNames.contains(jsonObject.getString(ACTIVITY));
            } else {
                JSONArray activities = jsonObject.getJSONArray(ACTIVITY);
                for (int i = 0; i < activities.length(); i++) {
                    if (!activitiesNames.contains(activities.getString(i))) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same string-or-array rule as receivers, checked against the app's permission list.
     */
    private boolean checkPermissions(ApkInfo apkInfo, JSONObject jsonObject) throws JSONException {
        if (jsonObject.has(PERMISSION)) {
            if (jsonObject.optJSONArray(PERMISSION) == null) {
                return apkInfo.permissions().contains(jsonObject.getString(PERMISSION));
            } else {
                JSONArray permissions = jsonObject.getJSONArray(PERMISSION);
                for (int i = 0; i < permissions.length(); i++) {
                    if (!apkInfo.permissions().contains(permissions.getString(i)))
                        return false;
                }
                return true;
            }
        }
        return false;
    }
}
