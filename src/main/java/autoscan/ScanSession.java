/*
 * Holds the persisted auto-scan state: a session id, a status, the last fingerprint per package, a
 * newest-first history of up to 50 findings, and a per-day result count. fromJson and toJson
 * round-trip it through one JSON string. recordResult updates history, fingerprints and count
 * together.
 */
package autoscan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScanSession {
    public int count;
    public long enabledAt;
    public boolean initialized;
    public String sessionId = "";
    public String status = "idle";
    /**
     * Maps each package name to the fingerprint last recorded for it with a non-error outcome.
     */
    public final HashMap knownFingerprints = new HashMap();
    public final ArrayList history = new ArrayList();
    public String day = "";

    public static ScanSession fromJson(String json) {
        ScanSession scanSession = new ScanSession();
        try {
            JSONObject object = new JSONObject(json);
            scanSession.sessionId = object.optString("session");
            scanSession.enabledAt = object.optLong("enabledAt");
            scanSession.initialized = object.optBoolean("initialized");
            scanSession.status = object.optString("status", "idle");
            scanSession.day = object.optString("day");
            scanSession.count = object.optInt("count");
            JSONObject known = object.optJSONObject("known");
            if (known != null) {
                Iterator<String> keys = known.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    scanSession.knownFingerprints.put(key, known.getString(key));
                }
            }
            JSONArray historyArray = object.optJSONArray("history");
            if (historyArray != null) {
                // Only the first 50 stored entries are read, matching the cap that recordResult
                // keeps.
                for (int i = 0; i < Math.min(historyArray.length(), 50); i++) {
                    scanSession.history.add(new ScanFinding(historyArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            // Any parse error, such as malformed text or a history entry that is not an object,
            // discards the partly filled session and returns defaults.
            return new ScanSession();
        }
        return scanSession;
    }

    public final boolean hasSession() {
        return !this.sessionId.isEmpty();
    }

    public final String toJson() {
        try {
            JSONObject object = new JSONObject().put("session", this.sessionId).put("enabledAt", this.enabledAt).put("initialized", this.initialized).put("status", this.status).put("known", new JSONObject(this.knownFingerprints)).put("day", this.day).put("count", this.count);
            JSONArray historyArray = new JSONArray();
            Iterator iterator = this.history.iterator();
            while (iterator.hasNext()) {
                historyArray.put(((ScanFinding) iterator.next()).toJson());
            }
            return object.put("history", historyArray).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void recordResult(String day, ScanFinding scanFinding) {
        String outcome = scanFinding.outcome;
        String fingerprint = scanFinding.fingerprint;
        String packageName = scanFinding.packageName;
        ArrayList history = this.history;
        Iterator iterator = history.iterator();
        // Drops earlier entries with the same package and fingerprint so each pair appears once;
        // the new finding then goes first, and the oldest entries past 50 are trimmed.
        while (iterator.hasNext()) {
            ScanFinding existing = (ScanFinding) iterator.next();
            if (existing.packageName.equals(packageName) && existing.fingerprint.equals(fingerprint)) {
                iterator.remove();
            }
        }
        history.add(0, scanFinding);
        while (history.size() > 50) {
            history.remove(history.size() - 1);
        }
        // Errors stay in history but change neither the known fingerprint nor the day or count.
        if (outcome.equals("error")) {
            return;
        }
        this.knownFingerprints.put(packageName, fingerprint);
        // Example: with day d1 and count 3, a non-ignored result for d2 sets day to d2 and count
        // to 1; an ignored one still records the fingerprint and the new day but leaves count at
        // 0.
        if (!day.equals(this.day)) {
            this.day = day;
            this.count = 0;
        }
        if (outcome.equals("ignored")) {
            return;
        }
        this.count++;
    }
}
