/*
 * Checks one signature rule object and throws SignatureParseException at the first problem found.
 * The rule needs a non-blank rule string, a threat level that is a non-blank string or a number,
 * and a non-empty conditions array; an anti_spy key is not allowed. Each condition must be a
 * non-empty object whose keys come from two fixed sets. Scalar keys take a non-blank string, and
 * list keys take a non-blank string or a non-empty array of them.
 */
package com.melratia.trojanscanner.scan.signatures;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Validates the structure of a single signature rule. */
public abstract class SignatureValidator {
   /**
    * MUST_HAVE holds the scalar condition keys, whose value must be a single non-blank string;
    * ARRAYS holds the keys that also accept a list.
    */
   public static final HashSet MUST_HAVE = new HashSet(Arrays.asList("hash", "thumbprint", "package_name")),
         ARRAYS = new HashSet(Arrays.asList("activity", "permission", "receivers_intents"));

   /**
    * Non-blank means at least one character that is not whitespace, so a string of spaces fails;
    * numbers and booleans fail because isString is false.
    */
   public static boolean isNonEmptyString(JsonElement element) {
      return element != null && element instanceof JsonPrimitive && element.getAsJsonPrimitive().isString() && !element.getAsString().trim().isEmpty();
   }

   public static void validateSignature(JsonElement signature) throws SignatureParseException {
      if (!(signature instanceof JsonObject)) throw new SignatureParseException("Signature must be an object");
      Map<String, JsonElement> object = signature.getAsJsonObject().asMap();
      // Checked before any other field, so an object carrying anti_spy is rejected even when the
      // rest is valid.
      if (object.containsKey("anti_spy")) throw new SignatureParseException("DEX rules must be bundled with the app");
      JsonElement rule = (JsonElement)object.get("rule");
      if (!isNonEmptyString(rule)) throw new SignatureParseException("Incomplete signature rule");
      JsonElement threatLevel = (JsonElement)object.get("threat_level");
      // A level of "high" or 3 passes; null, an empty string, true or an object fails.
      boolean validLevel = isNonEmptyString(threatLevel) ||
            (threatLevel != null && threatLevel instanceof JsonPrimitive && threatLevel.getAsJsonPrimitive().isNumber());
      if (!validLevel) throw new SignatureParseException("Incomplete signature rule");
      if (!object.containsKey("conditions")) throw new SignatureParseException("Incomplete signature rule");
      JsonElement conditions = (JsonElement)object.get("conditions");
      // A missing, non-array or empty conditions value fails with the same message.
      if (!(conditions instanceof JsonArray) || ((JsonArray)object.get("conditions")).size() == 0)
         throw new SignatureParseException("Incomplete signature rule");
      Iterator iterator = ((JsonArray)object.get("conditions")).iterator();

      while (iterator.hasNext()) {
         JsonElement condition = (JsonElement)iterator.next();
         if (!(condition instanceof JsonObject) || condition.getAsJsonObject().entrySet().isEmpty())
            throw new SignatureParseException("Empty signature condition");

         Iterator entries = condition.getAsJsonObject().entrySet().iterator();
         while (entries.hasNext()) {
            Map.Entry property = (Map.Entry) entries.next();
            if (MUST_HAVE.contains(property.getKey())) {
               if (!isNonEmptyString((JsonElement)property.getValue())) throw new SignatureParseException("Invalid scalar condition");
            } else {
               if (!ARRAYS.contains(property.getKey())) throw new SignatureParseException("Unsupported signature condition");
               JsonElement value = (JsonElement)property.getValue();
               // For a list key, ["a", "b"] passes while [] or ["a", ""] fails; a single string
               // such as "a" is also accepted.
               if (value instanceof JsonArray) {
                  List items = value.getAsJsonArray().asList();
                  if (items.size() == 0) throw new SignatureParseException("Empty condition list");
                  int count = items.size();

                  for (int entry = 0; entry < count; ++entry) {
                     JsonElement item = (JsonElement) items.get(entry);
                     if (!isNonEmptyString(item)) throw new SignatureParseException("Invalid condition list");
                  }
               } else if (!isNonEmptyString(value)) {
                  throw new SignatureParseException("Invalid condition value");
               }
            }
         }
      }

   }
}
