package app.tasks;

import app.core2.ServiceAdapter;
import app.json.ParsedRule;
import app.records2.ThreatRecord;
import app.scan.utils.ConditionSet;

import java.util.BitSet;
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
    public final ServiceAdapter hashIndex = new ServiceAdapter(3);
    public final ServiceAdapter packageNameIndex = new ServiceAdapter(3);
    public final ServiceAdapter thumbprintIndex = new ServiceAdapter(3);
    public final ServiceAdapter permissionIndex = new ServiceAdapter(3);
    public final ServiceAdapter activityIndex = new ServiceAdapter(3);
    public final ServiceAdapter receiverIndex = new ServiceAdapter(3);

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

    private static void putAll(ServiceAdapter index, int ruleIndex, String[] names) {
        if (names != null) {
            for (String name : names) {
                index.putMapping(ruleIndex, name);
            }
        }
    }
}
