/*
 * ScrollView whose height is limited to half of what its parent offers, so it scrolls rather than
 * taking more than half the space.
 */
package com.melratia.trojanscanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public final class HistoryHeaderScrollView extends ScrollView {
    public HistoryHeaderScrollView(Context context) {
        super(context);
    }

    public HistoryHeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryHeaderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int specSize = View.MeasureSpec.getSize(heightMeasureSpec);

        // Limit the header to at most half of the available height.
        if (specMode != View.MeasureSpec.UNSPECIFIED && specSize > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.max(1, specSize / 2),
                    View.MeasureSpec.AT_MOST
            );
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
