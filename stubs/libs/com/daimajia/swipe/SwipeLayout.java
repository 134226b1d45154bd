// Stand-in for daimajia AndroidSwipeLayout com.daimajia.swipe.SwipeLayout (library not served): a FrameLayout that keeps the swipe settings and an open/closed state; it does not drag.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {
    public enum DragEdge { Left, Top, Right, Bottom }

    public enum ShowMode { LayDown, PullOut }

    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> dragEdges = new LinkedHashMap<>();
    private final List<SwipeListener> listeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.PullOut;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private boolean clickToClose;
    private Status status = Status.Close;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addDrag(DragEdge dragEdge, View child) {
        dragEdges.put(dragEdge, child);
    }

    public Map<DragEdge, View> getDragEdgeMap() {
        return dragEdges;
    }

    public void setShowMode(ShowMode mode) {
        this.showMode = mode;
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        this.leftSwipeEnabled = enabled;
    }

    public boolean isLeftSwipeEnabled() {
        return leftSwipeEnabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        this.rightSwipeEnabled = enabled;
    }

    public boolean isRightSwipeEnabled() {
        return rightSwipeEnabled;
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public boolean isClickToClose() {
        return clickToClose;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public Status getOpenStatus() {
        return status;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        open(smooth, true);
    }

    public void open(boolean smooth, boolean notify) {
        if (status == Status.Open) return;
        if (notify) for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        status = Status.Open;
        if (notify) for (SwipeListener l : new ArrayList<>(listeners)) l.onOpen(this);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        close(smooth, true);
    }

    public void close(boolean smooth, boolean notify) {
        if (status == Status.Close) return;
        if (notify) for (SwipeListener l : new ArrayList<>(listeners)) l.onStartClose(this);
        status = Status.Close;
        if (notify) for (SwipeListener l : new ArrayList<>(listeners)) l.onClose(this);
    }

    public void toggle() {
        if (status == Status.Open) close(); else open();
    }
}
