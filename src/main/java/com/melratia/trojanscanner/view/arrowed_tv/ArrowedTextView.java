/*
 * Custom View that draws a horizontal bottom line, a right-pointing chevron near that line's right
 * end, and a text string to the chevron's left, all in one color resource. Sizes are given in dp
 * or sp and converted to pixels once by initMeasurements during init. The draw methods then place
 * everything relative to the current width and height on each onDraw. Text too wide for the space
 * left of the arrow is broken into several lines, stacked upward from the arrow's center line. The
 * view is its own touch listener and forwards presses inside the padded horizontal band to an
 * ArrowedTextViewOnTouchListener.
 */
package com.melratia.trojanscanner.view.arrowed_tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import androidx.core.content.ContextCompat;

import com.melratia.trojanscanner.R;

import java.util.ArrayList;

/**
 * Custom TextView class with arrow, for display paths
 */
public class ArrowedTextView extends View implements OnTouchListener {

  private float mFromX, mFromY;
  private float mToX, mToY;

  private Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private float mDensity;
  private float mScaledDensity;

  /**
   * Each size below starts in sp (text) or dp and is overwritten with pixels by initMeasurements;
   * running that method again would scale them twice.
   */
  private float mTextSize = 18f;
  private float mStrokeWidth = 2; // in density
  private float mArrowStrokeWidth = 3;
  private float mPadding = 30; // in density
  private float mArrowIndent = 10; // in density
  private float mArrowHeight = 20; // in density
  private float mArrowWidth = 10; // in density
  /**
   * A color resource id, resolved with ContextCompat.getColor when the paints are set up.
   */
  private int mColor = R.color.cure_my_pc_path_color;
  private ArrowedTextViewOnTouchListener mOnTouchListener;

  /**
   * Shown until setText replaces it; null or empty text skips drawing the text.
   */
  private String mText = "storage/sdcard/ScorchWorks";

  public ArrowedTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ArrowedTextView(Context context) {
    super(context);
    init();
  }

  private void init() {
    setOnTouchListener(this);

    // Must come before the paint setup, because the paints take the stroke widths and text size at
    // that moment.
    initMeasurements();
    initBorderCoordinates();

    mLinePaint.setColor(ContextCompat.getColor(getContext(), mColor));
    mLinePaint.setStrokeWidth(mStrokeWidth);
    mLinePaint.setStyle(Style.STROKE);

    mArrowPaint.setColor(ContextCompat.getColor(getContext(), mColor));
    mArrowPaint.setStrokeWidth(mArrowStrokeWidth);
    mArrowPaint.setStyle(Style.STROKE);

    mTextPaint.setColor(ContextCompat.getColor(getContext(), mColor));
    mTextPaint.setTextSize(mTextSize);
    mTextPaint.setTextAlign(Align.LEFT);
  }

  private void initBorderCoordinates() {
    mFromX = mPadding;
    mToX = getWidth() - mPadding;
    mFromY = getHeight() - mStrokeWidth - mArrowIndent - mArrowHeight;
    mToY = getHeight();
  }

  public void setText(String text) {
    mText = text;
    // Schedules a redraw so the new text appears on the next onDraw.
    invalidate();
  }

  private void initMeasurements() {
    mDensity = getContext().getResources().getDisplayMetrics().density;
    mScaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;

    mTextSize = mTextSize * mScaledDensity;
    mStrokeWidth = mStrokeWidth * mDensity;
    mPadding = mPadding * mDensity;
    mArrowIndent = mArrowIndent * mDensity;
    mArrowHeight = mArrowHeight * mDensity;
    mArrowWidth = mArrowWidth * mDensity;
    // At density 2, padding 30 becomes 60 px and arrow height 20 becomes 40 px.
    mArrowStrokeWidth *= mDensity;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawBottomLine(canvas);
    drawArrow(canvas);
    if (mText != null && !mText.isEmpty()) {
      drawText(canvas);
    }
  }

  private void drawArrow(Canvas canvas) {
    // With width 500, height 200 and density 1, the first stroke runs from (460,188) to (470,178).
    // The second runs from (470,179.5) back to (460,169.5), shifted by half the 3 px arrow stroke.
    final float horizontalStart = getWidth() - mPadding - mArrowWidth;
    final float verticalStart = getHeight() - mStrokeWidth - mArrowIndent;
    final float horizontalEnd = getWidth() - mPadding;
    final float verticalEnd = getHeight() - mStrokeWidth - mArrowIndent - mArrowHeight / 2;

    canvas.drawLine(horizontalStart, verticalStart, horizontalEnd, verticalEnd, mArrowPaint);
    canvas.drawLine(horizontalEnd, verticalEnd + mArrowStrokeWidth / 2,
                    getWidth() - mPadding - mArrowWidth,
                    getHeight() - mStrokeWidth - mArrowIndent - mArrowHeight + mArrowStrokeWidth / 2,
                    mArrowPaint
    );
  }

  private void drawBottomLine(Canvas canvas) {
    // Drawn half a stroke above the bottom edge so the full stroke width stays inside the view.
    canvas.drawLine(mPadding, getHeight() - mStrokeWidth / 2, getWidth() - mPadding, getHeight() - mStrokeWidth / 2,
                    mLinePaint
    );
  }

  private void drawText(Canvas canvas) {
    final float x1 = mPadding;
    // Subtracting half of descent plus ascent (ascent is negative) centers the glyphs vertically
    // on the arrow's middle line.
    final float y = getHeight() - (mTextPaint.descent() + mTextPaint.ascent()) / 2 - mArrowIndent - mStrokeWidth -
        mArrowHeight / 2;

    final float x2 = getWidth() - mPadding - mArrowWidth;
    final float maxTextLength = x2 - x1;
    final float measureText = mTextPaint.measureText(mText);
    if (measureText > maxTextLength) {
      // Split the text into lines that fit the available width
      ArrayList<String> strings = new ArrayList<>();
      String text = mText;
      do {
        // breakText returns how many characters fit; forcing at least 1 makes each pass shorten
        // the text, so one glyph wider than the space cannot loop forever.
        final int breadAt = Math.max(1, mTextPaint.breakText(text, true, maxTextLength, null));
        strings.add(text.substring(0, breadAt));
        text = text.substring(breadAt);
      } while (!text.isEmpty());

      // The first baseline moves up by one text size per extra line; with 3 lines at 36 px it
      // starts at y - 72. Later lines step down by each line's bounds height.
      final float startPos = y - mTextSize * (strings.size() - 1);
      int from = 0;
      final Rect bounds = new Rect();
      for (String line : strings) {
        canvas.drawText(line, x1, startPos + from, mTextPaint);
        mTextPaint.getTextBounds(line, 0, line.length(), bounds);
        from += bounds.height();
      }
    } else {
      canvas.drawText(mText, x1, y, mTextPaint);
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Only ACTION_DOWN is checked, but returning true for every event consumes the whole gesture.
    if (MotionEvent.ACTION_DOWN == event.getAction()) {
      final double x = event.getX();
      // A press counts only between the left and right padding, measured in pixels.
      if (x >= mPadding && x <= getWidth() - mPadding) {
        if (mOnTouchListener != null) {
          mOnTouchListener.onTouched();
        }
      }
    }
    return true;
  }

  /**
   * Overloads View.setOnTouchListener with another parameter type; init passes this, an
   * OnTouchListener, so that call goes to View's version.
   */
  public void setOnTouchListener(ArrowedTextViewOnTouchListener onTouchListener) {
    mOnTouchListener = onTouchListener;
  }
}
