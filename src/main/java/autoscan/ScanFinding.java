/*
 * Holds one scan result for a package and converts it to and from a JSON object with matching
 * keys, which lets ScanSession store its history as JSON.
 */
package autoscan;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanFinding {
    public final String fingerprint;
    public final String label;
    public final String outcome;
    public final String packageName;
    public final String rule;
    public final long time;
    public final long definitions;
    /**
     * Stays empty unless it is set after construction or read from JSON.
     */
    public String domainEvidence = "";

    /**
     * The opt getters turn missing keys into 0 or an empty string, so a partial entry still
     * builds; domainEvidence is read separately because the field-wise constructor does not take
     * it.
     */
    public ScanFinding(JSONObject object) {
        this(object.optLong("time"), object.optLong("definitions"), object.optString("package"), object.optString("label"), object.optString("fingerprint"), object.optString("outcome"), object.optString("rule"));
        this.domainEvidence = object.optString("domainEvidence");
    }

    public ScanFinding(long time, long definitions, String packageName, String label, String fingerprint, String outcome, String rule) {
        this.packageName = packageName;
        this.label = label;
        this.fingerprint = fingerprint;
        this.outcome = outcome;
        this.rule = rule;
        this.time = time;
        this.definitions = definitions;
    }

    public final JSONObject toJson() throws JSONException {
        return new JSONObject().put("package", this.packageName).put("label", this.label).put("fingerprint", this.fingerprint).put("outcome", this.outcome).put("rule", this.rule).put("time", this.time).put("definitions", this.definitions).put("domainEvidence", this.domainEvidence);
    }
}
