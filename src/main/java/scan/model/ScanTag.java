/*
 * Holds one immutable string value.
 */
package scan.model;

public final class ScanTag {
    public final String value;

    public ScanTag(String value) {
        this.value = value;
    }
}
