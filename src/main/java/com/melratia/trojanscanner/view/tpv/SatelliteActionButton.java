/*
 * Image button whose touch area is the circle inscribed in its bounds; touches in the corners are
 * not consumed and a gesture that strays outside is cancelled.
 */
package com.melratia.trojanscanner.view.tpv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageButton;

public final class SatelliteActionButton extends AppCompatImageButton {

    public boolean touchedOutside;

    public SatelliteActionButton(Context context) {
        super(context);
    }

    public SatelliteActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        float x = e.getX() - getWidth() / 2f;
        float y = e.getY() - getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f;

        // In a 64 px square the radius is 32, so a touch at (60, 60) is 28 px off on each axis and
        // 1568 exceeds 1024: outside.
        boolean touchedInside = x * x + y * y <= r * r;

        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchedOutside = false;
            if (!touchedInside) {
                return false;
            }
        } else if ((e.getActionMasked() == MotionEvent.ACTION_MOVE || e.getActionMasked() == MotionEvent.ACTION_UP)
                && !touchedInside && !touchedOutside) {
            // A copy marked ACTION_CANCEL clears the pressed state without a click; the flag then
            // consumes and ignores the rest of the gesture.
            MotionEvent cancelEvent = MotionEvent.obtain(e);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
            touchedOutside = true;
        }
        if (touchedOutside) {
            return true;
        }
        return super.onTouchEvent(e);
    }
}
