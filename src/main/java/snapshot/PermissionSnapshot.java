package snapshot;

import app.scan7.AppEntry;

/**
 * Снэпшот-представление одного {@link AppEntry}.
 * <p>
 * Значение immutable.
 */
public final class PermissionSnapshot {

    /**
     * {@code entry.packageName} исходной записи.
     */
    public final String permissionName;

    /**
     * {@code entry.label} исходной записи.
     */
    public final String permissionGroup;
    /**
     * Holds entry.flagged.
     */
    public final boolean granted;

    /**
     * {@code entry.enabled} исходной записи.
     */
    public final boolean flagged;

    /**
     * Expects a non-null entry; ScanSnapshot.toPermissionRecords maps these fields back the same
     * way.
     */
    public PermissionSnapshot(AppEntry entry) {
        permissionName = entry.packageName;
        permissionGroup = entry.label;
        granted = entry.flagged;
        flagged = entry.enabled;
    }
}
