// Stand-in for daimajia AndroidSwipeLayout com.daimajia.swipe.SwipeLayout (library not served): a FrameLayout that keeps the swipe settings and an open/closed state; it does not drag.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class SwipeLayout extends FrameLayout {
    public enum DragEdge { Left, Right }

    public enum ShowMode { PullOut }

    private final Map<DragEdge, View> dragEdges = new LinkedHashMap<>();
    private ShowMode showMode = ShowMode.PullOut;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private boolean open;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDrag(DragEdge dragEdge, View child) {
        dragEdges.put(dragEdge, child);
    }

    public void setShowMode(ShowMode mode) {
        this.showMode = mode;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        this.leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        this.rightSwipeEnabled = enabled;
    }

    /** Click-to-close is never set, so a tap does not close the row. */
    public boolean isClickToClose() {
        return false;
    }

    public void open(boolean smooth) {
        open = true;
    }

    public void close(boolean smooth) {
        open = false;
    }
}
