package snapshot;

import app.apkinfo.ComponentProcess;

/**
 * Снэпшот одного {@link ComponentProcess}: пара имя/процесс.
 * <p>
 * Значение immutable.
 */
public final class PropertyPair {

    /**
     * Имя компонента.
     */
    public final String key;

    /**
     * Имя процесса того же компонента.
     */
    public final String value;

    /**
     * Expects a non-null component; SnapshotItem keeps null entries as null instead of calling
     * this.
     */
    public PropertyPair(ComponentProcess ce) {
        key = ce.getClassName();
        value = ce.getProcess();
    }
}
