/*
 * Draws a looping space scene in dp units. Fifty-six seeded particles with tails, a ringed body, a
 * planet, three meteors and three spinning sparkles cross the view diagonally, and a central
 * figure is drawn on top; getAppLogoFlight chooses between two versions of that figure. Each frame
 * derives a time in [0, 12) seconds from startTimeMillis and the system animator duration scale,
 * and computePosition turns that time into pointX and pointY, which the caller reads at once.
 * Attaching registers listeners and reads the scale; onDraw requests the next frame only while
 * canAnimate holds.
 */
package com.melratia.trojanscanner.commerce;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;

import androidx.lifecycle.d0_2;

import app.billing.FrameTicker;
import app.billing.ScrollChangeHandler;
import app.history.ChangeObserver;



public class ProMeteorView extends View {
    public static final int ZERO_VALUE = 0;

    /**
     * One anti-aliased Paint shared by every draw call. setFillColor and setStrokeColor reset its
     * shader, style and color, so each draw must set them again first.
     */
    public final Paint paint;
    /**
     * Rewound and refilled twice per frame in the non-flight branch, so onDraw allocates no new
     * Path.
     */
    public final Path wavePath = new Path();
    public final RectF ovalBounds = new RectF();
    /**
     * Scratch rect for getLocalVisibleRect in canAnimate.
     */
    public final Rect visibleRect = new Rect();
    public final float density = getResources().getDisplayMetrics().density;
    public final RadialGradient outerGlowShader;
    public final RadialGradient innerGlowShader;
    public final Path ringPath;
    public final Path leafPath;
    public final Path tailPath;
    public final Path sparklePath;
    /**
     * 112 values in [0, 1), read by onDraw as 56 pairs, one pair per particle.
     */
    public final float[] particleSeeds;
    public final d0_2 frameRunnable;
    /**
     * Elapsed time is divided by this, so a scale of 2 makes the 12-second loop take 24 real
     * seconds.
     */
    public float animatorScale;
    /**
     * False when the system scale is 0; onDraw then draws a still frame at time 2.4.
     */
    public boolean animationsEnabled;
    public boolean attached;
    public final FrameTicker frameCallback;
    /**
     * Set by scheduleFrame so the choreographer callback is not posted twice; cleared by
     * stopAnimation.
     */
    public boolean frameScheduled;
    public long lastFrameTime;

    public final ScrollChangeHandler scrollListener;
    /**
     * Only obtained when getAppLogoFlight is true; while it is null, scheduleFrame posts nothing.
     */
    public Choreographer choreographer;
    public final ChangeObserver settingsObserver;
    /**
     * View size in dp, set by onSizeChanged; computePosition and the centring in onDraw use it.
     */
    public float widthDp;
    public float heightDp;
    /**
     * Uptime at attach; animation time is measured from here, so each re-attach restarts the loop.
     */
    public long startTimeMillis;
    /**
     * Output of computePosition; each call overwrites both, so they must be read before the next
     * call.
     */
    public float pointX;
    public float pointY;

    public ProMeteorView(Context context) {
        this(context, null, 2, null);
    }

