package app.scan5;

import app.scan2.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bundled DEX rule set (DexPatternUtils.parseRules) in file order. Other merged roles of this
 * name (quarantine callback, view holders, factories) are not written here yet.
 */
public final class BillingServiceHelper {
    public final List<AppInfo> rules;

    public BillingServiceHelper(ArrayList<AppInfo> rules) {
        this.rules = Collections.unmodifiableList(new ArrayList<>(rules));
    }
}
