/*
 * Forwards touches on a settings row to a GestureDetector built with a SwipeGestureListener that
 * holds this listener. showPrevious and showNext move owner.callback.progress one step through the
 * ScanGroup's children, wrapping at either end. They clear ignored on the old child, set it on the
 * new one and show the new child's path with opposite slide animations. Both end by calling
 * SettingsActivity.applyChoice with the group and the row position.
 */
package app.history.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextSwitcher;

import com.melratia.trojanscanner.activity.SettingsActivity;

import scan.model.ScanGroup;
import scan.model.ScanRecord;
import ui.gesture.SwipeGestureListener;

/**
 * Cycles through a settings row's choices when its TextSwitcher is swiped.
 */
public final class SwitcherGestureListener implements View.OnTouchListener {

    public final SwitcherViewHolder owner;
    public final GestureDetector detector;

    public SwitcherGestureListener(SwitcherViewHolder owner, Context context) {
        this.owner = owner;
        this.detector = new GestureDetector(context, new SwipeGestureListener(0, this));
    }

    public void showPrevious() {
        HistoryAdapter self1 = this.owner.adapter;
        int position = this.owner.getAdapterPosition();
        // Nothing changes while the row has no position, no bound group, or the adapter's helper
        // is null.
        if (position == -1) return;
        if (this.owner.callback == null) return;

        SettingsActivity self2 = (SettingsActivity) self1.helper;
        if (self2 == null) return;

        TextSwitcher switcher = this.owner.switcher;

        Animation fadeIn = this.owner.slideInRight;
        // Going back slides in with slideInRight and out with slideOutLeft; showNext uses the
        // opposite pair.
        switcher.setInAnimation(fadeIn);

        Animation fadeOut = this.owner.slideOutLeft;
        switcher.setOutAnimation(fadeOut);

        int progress;
        int newProgress;
        ScanGroup group = this.owner.callback;
        // children must be non-empty and progress a valid index, or get throws
        // IndexOutOfBoundsException.
        progress = group.progress;
        ((ScanRecord) group.children.get(progress)).ignored = false;

        // Step back, wrapping from the first choice to the last
        if (progress == 0) {
            // With three choices and progress 0, the new progress is 2.
            newProgress = group.children.size() - 1;
            switcher.setText(((ScanRecord) group.children.get(newProgress)).path);
        } else {
            newProgress = progress - 1;
            switcher.setText(((ScanRecord) group.children.get(newProgress)).path);
        }

        group = this.owner.callback;
        group.progress = newProgress;
        ((ScanRecord) group.children.get(newProgress)).ignored = true;

        // applyChoice runs after progress and the ignored flags are updated, so it sees the new
        // choice.
        self2.applyChoice(this.owner.callback, position);
    }

    public void showNext() {
        int progress;
        // Starting at 0 covers the wrap: with three choices and progress 2, newProgress stays 0
        // and child 0 is shown.
        int newProgress = 0;
        SettingsActivity self2;
        HistoryAdapter self1 = this.owner.adapter;
        int position = this.owner.getAdapterPosition();
        if (position == -1) return;
        if (this.owner.callback == null) return;

        self2 = (SettingsActivity) self1.helper;
        if (self2 == null) return;

        TextSwitcher switcher = this.owner.switcher;

        Animation fadeIn = this.owner.slideInLeft;
        switcher.setInAnimation(fadeIn);

        Animation fadeOut = this.owner.slideOutRight;
        switcher.setOutAnimation(fadeOut);

        ScanGroup group = this.owner.callback;

        progress = group.progress;

        ScanRecord text = (ScanRecord) group.children.get(progress);
        text.ignored = false;

        int size = group.children.size();

        // Step forward, wrapping from the last choice to the first
        if (progress == (size - 1)) {
            TextSwitcher sw = this.owner.switcher;
            ScanGroup group00 = this.owner.callback;
            sw.setText(((ScanRecord) group00.children.get(0)).path);

        } else {
            newProgress = progress + 1;
            TextSwitcher sw = this.owner.switcher;
            ScanGroup group00 = this.owner.callback;
            ScanRecord text_n = (ScanRecord) group00.children.get(newProgress);
            String path = text_n.path;
            sw.setText(path);
        }

        ScanGroup group1 = this.owner.callback;
        group1.progress = newProgress;
        ScanRecord textn = (ScanRecord) group1.children.get(newProgress);
        textn.ignored = true;

        ScanGroup scanGroup = this.owner.callback;
        self2.applyChoice(scanGroup, position);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        GestureDetector d = this.detector;
        // The detector's result is returned, so the touch counts as consumed only when the
        // detector handled it.
        boolean res = d.onTouchEvent(event);

        return res;
    }

}
