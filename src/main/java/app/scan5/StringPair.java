/*
 * Holds two non-null strings; the constructor's getClass() calls throw NullPointerException for a
 * null argument.
 */
package app.scan5;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        first.getClass();
        this.first = first;
        second.getClass();
        this.second = second;
    }
}
