/*
 * One gesture listener whose type selects both its behavior and the class of its target. Type 0
 * drives a SwitcherGestureListener with horizontal flings, forwards taps as clicks and claims down
 * events. Type 1 consumes double taps. Every type other than 0 treats target as a SwipeLayout on
 * single tap. Callbacks not matched by type fall through to the SimpleOnGestureListener defaults.
 */
package ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.history.adapter.SwitcherGestureListener;

import com.daimajia.swipe.SwipeLayout;


public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int type;
    public final Object target;

    public SwipeGestureListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        switch (this.type) {
            case 1:
                return true;
            default:
                return super.onDoubleTap(motionEvent);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                return true;
            default:
                return super.onDown(motionEvent);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        switch (this.type) {
            case 0:
                SwitcherGestureListener switcherGestureListener = (SwitcherGestureListener) this.target;
                try {
                    float deltaY = motionEvent2.getY() - motionEvent.getY();
                    float deltaX = motionEvent2.getX() - motionEvent.getX();
                    // Only mostly-horizontal flings count, and one needs more than 30 px of travel
                    // and more than 100 px/s horizontal velocity. For example, x going from 100 to
                    // 180 with y moving 10 and velocityX 500 gives 80 > 10, 80 > 30 and 500 > 100.
                    // deltaX is positive, so showNext runs.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (Math.abs(deltaX) > 30.0f && Math.abs(velocityX) > 100.0f) {
                            if (deltaX > 0.0f) {
                                switcherGestureListener.showNext();
                                // Every type 0 path returns false, even after switching, so the
                                // fling is never reported as consumed. Vertical flings are ignored
                                // in both branches.
                                return false;
                            }
                            switcherGestureListener.showPrevious();
                            return false;
                        }
                        return false;
                    } else if (Math.abs(deltaY) > 30.0f && Math.abs(velocityY) > 100.0f) {
                        return false;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    // Any exception from the switcher is logged with Timber, and the fling is
                    // treated as unhandled.
                    timber.log.Timber.e(e);
                    return false;
                }
            default:
                return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((LinearLayout) ((SwitcherGestureListener) obj).owner.item.root).performClick();
                return super.onSingleTapUp(motionEvent);
            default:
                SwipeLayout swipeLayout = (SwipeLayout) obj;
                // For other types, a tap closes the layout when it is set to close on click (the
                // library's own detector also checks that the tap hit the surface view).
                if (swipeLayout.isClickToClose()) {
                    swipeLayout.close(true);
                }
                return super.onSingleTapUp(motionEvent);
        }
    }
}
