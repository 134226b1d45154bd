package com.google.android.gms.internal.measurement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.melratia.trojanscanner.scan.signatures.JsonLimiter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * The app's manifest-reading helpers (an own class under an obfuscated name).
 */
public final class y9_2 {
    private y9_2() {
    }

    /**
     * Reads the next JSON value of reader as a Gson tree (used for each downloaded signature). Every
     * value and member name counts as a token, and the characters of names, strings and numbers
     * count against limiter, so an oversized or cancelled document stops while it is read. depth is
     * the nesting level of the value (0 for an element of the top-level array).
     */
    public static JsonElement I(JsonReader reader, int depth, JsonLimiter limiter) throws IOException {
        limiter.countToken();
        switch (reader.peek()) {
            case BEGIN_ARRAY: {
                JsonArray array = new JsonArray();
                reader.beginArray();
                while (reader.hasNext()) array.add(I(reader, depth + 1, limiter));
                reader.endArray();
                return array;
            }
            case BEGIN_OBJECT: {
                JsonObject object = new JsonObject();
                reader.beginObject();
                while (reader.hasNext()) {
                    limiter.countToken();
                    String name = reader.nextName();
                    limiter.addChars(name.length());
                    object.add(name, I(reader, depth + 1, limiter));
                }
                reader.endObject();
                return object;
            }
            case STRING: {
                String value = reader.nextString();
                limiter.addChars(value.length());
                return new JsonPrimitive(value);
            }
            case NUMBER: {
                String value = reader.nextString();
                limiter.addChars(value.length());
                return new JsonPrimitive(new BigDecimal(value));
            }
            case BOOLEAN:
                return new JsonPrimitive(reader.nextBoolean());
            case NULL:
                reader.nextNull();
                return JsonNull.INSTANCE;
            default:
                throw new IllegalStateException("Unexpected JSON token " + reader.peek());
        }
    }

    /**
     * Tags whose android:name and android:process go into the expanded manifest text: those the
     * manifest readers (ConfigFactory.parse*) look for.
     */
    public static boolean q(String tag) {
        switch (tag) {
            case "application":
            case "uses-permission":
            case "uses-permission-sdk-23":
            case "permission":
            case "activity":
            case "activity-alias":
            case "service":
            case "receiver":
            case "provider":
            case "action":
                return true;
            default:
                return false;
        }
    }
}