    /**
     * Bit 2 of defaultsMask means attrs takes its default of null; the one-argument constructor
     * passes 2, so its attrs is always null.
     */
    public ProMeteorView(Context context, AttributeSet attrs, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs);
    }

    public ProMeteorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Paint paint = new Paint(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint = paint;
        // Centred on the origin with radius 67, matching the circle drawn with it in onDraw; the
        // colours are transparent at the centre and the rim and strongest at 0.78 of the radius.
        this.outerGlowShader = new RadialGradient(0.0F, 0.0F, 67.0F, new int[]{Color.argb(0, 255, 190, 88), Color.argb(8, 255, 190, 88), Color.argb(53, 255, 153, 59), Color.argb(0, 255, 153, 59)}, new float[]{0.0F, 0.58F, 0.78F, 1.0F}, Shader.TileMode.CLAMP);
        // Radius 64 matches the glow circle drawn in the flight branch.
        this.innerGlowShader = new RadialGradient(0.0F, 0.0F, 64.0F, new int[]{Color.argb(0, 221, 244, 255), Color.argb(14, 221, 244, 255), Color.argb(42, 150, 210, 255), Color.argb(0, 150, 210, 255)}, new float[]{0.0F, 0.42F, 0.62F, 1.0F}, Shader.TileMode.CLAMP);
        Path path = new Path();
        // With WINDING, the clockwise outer circle and the counter-clockwise inner circle cancel
        // inside radius 21.5, leaving a ring 7.5 wide. The four rects add tabs that reach from
        // 26.5 to 37 on each axis and overlap the ring between 26.5 and 29.
        path.setFillType(Path.FillType.WINDING);
        path.addCircle(0.0F, 0.0F, 29.0F, Path.Direction.CW);
        path.addCircle(0.0F, 0.0F, 21.5F, Path.Direction.CCW);
        path.addRect(-4.5F, -37.0F, 4.5F, -26.5F, Path.Direction.CW);
        path.addRect(-4.5F, 26.5F, 4.5F, 37.0F, Path.Direction.CW);
        path.addRect(-37.0F, -4.5F, -26.5F, 4.5F, Path.Direction.CW);
        path.addRect(26.5F, -4.5F, 37.0F, 4.5F, Path.Direction.CW);
        this.ringPath = path;
        Path path2 = new Path();
        // A shape symmetric about x = 0, with its tip at (0, -37) and a flat base from x = -14 to
        // 14 at y = 17.
        path2.moveTo(0.0F, -37.0F);
        path2.cubicTo((float) 17.0, (float) -25.0, (float) 21.0, (float) -4.0, (float) 14.0, (float) 17.0);
        path2.lineTo((float) -14.0, (float) 17.0);
        path2.cubicTo((float) -21.0, (float) -4.0, (float) -17.0, (float) -25.0, 0.0F, (float) -37.0);
        path2.close();
        this.leafPath = path2;
        Path path3 = new Path();
        // Only the right-hand tail is built; onDraw draws it again under scale(-1, 1) for the left
        // side.
        path3.moveTo((float) 13, (float) -1);
        path3.cubicTo((float) 25, (float) 5, (float) 31, (float) 15, (float) 29, (float) 28);
        path3.lineTo((float) 13, (float) 17);
        path3.close();
        this.tailPath = path3;
        Path path4 = new Path();
        // A seven-point outline inside the unit square, scaled by 3.5 to 6.1 when drawn.
        path4.moveTo(-0.8F, -0.4F);
        path4.lineTo(-0.2F, -1.0F);
        path4.lineTo(0.6F, -0.75F);
        path4.lineTo(1.0F, -0.1F);
        path4.lineTo(0.7F, 0.65F);
        path4.lineTo(-0.1F, 1.0F);
        path4.lineTo(-0.85F, 0.45F);
        path4.close();
        this.sparklePath = path4;
        // Fixed-seed generator, so the particle layout is the same on every run.
        // The generator discards its first 64 outputs before any seed is taken.
        kotlin.random.Random seedRandom = kotlin.random.RandomKt.Random(334542);
        float[] seeds = new float[112];
        for (int i = 0; i < 112; i++) {
            // Top 24 bits scaled into [0, 1).
            seeds[i] = (seedRandom.nextInt() >>> 8) / 1.6777216E07F;
        }
        this.particleSeeds = seeds;
        // Posted by onDraw through postOnAnimation when not in flight mode, and removed by
        // stopAnimation.
        this.frameRunnable = new d0_2(16, this);
        this.animatorScale = 1.0F;
        this.frameCallback = new FrameTicker(this);
        this.scrollListener = new ScrollChangeHandler(0, this);
        // The observer runs on the main looper; it is registered for animator_duration_scale in
        // onAttachedToWindow.
        this.settingsObserver = new ChangeObserver(this, new Handler(Looper.getMainLooper()), 3);
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip this view.
        setImportantForAccessibility(2);
    }

    public final boolean canAnimate() {
        // getLocalVisibleRect returns false once the view is fully clipped, for example scrolled
        // off screen, so the animation also stops then; a window visibility of 0 is VISIBLE.
        return this.animationsEnabled && this.attached && this.isShown() && this.getWindowVisibility() == 0 && this.getLocalVisibleRect(this.visibleRect);
    }

    public final void stopAnimation() {
        // Both frame paths are cancelled because either one may be pending.
        this.removeCallbacks(this.frameRunnable);
        Choreographer c = this.choreographer;
        if (c != null) {
            c.removeFrameCallback(this.frameCallback);
        }
        this.frameScheduled = false;
        this.lastFrameTime = 0L;
    }

    /**
     * Public and not final, so a subclass can override it; while it returns false, every branch on
     * it takes the non-flight path.
     */
    public boolean getAppLogoFlight() {
        return false;
    }

    public final void setFillColor(int color) {
        Paint paint = this.paint;
        // Clearing the shader keeps an earlier gradient from tinting solid fills.
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    // Places the current point on a diagonal track across the view, wrapping every cycle.
    public final void computePosition(float time, int speed, float offset, float shift, float radius) {
        // width1 is the view's half extent along the diagonal, (w + h) / (2·√2). The phase (offset
        // + time / 12 · speed) % 1 is mapped to [-1, 1) and scaled by radius + width1, so an
        // object of that radius starts and ends fully outside the view, crossing speed times per
        // loop. Example: 200 × 100 dp, time 3, speed 1, offset 0, shift 0, radius 44 gives v =
        // -0.5 · 150.07 = -75.03, pointX ≈ 153.1 and pointY ≈ -3.1.
        float width = this.widthDp;
        float height = this.heightDp;
        float width1 = ((width + height) * 0.70710677F) / (float) 2;
        float v = (((offset + time / (float) 12 * (float) speed) % 1.0F) * (float) 2 - 1) * (radius + width1);
        float w = width1 * shift;
        // v moves the point toward decreasing x and increasing y; shift moves it sideways by up to
        // width1.
        this.pointX = ((w - v) * 0.70710677F) + (width / (float) 2);
        this.pointY = ((w + v) * 0.70710677F) + (height / (float) 2);
    }

    public final void setStrokeColor(int color, float width) {
        Paint paint = this.paint;
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    public final void updateAnimatorScale() {
        Context context = this.getContext();
        // Falls back to 1 when the global setting is absent.
        float scale = Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0F);
        this.animatorScale = scale;
        this.animationsEnabled = scale > 0.0F;
        // Cancelling the pending frame and invalidating makes the next onDraw reschedule with the
        // new scale.
        this.stopAnimation();
        this.invalidate();
    }

    public final void scheduleFrame() {
        if (!this.frameScheduled && this.canAnimate()) {
            Choreographer c = this.choreographer;
            if (c != null) {
                this.frameScheduled = true;
                c.postFrameCallback(this.frameCallback);
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        this.startTimeMillis = SystemClock.uptimeMillis();
        if (this.getAppLogoFlight()) {
            // Only flight mode uses the choreographer; otherwise frames go through
            // postOnAnimation.
            this.choreographer = Choreographer.getInstance();
        }
        // Removed again in onDetachedFromWindow, like the content observer below.
        this.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
        ContentResolver cr = this.getContext().getContentResolver();
        android.net.Uri uri = Settings.Global.getUriFor("animator_duration_scale");
        cr.registerContentObserver(uri, false, this.settingsObserver);
        // Reads the current scale and invalidates, which draws the first frame and starts the
        // loop.
        this.updateAnimatorScale();
    }

    @Override
    public final void onDetachedFromWindow() {
        this.attached = false;
        this.stopAnimation();
        this.choreographer = null;
        // Removing from a dead ViewTreeObserver throws IllegalStateException, hence the isAlive
        // check.
        if (this.getViewTreeObserver().isAlive()) {
            this.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
        }
        this.getContext().getContentResolver().unregisterContentObserver(this.settingsObserver);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        float density = this.density;
        this.widthDp = (float) w / density;
        this.heightDp = (float) h / density;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero-sized view draws nothing and so requests no next frame.
        if (this.getWidth() != 0 && this.getHeight() != 0) {
            float time;
            if (this.animationsEnabled) {
                if (this.getAppLogoFlight()) {
                    time = (float) (SystemClock.uptimeMillis() - this.startTimeMillis) / this.animatorScale / (float) 1000 % 12.0F;
                } else {
                    // Elapsed ms wraps at 12000 · scale before the division, keeping the float
                    // small on long uptimes. The max of 1 prevents a modulo by zero when the scale
                    // is below 1/12000. Example: scale 0.5 gives a period of 6000 ms; 4500 ms
                    // elapsed gives time 9.
                    long ms = (SystemClock.uptimeMillis() - this.startTimeMillis) % Math.max(1L, (long) (12000 * this.animatorScale));
                    time = (float) ms / this.animatorScale / (float) 1000;
                }
            } else {
                time = 2.4F;
            }
            // Everything below assumes time lies in [0, 12).
            time = time % 12.0F;
            canvas.save();
            float density = this.density;
            // All later coordinates are in dp.
            canvas.scale(density, density);
            int particleCount = this.particleSeeds.length / 2;

            for (int i = 0; i < particleCount; ++i) {
                // Three tiers: tier 0 has no tail and the smallest dot; higher tiers move faster
                // and are brighter.
                int speed = i % 3;
                float seedX = this.particleSeeds[i * 2];
                float offset = (2.0F * seedX - 1.0F) * 0.94F;
                // Tier 1 tails are 17 to 26 long and tier 2 tails 25 to 34. Example: tier 2 with
                // seedX 0.5 gives 25 + 4.5 = 29.5.
                float lengthBase = speed == 0 ? 0.0F : speed * 8.0F + 9.0F;
                float tailLength = speed == 0 ? 0.0F : lengthBase + seedX * 9.0F;
                float seedY = this.particleSeeds[i * 2 + 1];
                // Tiers cross 2, 4 or 6 times per loop. seedY is the phase, and the offset from
                // seedX, in [-0.94, 0.94), is the sideways shift.
                this.computePosition(time, speed * 2 + 2, seedY, offset, 44.0F);
                int baseAlpha = speed * 45 + 105;
                // Alpha varies by ±15% three times per loop, with the particle index as phase.
                // Example: tier 2 base 195 ranges from about 136 to 195.
                float alphaFactor = 0.85F + 0.15F * (float) Math.sin(time / (float) 12 * 6.2831855F * (float) 3 + (float) i);
                final int particleAlpha = (int) (baseAlpha * alphaFactor);
                if (tailLength > 0.0F) {
                    // Four segments, each a quarter of the tail, from the far end toward the head;
                    // alpha rises from 20% to 80% of particleAlpha.
                    for (int tailStep = 4; tailStep > 0; --tailStep) {
                        float step = (float) tailStep / 4.0F;
                        int tailColor = Color.argb((int) ((1.0F - step * 0.8F) * (float) particleAlpha), 134, 222, 255);
                        this.setStrokeColor(tailColor, 0.9F + speed * 0.35F);
                        float startX = this.pointX;
                        float startDistance = tailLength * step;
                        float startY = startDistance * 0.70710677F;
                        float endX = this.pointY;
                        float endDistance = tailLength * (step - 0.25F);
                        float endY = endDistance * 0.70710677F;
                        // Each segment runs along (+x, -y) from the head, against the direction of
                        // motion. startX and endX hold the head's x and y.
                        canvas.drawLine(startX + startY, endX - startY, startX + endY, endX - endY, this.paint);
                    }
                }

                int particleColor = Color.argb(particleAlpha, 192, 242, 255);
                this.setFillColor(particleColor);
                canvas.drawCircle(this.pointX, this.pointY, 0.8F + (float) speed * 0.25F, this.paint);
            }

            // The ringed body crosses once per loop, above the centre line (shift -0.58).
            this.computePosition(time, 1, 0.16F, -0.58F, 34.0F);
            canvas.save();
            canvas.translate(this.pointX, this.pointY);
            canvas.rotate(-24.0F);
            this.setStrokeColor(Color.argb(110, 137, 223, 255), 1.3F);
            RectF rectF1 = this.ovalBounds;
            rectF1.set(-23.0F, -6.0F, 23.0F, 6.0F);
            canvas.drawOval(rectF1, this.paint);
            this.setFillColor(Color.rgb(71, 167, 221));
            canvas.drawCircle(0.0F, 0.0F, 12.0F, this.paint);
            this.setStrokeColor(Color.argb(150, 160, 233, 255), 1.0F);
            // Sweeping from 0 to 180 degrees covers the lower half of the oval, so that part of
            // the ring is drawn over the filled body.
            canvas.drawArc(rectF1, 0.0F, 180.0F, false, this.paint);
            canvas.restore();
            // A planet crossing below the centre line, with two darker spots drawn on top.
            this.computePosition(time, 1, 0.68F, 0.62F, 24.0F);
            int planetColor = Color.argb(165, 106, 192, 236);
            this.setFillColor(planetColor);
            canvas.drawCircle(this.pointX, this.pointY, 9.0F, this.paint);
            int shadowColor = Color.argb(80, 31, 111, 177);
            this.setFillColor(shadowColor);
            canvas.drawCircle(this.pointX + 2.0F, this.pointY - 2.0F, 2.5F, this.paint);
            canvas.drawCircle(this.pointX - 3.0F, this.pointY + 3.0F, 1.4F, this.paint);

            for (int i = 0; i < 3; ++i) {
                float i1 = (float) i;
                // Three meteors with speeds 3, 4 and 5, phases 0.12, 0.41 and 0.70, and shifts
                // -0.53, 0.12 and 0.77. Radius 78 covers trails up to 56 long, so trails leave the
                // view completely.
                this.computePosition(time, i + 3, 0.12F + 0.29F * i1, (float) (i - 1) * 0.65F + 0.12F, 78.0F);
                float trailLength = 40.0F + 8.0F * i1;

                for (int k = 8; k > 0; --k) {
                    float ratio = (float) k / 8.0F;
                    // Eight segments; alpha rises from 12 at the far end to 185 beside the head,
                    // and width grows from 1.2 to about 2.4.
                    int meteorColor = Color.argb((int) ((1.0F - ratio * 0.94F) * 210.0F), 118, 226, 255);
                    this.setStrokeColor(meteorColor, 1.2F + (1.0F - ratio) * 1.4F);
                    float headX = this.pointX;
                    float startDistance = trailLength * ratio;
                    float startX = startDistance * 0.70710677F;
                    float headY = this.pointY;
                    float endDistance = trailLength * (ratio - 0.125F);
                    float endOffset = endDistance * 0.70710677F;
                    canvas.drawLine(headX + startX, headY - startX, headX + endOffset, headY - endOffset, this.paint);
                }

                int headColor = Color.rgb(219, 253, 255);
                this.setFillColor(headColor);
                canvas.drawCircle(this.pointX, this.pointY, 1.6F, this.paint);
            }

            for (int i = 0; i < 3; ++i) {
                float i1 = (float) i;
                // Even-indexed sparkles run on one side of the diagonal and odd ones on the other.
                this.computePosition(time, 2, 0.08F + 0.31F * i1, i % 2 == 0 ? -0.8F : 0.76F, 18.0F);
                canvas.save();
                canvas.translate(this.pointX, this.pointY);
                // Sparkle i turns i + 1 times per loop, offset by 70 degrees per index.
                canvas.rotate(time / (float) 12 * (float) 360 * (float) (i + 1) + i1 * 70.0F);
                float scale = 3.5F + 1.3F * (float) i;
                canvas.scale(scale, scale);
                this.setFillColor(Color.argb(105, 124, 194, 232));
                Path path = this.sparklePath;
                canvas.drawPath(path, this.paint);
                int sparkleEdgeColor = Color.argb(175, 151, 224, 250);
                // The stroke width is scaled too, giving an edge about 0.67 to 1.16 dp wide.
                this.setStrokeColor(sparkleEdgeColor, 0.19F);
                canvas.drawPath(path, this.paint);
                canvas.restore();
            }

            if (this.getAppLogoFlight()) {
                float scale = time / (float) 12 * 6.2831855F;
                float offsetX = (float) Math.sin(scale) * 3.0F;
                // Sine of the angle and cosine of twice the angle give a figure-eight drift of ±3
                // by ±2 dp.
                float offsetY = (float) Math.cos(scale * (float) 2) * 2.0F;
                canvas.save();
                canvas.translate(this.widthDp / (float) 2 + offsetX, 0.48F * this.heightDp + offsetY);

                for (int i = -1; i < 2; ++i) {
                    // Three speed lines at -13, 0 and 13; the middle one is drawn wider.
                    float y = i * 13;

                    for (int k = 8; k > 0; --k) {
                        float ratio = (float) k / 8.0F;
                        float x2 = 28.0F + ratio * 38.0F;
                        float y2 = 28.0F + (ratio - 0.125F) * 38.0F;
                        // Alpha is 0 at the far segment (k = 8) and 63 at the nearest (k = 1).
                        int trailAlpha = (int) ((1.0F - ratio) * 72.0F);
                        this.setStrokeColor(Color.argb(trailAlpha, 180, 225, 255), i == 0 ? 3.5F : 1.4F);
                        float startX = y * 0.70710677F;
                        float startY = x2 * 0.70710677F;
                        float endX = y2 * 0.70710677F;
                        canvas.drawLine(startX + (-x2 * 0.70710677F), startY + startX, startX + (-y2 * 0.70710677F), endX + startX, this.paint);
                    }
                }

                // Opaque white lets the shader's colours draw without being dimmed by the paint's
                // alpha.
                this.setFillColor(-1);
                this.paint.setShader(this.innerGlowShader);
                canvas.drawCircle(0.0F, 0.0F, 64.0F, this.paint);
                this.paint.setShader(null);
                this.setFillColor(Color.rgb(245, 251, 255));
                canvas.drawPath(this.ringPath, this.paint);
                canvas.restore();
            } else {
                float scale = time / (float) 12 * 6.2831855F;
                canvas.save();
                // The figure fits a 144 dp box; it shrinks for smaller views and is never
                // enlarged. Example: 100 × 200 dp gives 0.694.
                float fitScale = Math.min((float) 1, Math.min(this.heightDp / 144.0F, this.widthDp / 144.0F));
                canvas.translate(this.widthDp / (float) 2, this.heightDp / (float) 2);
                canvas.scale(fitScale, fitScale);
                // A wobble of ±1.5 dp and a tilt of 45 ± 1.2 degrees.
                canvas.translate((float) Math.sin(scale * (float) 2) * 1.5F, (float) Math.cos(scale * (float) 2) * 1.5F);
                canvas.rotate((float) Math.sin(scale * (float) 3) * 1.2F + 45.0F);
                this.setFillColor(-1);
                this.paint.setShader(this.outerGlowShader);
                canvas.drawCircle(0.0F, 0.0F, 67.0F, this.paint);
                this.paint.setShader(null);
                this.setFillColor(Color.argb(13, 255, 207, 109));
                canvas.drawCircle(0.0F, 0.0F, 48.0F, this.paint);
                Path path = this.wavePath;
                path.rewind();

                // 97 vertices span the full circle, so the last one lands on the first. Where sine
                // is positive the base radius swells from 49 to at most 52; nine moving lobes
                // (±1.8) and fifteen ripples (±0.8) are added on top.
                for (int vertex = 0; vertex < 97; ++vertex) {
                    float angle = vertex / 96.0F * 6.2831855F;
                    float main = Math.max(0.0F, (float) Math.sin(angle));
                    float base = main * main * 3.0F + 49.0F;
                    float petal = base + (float) Math.sin(angle * 9.0F - scale * (float) 8) * 1.8F;
                    float ripple = petal + (float) Math.sin(scale * (float) 12 + angle * (float) 15) * 0.8F;
                    float px = (float) Math.cos(angle) * ripple;
                    float py = (float) Math.sin(angle) * ripple;
                    if (vertex == 0) {
                        path.moveTo(px, py);
                    } else {
                        path.lineTo(px, py);
                    }
                }

                path.close();
                // A wide faint stroke first, then a narrow bright stroke over it.
                this.setStrokeColor(Color.argb(35, 255, 150, 57), 8.0F);
                canvas.drawPath(path, this.paint);
                this.setStrokeColor(Color.argb(195, 255, 172, 69), 2.1F);
                canvas.drawPath(path, this.paint);
                this.setStrokeColor(Color.argb(185, 255, 232, 161), 0.8F);
                canvas.drawCircle(0.0F, 0.0F, 47.0F + (float) Math.sin(scale * (float) 4) * 0.5F, this.paint);
                // Length varies between 45 and 55, so the tip at fin + 7 moves between 52 and 62.
                float fin = 50.0F + (float) Math.sin(scale * (float) 36) * 3.0F + (float) Math.sin(scale * (float) 24) * 2.0F;
                path.rewind();
                path.moveTo(-10.0F, 20.0F);
                path.cubicTo((float) -17, (float) 32, (float) -6, fin - (float) 2, 0.0F, fin + (float) 7);
                path.cubicTo((float) 6, fin - (float) 2, (float) 17, (float) 32, (float) 10, (float) 20);
                path.close();
                this.setFillColor(Color.rgb(255, 168, 61));
                canvas.drawPath(path, this.paint);
                canvas.save();
                // The same path is drawn again, narrower and shorter, as a lighter inner layer.
                canvas.scale(0.5F, 0.82F);
                this.setFillColor(Color.rgb(255, 239, 171));
                canvas.drawPath(path, this.paint);
                canvas.restore();
                this.setFillColor(Color.rgb(96, 207, 255));
                canvas.drawPath(this.tailPath, this.paint);
                canvas.save();
                canvas.scale(-1.0F, 1.0F);
                canvas.drawPath(this.tailPath, this.paint);
                canvas.restore();
                this.setFillColor(Color.rgb(173, 233, 255));
                // ovalBounds is reused here for the rounded rect.
                rectF1.set(-12.0F, 14.0F, 12.0F, 23.0F);
                canvas.drawRoundRect(rectF1, 3.0F, 3.0F, this.paint);
                this.setFillColor(Color.rgb(232, 250, 255));
                canvas.drawPath(this.leafPath, this.paint);
                this.setFillColor(Color.rgb(44, 156, 222));
                canvas.drawCircle(0.0F, -9.0F, 8.0F, this.paint);
                this.setFillColor(Color.rgb(136, 225, 255));
                canvas.drawCircle(0.0F, -9.0F, 4.5F, this.paint);
                canvas.restore();
            }

            canvas.restore();
            // The pending runnable is removed before re-posting, so at most one frame request is
            // queued.
            this.removeCallbacks(this.frameRunnable);
            if (this.canAnimate()) {
                if (this.getAppLogoFlight()) {
                    this.scheduleFrame();
                } else {
                    this.postOnAnimation(this.frameRunnable);
                }
            } else {
                // Clears the flag and callbacks, so a later scheduleFrame or onDraw can start the
                // loop again.
                this.stopAnimation();
            }
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.attached) {
            // On VISIBLE, refreshing the scale also invalidates, which restarts frames.
            if (visibility == 0) {
                this.updateAnimatorScale();
            } else {
                this.stopAnimation();
            }
        }

    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.attached) {
            // isShown also checks ancestors, so hiding a parent stops the animation too.
            if (this.isShown()) {
                this.updateAnimatorScale();
            } else {
                this.stopAnimation();
            }
        }
    }

}
