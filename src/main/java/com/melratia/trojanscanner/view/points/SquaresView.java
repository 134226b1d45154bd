package com.melratia.trojanscanner.view.points;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.melratia.trojanscanner.R;

/**
 * Three squares in a row driven by an int state. The square right of centre is always active, the
 * centre one is active in states 2 and 3, and the left one is active only in state 3 (light grey
 * otherwise).
 */
public class SquaresView extends View {

    public final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint lightGreyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int activeColorRes = R.color.squares_view_active_red;
    public final int greyColorRes = R.color.squares_view_grey;
    public final int lightGreyColorRes = R.color.squares_view_light_grey;
    public int squareSize = 11;  // Size of each square in pixels
    public int gap = 3;  // Gap between squares in pixels
    public int state = 1;  // State of the view, 1-3

    public SquaresView(Context context) {
        super(context);
        initialize();
    }

    public SquaresView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public final void initialize() {
        float density = getContext().getResources().getDisplayMetrics().density;

        // Convert square size and gap from dp to pixels
        squareSize = (int) (squareSize * density);
        gap = (int) (gap * density);

        // Setup active paint
        int activeColor = getContext().getColor(activeColorRes);
        activePaint.setColor(activeColor);

        // Setup inactive paint
        int inactiveColor = getContext().getColor(greyColorRes);
        inactivePaint.setColor(inactiveColor);

        int lightColor = getContext().getColor(lightGreyColorRes);
        lightGreyPaint.setColor(lightColor);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Calculate the center height of the square
        int centerHeight = getHeight() / 2;
        // Halving is integer division, so an odd size puts the extra pixel below the centre line.
        int squareTop = centerHeight - (squareSize / 2);
        int squareBottom = squareTop + squareSize;

        // Calculate the x position for the first square
        int verticalCenter = getWidth() / 2;
        // Starts gap pixels past the centre square's right edge. For even sizes, e.g. size 22 and
        // gap 6, the centre square spans w/2-11..w/2+11 and this one spans w/2+17..w/2+39.
        int firstLeft = verticalCenter + (squareSize / 2) + gap;
        int firstRight = firstLeft + squareSize;

        // Draw the first square
        Rect firstSquare = new Rect(firstLeft, squareTop, firstRight, squareBottom);
        canvas.drawRect(firstSquare, activePaint);

        // Calculate the x position for the center square
        int centerLeft = (getWidth() / 2) - (squareSize / 2);

        int centerRight = centerLeft + squareSize;
        Rect centerSquare = new Rect(centerLeft, squareTop, centerRight, squareBottom);

        if (state == 2 || state == 3) {
            canvas.drawRect(centerSquare, activePaint);

        } else {
            canvas.drawRect(centerSquare, inactivePaint);
        }

        // Calculate the x position for the second square
        int secondRight = getWidth() / 2 - (squareSize + squareSize / 2) - gap;
        int secondLeft = secondRight + squareSize;

        Rect secondSquare = new Rect(secondRight, squareTop, secondLeft, squareBottom);

        if (state == 3) {
            canvas.drawRect(secondSquare, activePaint);

        } else {
            canvas.drawRect(secondSquare, lightGreyPaint);
        }
    }

    // Method to set the state
    public void setState(int newState) {
        this.state = newState;
        invalidate(); // Redraw
    }
}
