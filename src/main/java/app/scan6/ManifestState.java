/*
 * Carries one installed package's manifest facts in public final fields that the constructor sets
 * once and nothing here changes afterwards. The sets are stored exactly as the caller passed them,
 * not copied, so whoever builds an instance must leave those sets alone afterwards for the state
 * to stay as read. No null checks are made, so a null set or name stays null.
 */
package app.scan6;

import java.util.Set;

/**
 * What the manifest of an installed package declares, as read by the surveillance checks
 * (ScanHelper.isBootRiskCandidate, checkDexPatternState, matchesPattern, SurveillanceScanner).
 */
public final class ManifestState {

    public final String packageName;
    public final Set<String> sourceName;  // class names of its launcher components (DexScanScope's second)
    public final boolean isEnabled;
    public final boolean isValid;
    public final Set<String> permissions;
    public final Set<String> excluded;
    public final Set<String> enabledGates;  // gate names: boot_receiver, launcher, administrator, ...
    public final Set<String> launcherActivities;
    public final boolean bootReceiver;
    public final boolean administrator;
    public final boolean notificationAccess;
    public final boolean screenAccess;

    /**
     * Each parameter maps one to one, in declaration order, onto the field of the same name, with
     * the four capability flags passed last.
     */
    public ManifestState(String packageName, Set<String> sourceName, boolean isEnabled, boolean isValid,
                         Set<String> permissions, Set<String> excluded, Set<String> enabledGates,
                         Set<String> launcherActivities, boolean bootReceiver, boolean administrator,
                         boolean notificationAccess, boolean screenAccess) {
        this.packageName = packageName;
        this.sourceName = sourceName;
        this.isEnabled = isEnabled;
        this.isValid = isValid;
        this.permissions = permissions;
        this.excluded = excluded;
        this.enabledGates = enabledGates;
        this.launcherActivities = launcherActivities;
        this.bootReceiver = bootReceiver;
        this.administrator = administrator;
        this.notificationAccess = notificationAccess;
        this.screenAccess = screenAccess;
    }
}
