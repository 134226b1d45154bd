package app.common;

/**
 * Scroll positions of the Pro purchase screen's offer and checkout columns, kept across a
 * re-creation and applied once by the next layout.
 */
public final class ScrollState {
    public final int offerY;
    public final int checkoutY;

    public ScrollState(int offerY, int checkoutY) {
        this.offerY = offerY;
        this.checkoutY = checkoutY;
    }
}
