/*
 * A section header: its text, the wrapped index it comes before, and its list position.
 */
package app.history.adapter;

public final class HeaderItem {
    public final int key;
    public final CharSequence text;
    public int position;

    public HeaderItem(int key, CharSequence text) {
        this.key = key;
        this.text = text;
    }
}
