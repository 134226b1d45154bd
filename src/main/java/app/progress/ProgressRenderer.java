/*
 * Holds the paints, paths, bounds rectangles, colors and geometry shared by the triple progress
 * drawing, and provides helpers that draw arcs with a layered glow, radial lines and glowing dots.
 * Colors are read from resources once, in the constructor. Every width and radius passed to a
 * helper is multiplied by scale, and lines are placed around centerX and centerY, so these fields
 * must be assigned before drawing. mapAngle turns an input value into a position using mapOrigin
 * and scale.
 */
package app.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.melratia.trojanscanner.R;

public final class ProgressRenderer {

  public final int whiteColor;
  public final int lightCircleColor;
  public final int sixthCircleColor;
  public final int externalProgressBackgroundColor;
  public final int disabledBackgroundColor;
  public final Paint firstStrokePaint;
  public final Paint firstFillPaint;
  public final Paint secondFillPaint;
  public final Paint arcPaint;
  public final Paint arcGlowPaint;
  public final Paint secondStrokePaint;
  public final Paint thirdStrokePaint;
  public final Paint fourthStrokePaint;
  public final Paint fifthStrokePaint;
  public final Paint glowPaint;
  public final Paint disabledPaint;
  public final Paint lightCirclePaint;
  /** Ring of the remaining (unscanned) part and the thin halo strokes of the settled state. */
  public final Paint remainingArcPaint = new Paint(1);
  public final Paint thinGlowPaint = new Paint(1);
  public final Path firstPath;
  public final Path secondPath;
  public final Path thirdPath;
  public final Path fourthPath;
  public final Path fifthPath;
  public final Path sixthPath;
  public final Path seventhPath;
  public final Path eighthPath;
  public final RectF firstBounds;
  public final RectF secondBounds;
  public final RectF thirdBounds;
  public final RectF fourthBounds;
  public final RectF fifthBounds;
  public final RectF sixthBounds;
  public final RectF seventhBounds;
  public final RectF eighthBounds;
  public final RectF ninthBounds;
  /**
   * Starts as NaN, set in the constructor; addRadialLine adds it to the offsets, so a line built
   * before it is assigned gets NaN coordinates.
   */
  public float centerX;
  public float centerY;
  public float mapOrigin;
  public float endRadius;
  public float density;
  /**
   * Multiplier for every stroke width and dot radius in the helpers; it stays 0.0 until assigned.
   */
  public float scale;
  public float outerGradientRadius;
  public float progressFillX;
  public float progressFillY;
  public float endAnchorX;
  public float endAnchorY;

  public ProgressRenderer(final Context context) {
    // Flag 1 is Paint.ANTI_ALIAS_FLAG, so every paint here draws anti-aliased.
    this.firstStrokePaint = new Paint(1);
    this.firstFillPaint = new Paint(1);
    this.secondFillPaint = new Paint(1);
    this.arcPaint = new Paint(1);
    this.arcGlowPaint = new Paint(1);
    this.secondStrokePaint = new Paint(1);
    this.thirdStrokePaint = new Paint(1);
    this.fourthStrokePaint = new Paint(1);
    this.fifthStrokePaint = new Paint(1);
    this.glowPaint = new Paint(1);
    this.disabledPaint = new Paint(1);
    this.lightCirclePaint = new Paint(1);
    this.firstPath = new Path();
    this.secondPath = new Path();
    this.thirdPath = new Path();
    this.fourthPath = new Path();
    this.fifthPath = new Path();
    this.sixthPath = new Path();
    this.seventhPath = new Path();
    this.eighthPath = new Path();
    this.firstBounds = new RectF();
    this.secondBounds = new RectF();
    this.thirdBounds = new RectF();
    this.fourthBounds = new RectF();
    this.fifthBounds = new RectF();
    this.sixthBounds = new RectF();
    this.seventhBounds = new RectF();
    this.eighthBounds = new RectF();
    this.ninthBounds = new RectF();
    this.centerX = Float.NaN;
    this.whiteColor = context.getColor(R.color.white);
    this.lightCircleColor = context.getColor(R.color.triple_progress_view_light_circle);
    this.sixthCircleColor = context.getColor(R.color.triple_progress_view_sixthCircleBackground);
    this.externalProgressBackgroundColor = context.getColor(R.color.triple_progress_view_externalProgressBackground);
    this.disabledBackgroundColor = context.getColor(R.color.triple_progress_view_second_progress_background_disabled);
    // Only the stroke paints get STROKE style; firstFillPaint, secondFillPaint, glowPaint and
    // disabledPaint keep the default FILL style.
    this.firstStrokePaint.setStyle(Paint.Style.STROKE);
    this.arcPaint.setStyle(Paint.Style.STROKE);
    this.arcPaint.setStrokeCap(Paint.Cap.ROUND);
    this.arcGlowPaint.setStyle(Paint.Style.STROKE);
    this.arcGlowPaint.setStrokeCap(Paint.Cap.ROUND);
    this.secondStrokePaint.setStyle(Paint.Style.STROKE);
    this.thirdStrokePaint.setStyle(Paint.Style.STROKE);
    this.fourthStrokePaint.setStyle(Paint.Style.STROKE);
    this.fifthStrokePaint.setStyle(Paint.Style.STROKE);
    this.remainingArcPaint.setStyle(Paint.Style.STROKE);
    this.thinGlowPaint.setStyle(Paint.Style.STROKE);
    this.disabledPaint.setColor(this.disabledBackgroundColor);
    // Alpha is set after the color because setColor replaces alpha with the color's own alpha
    // byte.
    this.disabledPaint.setAlpha(70);
    this.lightCirclePaint.setStyle(Paint.Style.STROKE);
    this.lightCirclePaint.setStrokeJoin(Paint.Join.ROUND);
    this.lightCirclePaint.setColor(this.lightCircleColor);
    this.lightCirclePaint.setAlpha(125);
  }

