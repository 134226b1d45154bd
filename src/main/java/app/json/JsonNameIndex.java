/*
 * One Function0 whose two untyped fields are read differently per kind: a descriptor source and
 * its config for kind 0, a regex holder and an input sequence for any other kind. invoke does the
 * work anew on every call and keeps no result.
 */
package app.json;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import kotlin.jvm.functions.Function0;
import pb.r_2;

/**
 * Kind 0 builds a map of alternative element names to element indexes of a descriptor,
 * rejecting duplicate names; any other kind finds the first regex match in a character sequence.
 */
public final class JsonNameIndex implements Function0 {
    public final Object first;
    public final Object second;
    /**
     * Selects the branch of invoke and so fixes the runtime types that first and second are cast
     * to.
     */
    public final int kind;

    public JsonNameIndex(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                wc.c_2 source = (wc.c_2) this.first;
                zc.b_2 descriptor = (zc.b_2) second;

                Map<String, Integer> map = new LinkedHashMap<>();
                ad.j_2.e(source, descriptor);

                int count = source.d();
                for (int i = 0; i < count; i++) {
                    List<zc.d_2> jsonNames = new ArrayList<>();

                    for (Object annotation : source.i(i)) {
                        if (annotation instanceof zc.d_2) jsonNames.add((zc.d_2) annotation);
                    }

                    // Only an element with exactly one zc.d_2 annotation contributes names; an
                    // element with none or with several of them is skipped.
                    zc.d_2 annotation = jsonNames.size() == 1
                            ? jsonNames.get(0)
                            : null;

                    if (annotation == null) continue;

                    String[] names = annotation.names();
                    if (names == null) continue;

                    for (String alternativeName : names) {
                        // This text only shapes the error message: "enum value" when the source's
                        // kind equals wc.d_2.l, otherwise "property".
                        String value = bc.k_2.a(source.c(), wc.d_2.l)
                                ? "enum value"
                                : "property";

                        // Names must be unique across all elements. Example: if element 0 and
                        // element 2 both list "id", element 0 stores it first and element 2 then
                        // throws, naming both elements.
                        if (map.containsKey(alternativeName)) {
                            throw new JsonFormatException("The suggested name '" + alternativeName +
                                "' for " + value + ' ' + source.e(i) + " is already one of the names for " + value + ' ' +
                                source.e(((Number) pb.u_2.K(map, alternativeName)).intValue()) + " in " + source
                            );
                        }

                        map.put(alternativeName, i);
                    }
                }

                // When no element contributed a name, r_2.m is returned in place of the new empty
                // map.
                return map.isEmpty() ? r_2.m : map;
            }

            default: {
                ic.f_2 safeRegex = (ic.f_2) this.first;
                CharSequence input = (CharSequence) second;

                Matcher matcher = safeRegex.m.matcher(input);

                // find(0) resets the matcher and searches from the start of the input; no match
                // yields null, otherwise an ic.d_2 holding the matcher and the input.
                return !matcher.find(0)
                    ? null
                    : new ic.d_2(matcher, input);
            }
        }
    }
}
