/*
 * Holds one boolean, set at construction and never changed afterwards.
 */
package flags;

public final class FlagHolder {

    public final boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