  /**
   * NaN and non-positive values give 0 and values above 1 give 1, so -0.2 becomes 0.0, 0.4 stays
   * 0.4 and 1.3 becomes 1.0.
   */
  public static float clampFraction(final float value) {
    if (Float.isNaN(value) || value <= 0.0f) {
      return 0.0f;
    }
    return Math.min(value, 1.0f);
  }

  public static void setCircleBounds(final RectF rectF, final float cx, final float cy, final float radius) {
    rectF.set(cx - radius, cy - radius, cx + radius, cy + radius);
  }

  /**
   * Measures value from 137 and scales the distance from mapOrigin; with mapOrigin 10 and scale 2,
   * value 140 maps to 10 + 3 * 2 = 16.
   */
  public float mapAngle(final float value) {
    return this.mapOrigin + (value - 137.0f) * this.scale;
  }

  /**
   * The angle is in degrees, measured from the positive x axis toward positive y, which points
   * down on screen; angle 0 gives a line running right from the center.
   */
  public void addRadialLine(final Path path, final float angle, final float innerRadius, final float outerRadius) {
    final double toRadians = Math.toRadians(angle);
    final float cos = (float) Math.cos(toRadians);
    final float sin = (float) Math.sin(toRadians);
    path.moveTo(this.centerX + cos * innerRadius, this.centerY + sin * innerRadius);
    path.lineTo(this.centerX + cos * outerRadius, this.centerY + sin * outerRadius);
  }

  /**
   * Same order as drawArcStroke: width is scaled, and alpha is applied after the color so it is
   * not overwritten.
   */
  public void applyStroke(final float width, final int color, final int alpha, final Paint paint) {
    paint.setStrokeWidth(width * this.scale);
    paint.setColor(color);
    paint.setAlpha(alpha);
  }

  public void drawArcStroke(final Canvas canvas, final RectF rectF, final float startAngle, final float sweepAngle, final float width, final int color, final int alpha) {
    final float strokeWidth = width * this.scale;
    final Paint paint = this.arcPaint;
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(color);
    paint.setAlpha(alpha);
    canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
  }

  /**
   * Draws three passes over the same arc: a wide faint band of width + 7, a narrower band of width
   * + 3.5, then the solid stroke. Glow alphas scale with alpha / 156; alpha 156 gives 8 and 16,
   * and alpha 230 gives round(11.79) = 12 and round(23.59) = 24. Nothing is drawn when alpha is 0
   * or less.
   */
  public void drawArcWithGlow(final Canvas canvas, final RectF rectF, final float startAngle, final float sweepAngle, final float width, final int color, final int alpha) {
    if (alpha <= 0) {
      return;
    }
    final float glowFactor = alpha / 156.0f;
    final Paint paint = this.arcGlowPaint;
    paint.setColor(color);
    paint.setAlpha(Math.round(8.0f * glowFactor));
    paint.setStrokeWidth((7.0f + width) * this.scale);
    canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
    paint.setAlpha(Math.round(glowFactor * 16.0f));
    paint.setStrokeWidth((3.5f + width) * this.scale);
    canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
    this.drawArcStroke(canvas, rectF, startAngle, sweepAngle, width, color, alpha);
  }

  /**
   * Starts at -90 degrees (the top) and sweeps clockwise by 360 * progress, with alpha opacity *
   * 230; progress 0.25 at opacity 0.5 gives a 90-degree sweep at alpha 115. A NaN or zero progress
   * draws nothing.
   */
  public void drawProgressArc(final Canvas canvas, final RectF rectF, float progress, final float width, final int color, final float opacity) {
    progress = clampFraction(progress);
    if (progress <= 0.0f) {
      return;
    }
    this.drawArcWithGlow(canvas, rectF, -90.0f, 360.0f * progress, width, color, Math.round(opacity * 230.0f));
  }

  /**
   * Draws two halos in the sixth-circle color with radii 8 and 5, then a white core of 2.3, all
   * times scale. Intensity 0 gives alphas 10, 22 and 205; intensity 1 gives 20, 44 and 245.
   */
  public void drawGlow(final Canvas canvas, final float x, final float y, final float intensity) {
    final Paint paint = this.glowPaint;
    paint.setColor(this.sixthCircleColor);
    paint.setAlpha(Math.round(10.0f + 10.0f * intensity));
    canvas.drawCircle(x, y, 8.0f * this.scale, paint);
    paint.setAlpha(Math.round(22.0f + 22.0f * intensity));
    canvas.drawCircle(x, y, 5.0f * this.scale, paint);
    paint.setColor(this.whiteColor);
    paint.setAlpha(Math.round(205.0f + 40.0f * intensity));
    canvas.drawCircle(x, y, 2.3f * this.scale, paint);
  }
}
