/*
 * Holds one mutable title string, null until assigned.
 */
package scan.model;

public final class ScanTitle {
    public String title;

}
