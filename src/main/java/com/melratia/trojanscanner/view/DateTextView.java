/*
 * Custom view that draws one line of text with a thin rule under it and a filled right triangle
 * resting on the rule's right end. initPaints fixes the sizes in dp and sp, onMeasure asks for
 * room for the unscaled text plus padding and the triangle, and onDraw fits whatever space it gets
 * by squeezing the text horizontally. setDateText replaces the text and triggers both a re-measure
 * and a redraw.
 */
package com.melratia.trojanscanner.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.melratia.trojanscanner.R;

public class DateTextView extends View {
    public final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path trianglePath = new Path();
    public String dateText = "Aug 18th";
    public float density;
    public float triangleSize;
    public float horizontalPadding;
    public float minHeight;
    public float lineOffset;

    public DateTextView(Context context) {
        super(context);
        initPaints();
    }

    public DateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Converts the dp constants to pixels once. At density 2, for example, the triangle is 40 px,
     * the minimum height 110 px, the padding 18 px and the rule offset 20 px; the rule's stroke is
     * one dp wide.
     */
    public final void initPaints() {
        Resources resources = getResources();
        density = resources.getDisplayMetrics().density;
        triangleSize = 20f * density;
        minHeight = 55f * density;
        horizontalPadding = 9f * density;
        lineOffset = 10f * density;

        final int triangleColor = getContext().getColor(R.color.date_text_view_triangle);
        trianglePaint.setColor(triangleColor);
        trianglePaint.setStyle(Paint.Style.FILL);

        final int lineColor = getContext().getColor(R.color.date_text_view_line);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(density);
        linePaint.setStyle(Paint.Style.STROKE);

        final int textColor = getContext().getColor(R.color.dark_text);
        textPaint.setColor(textColor);
        textPaint.setTextSize(
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        16f,
                        resources.getDisplayMetrics()
                )
        );
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float left = getPaddingLeft();
        float right = Math.max(left, getWidth() - getPaddingRight());
        float top = getPaddingTop();
        float bottom = Math.max(top, getHeight() - getPaddingBottom());

        float textCenterY = (top + bottom) / 2f;

        // Centres the text vertically. Ascent is negative, so with ascent -15 and descent 4 the
        // baseline sits 5.5 px below the centre.
        float baseline = textCenterY - (textPaint.ascent() + textPaint.descent()) / 2f;
        // Keeps the rule at least half a stroke above the bottom edge so its one-dp line is not
        // cut off.
        float lineY = Math.min(bottom - density / 2f, baseline + lineOffset);
        canvas.drawLine(left, lineY, right, lineY, linePaint);

        // The triangle is capped at the content width and its apex at the top padding, so narrow
        // or short views still get a valid shape.
        float effectiveTriangleSize = Math.min(triangleSize, right - left);
        trianglePath.reset();
        trianglePath.setFillType(Path.FillType.EVEN_ODD);
        trianglePath.moveTo(right - effectiveTriangleSize, lineY);
        trianglePath.lineTo(right, lineY);
        trianglePath.lineTo(right, Math.max(top, lineY - effectiveTriangleSize));
        trianglePath.close();
        canvas.drawPath(trianglePath, trianglePaint);

        float textAreaWidth = Math.max(
                0f,
                right - left - effectiveTriangleSize - (horizontalPadding * 2f)
        );
        // The scale is reset before measuring because an earlier draw may have left it shrunk.
        textPaint.setTextScaleX(1f);
        float textWidth = textPaint.measureText(dateText);
        if (textAreaWidth <= 0f) {
            return;
        }

        // Squeeze the text horizontally rather than clipping it.
        if (textWidth > textAreaWidth) {
            // For example, 100 px of available space and 125 px of text give a scale of 0.8.
            textPaint.setTextScaleX(textAreaWidth / textWidth);
        }
        canvas.drawText(dateText, left + horizontalPadding, baseline, textPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures at full scale so the requested width fits the text without squeezing.
        textPaint.setTextScaleX(1f);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textWidth = textPaint.measureText(dateText);

        int measuredWidth = (int) Math.ceil(
                textWidth + (horizontalPadding * 2f) + triangleSize
        ) + getPaddingLeft() + getPaddingRight();
        // The height is the larger of the minimum height and the text height plus the rule offset
        // plus twice the horizontal padding.
        int measuredHeight = (int) Math.ceil(
                Math.max(
                        minHeight,
                        fontMetrics.descent - fontMetrics.ascent + lineOffset + horizontalPadding * 2f
                )
        ) + getPaddingTop() + getPaddingBottom();

        measuredWidth = Math.max(getSuggestedMinimumWidth(), measuredWidth);
        measuredHeight = Math.max(getSuggestedMinimumHeight(), measuredHeight);

        // resolveSize caps the wanted size at an AT_MOST limit and takes an EXACTLY size as given.
        setMeasuredDimension(
                resolveSize(measuredWidth, widthMeasureSpec),
                resolveSize(measuredHeight, heightMeasureSpec)
        );
    }

    public void setDateText(String dateText) {
        // Null becomes an empty string. The width depends on the text, so requestLayout is needed
        // as well as invalidate.
        this.dateText = dateText != null ? dateText : "";
        requestLayout();
        invalidate();
    }
}
