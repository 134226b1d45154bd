package naming;

import indexing.BitIndex;

/**
 * Names of the int enum for where a purchase or entitlement was observed: 1 a purchase update,
 * 2 a restore, 3 any other action (as BillingManager and BillingTask number them).
 */
public final class SourceNames {
    private static final String[] NAMES = {"PURCHASE_UPDATE", "RESTORE", "OTHER"};

    private SourceNames() {
    }

    public static String name(int source) {
        return NAMES[BitIndex.ordinal(source)];
    }
}
