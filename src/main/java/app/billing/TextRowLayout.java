/*
 * Captures the original layout and padding of three text views so they can be arranged in a
 * horizontal row. The constructor copies each view's LinearLayout parameters and records the first
 * view's padding and its combined left and right compound padding. It then builds the row
 * container and lifts the first view's line limit and ellipsizing.
 */
package app.billing;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TextRowLayout {
    public final LinearLayout container;
    public final TextView secondText;
    public final TextView firstText;
    public final TextView thirdText;
    public final LinearLayout row;
    public final LinearLayout.LayoutParams secondParams;
    public final LinearLayout.LayoutParams thirdParams;
    public final LinearLayout.LayoutParams firstParams;
    public final int compoundHorizontalPadding;
    /**
     * Not set by the constructor, so it starts false.
     */
    public boolean ready;
    public final int endPadding;
    public final int startPadding;
    public final int bottomPadding;
    public final int topPadding;

    /**
     * Each view must already hold LinearLayout.LayoutParams, or the casts throw
     * ClassCastException. The copy constructor keeps the saved parameters apart from later changes
     * to the views' own.
     */
    public TextRowLayout(LinearLayout container, TextView firstText, TextView secondText, TextView thirdText) {
        this.container = container;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        ViewGroup.LayoutParams sp = firstText.getLayoutParams();
        this.firstParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) sp);
        ViewGroup.LayoutParams sp2 = secondText.getLayoutParams();
        this.secondParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) sp2);
        ViewGroup.LayoutParams sp3 = thirdText.getLayoutParams();
        this.thirdParams = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) sp3);
        this.startPadding = firstText.getPaddingStart();
        this.endPadding = firstText.getPaddingEnd();
        this.topPadding = firstText.getPaddingTop();
        this.bottomPadding = firstText.getPaddingBottom();
        this.compoundHorizontalPadding = firstText.getCompoundPaddingLeft() + firstText.getCompoundPaddingRight();
        LinearLayout rowLayout = new LinearLayout(container.getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        // With baseline alignment off, children of different heights align on the vertical centre
        // set above.
        rowLayout.setBaselineAligned(false);
        this.row = rowLayout;
        if (firstText.getMaxLines() != Integer.MAX_VALUE) {
            TextView label = firstText;
            label.setMaxLines(Integer.MAX_VALUE);
        }
        if (firstText.getEllipsize() != null) {
            TextView label2 = firstText;
            label2.setEllipsize(null);
        }
    }
}
