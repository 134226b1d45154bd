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

    /**
     * Names of the surveillance risk levels of CommonUtils.classifyRiskLevel (1 to 6), the suffix
     * of "Heur.Surveillance." findings that AppHelpers.getSurveillanceReason reads.
     */
    private static final String[] RISK_LABELS = {"HIDDEN_SCREEN_ACCESS", "HIDDEN_NOTIFICATION_ACCESS",
            "HIDDEN_ADMIN_ACCESS", "HIDDEN_MIC_LOCATION", "HIDDEN_COMMUNICATION_ACCESS", "SCREEN_ADMIN_DATA_ACCESS"};

    public static String riskLabel(int riskLevel) {
        return RISK_LABELS[BitIndex.ordinal(riskLevel)];
    }
}
