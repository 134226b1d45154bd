package dexpattern;

import java.util.List;
import java.util.Set;

/**
 * One DEX pattern of a bundled rule clause (DexPatternUtils.parsePattern): methods under the
 * namespace prefix that invoke all of requiredCalls and one of anyCalls, with the capabilities in
 * conditions; paramTypes, returnType and exactName (a full method descriptor) only narrow it.
 */
public final class FileStore {
    public final String prefix;
    public final Set<String> requiredCalls;
    public final Set<String> anyCalls;
    public final Set<String> conditions;
    public final List<String> paramTypes;
    public final String returnType;
    public final String exactName;

    public FileStore(String prefix, Set<String> requiredCalls, Set<String> anyCalls, Set<String> conditions, List<String> paramTypes, String returnType, String exactName) {
        this.prefix = prefix;
        this.requiredCalls = requiredCalls;
        this.anyCalls = anyCalls;
        this.conditions = conditions;
        this.paramTypes = paramTypes;
        this.returnType = returnType;
        this.exactName = exactName;
    }
}
