/*
 * Three layout choices, INLINE, PINNED and WIDE, with no extra state.
 */
package app.billing;

public enum LayoutMode {
    INLINE,
    PINNED,
    WIDE;

    LayoutMode() {
    }
}
