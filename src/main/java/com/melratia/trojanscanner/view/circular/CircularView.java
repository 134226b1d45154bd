/*
 * Draws a step indicator: a filled circle with a bold number in its centre, an arc ring left
 * partly open around it, and horizontal lines running out to the view's edges. initialize turns
 * the dp and sp defaults into pixels and prepares the paints, and onDraw then derives every
 * position from the current width and height. The ScanState in state picks the arc's sweep, which
 * lines appear and the number shown, and setCircularViewState redraws only when that state
 * changes.
 */
package com.melratia.trojanscanner.view.circular;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.melratia.trojanscanner.R;

import app.scan.ui.ScanState;

public class CircularView extends View {

    public final RectF arcBounds = new RectF();
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int circleColorRes = R.color.cure_my_pc_circle;
    public final int textColorRes = R.color.white;

    public float circleSize = 48f;
    /**
     * Set from circleSize at the start of each onDraw, so it is 0 until the first draw; both line
     * helpers read it and must run after that point.
     */
    public float circleRadius; // Radius of the circle
    public float strokeWidth = 2f;
    public float lineGap = 4f;
    public float density;
    public float textSize = 28f;

    /**
     * Overwritten from state on every draw, so assigning it directly does not last.
     */
    public String label = "1";

    public ScanState state = ScanState.FIRST_STATE;

    public CircularView(Context context) {
        super(context);
        initialize();
    }

    public CircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }


    /**
     * The line stops lineGap short of the circle, exactly at the arc stroke's inner edge: with
     * density 2 the radius is 48 and the gap 8, so it ends 56 px left of centre. getHeight() / 2
     * is integer division, so a 101 px tall view draws the line at y 50.
     */
    public final void drawLeftLine(Canvas canvas) {
        float lineY = getHeight() / 2;

        float lineEndX = getWidth() / 2 - circleRadius - lineGap;

        canvas.drawLine(0, lineY, lineEndX, lineY, linePaint);
    }

    public final void drawRightLine(Canvas canvas) {
        float lineY = getHeight() / 2;
        float lineStartX = getWidth() / 2 + circleRadius + lineGap;
        canvas.drawLine(lineStartX, lineY, getWidth(), lineY, linePaint);
    }

    public final void initialize() {
        density = getContext().getResources().getDisplayMetrics().density;
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;

        // Set text size
        textSize *= scaledDensity;
        // These multiply in place, so initialize must run only once per instance, as each
        // constructor does.
        circleSize *= density;
        strokeWidth *= density;
        lineGap *= density;

        // Setup arc paint
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        int arcColor = getContext().getColor(R.color.cure_my_pc_circle_stroke);
        arcPaint.setColor(arcColor);

        // Setup circle paint
        int circleColor = getContext().getColor(circleColorRes);
        circlePaint.setColor(circleColor);

        // Setup line paint
        int lineColor = getContext().getColor(R.color.cure_my_pc_circle_stroke);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);

        // Setup text paint
        int textColor = getContext().getColor(textColorRes);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Define the size of the partial circle (arc)
        circleRadius = circleSize / 2;
        // Half the stroke is added because strokes are centred on their path; with density 2 this
        // is 48 + 8 + 2 = 58, so the stroke covers radii 56 to 60.
        float arcRadius = circleRadius + lineGap + strokeWidth / 2;
        float arcCenterY = getHeight() / 2;
        float arcCenterX = getWidth() / 2;
        arcBounds.set(arcCenterX - arcRadius, arcCenterY - arcRadius, arcCenterX + arcRadius, arcCenterY + arcRadius);

        // Draw the circle in the center
        float circleCenterY = getHeight() / 2;
        float circleCenterX = getWidth() / 2;
        canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint);

        // Draw the partial circle (arc)
        switch (state) {
            case FIRST_STATE:
                canvas.drawArc(arcBounds, 0f, 270f, false, arcPaint);
                break;
            case SECOND_STATE:
                canvas.drawArc(arcBounds, 0f, 180f, false, arcPaint);
                break;
            case THIRD_STATE:
                canvas.drawArc(arcBounds, -90f, 270f, false, arcPaint);
                break;
        }

        // Pick the label and draw the connecting lines
        switch (state) {
            case FIRST_STATE:
                label = "1";
                drawRightLine(canvas);
                break;
            case SECOND_STATE:
                label = "2";
                drawRightLine(canvas);
                drawLeftLine(canvas);
                break;
            case THIRD_STATE:
                label = "3";
                drawLeftLine(canvas);
                break;
        }

        // Draw text in the center
        float textX = getWidth() / 2;
        float textY = getHeight() / 2;
        // ascent is negative and descent positive, so ascent -26 and descent 7 give an offset of
        // -9.5 and a baseline 9.5 px below centre, which centres the glyphs vertically.
        float textHeight = textPaint.descent() + textPaint.ascent();
        float textOffset = textHeight / 2;
        float textBaseline = textY - textOffset;
        canvas.drawText(label, textX, textBaseline, textPaint);
    }

    public void setCircularViewState(ScanState state) {
        if (this.state != state) {
            this.state = state;
            invalidate();
        }
    }
}
