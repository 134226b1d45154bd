/*
 * Holds one point-in-time view of installed user apps, special-access entries and risk findings,
 * plus flags showing whether each inventory was read in full. toJson and fromJson convert it to
 * and from the JSON stored as the baseline. fromJson uses strict getters, so a missing or mistyped
 * field throws JSONException. Access and risk findings are written as arrays that keep their
 * insertion order, while apps are written as an object keyed by package.
 */
package com.melratia.trojanscanner.changes;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProtectionSnapshot {
    /**
     * Capture time in epoch milliseconds, compared by the store to decide whether a save may
     * replace the baseline.
     */
    public final long time;
    /**
     * Set to false by the store when an inventory could not be read; such snapshots are never
     * saved.
     */
    public boolean appsAvailable = true;
    public boolean accessAvailable = true;
    public final LinkedHashMap<String, InstalledApp> apps = new LinkedHashMap<>();
    public final LinkedHashMap<String, LabeledValue> accessFindings = new LinkedHashMap<>();
    public final LinkedHashMap<String, LabeledValue> riskFindings = new LinkedHashMap<>();
    /**
     * Names of every installed package, unlike apps, which holds only non-system ones. toJson does
     * not write it, so it is empty after fromJson.
     */
    public final HashSet<String> packageNames = new HashSet<>();

    public ProtectionSnapshot(long time) {
        this.time = time;
    }

    /**
     * Only the values are written, and on read each map key is restored from the entry's "key"
     * field.
     */
    public static JSONArray findingsToJson(LinkedHashMap<String, LabeledValue> findings) throws JSONException {
        JSONArray array = new JSONArray();
        for (LabeledValue finding : findings.values()) {
            array.put(new JSONObject().put("key", finding.key)
                    .put("label", finding.title).put("detail", finding.detail));
        }
        return array;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject packages = new JSONObject();
        for (Map.Entry<String, InstalledApp> app : apps.entrySet()) {
            packages.put(app.getKey(), new JSONObject().put("label", app.getValue().label)
                    .put("installed", app.getValue().installedTime));
        }
        return new JSONObject()
                .put("time", time)
                .put("appsAvailable", appsAvailable)
                .put("accessAvailable", accessAvailable)
                .put("apps", packages)
                .put("access", findingsToJson(accessFindings))
                .put("risks", findingsToJson(riskFindings));
    }

    public static ProtectionSnapshot fromJson(JSONObject root) throws JSONException {
        ProtectionSnapshot current = new ProtectionSnapshot(root.getLong("time"));
        // Rejects times of 0 or less, since a time of 0 means no baseline.
        if (current.time <= 0) {
            throw new JSONException("Invalid reference time");
        }
        current.appsAvailable = root.getBoolean("appsAvailable");
        current.accessAvailable = root.getBoolean("accessAvailable");
        JSONObject packages = root.getJSONObject("apps");
        Iterator<String> names = packages.keys();
        while (names.hasNext()) {
            String packageName = names.next();
            JSONObject app = packages.getJSONObject(packageName);
            InstalledApp installed = new InstalledApp(app.getString("label"), app.getLong("installed"));
            current.apps.put(packageName, installed);
        }
        JSONArray access = root.getJSONArray("access");
        for (int i = 0; i < access.length(); i++) {
            JSONObject finding = access.getJSONObject(i);
            LabeledValue value = new LabeledValue(finding.getString("key"),
                    finding.getString("label"), finding.getString("detail"));
            // A repeated key keeps the last entry but stays at the position where it first
            // appeared.
            current.accessFindings.put(value.key, value);
        }
        JSONArray risks = root.getJSONArray("risks");
        for (int i = 0; i < risks.length(); i++) {
            JSONObject finding = risks.getJSONObject(i);
            LabeledValue value = new LabeledValue(finding.getString("key"),
                    finding.getString("label"), finding.getString("detail"));
            current.riskFindings.put(value.key, value);
        }
        return current;
    }
}
