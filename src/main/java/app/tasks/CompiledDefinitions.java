package app.tasks;

import app.json.ParsedRule;
import app.records2.ThreatRecord;
import app.scan.utils.ConditionSet;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;

/**
 * The compiled form of the threat records that SignatureScanner caches: the records in list
 * order, and for each condition key an index from value to the positions of the rules holding it,
 * so that only candidate rules are evaluated.
 */
public final class CompiledDefinitions {
    public final List<ThreatRecord> rules;
    /** Rules whose JSON did not compile: they are always candidates of matchApp. */
    public final BitSet ruleBits = new BitSet();
    /** The same rules for matchHash, which evaluates them from their raw JSON. */
    public final BitSet hashRuleBits = new BitSet();
    /** Filled by SignatureScanner.indexHashes: lowercased hashes of hash-only and hash plus package_name conditions. */
    public final RuleIndex hashIndex = new RuleIndex();
    public final RuleIndex packageNameIndex = new RuleIndex();
    public final RuleIndex thumbprintIndex = new RuleIndex();
    public final RuleIndex permissionIndex = new RuleIndex();
    public final RuleIndex activityIndex = new RuleIndex();
    public final RuleIndex receiverIndex = new RuleIndex();

    public CompiledDefinitions(List<ThreatRecord> rules) {
        this.rules = rules;
    }

    /**
     * Indexes one parsed rule under every value of its conditions except the hash, which
     * indexHashes already added. A condition matches only when all its keys do, so any one of its
     * values finds it. An empty name list can never match and is not indexed.
     */
    public void add(ParsedRule parsed) {
        int ruleIndex = parsed.ruleIndex;
        if (parsed.conditions == null) {
            ruleBits.set(ruleIndex);
            hashRuleBits.set(ruleIndex);
            return;
        }
        for (ConditionSet condition : parsed.conditions) {
            if (condition.packageName != null) {
                packageNameIndex.putMapping(ruleIndex, (String) condition.packageName);
            }
            if (condition.thumbprint != null) {
                thumbprintIndex.putMapping(ruleIndex, (String) condition.thumbprint);
            }
            putAll(permissionIndex, ruleIndex, (String[]) condition.permissions);
            putAll(activityIndex, ruleIndex, (String[]) condition.activities);
            putAll(receiverIndex, ruleIndex, (String[]) condition.receiversIntents);
        }
    }

    private static void putAll(RuleIndex index, int ruleIndex, String[] names) {
        if (names != null) {
            for (String name : names) {
                index.putMapping(ruleIndex, name);
            }
        }
    }

    /**
     * Value to rule positions (the index role of app.core2.ServiceAdapter kind 3, which cannot be
     * built yet).
     */
    public static final class RuleIndex {
        public final HashMap<String, Object> delegate = new HashMap<>();

        public void putMapping(int entity_number, String content_list_name) {
            HashMap<String, Object> hashMap = this.delegate;
            // A single index is stored as a bare Integer and becomes a list when a second, different
            // index arrives. Only a repeat of the last entry is dropped, so adding 3, 3, 5, 3 gives
            // [3, 5, 3].
            Object putIfAbsent = hashMap.get(content_list_name);
            if (putIfAbsent == null) {
                hashMap.put(content_list_name, Integer.valueOf(entity_number));
            } else if (!(putIfAbsent instanceof Integer)) {
                List list = (List) putIfAbsent;
                if (((Integer) list.get(list.size() - 1)).intValue() != entity_number) {
                    list.add(Integer.valueOf(entity_number));
                }
            } else if (((Integer) putIfAbsent).intValue() != entity_number) {
                ArrayList arrayList = new ArrayList(2);
                arrayList.add((Integer) putIfAbsent);
                arrayList.add(Integer.valueOf(entity_number));
                hashMap.put(content_list_name, arrayList);
            }
        }

        /**
         * An unknown name leaves the set unchanged.
         */
        public void collectIndices(BitSet bits, String name) {
            Object entry = this.delegate.get(name);
            if (entry instanceof Integer) {
                bits.set(((Integer) entry).intValue());
                return;
            }
            if (entry != null) {
                for (Integer index : (List<Integer>) entry) {
                    bits.set(index);
                }
            }
        }
    }
}
