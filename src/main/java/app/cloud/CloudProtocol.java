/*
 * Builds the JSON request for a cloud hash lookup and checks the JSON reply against it.
 * toRequestJson turns 1 to 256 valid FileHash items into an "items" array of md5 and size pairs.
 * parseVerdicts then requires schema 1, complete set to true, and one result per item in the same
 * order that echoes that item's md5 and size. It maps each result to null for "no_match" or to a
 * ThreatMatch for "detected". Any mismatch goes to a TaskDispatcher failure helper, followed by
 * return null.
 */
package app.cloud;


import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.billing.TaskDispatcher;



public abstract class CloudProtocol {

    /**
     * Only lowercase hex, exactly 32 characters; an uppercase digest fails.
     */
    public static final kotlin.text.Regex MD5_PATTERN = new kotlin.text.Regex("[a-f0-9]{32}");
    /**
     * Allowed verdict type and family names: letters, digits, dot, underscore, space and hyphen,
     * from 1 to 200 characters.
     */
    public static final kotlin.text.Regex NAME_PATTERN = new kotlin.text.Regex("[A-Za-z0-9._ -]{1,200}");

    public static final String toRequestJson(ArrayList arrayList) throws JSONException {
        // Batch size must be 1 to 256 items inclusive; an empty list or a list of 257 items fails
        // before any JSON is built.
        if (1 <= arrayList.size() && arrayList.size() < 257) {
            JSONArray items = new JSONArray();
            for (Object obj : arrayList) {
                FileHash fileHash = (FileHash) obj;
                // Items are checked in order, so the first invalid one stops the build and no
                // partial request comes back.
                if (!isValid(fileHash)) {
                    TaskDispatcher.illegalArgumentMessage("Failed requirement.");
                    return null;
                }
                items.put(new JSONObject().put("md5", fileHash.md5).put("size", fileHash.size));
            }
            // Example: one item with an md5 of 32 'a' characters and size 10 gives
            // {"items":[{"md5":"aa…a","size":10}]}.
            return new JSONObject().put("items", items).toString();
        }
        TaskDispatcher.illegalArgumentMessage("Failed requirement.");
        return null;
    }

    public static final ArrayList parseVerdicts(String str, ArrayList arrayList) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // areEqual uses equals, so schema must parse as the integer 1 and complete as the
            // boolean true; a string "1" or "true" fails.
            if (kotlin.jvm.internal.Intrinsics.areEqual(jSONObject.get("schema"), 1) && kotlin.jvm.internal.Intrinsics.areEqual(jSONObject.get("complete"), Boolean.TRUE)) {
                JSONArray jSONArray = jSONObject.getJSONArray("results");
                // Results are matched to items by position, so the result count must equal the
                // request item count.
                if (jSONArray.length() == arrayList.size()) {
                    ArrayList arrayList2 = new ArrayList(
                            kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                    int i = 0;
                    for (Object obj : arrayList) {
                        int i2 = i + 1;
                        // Index overflow guard; the index can turn negative only after more than
                        // Integer.MAX_VALUE items.
                        if (i < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        FileHash fileHash = (FileHash) obj;
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        ThreatMatch threatMatch = null;
                        // The echoed size must be a Number, equal as a long, and print the same as
                        // the request size. Example: for size 10, a reply of 10 passes, but 10.5
                        // gives getLong 10 and still fails because it prints "10.5".
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(jSONObject2.get("md5"), fileHash.md5) || !(jSONObject2.get("size") instanceof Number) || jSONObject2.getLong("size") != fileHash.size || !kotlin.jvm.internal.Intrinsics.areEqual(jSONObject2.get("size").toString(), String.valueOf(fileHash.size))) {
                            TaskDispatcher.illegalArgumentMessage("Failed requirement.");
                            return null;
                        } else {
                            String string = jSONObject2.getString("status");
                            // Only two statuses are accepted; anything else goes to illegalState
                            // with "Invalid cloud verdict".
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(string, "no_match")) {
                                if (!kotlin.jvm.internal.Intrinsics.areEqual(string, "detected")) {
                                    TaskDispatcher.illegalState("Invalid cloud verdict");
                                    return null;
                                } else {
                                    String string2 = jSONObject2.getString("type");
                                    String string3 = jSONObject2.getString("family");
                                    // One compiled pattern checks both names, and matches()
                                    // requires the whole string to fit it.
                                    Pattern pattern = NAME_PATTERN.toPattern();
                                    if (!pattern.matcher(string2).matches()) {
                                        TaskDispatcher.illegalArgumentMessage("Failed requirement.");
                                        return null;
                                    }
                                    if (!pattern.matcher(string3).matches()) {
                                        TaskDispatcher.illegalArgumentMessage("Failed requirement.");
                                        return null;
                                    }
                                    threatMatch = new ThreatMatch(string2, string3);
                                }
                            } else if (jSONObject2.has("type") || jSONObject2.has("family")) {
                                TaskDispatcher.illegalArgumentMessage("Failed requirement.");
                                return null;
                            }
                        }
                        // A null entry stands for no_match, so the output has exactly one slot per
                        // input item, in input order.
                        arrayList2.add(threatMatch);
                        i = i2;
                    }
                    return arrayList2;
                }
                TaskDispatcher.illegalArgumentMessage("Failed requirement.");
                return null;
            }
            TaskDispatcher.illegalArgumentMessage("Failed requirement.");
            return null;
        } catch (JSONException e) {
            // Parse errors and missing-key errors are rethrown unchanged without a throws clause,
            // so callers see the JSONException itself.
            throw sneakyThrow(e);
        }
    }

    /**
     * A hash can be sent when its md5 is 32 lowercase hex characters and its size is from 1 to
     * 4294967295 bytes; zero-length files are excluded.
     */
    public static final boolean isValid(FileHash item) {
        if (!MD5_PATTERN.toPattern().matcher(item.md5).matches()) {
            return false;
        }
        return 1 <= item.size && item.size < 4294967296L;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
