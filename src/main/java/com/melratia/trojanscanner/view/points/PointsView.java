/*
 * Draws three dots in a row centred in the view, lit from left to right as the scan state
 * advances. initialize converts the dp sizes to pixels once, onDraw places the dots from the
 * current size, and setPointsViewState stores a new ScanState and always requests a redraw, even
 * when the state is unchanged.
 */
package com.melratia.trojanscanner.view.points;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melratia.trojanscanner.R;

import app.scan.ui.ScanState;

public class PointsView extends View {

    public final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int activeColorRes = R.color.cure_my_pc_active_point;
    public final int inactiveColorRes = R.color.cure_my_pc_non_active_point;
    /**
     * Both values are dp until initialize multiplies them by the density, which each constructor
     * triggers once.
     */
    public float dotRadius = 5f;
    public float dotSpacing = 5f;

    public ScanState state = ScanState.FIRST_STATE;

    public PointsView(Context context) {
        super(context);
        initialize();
    }

    public PointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public final void initialize() {
        float density = getContext().getResources().getDisplayMetrics().density;

        // Convert dot radius and spacing from dp to pixels
        dotRadius *= density;
        dotSpacing *= density;

        // Setup active paint
        int activeColor = getContext().getColor(activeColorRes);
        activePaint.setColor(activeColor);

        // Setup inactive paint
        int inactiveColor = getContext().getColor(inactiveColorRes);
        inactivePaint.setColor(inactiveColor);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the first dot
        float firstDotCenterY = getHeight() / 2;
        // Neighbouring centres are two radii plus dotSpacing apart; with density 2 radius and
        // spacing are 10 px, so the dots sit at centre minus 30, centre and centre plus 30, with
        // 10 px between edges. The first dot always uses activePaint.
        float firstDotCenterX = getWidth() / 2 - dotRadius * 2 - dotSpacing;
        canvas.drawCircle(firstDotCenterX, firstDotCenterY, dotRadius, activePaint);

        // Draw the second dot
        float secondDotCenterY = getHeight() / 2;
        float secondDotCenterX = getWidth() / 2;

        // The middle dot lights from SECOND_STATE on and the right dot only in THIRD_STATE; any
        // other state leaves both inactive.
        if (state == ScanState.SECOND_STATE || state == ScanState.THIRD_STATE) {
            canvas.drawCircle(secondDotCenterX, secondDotCenterY, dotRadius, activePaint);
        } else {
            canvas.drawCircle(secondDotCenterX, secondDotCenterY, dotRadius, inactivePaint);
        }

        // Draw the third dot
        float thirdDotCenterY = getHeight() / 2;
        float thirdDotCenterX = getWidth() / 2 + dotRadius * 2 + dotSpacing;
        if (state == ScanState.THIRD_STATE) {
            canvas.drawCircle(thirdDotCenterX, thirdDotCenterY, dotRadius, activePaint);
        } else {
            canvas.drawCircle(thirdDotCenterX, thirdDotCenterY, dotRadius, inactivePaint);
        }
    }

    public void setPointsViewState(ScanState state) {
        this.state = state;
        invalidate(); // Redraw
    }
}
