/*
 * Draws a circular scan gauge inside a square taken from the smaller side of the view. The gauge
 * has concentric rings laid out from the view size, an animated layer of ticks and progress arcs
 * around a white center disc, optional cutout circles, a new-version button, and up to three
 * centered text lines. Setters store new values, raise dirty flags and invalidate; onDraw rebuilds
 * the layout, clip path, gradients and text only when the matching flag is set. While the view is
 * visible and animations are enabled, an infinite ValueAnimator drives the shared ProgressState
 * through an update listener, and visibility, focus, size and attach events restart or stop it.
 * Touches are hit-tested against the center disc and the new-version button and passed to the
 * TpvActionListener, while applyState switches among numbered states kept in the static
 * currentState field.
 */
package com.melratia.trojanscanner.view.tpv;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Button;


import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;

import styleable.TripleProgressViewStyleable;

import animation.AnimationUpdateListener;

import app.history.ChangeObserver;

import java.util.Objects;

import java.util.Locale;

import app.progress.ProgressState;
import app.progress.ProgressRenderer;
import app.progress.TpvActionListener;
import app.progress.TextMetrics;
import app.progress.ResultTexts;

import app.progress.HudTextLines;


import state.BitIndex;

import androidx.core.graphics.ColorUtils;

/**
 * Custom view that also acts as its own touch listener. All geometry, paint and state fields are
 * public and mutable, so code outside this class can read and change them between frames.
 */
public class TripleProgressViewBase extends View implements View.OnTouchListener {
    /**
     * One dp in pixels, set by initDimensions. It is static, so every instance and the static
     * clampCenter share it, and the last constructed view's density wins.
     */
    public static float unitPx;
    public static final Typeface monoTypeface = Typeface.MONOSPACE;
    /**
     * State id shared by every instance, written only by applyState and read by updateHudText,
     * updateIndicator and hitTest. The starting value 1 is the id that applyState logs as
     * START_SCAN.
     */
    public static int currentState = 1;

    public float averageFrameWidth;
    public ChangeObserver animatorScaleObserver;
    public float averageFrameStrokeWidth;
    public float centerRingWidth;
    public float ringGap;
    public boolean secondaryRingsVisible;
    public float sixthCircleWidth;
    /**
     * Radii for the two circles passed to setSecondaryRings, each capped by computeRingRadius, and
     * used for both the cutout and the drawn union path.
     */
    public float primaryRingRadius;
    public float shadowStrokeWidth;
    public float secondaryRingRadius;
    /**
     * Set by applyState when stateCallback should be notified, and cleared by onDraw just before
     * the notification, so listeners hear about a state change only after the next frame has been
     * drawn.
     */
    public boolean needsListenerCallback;
    public boolean threatsMode;
    public TpvActionListener actionListener;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Side of the square the gauge occupies, equal to the smaller of the measured width and height
     * (set in onMeasure).
     */
    public float viewSize;
    public float horizontalMargin; // used if view's width > height for keeping circle shape
    public float centerRadius;
    /**
     * Not kept as an angle: layoutRings uses this field as scratch for the left x of each ring's
     * box, and it ends at 0 after the last ring.
     */
    public float rotationAngle;
    /**
     * Scratch for the right x of each ring's box in layoutRings; it ends equal to viewSize, which
     * the center radius formula then relies on.
     */
    public float contentRight;
    public float newVersionCenterY;
    public float ringSpacing;
    public float newVersionCenterX;
    public float newVersionSize;
    public float newVersionRingWidth;
    public float newVersionGlowWidth;
    public float newVersionInnerGap;
    public float centerX;
    public float centerY;
    public String primaryText;
    public String secondaryText;
    public String resultActionLabel;
    public boolean resultPresentation;
    public int resultColor;
    public boolean newVersionAvailable;
    public TripleProgressViewCompound.Listener stateCallback;
    public float externalBackgroundWidth;
    public ValueAnimator animator;
    public float lightCircleWidth;
    /**
     * Reset to 0 every time the animator is started or cancelled.
     */
    public long animationStartTime;
    public final RectF progressRingRect = new RectF();
    public final RectF externalProgressRect = new RectF();
    public final RectF averageBarRect = new RectF();
    public final RectF outerRingRect = new RectF();
    public final RectF externalBackgroundRect = new RectF();
    public final RectF lightCircleRect = new RectF();
    public final RectF averageFrameRect = new RectF();
    public final RectF averageFrameStrokeRect = new RectF();
    public final RectF sixthCircleRect = new RectF();
    public final RectF shadowRect = new RectF();
    /**
     * Holds cached paths, bounds, paints and the last-used center, radii and density; onDraw
     * compares these against current values and rebuilds the geometry only on a mismatch.
     */
    public final ProgressRenderer ringRenderer = new ProgressRenderer(getContext());
    /**
     * Animated values read every frame by onDraw; updateAnimationTargets writes its target
     * fractions and updateIndicator its mode.
     */
    public final ProgressState animationState = new ProgressState();
    /**
     * Reloaded from the global animator duration scale on each updateAnimation; NaN or infinite
     * values are treated as 1.
     */
    public float animatorScale = 1; // 0 when disabled from Android
    /**
     * Removed from the message queue in onDetachedFromWindow so no pending refresh runs on a
     * detached view.
     */
    public final Runnable refreshRunnable = this::updateAnimation;
    /**
     * The whole view rectangle minus ringCutoutPath; the ring layer is drawn under this clip so it
     * does not paint beneath the secondary circles or the new-version button.
     */
    public final Path clipPath = new Path();
    public final Path ringCutoutPath = new Path();
    /**
     * Raised by size, configuration, layout and secondary-ring or new-version changes; onDraw
     * rebuilds clipPath and clears it.
     */
    public boolean pathDirty = true;
    public final RectF primaryRingRect = new RectF();
    public final RectF secondaryRingRect = new RectF();
    /**
     * Raised by onMeasure, onSizeChanged and onConfigurationChanged; layoutRings does the work
     * only while it is set, then clears it and raises the three other flags.
     */
    public boolean layoutDirty = true;
    /**
     * Controls only the new-version glow gradient, whose endpoints depend on the button position
     * computed in layoutRings.
     */
    public boolean gradientDirty = true;
    /**
     * Holds the current text lines. layoutHudTexts fills slots 0 to 2, and the single-line states
     * go through setText.
     */
    public final HudTextLines primaryHudRenderer = new HudTextLines(6);
    /**
     * Snapshot of the previous lines that advanceTransition copies from primaryHudRenderer, so old
     * text can fade out while new text fades in.
     */
    public final HudTextLines fadingHudRenderer = new HudTextLines(6);
    /**
     * When set, updateHudText recomputes the lines on the next draw, or when advanceTransition
     * calls it directly.
     */
    public boolean textDirty = true;
    /**
     * Crossfade position from 0 to 1. advanceTransition sets it to 0, and it is forced to 1 when
     * animations are off, meaning the new text is fully shown.
     */
    public float transitionProgress = 1;
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint averageProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int progressColor = getContext().getColor(R.color.white);
    public int secondaryColor = getContext().getColor(R.color.ColorPrimaryDark);
    // outer colored progress
    public float maxExternalProgress = 0;
    public float externalProgress = 0;
    public final Paint externalProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint interiorProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int externalProgressColor = getContext().getColor(R.color.white);
    public int interiorProgressColor = getContext().getColor(R.color.ColorPrimaryDark);
    // second colored progress
    public float maxAverageProgress = 0;
    public float averageProgress = 0;
    public final Paint averageBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint interiorBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int averageBarColor = getContext().getColor(R.color.white);
    public int interiorBarColor = getContext().getColor(R.color.ColorPrimaryDark);
    // interior colored progress
    public float maxInteriorProgress = 0;
    public float interiorProgress = 0;
    public final Paint externalBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint lightCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint averageFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint averageFrameStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint centerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint sixthCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint averageBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint primaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint secondaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint resultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tertiaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Platform touch slop in pixels; a touch that moves farther than this from its down point is
     * no longer treated as a tap.
     */
    public final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    // for pressed state: 0 none, 1 center circle, 2 new version button
    public int pressedTarget = 0;
    /**
     * layoutRings reassigns this before using it, so the value taken from the static unitPx at
     * construction time is not relied on.
     */
    public float ringOffset = unitPx;
    public final Paint newVersionButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint newVersionBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint newVersionRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint newVersionGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextMetrics textConfig;
    public ResultTexts resultConfig;
    public Bitmap newVersionIcon;
    public float averageBarWidth;
    public float externalProgressWidth;
    public float progressStrokeWidth;
    public float interiorBarWidth;
    public float interiorProgressWidth;
    public float averageStrokeWidth;

    /**
     * Construction from XML. Default dimensions are set first so that any styled attribute
     * overrides them. Paints are configured last because initPaints reads the final widths and
     * colors.
     */
    public TripleProgressViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (textConfig == null) {
            textConfig = new TextMetrics(getContext());
        }
        if (resultConfig == null) {
            resultConfig = new ResultTexts(getContext());
        }

        initDimensions();

        final var config = textConfig;
        // Attributes are read by index into TripleProgressViewStyleable.attrs. Each getter falls
        // back to the field's current value when the attribute is absent, which keeps the defaults
        // from initDimensions.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, TripleProgressViewStyleable.attrs, 0, 0);
        try {
            interiorProgress = a.getFloat(14, interiorProgress);
            averageProgress = a.getFloat(3, averageProgress);
            externalProgress = a.getFloat(8, externalProgress);

            maxInteriorProgress = a.getFloat(13, maxInteriorProgress);
            maxAverageProgress = a.getFloat(2, maxAverageProgress);
            maxExternalProgress = a.getFloat(7, maxExternalProgress);

            averageBarColor = a.getInt(15, averageBarColor);
            externalProgressColor = a.getInt(4, externalProgressColor);
            progressColor = a.getInt(9, progressColor);
            interiorBarColor = a.getInt(11, interiorBarColor);
            interiorProgressColor = a.getInt(0, interiorProgressColor);

            secondaryColor = a.getInt(6, secondaryColor);

            averageBarWidth = a.getDimension(16, averageBarWidth);
            externalProgressWidth = a.getDimension(5, externalProgressWidth);
            progressStrokeWidth = a.getDimension(10, progressStrokeWidth);
            interiorBarWidth = a.getDimension(12, interiorBarWidth);
            interiorProgressWidth = a.getDimension(1, interiorProgressWidth);
            // The average ring always takes the same width as the progress stroke, including an
            // XML override of it.
            averageStrokeWidth = progressStrokeWidth;

            config.averageProgressColor = a.getInt(18, config.averageProgressColor);
            config.currentTextSize = a.getDimension(19, config.currentTextSize);

            // May be null when the attribute is absent; updateHudText then treats the count as "0"
            // and shows no lines.
            config.label = a.getString(17);
        } finally {
            a.recycle();
        }

        // The icon bitmap is drawn centered on the new-version button in onDraw, and
        // onConfigurationChanged decodes it again.
        newVersionIcon = BitmapFactory.decodeResource(
                getResources(),
                R.mipmap.ic_new_version);

        // Must come after every width and color is final, because the paints copy these values
        // once.
        initPaints();
    }

    /**
     * Code-only construction: there are no attributes, so the default dimensions and colors stay
     * as they are.
     */
    public TripleProgressViewBase(Context context) {
        super(context);

        if (textConfig == null) {
            textConfig = new TextMetrics(getContext());
            initDimensions();
        }
        if (resultConfig == null) {
            resultConfig = new ResultTexts(getContext());
        }

        newVersionIcon = BitmapFactory.decodeResource(
                getResources(),
                R.mipmap.ic_new_version);

        initPaints();
    }

    public float getAverageProgress() {
        return averageProgress;
    }

    public float getExternalProgress() {
        return externalProgress;
    }

    public float getInteriorProgress() {
        return interiorProgress;
    }

    public float getMaxInteriorProgress() {
        return maxInteriorProgress;
    }

    /**
     * Reports itself as a Button while clickable, so accessibility services present it as
     * actionable. Clickability changes with applyState and setResultState.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return (isClickable() ? Button.class : View.class).getName();
    }

    /**
     * Uses ValueAnimator.areAnimatorsEnabled on API 26 and later. Older releases read the animator
     * duration scale, where 0 means disabled and a missing setting defaults to 1.
     */
    public final boolean animationsEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? ValueAnimator.areAnimatorsEnabled()
                : Settings.Global.getFloat(
                getContext().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f) != 0f;
    }

    /**
     * Starts a text crossfade; callers invoke it before changing any text source, so the snapshot
     * still holds the old text. With animations off, the new text is shown at once.
     */
    public final void advanceTransition() {
        if (animatorScale == 0f || !animationsEnabled()) {
            transitionProgress = 1f;
            textDirty = true;
            return;
        }
        // The snapshot is taken only if the previous crossfade has progressed past 1% and a center
        // radius exists. During back-to-back changes, the earlier snapshot is kept, so the fade
        // starts from the text first on screen.
        if (transitionProgress > 0.01f && centerRadius > 0f) {
            updateHudText();
            // keep the current texts so that they can fade out
            String[] fadingTexts = (String[]) fadingHudRenderer.texts;
            for (int i = 0; i < fadingTexts.length; i++) {
                fadingTexts[i] = ((String[]) primaryHudRenderer.texts)[i];
                ((Paint[]) fadingHudRenderer.paints)[i].set(((Paint[]) primaryHudRenderer.paints)[i]);
                ((float[]) fadingHudRenderer.positions)[i] = ((float[]) primaryHudRenderer.positions)[i];
                ((int[]) fadingHudRenderer.alphas)[i] = ((int[]) primaryHudRenderer.alphas)[i];
            }
        }
        // Restarting at 0 and marking the text dirty makes the next draw lay out the new text at
        // zero alpha over the faded-in snapshot.
        transitionProgress = 0f;
        textDirty = true;
    }

    /**
     * Animation runs only when every check passes. Because window focus is required, a dialog
     * covering the window stops the animator through onWindowFocusChanged.
     */
    public final boolean isViewVisible() {
        return isAttachedToWindow() && isShown() && getWindowVisibility() == VISIBLE && hasWindowFocus()
                && getWidth() > 0 && getHeight() > 0;
    }

    /**
     * Walks from the outer edge inward, insetting each ring box by half its stroke width plus the
     * accumulated ringOffset, so that each stroke lies fully inside the previous one.
     * horizontalMargin shifts only x, which centers the square in a wider view.
     */
    public final void layoutRings() {
        if (layoutDirty) {
            // The accumulation starts one unitPx in from the square's edge.
            ringOffset = unitPx;

            // Example with default dimensions at density 2, viewSize 600 and no margin: the outer
            // ring inset is 1 + 2 = 3, giving the box (3, 3, 597, 597).
            rotationAngle = centerRingWidth / 2f + horizontalMargin;
            contentRight = horizontalMargin + (viewSize - centerRingWidth / 2f);
            outerRingRect.set(
                    rotationAngle + ringOffset,
                    centerRingWidth / 2f + ringOffset,
                    contentRight - ringOffset,
                    viewSize - centerRingWidth / 2f - ringOffset
            );

            rotationAngle = externalBackgroundWidth / 2f + horizontalMargin;
            contentRight = horizontalMargin + (viewSize - externalBackgroundWidth / 2f);
            // Each step adds the previous ring's width plus its gap. Continuing the example with a
            // ringGap of 68, the offset becomes 2 + 68 + 2 = 72, so the next box starts at 73.
            ringOffset = centerRingWidth + ringGap + ringOffset;
            externalBackgroundRect.set(
                    rotationAngle + ringOffset,
                    externalBackgroundWidth / 2f + ringOffset,
                    contentRight - ringOffset,
                    viewSize - externalBackgroundWidth / 2f - ringOffset
            );

            rotationAngle = progressStrokeWidth / 2f + horizontalMargin;
            contentRight = horizontalMargin + (viewSize - progressStrokeWidth / 2f);
            ringOffset = externalBackgroundWidth + ringSpacing + ringOffset;
            progressRingRect.set(
                    rotationAngle + ringOffset,
                    progressStrokeWidth / 2f + ringOffset,
                    contentRight - ringOffset,
                    viewSize - progressStrokeWidth / 2f - ringOffset
            );

            rotationAngle = lightCircleWidth / 2f + horizontalMargin;
            contentRight = horizontalMargin + (viewSize - lightCircleWidth / 2f);
            ringOffset = ringSpacing * 2f + averageStrokeWidth + ringOffset;
            lightCircleRect.set(
                    rotationAngle + ringOffset,
                    lightCircleWidth / 2f + ringOffset,
                    contentRight - ringOffset,
                    viewSize - lightCircleWidth / 2f - ringOffset
            );

            rotationAngle = averageFrameWidth / 2f + horizontalMargin;
            contentRight = horizontalMargin + (viewSize - averageFrameWidth / 2f);
            ringOffset = ringOffset + lightCircleWidth;
            averageFrameRect.set(
                    rotationAngle + ringOffset,
                    averageFrameWidth / 2f + ringOffset,
                    contentRight - ringOffset,
                    viewSize - averageFrameWidth / 2f - ringOffset
            );

            rotationAngle = shadowStrokeWidth / 2f + horizontalMargin;
            contentRight = horizontalMargin + (viewSize - shadowStrokeWidth / 2f);
            // The shadow box reuses the same offset as averageFrameRect without advancing it, so
            // the two strokes share a center line. With the defaults, the shadow's width covers
            // the frame, frame stroke, interior progress and interior bar rings.
            shadowRect.set(
                    rotationAngle + ringOffset,
                    shadowStrokeWidth / 2f + ringOffset,
                    contentRight - ringOffset,
                    viewSize - shadowStrokeWidth / 2f - ringOffset
            );

            rotationAngle = externalProgressWidth / 2f + horizontalMargin;
            contentRight = horizontalMargin + (viewSize - externalProgressWidth / 2f);
            ringOffset = ringOffset + averageFrameWidth;
            externalProgressRect.set(
                    rotationAngle + ringOffset,
                    externalProgressWidth / 2f + ringOffset,
                    contentRight - ringOffset,
                    viewSize - externalProgressWidth / 2f - ringOffset
            );

            rotationAngle = averageFrameStrokeWidth / 2f + horizontalMargin;
            contentRight = horizontalMargin + (viewSize - averageFrameStrokeWidth / 2f);
            ringOffset = ringOffset + interiorProgressWidth;
            averageFrameStrokeRect.set(
                    rotationAngle + ringOffset,
                    averageFrameStrokeWidth / 2f + ringOffset,
                    contentRight - ringOffset,
                    viewSize - averageFrameStrokeWidth / 2f - ringOffset
            );

            rotationAngle = averageBarWidth / 2f + horizontalMargin;
            contentRight = horizontalMargin + (viewSize - averageBarWidth / 2f);
            ringOffset = ringOffset + averageFrameStrokeWidth;
            averageBarRect.set(
                    rotationAngle + ringOffset,
                    averageBarWidth / 2f + ringOffset,
                    contentRight - ringOffset,
                    viewSize - averageBarWidth / 2f - ringOffset
            );

            rotationAngle = sixthCircleWidth / 2f + horizontalMargin;
            contentRight = horizontalMargin + (viewSize - sixthCircleWidth / 2f);
            ringOffset = ringOffset + interiorBarWidth;
            sixthCircleRect.set(
                    rotationAngle + ringOffset,
                    sixthCircleWidth / 2f + ringOffset,
                    contentRight - ringOffset,
                    viewSize - sixthCircleWidth / 2f - ringOffset
            );
            // After the innermost ring, the offset counts everything between the square's edge and
            // the center disc. With the example defaults it reaches 184.
            ringOffset += sixthCircleWidth;

            contentRight = viewSize;
            rotationAngle = 0f;

            // Horizontal center uses integer division of the view width, while the vertical center
            // comes from the innermost ring box.
            centerX = getWidth() / 2;
            centerY = sixthCircleRect.centerY();

            // Since contentRight is viewSize and rotationAngle is 0 here, this is (viewSize - 2 *
            // ringOffset) / 2; the example gives (600 - 368) / 2 = 116.
            centerRadius = (contentRight - ringOffset - (rotationAngle + ringOffset)) / 2f;

            // min size is 24dp, limited by the half of the view size
            float density = getResources().getDisplayMetrics().density;
            float maxAllowedRadius = Math.max(0f, viewSize / 2f - density * 6f);
            // The radius is raised to at least 24dp, but that floor is lowered when the view is
            // small, to half the view size minus 6dp and never below 0. At density 2 the floor is
            // 48, so 116 is kept.
            centerRadius = Math.max(Math.min(24f * density, maxAllowedRadius), centerRadius);
            var indicatorRadius = centerRadius;

            // Works out to r / √2, the x and y offset of the point at 45° on the center circle;
            // for r = 116 that is about 82.
            float centerGap = (float) (Math.sqrt(indicatorRadius * 2f * indicatorRadius) / 2.0);
            float centerZoneOffset = shadowStrokeWidth / 2f + centerGap;

            // The new-version button sits up and to the left of the center, beyond the disc's
            // diagonal plus half the shadow width. Example: an offset of 26 + 82 = 108 and a
            // button size of 76 give the center (148, 154).
            newVersionCenterY = sixthCircleRect.centerY() - centerZoneOffset - newVersionSize / 2f;
            newVersionCenterX = getWidth() / 2 - centerZoneOffset - newVersionSize / 2f - ringSpacing;

            // The geometry has changed, so the clip path, text layout and glow gradient must all
            // be rebuilt on the next draw.
            layoutDirty = false;
            pathDirty = true;
            textDirty = true;
            gradientDirty = true;
        }
    }

    /**
     * Fills out[0..6] with the center, center radius and two more points. The first point needs
     * 32dp of clearance and the second 26dp, and the two must be at least 58dp apart. Each
     * fallback placement is applied only if it passes the checks, so the caller's array must hold
     * at least seven floats.
     */
    public final void computeHudPositions(float[] out) {
        layoutRings();
        var density = getResources().getDisplayMetrics().density;
        var indicatorRadius = Math.max(centerRadius, getResources().getDisplayMetrics().density * 24f);
        var centerGap = (float) (Math.sqrt(indicatorRadius * 2f * indicatorRadius) / 2.0);
        var centerX = out[0] = this.centerX;
        var centerY = out[1] = this.centerY;
        out[2] = centerRadius;
        var gapRight = centerX + centerGap;
        var shadowWidth = 32f * density;
        // The first point starts to the right of the disc. Example with center (300, 300), r 116
        // and density 2: 54 + 382.02 + 64 + 6 gives x ≈ 506, and y = 300 + 82 + 64 - 72 ≈ 374.
        out[3] = 1.5f * averageStrokeWidth + (gapRight + shadowWidth + ringSpacing);
        var secondCenterY = out[4] = centerY + centerGap + shadowWidth - averageStrokeWidth * 2f;
        var labelRadius = 26f * density;
        var ringGapThird = ringGap / 3f;
        // The second point starts further down and to the right of the first, then is clamped so
        // its 41dp margin stays inside the right and bottom edges.
        var labelCenterX = out[5] = ringSpacing * 2f + (gapRight + labelRadius) + ringGapThird;
        out[6] = 88f * density + secondCenterY - ringGapThird;
        var labelMargin = 41f * density;
        out[5] = Math.min(labelCenterX, getWidth() - labelMargin - unitPx);
        out[6] = Math.min(out[6], getHeight() - labelMargin - unitPx);

        // The extra 1dp in minDistance makes a point moved by the wide-view adjustment clear the
        // strict 58dp test that follows.
        var minGap = 58f * density;
        var minDistance = minGap + density;
        // Only for views wider than tall, where the two points are likely to crowd each other. The
        // first point is pushed right, toward one of two right-edge limits, until the pair are far
        // enough apart.
        if (getWidth() > getHeight()) {
            double distance = Math.hypot(out[3] - out[5], out[4] - out[6]);
            double minDistanceD = minDistance;
            if (distance < minDistanceD) {
                float dy = out[4] - out[6];
                float minDistanceSq = minDistance * minDistance;
                // Solves the circle equation for the x at which the first point is minDistance
                // away from the second at the current vertical gap; the max(0, …) guards against a
                // gap already larger than minDistance.
                float neededX = out[5] + (float) Math.sqrt(Math.max(0f, minDistanceSq - dy * dy));
                // Tries the limit 49dp from the right edge first, then the looser limit 32dp from
                // it.
                float[] candidates = {getWidth() - density * 49f - unitPx, getWidth() - shadowWidth - unitPx};
                for (int i = 0; i < 2; i++) {
                    float maxX = candidates[i];
                    float x = Math.min(Math.max(out[3], neededX), maxX);
                    float dx = x - out[5];
                    float y = out[4];
                    // If the right limit stopped x short, the point moves up instead, to the y
                    // where the distance to the second point reaches minDistance.
                    if (Math.hypot(dx, y - out[6]) < minDistanceD) {
                        y = out[6] - (float) Math.sqrt(Math.max(0f, minDistanceSq - dx * dx));
                    }
                    float minEdge = unitPx + shadowWidth;
                    // A candidate is taken only if it clears the left and top edges and sits
                    // outside the disc plus the 32dp clearance; otherwise the next limit is tried,
                    // and the original point stays if none fits.
                    if (x >= minEdge
                            && y >= minEdge
                            && Math.hypot(x - this.centerX, y - this.centerY) >= indicatorRadius + shadowWidth) {
                        out[3] = x;
                        out[4] = y;
                        break;
                    }
                }
            }
        }
        // If either point falls off the view, overlaps the disc, or the pair is too close, the
        // layout falls back to the two points on either side of the disc at its vertical center.
        if (!isPositionValid(out[3], out[4], shadowWidth, indicatorRadius)
                || !isPositionValid(out[5], out[6], labelRadius, indicatorRadius)
                || Math.hypot(out[3] - out[5], out[4] - out[6]) < minGap) {
            var preferredCenterY = this.centerY;
            // These are 40dp left of the disc and 34dp right of it, measured from the disc edge.
            var preferredLeftX = this.centerX - indicatorRadius - 40f * density;
            var preferredRightX = 34f * density + (this.centerX + indicatorRadius);
            if (isPositionValid(preferredLeftX, preferredCenterY, shadowWidth, indicatorRadius)
                    && isPositionValid(preferredRightX, preferredCenterY, labelRadius, indicatorRadius)) {
                out[3] = preferredLeftX;
                out[4] = preferredCenterY;
                out[5] = preferredRightX;
                out[6] = preferredCenterY;
            } else {
                // A second fallback puts the points at the top-left and bottom-right corners
                // inside their margins. If that also fails, the earlier values are left as they
                // are.
                var topLeftX = unitPx + shadowWidth;
                var bottomRightX = getWidth() - labelRadius - unitPx;
                var topLeftY = unitPx + shadowWidth;
                var bottomRightY = getHeight() - labelRadius - unitPx;
                if (isPositionValid(topLeftX, topLeftY, shadowWidth, indicatorRadius)
                        && isPositionValid(bottomRightX, bottomRightY, labelRadius, indicatorRadius)) {
                    out[3] = topLeftX;
                    out[4] = topLeftY;
                    out[5] = bottomRightX;
                    out[6] = bottomRightY;
                }
            }
        }
        // A final pass pulls each point inside its edge margin: 49dp for the first point and 41dp
        // for the second.
        var edgeMargin = density * 49f;
        var startX = clampCenter(out[3], getWidth(), edgeMargin);
        var startY = clampCenter(out[4], getHeight(), edgeMargin);
        var labelX = clampCenter(out[5], getWidth(), labelMargin);
        var labelY = clampCenter(out[6], getHeight(), labelMargin);
        // Both clamped points are kept only when the clamped layout is valid; otherwise each
        // clamped point is tried alone against the other's unclamped position.
        if (isLayoutValid(startX, startY, labelX, labelY, indicatorRadius, density)) {
            out[3] = startX;
            out[4] = startY;
            out[5] = labelX;
            out[6] = labelY;
            return;
        }
        if (isLayoutValid(startX, startY, out[5], out[6], indicatorRadius, density)) {
            out[3] = startX;
            out[4] = startY;
        }
        if (isLayoutValid(out[3], out[4], labelX, labelY, indicatorRadius, density)) {
            out[5] = labelX;
            out[6] = labelY;
        }
    }

    /**
     * Keeps the value where a circle of the given radius plus one unitPx fits inside the
     * dimension. Example with dimension 600, radius 98 and unitPx 2: the range is [100, 500], so
     * 520 becomes 500. When the dimension is too small for both margins, the value is returned
     * unchanged instead of inverting the range.
     */
    public static float clampCenter(float value, float viewDimension, float labelRadius) {
        var min = labelRadius + unitPx;
        var max = viewDimension - labelRadius - unitPx;
        return min <= max ? Math.max(min, Math.min(value, max)) : value;
    }

    /**
     * True when a circle at (x, y) lies inside the view with a unitPx margin on every side and
     * does not overlap the center disc, meaning the distance between centers is at least the sum
     * of the radii.
     */
    public final boolean isPositionValid(float x, float y, float labelRadius, float indicatorRadius) {
        return x - labelRadius >= unitPx
                && x + labelRadius <= getWidth() - unitPx
                && y - labelRadius >= unitPx
                && y + labelRadius <= getHeight() - unitPx
                && Math.hypot(x - centerX, y - centerY) >= indicatorRadius + labelRadius;
    }

    /**
     * Largest radius, at most maxRadius, for a circle centered on the bounds' center that stays a
     * unitPx inside every view edge. Only the center of the bounds matters, and the result is
     * never negative.
     */
    public final float computeRingRadius(RectF bounds, float maxRadius) {
        return Math.max(0f, Math.min(maxRadius, Math.min(
                Math.min(bounds.centerX() - unitPx, getWidth() - unitPx - bounds.centerX()),
                Math.min(bounds.centerY() - unitPx, getHeight() - unitPx - bounds.centerY())
        )));
    }

    /**
     * The same checks computeHudPositions applies, with 32dp and 26dp clearances and at least 58dp
     * between the two points.
     */
    public final boolean isLayoutValid(float centerX, float centerY, float innerX, float innerY, float indicatorRadius, float density) {
        return isPositionValid(centerX, centerY, 32f * density, indicatorRadius)
                && isPositionValid(innerX, innerY, 26f * density, indicatorRadius)
                && Math.hypot(centerX - innerX, centerY - innerY) >= density * 58f;
    }

    /**
     * Each attach registers an observer for the global animator duration scale on the main looper,
     * and detach unregisters it, so a view attached again gets a fresh observer.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The observer is built with this view and a main-thread handler, so its callbacks run on
        // the UI thread.
        animatorScaleObserver = new ChangeObserver(this, new Handler(Looper.getMainLooper()), 1);
        getContext().getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(Settings.Global.ANIMATOR_DURATION_SCALE), false,
                animatorScaleObserver);
        updateAnimation();
    }

    /**
     * Cancels the animator and drops it along with its listeners, so the next attach builds a new
     * one instead of keeping this view alive through a running animation.
     */
    @Override
    public final void onDetachedFromWindow() {
        cancelAnimator();
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator = null;
        }
        // Pending refreshes are removed before the observer is unregistered and before super runs.
        removeCallbacks(refreshRunnable);
        if (animatorScaleObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(animatorScaleObserver);
            animatorScaleObserver = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Visibility, window visibility and focus changes all feed isViewVisible, so each one
     * re-evaluates whether the animator should run.
     */
    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimation();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateAnimation();
    }

    /**
     * A new size invalidates every cached result, and updateAnimation may start the animator now
     * that the width and height are non-zero.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pathDirty = true;
        layoutDirty = true;
        textDirty = true;
        gradientDirty = true;
        updateAnimation();
    }

    /**
     * Resources can differ under the new configuration, so the icon is decoded again and every
     * cached result is marked stale. Layout is recomputed on the next draw.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        newVersionIcon = BitmapFactory.decodeResource(
                getResources(),
                R.mipmap.ic_new_version);
        pathDirty = true;
        layoutDirty = true;
        textDirty = true;
        gradientDirty = true;
        invalidate();
    }

    /**
     * Draws in this order: the ring layer clipped around the cutouts, the secondary circles, the
     * new-version button, the white discs, then the crossfaded text. Each later layer paints over
     * the earlier ones.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        layoutRings();

        var secondaryRect = secondaryRingRect;
        var targetRect = primaryRingRect;

        // The clip is rebuilt only when pathDirty is set: the full view rectangle minus a circle
        // around each secondary ring (2dp larger) and minus the button's full outer radius.
        if (pathDirty) {
            clipPath.rewind();
            ringCutoutPath.rewind();
            clipPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (secondaryRingsVisible) {
                var padding = getResources().getDisplayMetrics().density * 2;
                ringCutoutPath.addCircle(targetRect.centerX(), targetRect.centerY(), primaryRingRadius + padding, Path.Direction.CW);
                ringCutoutPath.addCircle(secondaryRect.centerX(), secondaryRect.centerY(), secondaryRingRadius + padding, Path.Direction.CW);
            }
            // The cutout radius matches the outermost circle drawn for the button, glow gap
            // included, so none of the ring layer shows through the button.
            if (newVersionAvailable) {
                ringCutoutPath.addCircle(
                        newVersionCenterX,
                        newVersionCenterY,
                        newVersionSize / 2f + newVersionGlowWidth + newVersionRingWidth + newVersionInnerGap,
                        Path.Direction.CW
                );
            }
            // DIFFERENCE removes the cutout circles from the view rectangle, which leaves holes
            // where the clip blocks drawing.
            clipPath.op(ringCutoutPath, Path.Op.DIFFERENCE);
            pathDirty = false;
        }

        // The save count is kept so that restoreToCount can undo this clip along with any
        // rotations nested inside it.
        int clipState = canvas.save();
        canvas.clipPath(clipPath);

        float centerX = this.centerX;
        float centerY = this.centerY;
        float startRadius = centerRadius;
        float endRadius = outerRingRect.width() / 2f;
        float density = getResources().getDisplayMetrics().density;

        // Animated values are read once into locals, so the frame uses one consistent set even if
        // the update listener changes the state.
        final ProgressState state = animationState;
        float rotationAverage = state.rotationAverage;
        float rotationExternal = state.rotationExternal;
        float activeOuter = state.externalActive;
        float activeSeventh = state.interiorActive;
        float seventhArcProgress = state.seventhArcProgress;
        float externalValue = state.externalTarget;
        float averageValue = state.averageTarget;
        float interiorValue = state.interiorTarget;

        ProgressRenderer r = ringRenderer;

        int averageColor = r.lightCircleColor;
        int externalColor = r.sixthCircleColor;

        Path openingShadowPath = r.firstPath;
        Path arcShadowPath = r.secondPath;
        Path arcLongTicksPath = r.thirdPath;
        Path arcTicksPath = r.fourthPath;
        Path longTicksPath = r.fifthPath;
        Path normalTicksPath = r.sixthPath;

        RectF outerHighlightBounds = r.firstBounds;
        RectF interiorHighlightBounds = r.secondBounds;
        RectF externalHighlightBounds = r.thirdBounds;
        RectF progressTrackBounds = r.fourthBounds;
        RectF baseRingBounds = r.fifthBounds;
        RectF averageHighlightBounds = r.sixthBounds;
        Paint intermediateTickPaint = r.fourthStrokePaint;
        Paint technicalPaint = r.thirdStrokePaint;
        Paint outerTickPaint = r.secondStrokePaint;
        Paint normalStroke = r.firstStrokePaint;
        Paint remainingArcPaint = r.remainingArcPaint;
        Paint interiorHaloPaint = r.secondFillPaint;
        Paint broadStrokePaint = r.firstFillPaint;
        Paint markerPaint = r.fifthStrokePaint;
        Paint thinGlowPaint = r.thinGlowPaint;

        // nothing to draw between the center circle and the outer ring
        if (!(startRadius <= 0f) && !(endRadius <= startRadius)) {
            // rebuild the geometry only when it changed
            if (r.centerX != centerX || r.centerY != centerY ||
                    r.mapOrigin != startRadius || r.endRadius != endRadius || r.density != density) {

                // Stores the current key so the next frame can skip the rebuild. Everything below,
                // up to the closing brace of this block, depends only on these five values.
                r.centerX = centerX;
                r.centerY = centerY;
                r.mapOrigin = startRadius;
                r.endRadius = endRadius;
                r.density = density;

                // All later sizes and strokes are multiplied by scale, so the decoration grows and
                // shrinks with the band between the center disc and the outer ring.
                r.scale = (endRadius - startRadius) / 107.0f;
                r.outerGradientRadius = r.mapAngle(238.0f);
                // Two radial gradients: a faint band that will be drawn at varying alpha, and a
                // brighter halo drawn only while the interior animation is active. The halo stops
                // are divided by the gradient radius to place them in the 0-to-1 range.
                broadStrokePaint.setShader(new RadialGradient(centerX, centerY, r.outerGradientRadius,
                        new int[]{ColorUtils.setAlphaComponent(averageColor, 0), ColorUtils.setAlphaComponent(averageColor, 0),
                                ColorUtils.setAlphaComponent(averageColor, 60),
                                ColorUtils.setAlphaComponent(averageColor, 0)},
                        new float[]{0.0f, 0.62f, 0.75f, 1.0f}, Shader.TileMode.CLAMP));
                interiorHaloPaint.setShader(new RadialGradient(centerX, centerY, r.outerGradientRadius,
                        new int[]{ColorUtils.setAlphaComponent(averageColor, 0), ColorUtils.setAlphaComponent(averageColor, 0),
                                ColorUtils.setAlphaComponent(averageColor, 150),
                                ColorUtils.setAlphaComponent(externalColor, 65),
                                ColorUtils.setAlphaComponent(averageColor, 45),
                                ColorUtils.setAlphaComponent(averageColor, 0)},
                        new float[]{0.0f, startRadius / r.outerGradientRadius, r.mapAngle(151.0f) / r.outerGradientRadius,
                                r.mapAngle(174.0f) / r.outerGradientRadius,
                                r.mapAngle(222.0f) / r.outerGradientRadius, 1.0f}, Shader.TileMode.CLAMP));

                // Base paint for the remaining-arc oval, whose alpha is set again each frame.
                remainingArcPaint.setColor(r.disabledBackgroundColor);
                remainingArcPaint.setAlpha(70);
                remainingArcPaint.setStrokeWidth(r.scale * 25.0f);

                // Every circle shares the same center and differs only in radius, so one bounds
                // object per radius is cached and reused by the stroke and arc draws.
                ProgressRenderer.setCircleBounds(averageHighlightBounds, centerX, centerY, r.mapAngle(227.0f));
                ProgressRenderer.setCircleBounds(externalHighlightBounds, centerX, centerY, r.mapAngle(195.0f));
                ProgressRenderer.setCircleBounds(interiorHighlightBounds, centerX, centerY, r.mapAngle(164.0f));
                ProgressRenderer.setCircleBounds(outerHighlightBounds, centerX, centerY, r.mapAngle(177.0f));
                ProgressRenderer.setCircleBounds(baseRingBounds, centerX, centerY, r.mapAngle(162.0f));
                RectF arcShadowBounds = r.seventhBounds;
                ProgressRenderer.setCircleBounds(arcShadowBounds, centerX, centerY, r.mapAngle(197.0f));
                ProgressRenderer.setCircleBounds(progressTrackBounds, centerX, centerY, r.mapAngle(145.0f));

                // Two averageColor and two white stroke paints at two widths; their alphas are
                // reset each frame, and these values hold only until then.
                r.applyStroke(1.5f, averageColor, 140, normalStroke);
                r.applyStroke(2.2f, averageColor, 140, outerTickPaint);

                int whiteColor = r.whiteColor;
                r.applyStroke(1.5f, whiteColor, 190, technicalPaint);
                r.applyStroke(2.2f, whiteColor, 190, intermediateTickPaint);

                // The paths are cleared before being refilled, because every call below only
                // appends to them.
                normalTicksPath.rewind();
                longTicksPath.rewind();
                arcTicksPath.rewind();
                arcLongTicksPath.rewind();
                arcShadowPath.rewind();
                openingShadowPath.rewind();

                // Adds 120 ticks at 3° steps around the full circle. Every fifth tick (every 15°)
                // is long, and ticks inside three angular gaps are skipped. Example: i = 10 (30°)
                // is skipped, i = 60 (180°) is long and goes to longTicksPath, and i = 65 (195°)
                // goes to arcLongTicksPath.
                for (int i = 0; i < 120; i++) {
                    float angle = i * 3.0f;
                    // three gaps without ticks
                    if ((!(angle > 22.0f) || !(angle < 66.0f))
                            && (!(angle > 151.0f) || !(angle < 162.0f))
                            && (!(angle > 244.0f) || !(angle < 252.0f))) {
                        // Long ticks reach farther outward than short ones and are drawn with the
                        // wider paint.
                        boolean longTick = i % 5 == 0;

                        Path path;
                        // Ticks between 183° and 303° go into separate paths drawn with the white
                        // paints; the rest use averageColor.
                        if (angle > 183.0f && angle < 303.0f) {
                            path = longTick ? arcLongTicksPath : arcTicksPath;
                        } else {
                            path = longTick ? longTicksPath : normalTicksPath;
                        }
                        // Ticks start at the same inner radius, and the outer end depends on the
                        // length.
                        r.addRadialLine(path, angle, r.mapAngle(204.0f), r.mapAngle(longTick ? 220.0f : 214.0f));
                    }
                }

                // Four short radial marks at the quarter angles (179° is used instead of 180°).
                r.addRadialLine(openingShadowPath, 179.0f, r.mapAngle(177.0f), r.mapAngle(195.0f));
                r.addRadialLine(openingShadowPath, 270.0f, r.mapAngle(177.0f), r.mapAngle(195.0f));
                r.addRadialLine(openingShadowPath, 0.0f, r.mapAngle(177.0f), r.mapAngle(195.0f));
                r.addRadialLine(openingShadowPath, 90.0f, r.mapAngle(177.0f), r.mapAngle(195.0f));

                // Six short arc dashes in two groups of three, 12° apart; they are drawn rotated
                // by rotationExternal each frame.
                arcShadowPath.addArc(arcShadowBounds, -132.0f, 2.0f);
                arcShadowPath.addArc(arcShadowBounds, -120.0f, 2.0f);
                arcShadowPath.addArc(arcShadowBounds, -108.0f, 2.0f);
                arcShadowPath.addArc(arcShadowBounds, 55.0f, 2.0f);
                arcShadowPath.addArc(arcShadowBounds, 67.0f, 2.0f);
                arcShadowPath.addArc(arcShadowBounds, 79.0f, 2.0f);

                // Two fixed anchor points on the average highlight circle, at -143° and 95°, where
                // glows are drawn under the average rotation.
                float baseRadius = averageHighlightBounds.width() / 2.0f;
                r.progressFillX = (float) Math.cos(Math.toRadians(-143.0)) * baseRadius + centerX;
                r.progressFillY = (float) Math.sin(Math.toRadians(-143.0)) * baseRadius + centerY;
                r.endAnchorX = (float) Math.cos(Math.toRadians(95.0)) * baseRadius + centerX;
                r.endAnchorY = baseRadius * (float) Math.sin(Math.toRadians(95.0)) + centerY;
            }

            // Animated inputs are clamped to 0..1 first, so every alpha formula below stays in the
            // valid paint range.
            float cActiveOuter = ProgressRenderer.clampFraction(activeOuter);
            float cActiveSeventh = ProgressRenderer.clampFraction(activeSeventh);
            float cSeventhArc = ProgressRenderer.clampFraction(seventhArcProgress);
            // smoothstep of the seventh arc progress
            float seventhArcAnimated = (3.0f - cSeventhArc * 2.0f) * (cSeventhArc * cSeventhArc);
            // The interior contribution never drops below 30% of cActiveSeventh while active.
            // Example: cSeventhArc 0 and cActiveSeventh 1 give 0.3.
            float seventhVisual = (cSeventhArc * 0.7f + 0.3f) * cActiveSeventh;
            // Combined emphasis from both animations, capped at 1.
            float unhighlight = ProgressRenderer.clampFraction(cActiveOuter + seventhVisual);
            // Dims the decorative arcs while the outer animation is active. Example: cActiveOuter
            // 1 and seventhVisual 0 give 0.5.
            float sixthDimFactor = 0.2f * seventhVisual + (1.0f - 0.5f * cActiveOuter);

            // Ranges from 85 when idle to exactly 255 when both terms are 1 (85 + 64 + 106).
            broadStrokePaint.setAlpha(Math.round(106.0f * seventhVisual + (64.0f * cActiveOuter + 85.0f)));
            remainingArcPaint.setAlpha(Math.round(seventhVisual * 12.0f + (18.0f * cActiveOuter + 70.0f)));

            // The gradient holds the visible band, so a filled circle is enough to show it.
            canvas.drawCircle(r.centerX, r.centerY, r.outerGradientRadius, broadStrokePaint);
            // The brighter halo is drawn only while the interior animation contributes.
            if (cActiveSeventh > 0.0f) {
                interiorHaloPaint.setAlpha(Math.round((235.0f * seventhArcAnimated + 20.0f) * cActiveSeventh));
                canvas.drawCircle(r.centerX, r.centerY, r.outerGradientRadius, interiorHaloPaint);
            }
            // The remaining-arc paint uses the stroke width set during the rebuild.
            canvas.drawOval(interiorHighlightBounds, remainingArcPaint);

            // Alpha for these full rings rises with unhighlight. Example: unhighlight 1 gives 48 +
            // 20 = 68 for the first ring.
            int arcColor = r.externalProgressBackgroundColor;
            float remainingArcAlpha = unhighlight * 20.0f;
            r.drawArcStroke(canvas, averageHighlightBounds, 0.0f, 360.0f, 0.8f, arcColor, Math.round(48.0f + remainingArcAlpha));
            r.drawArcStroke(canvas, externalHighlightBounds, 0.0f, 360.0f, 0.8f, r.externalProgressBackgroundColor, Math.round(unhighlight * 25.0f + 56.0f));
            float outerHighlightAlpha = unhighlight * 30.0f;
            r.drawArcStroke(canvas, outerHighlightBounds, 0.0f, 360.0f, 1.0f, r.lightCircleColor, Math.round(outerHighlightAlpha + 77.0f));

            // Tick alphas rise with unhighlight: plain ticks go from 140 to 170 or 180, and white
            // ticks from 190 to 230.
            normalStroke.setAlpha(Math.round(outerHighlightAlpha + 140.0f));
            float tickAlpha = 40.0f * unhighlight;
            outerTickPaint.setAlpha(Math.round(140.0f + tickAlpha));
            float highlightTickAlpha = tickAlpha + 190.0f;
            technicalPaint.setAlpha(Math.round(highlightTickAlpha));
            intermediateTickPaint.setAlpha(Math.round(highlightTickAlpha));

            // Each tick path uses the paint configured for its length and region.
            canvas.drawPath(normalTicksPath, normalStroke);
            canvas.drawPath(longTicksPath, outerTickPaint);
            canvas.drawPath(arcTicksPath, technicalPaint);
            canvas.drawPath(arcLongTicksPath, intermediateTickPaint);

            // Fixed decorative arcs at set angles, dimmed by sixthDimFactor.
            r.drawArcWithGlow(canvas, baseRingBounds, 192.0f, 83.0f, 8.0f, r.sixthCircleColor, Math.round(156.0f * sixthDimFactor));
            r.drawArcStroke(canvas, baseRingBounds, 282.0f, 47.0f, 5.0f, r.whiteColor, Math.round(168.0f * sixthDimFactor));
            r.drawArcStroke(canvas, baseRingBounds, 72.0f, 78.0f, 7.0f, r.lightCircleColor, Math.round(sixthDimFactor * 150.0f));
            r.drawArcStroke(canvas, averageHighlightBounds, 188.0f, 78.0f, 1.8f, r.sixthCircleColor, Math.round(135.0f * sixthDimFactor));
            r.drawArcStroke(canvas, averageHighlightBounds, 272.0f, 63.0f, 1.5f, r.lightCircleColor, Math.round(128.0f * sixthDimFactor));
            r.drawArcStroke(canvas, averageHighlightBounds, 88.0f, 52.0f, 1.5f, r.lightCircleColor, Math.round(sixthDimFactor * 96.0f));

            // The quarter marks are drawn unrotated at one scale unit wide.
            markerPaint.setColor(externalColor);
            markerPaint.setAlpha(Math.round(remainingArcAlpha + 77.0f));
            markerPaint.setStrokeWidth(r.scale);
            canvas.drawPath(openingShadowPath, markerPaint);

            // The dashes and the outer highlight turn with rotationExternal around the gauge
            // center; the rotation is undone right after.
            int countSave = canvas.save();
            canvas.rotate(rotationExternal, r.centerX, r.centerY);
            markerPaint.setColor(externalColor);
            float outerGlow = cActiveOuter * 55.0f;
            float seventhGlow = seventhVisual * 20.0f;
            markerPaint.setAlpha(Math.round(170.0f + outerGlow + seventhGlow));
            markerPaint.setStrokeWidth(r.scale * 3.0f);
            canvas.drawPath(arcShadowPath, markerPaint);
            if (cActiveOuter > 0.0f) {
                r.drawArcStroke(canvas, externalHighlightBounds, 110.0f, 64.0f, 1.5f, r.sixthCircleColor, Math.round(cActiveOuter * 90.0f));
            }
            // Undoes the rotation, so the next group starts from the unrotated canvas.
            canvas.restoreToCount(countSave);

            // A second rotated group uses rotationAverage and holds the glows at the two anchor
            // points computed in the rebuild.
            countSave = canvas.save();
            canvas.rotate(rotationAverage, r.centerX, r.centerY);
            int averageGlowAlpha = Math.round(outerGlow + 160.0f + seventhGlow);
            r.drawArcStroke(canvas, averageHighlightBounds, -164.0f, 18.0f, 1.6f, r.sixthCircleColor, averageGlowAlpha);
            r.drawArcStroke(canvas, averageHighlightBounds, 74.0f, 18.0f, 1.6f, r.sixthCircleColor, averageGlowAlpha);
            r.drawGlow(canvas, r.progressFillX, r.progressFillY, unhighlight);
            r.drawGlow(canvas, r.endAnchorX, r.endAnchorY, unhighlight);
            if (cActiveOuter > 0.0f) {
                r.drawArcWithGlow(canvas, baseRingBounds, -127.0f, 44.0f, 2.8f, r.whiteColor, Math.round(cActiveOuter * 150.0f));
            }
            canvas.restoreToCount(countSave);

            // The three progress arcs are drawn only while the outer animation is active: the
            // external target on the average highlight circle, the average target on the external
            // highlight circle, and the interior target on the base ring.
            if (cActiveOuter > 0.0f) {
                r.drawArcStroke(canvas, baseRingBounds, 0.0f, 360.0f, 3.0f, r.externalProgressBackgroundColor, Math.round(24.0f * cActiveOuter));
                r.drawProgressArc(canvas, averageHighlightBounds, externalValue, 4.2f, r.whiteColor, cActiveOuter);
                r.drawProgressArc(canvas, externalHighlightBounds, averageValue, 3.8f, r.sixthCircleColor, cActiveOuter);
                r.drawProgressArc(canvas, baseRingBounds, interiorValue, 4.5f, r.lightCircleColor, cActiveOuter);
            }

            // Interior animation glow: a wide and a narrow stroke around the progress track and
            // the average highlight circle, each topped by a thin white line. Their strength
            // follows seventhArcAnimated.
            if (cActiveSeventh > 0.0f) {
                float seventhArcHalo = (155.0f * seventhArcAnimated + 25.0f) * cActiveSeventh;
                thinGlowPaint.setColor(externalColor);
                thinGlowPaint.setAlpha(Math.round(0.4f * seventhArcHalo));
                thinGlowPaint.setStrokeWidth(r.scale * 12.0f);
                canvas.drawOval(progressTrackBounds, thinGlowPaint);
                thinGlowPaint.setAlpha(Math.round(0.75f * seventhArcHalo));
                thinGlowPaint.setStrokeWidth(r.scale * 6.0f);
                canvas.drawOval(progressTrackBounds, thinGlowPaint);
                r.drawArcStroke(canvas, progressTrackBounds, 0.0f, 360.0f, 1.8f, r.whiteColor, Math.round((210.0f * seventhArcAnimated + 20.0f) * cActiveSeventh));

                thinGlowPaint.setColor(averageColor);
                thinGlowPaint.setAlpha(Math.round(0.22f * seventhArcHalo));
                thinGlowPaint.setStrokeWidth(r.scale * 9.0f);
                canvas.drawOval(averageHighlightBounds, thinGlowPaint);
                thinGlowPaint.setAlpha(Math.round(seventhArcHalo * 0.6f));
                thinGlowPaint.setStrokeWidth(r.scale * 3.0f);
                canvas.drawOval(averageHighlightBounds, thinGlowPaint);
                r.drawArcStroke(canvas, averageHighlightBounds, 0.0f, 360.0f, 1.6f, r.whiteColor, Math.round((seventhArcAnimated * 165.0f + 15.0f) * cActiveSeventh));
            }

            // This track outline is always drawn, brighter as either animation is active.
            r.drawArcStroke(canvas, progressTrackBounds, 0.0f, 360.0f, 1.0f, r.sixthCircleColor, Math.round(seventhVisual * 70.0f + (35.0f * cActiveOuter + 132.0f)));
        }

        // Drops the clip, so the layers below can paint inside the cutouts.
        canvas.restoreToCount(clipState);

        // The secondary circles are drawn only when both radii are positive.
        if (secondaryRingsVisible) {
            var a = primaryRingRadius;
            var a2 = secondaryRingRadius;

            var highlight = r.lightCirclePaint;
            var strokeBounds = r.ninthBounds;
            var seventhCirclePath = r.eighthPath;
            var sixthCirclePath = r.seventhPath;

            if (!(a <= 0f) && !(a2 <= 0f)) {
                var cx1 = targetRect.centerX();
                var cy1 = targetRect.centerY();

                var cx2 = secondaryRect.centerX();
                var cy2 = secondaryRect.centerY();

                var sixthCircleBounds = r.eighthBounds;
                // The union path is rebuilt only when either circle's center or radius differs
                // from the cached bounds.
                var rectsChanged =
                        sixthCircleBounds.left != cx1 - a ||
                                sixthCircleBounds.top != cy1 - a ||
                                sixthCircleBounds.right != cx1 + a ||
                                sixthCircleBounds.bottom != cy1 + a ||
                                strokeBounds.left != cx2 - a2 ||
                                strokeBounds.top != cy2 - a2 ||
                                strokeBounds.right != cx2 + a2 ||
                                strokeBounds.bottom != cy2 + a2;

                if (rectsChanged) {
                    ProgressRenderer.setCircleBounds(sixthCircleBounds, cx1, cy1, a);
                    ProgressRenderer.setCircleBounds(strokeBounds, cx2, cy2, a2);

                    sixthCirclePath.rewind();
                    seventhCirclePath.rewind();

                    sixthCirclePath.addCircle(cx1, cy1, a, Path.Direction.CW);
                    seventhCirclePath.addCircle(cx2, cy2, a2, Path.Direction.CW);

                    // UNION merges overlapping circles into one outline, so the stroke does not
                    // cross the overlap.
                    sixthCirclePath.op(seventhCirclePath, Path.Op.UNION);
                }

                // The shape is filled first, then outlined with a thin stroke of 0.65 × density.
                canvas.drawPath(sixthCirclePath, r.disabledPaint);

                highlight.setStrokeWidth(r.density * 0.65f);
                canvas.drawPath(sixthCirclePath, highlight);
            }
        }

        // Three concentric circles, drawn largest first, so that each smaller one covers the
        // middle of the previous one and leaves a ring: the outer glow gradient, then the ring,
        // then the border.
        if (newVersionAvailable) {

            // The vertical gradient spans exactly the outer circle's diameter and is rebuilt only
            // after layout or size changes.
            if (gradientDirty) {
                newVersionGlowPaint.setShader(
                        new LinearGradient(
                                newVersionCenterX,
                                newVersionCenterY - (newVersionSize / 2 + newVersionGlowWidth + newVersionRingWidth + newVersionInnerGap),
                                newVersionCenterX,
                                newVersionSize / 2 + newVersionCenterY + newVersionGlowWidth + newVersionRingWidth + newVersionInnerGap,
                                getContext().getColor(R.color.triple_progress_view_new_version_external_outline_background_top),
                                getContext().getColor(R.color.triple_progress_view_new_version_external_outline_background_bottom),
                                Shader.TileMode.CLAMP));
                gradientDirty = false;
            }

            canvas.drawCircle(
                    newVersionCenterX,
                    newVersionCenterY,
                    newVersionSize / 2 + newVersionGlowWidth + newVersionRingWidth + newVersionInnerGap,
                    newVersionGlowPaint
            );
            canvas.drawCircle(
                    newVersionCenterX,
                    newVersionCenterY,
                    newVersionSize / 2 + newVersionGlowWidth + newVersionRingWidth,
                    newVersionRingPaint
            );
            canvas.drawCircle(
                    newVersionCenterX,
                    newVersionCenterY,
                    newVersionSize / 2 + newVersionGlowWidth,
                    newVersionBorderPaint
            );
        }
        if (newVersionAvailable) {
            final var bitmap = newVersionIcon;
            final var cx = newVersionCenterX;
            final var cy = newVersionCenterY;

            final var newButtonRadius = newVersionSize / 2f;
            final var btPaint = newVersionButtonPaint;

            // The button disc is drawn with the icon centered over it.
            canvas.drawCircle(cx, cy, newButtonRadius, btPaint);
            canvas.drawBitmap(
                    bitmap,
                    newVersionCenterX - bitmap.getWidth() / 2,
                    newVersionCenterY - bitmap.getHeight() / 2,
                    btPaint
            );
        }

        // The white discs are drawn last among the shapes, so they sit on top of the rings and
        // under the text.
        if (secondaryRingsVisible) {
            canvas.drawCircle(secondaryRect.centerX(), secondaryRect.centerY(), secondaryRect.width() / 2, whitePaint);
            canvas.drawCircle(targetRect.centerX(), targetRect.centerY(), targetRect.width() / 2, whitePaint);
        }
        canvas.drawCircle(this.centerX, this.centerY, centerRadius, whitePaint);

        updateHudText();

        // Smoothstep of transitionProgress: 3t² - 2t³. Example: t = 0.5 gives 0.5, and t = 0.25
        // gives 0.15625.
        float hP = transitionProgress;
        float transitionAlpha = (3f - hP * 2f) * (hP * hP);

        // The old text is drawn with the complementary alpha, and only until the fade-in is
        // complete.
        if (transitionAlpha < 1f) {
            fadingHudRenderer.draw(canvas, this.centerX, 1f - transitionAlpha);
        }
        primaryHudRenderer.draw(canvas, this.centerX, transitionAlpha);

        // Notifies the state callback once, after the first frame drawn since applyState requested
        // it. The flag is cleared before the call, so a listener that calls applyState again can
        // request another notification.
        if (stateCallback != null && needsListenerCallback) {
            needsListenerCallback = false;
            stateCallback.onEvent();
        }
    }

    /**
     * Public progress setters; each delegates to a private method that clamps the value and
     * recomputes animation targets.
     */
    public void setAverageProgress(float avAverageProgress) {
        setAverageProgressInView(avAverageProgress);
    }

    public void setExternalProgress(float avExternalProgress) {
        setExternalProgressInView(avExternalProgress);
    }

    public void setInteriorProgress(float avInteriorProgress) {
        setInteriorProgressInView(avInteriorProgress);
    }

    /**
     * The value is forced into [0, max]; with a max of 0 it is always 0. NaN and infinity become
     * 0.
     */
    private void setAverageProgressInView(float value) {
        averageProgress = Math.min(clampNonNegative(value), maxAverageProgress);
        updateAnimationTargets();
        invalidate();
    }

    private void setExternalProgressInView(float value) {
        externalProgress = Math.min(clampNonNegative(value), maxExternalProgress);
        updateAnimationTargets();
        invalidate();
    }

    private void setInteriorProgressInView(float value) {
        interiorProgress = Math.min(clampNonNegative(value), maxInteriorProgress);
        updateAnimationTargets();
        invalidate();
    }

    /**
     * Examples: -3 gives 0, 2.5 stays 2.5, and NaN or infinity gives 0.
     */
    public static float clampNonNegative(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return 0f;
        }
        return Math.max(0f, value);
    }

    /**
     * Does nothing when unchanged, so repeated calls don't restart the crossfade. The transition
     * starts before the flag flips, so the snapshot holds the old layout.
     */
    public void setResultPresentation(boolean value) {
        if (resultPresentation == value) {
            return;
        }
        advanceTransition();
        resultPresentation = value;
        textDirty = true;
        invalidate();
    }

    /**
     * Changes the count without a crossfade. The new value shows in the next text layout.
     */
    public void setResultText(String value) {
        resultConfig.countText = value;
        textDirty = true;
        invalidate();
    }

    /**
     * Runs at most once per dirty flag. A result line set through setResultState wins over any
     * state-based text.
     */
    public final void updateHudText() {
        if (!textDirty) return;
        textDirty = false;

        // Result mode: three lines with the action label (or a default done string) on top, drawn
        // in resultColor.
        if (primaryText != null) {
            var label = resultActionLabel == null ? getContext().getString(R.string.scan_result_done) : resultActionLabel;
            resultPaint.setColor(resultColor);
            layoutHudTexts(label, primaryText, secondaryText);
            return;
        }

        // Other text depends on the group that BitIndex.groupOf returns for currentState.
        switch (BitIndex.groupOf(currentState)) {
            // Start group: a single uppercase start label sized by startTextSize.
            case 0 -> {
                var start = getContext().getString(R.string.triple_progress_view_start);
                start = start != null ? start.toUpperCase(Locale.getDefault()) : "";
                primaryHudRenderer.setText(start, averageBackgroundPaint,
                        textConfig.startTextSize, centerY, centerRadius);
            }
            // Progress groups: the count comes from textConfig.label. A count of "0" clears every
            // line, so nothing is shown.
            case 1, 3 -> {
                var label = textConfig.label;
                var count = label == null ? "0" : label.toString();
                if (count.equals("0")) {
                    String[] texts = (String[]) primaryHudRenderer.texts;
                    for (int i = 0; i < texts.length; i++) texts[i] = null;
                    return;
                }
                // The count color and bottom caption depend on threatsMode.
                resultPaint.setColor(getContext().getColor(
                        threatsMode ? R.color.triple_progress_view_dangers_digital : R.color.triple_progress_view_averageProgressBackground));
                layoutHudTexts("", count, getContext().getString(
                        threatsMode ? R.string.triple_progress_view_threats : R.string.scan_result_checked_short));
            }
            // Result groups: an explicit action label wins. Otherwise a zero count in states 3 or
            // 5 shows detectedText, and any other case shows fixNowText.
            case 2, 5 -> {
                var label = resultActionLabel;
                if (label == null) {
                    if (resultConfig.countText.equals("0")) {
                        if (currentState == 5 || currentState == 3) {
                            resultConfig.currentText = resultConfig.detectedText;
                        } else {
                            resultConfig.currentText = resultConfig.fixNowText;
                        }
                    } else {
                        resultConfig.currentText = resultConfig.fixNowText;
                    }
                    label = resultConfig.currentText;
                }
                layoutHudTexts(label, resultConfig.countText, resultConfig.threatsText);
            }
            // A single count line, in the danger color unless it is "0".
            case 7 -> {
                var value = resultConfig.countText == null ? "0" : resultConfig.countText;
                var colorRes = value.equals("0")
                        ? R.color.triple_progress_view_averageProgressBackground
                        : R.color.triple_progress_view_dangers_digital;
                primaryTextPaint.setColor(getContext().getColor(colorRes));
                primaryHudRenderer.setText(value, primaryTextPaint,
                        textConfig.currentTextSize, centerY, centerRadius);
            }
            // Any other group shows no text.
            default -> {
                String[] texts = (String[]) primaryHudRenderer.texts;
                for (int i = 0; i < texts.length; i++) texts[i] = null;
            }
        }
    }

    /**
     * Result presentation shows only the primary line. Otherwise it lays out three lines
     * (uppercased top, primary, uppercased bottom), shrinks each to fit the disc width, then
     * scales all three together to fit its height.
     */
    public final void layoutHudTexts(String top, String primary, String bottom) {
        if (resultPresentation) {
            primaryHudRenderer.setText(primary != null ? primary : "", resultPaint,
                    resultConfig.secondTextSize, centerY, centerRadius);
            return;
        }

        // Upper-casing follows the default locale.
        var upperTop = top == null ? "" : top.toUpperCase(Locale.getDefault());
        var upperBottom = bottom == null ? "" : bottom.toUpperCase(Locale.getDefault());

        var hudTextSize = resultConfig.firstTextSize;
        var hudPrimarySize = resultConfig.secondTextSize;
        var hudBottomSize = resultConfig.thirdTextSize;
        var gap = getResources().getDimension(R.dimen.tpv_hud_text_gap);
        var cy = centerY;
        var r = centerRadius;

        // Paints are copied from the template paints, so their color, alpha and letter spacing
        // carry over before the sizes are set.
        var paints = (Paint[]) primaryHudRenderer.paints;
        var texts = (String[]) primaryHudRenderer.texts;
        texts[0] = upperTop == null ? "" : upperTop;
        texts[1] = primary == null ? "" : primary;
        texts[2] = upperBottom == null ? "" : upperBottom;
        paints[0].set(secondaryTextPaint);
        paints[1].set(resultPaint);
        paints[2].set(tertiaryTextPaint);
        paints[0].setTextSize(hudTextSize);
        paints[1].setTextSize(hudPrimarySize);
        paints[2].setTextSize(hudBottomSize);
        // shrink each line to fit the center circle
        for (int i = 0; i < texts.length; i++) {
            // The middle line may be 1.6r wide and the others 1.35r. Example: r = 116 allows 185.6
            // for the middle line, so a 232-wide line is scaled to 0.8 of its size. The alpha is
            // read afterwards from the copied paint.
            float maxW = Math.max(1f, r * (i == 1 ? 1.6f : 1.35f));
            float w = paints[i].measureText(texts[i]);
            if (w > maxW) paints[i].setTextSize(paints[i].getTextSize() * maxW / w);
            ((int[]) primaryHudRenderer.alphas)[i] = paints[i].getAlpha();
        }
        // The stack height is half the middle line's height plus the gap, plus the taller of the
        // top and bottom line heights.
        float line = (paints[1].descent() - paints[1].ascent()) / 2f + gap;
        float top2 = paints[0].descent() + line - paints[0].ascent();
        float bottomH = paints[2].descent() + line - paints[2].ascent();
        // fit is at most 1, so it only shrinks, and only when that height exceeds 0.82r.
        float fit = Math.min(1f, Math.max(1f, r * 0.82f) / Math.max(top2, bottomH));
        for (int i = 0; i < texts.length; i++) paints[i].setTextSize(paints[i].getTextSize() * fit);
        // The gap shrinks with the text, so the spacing between lines stays in proportion.
        gap *= fit;
        primaryHudRenderer.prepareLines(cy, gap);
        for (int i = 0; i < texts.length; i++) primaryHudRenderer.layoutLine(cy, r, i);
        primaryHudRenderer.prepareLines(cy, gap);
    }

    /**
     * Crossfades only on a real change. Setting a label also makes the disc clickable and
     * focusable, even in states that applyState made non-clickable.
     */
    public void setResultActionLabel(String text) {
        if (!Objects.equals(resultActionLabel, text)) advanceTransition();
        resultActionLabel = text;
        textDirty = true;
        // The accessibility text combines the label with either the count and threats texts or,
        // when a result is set, the two result lines.
        setContentDescription(ManualScanCodes.newBuilderWith(text, ". ")
                .append(primaryText == null ? resultConfig.countText + " " + resultConfig.threatsText
                        : primaryText + " " + secondaryText)
                .toString());
        setClickable(true);
        setFocusable(true);
        invalidate();
    }

    /**
     * Stops when not visible. If the scale is 0 or animations are disabled, it stops, resets the
     * state and shows text fully. Otherwise it starts one shared animator.
     */
    public final void updateAnimation() {
        if (!isViewVisible()) {
            cancelAnimator();
            return;
        }
        // The scale is read again on every call, so a settings change takes effect on the next
        // visibility, size or observer-driven update.
        animatorScale = Settings.Global.getFloat(
                getContext().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE,
                1f);
        // A broken setting value falls back to normal speed instead of blocking animation.
        if (Float.isNaN(animatorScale) || Float.isInfinite(animatorScale)) {
            animatorScale = 1f;
        }
        // With animations off, the state is reset and the crossfade jumps to its end, so the view
        // shows a static final frame.
        if (animatorScale == 0f || !animationsEnabled()) {
            cancelAnimator();
            animationState.reset();
            transitionProgress = 1f;
            invalidate();
            return;
        }

        // Created lazily, once per attach: a 1-second linear 0-to-1 loop that repeats forever; its
        // update listener drives each frame.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1_000L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new AnimationUpdateListener(this, 1));
        }

        // Starting only when not already started makes repeated calls from visibility and focus
        // callbacks harmless.
        if (!animator.isStarted()) {
            animationStartTime = 0L;
            animator.start();
        }
    }

    /**
     * Safe to call when no animator exists; it still clears animationStartTime.
     */
    public final void cancelAnimator() {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
        animationStartTime = 0L;
    }

    /**
     * Converts each raw progress to a 0-to-1 fraction of its max for the animation state. Example:
     * external 30 with max 120 gives 0.25.
     */
    public final void updateAnimationTargets() {
        float targetOuter = safeRatio(externalProgress, maxExternalProgress);
        float targetSecond = safeRatio(averageProgress, maxAverageProgress);
        float targetInterior = safeRatio(interiorProgress, maxInteriorProgress);
        ProgressState state = animationState;
        state.maxExternalProgress = ProgressState.clamp01(targetOuter);
        state.maxAverageProgress = ProgressState.clamp01(targetSecond);
        state.maxInteriorProgress = ProgressState.clamp01(targetInterior);
        // Without animations, the state is reset so it doesn't wait for frames that will never
        // come.
        if (!animationsEnabled()) {
            state.reset();
        }
    }

    /**
     * Examples: max 0 gives 0, 150 of 100 gives 1, and 50 of 200 gives 0.25.
     */
    public static float safeRatio(float value, float max) {
        if (Float.isNaN(value) || Float.isInfinite(value) || Float.isNaN(max) || Float.isInfinite(max) || max <= 0f) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, value / max));
    }

    /**
     * Picks the animation mode from currentState, forcing the settled mode whenever a result text
     * is shown, then refreshes the targets.
     */
    public final void updateIndicator() {
        // 1 waiting for start, 2 scanning or removing, 3 settled
        var focusState = primaryText == null
                ? switch (currentState) {
            case 1 -> 1;
            case 2, 4, 8 -> 2;
            default -> 3;
        }
                : 3;
        ProgressState state = animationState;
        if (state.mode != focusState) {
            state.mode = focusState;
            // Entering the settled mode zeroes all velocities and the interior arc progress, so
            // the display stops instead of coasting.
            if (focusState == 3) {
                state.externalVelocity = 0.0;
                state.averageVelocity = 0.0;
                state.interiorVelocity = 0.0;
                state.seventhArcProgress = 0f;
            }
        }
        // Targets are refreshed even when the mode is unchanged.
        updateAnimationTargets();
    }

    /**
     * Converts sp to pixels with the stored scaled density; requestLayout is called along with the
     * redraw.
     */
    public void setTextSize(int spSize) {
        textConfig.currentTextSize = spSize * textConfig.scaledDensity;
        textDirty = true;
        invalidate();
        requestLayout();
    }

    /**
     * The label is also the count read by the progress groups in updateHudText.
     */
    public void setText(CharSequence text) {
        textConfig.label = text;
        textDirty = true;
        invalidate();
    }

    /**
     * Takes a color resource id, not a color value: the id is stored and resolved for the paint.
     */
    public void setTextColor(int rColor) {
        textConfig.averageProgressColor = rColor;
        primaryTextPaint.setColor(getContext().getColor(rColor));
        textDirty = true;
        invalidate();
    }

    /**
     * Accepts the default size for each axis, then fits the gauge in a centered square of the
     * smaller side; the square is offset only horizontally.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // use smaller of two dimensions
        var shapeSize = Math.min(width, height);
        // Integer division: an odd difference loses half a pixel on the left.
        horizontalMargin = (width - shapeSize) / 2;

        setMeasuredDimension(width, height);

        // layoutRings must run again with the new square, so the layout is marked stale.
        viewSize = shapeSize;
        layoutDirty = true;
        float density = getResources().getDisplayMetrics().density;
        var orientation = getResources().getConfiguration().orientation;
        // Landscape drops the gap between the outer ring and the inner rings.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ringGap = 0;
        } else {
            // In portrait the 34dp gap shrinks by half of any shortfall below 300dp. Example at
            // density 2 with viewSize 500: the shortfall is 100, so the gap is 68 - 50 = 18, and
            // it reaches 0 once viewSize ≤ 464.
            var ringGapPenalty = Math.max(0f, density * 300f - viewSize) / 2f;
            ringGap = Math.max(0f, 34f * density - ringGapPenalty);
        }
        timber.log.Timber.d("testTPV onMeasure");
    }

    /**
     * Default widths in pixels from dp. The XML constructor overrides some of them afterwards, and
     * onMeasure recomputes ringGap.
     */
    public final void initDimensions() {
        float density = getContext().getResources().getDisplayMetrics().density;

        // Writes the static unit shared by every instance.
        unitPx = 1f * density;
        progressStrokeWidth = averageStrokeWidth = 18f * density;
        ringSpacing = 3f * density;
        interiorProgressWidth = 10f * density;
        externalProgressWidth = interiorProgressWidth;
        interiorBarWidth = 6f * density;
        averageBarWidth = interiorBarWidth;
        externalBackgroundWidth = unitPx;
        ringGap = 34f * density;
        lightCircleWidth = unitPx;
        averageFrameWidth = 5f * density;
        averageFrameStrokeWidth = averageFrameWidth;
        sixthCircleWidth = unitPx;
        centerRingWidth = unitPx;
        newVersionSize = 38f * density;
        newVersionGlowWidth = density * 8f;
        newVersionRingWidth = unitPx;
        newVersionInnerGap = interiorProgressWidth;

        // Computed from the default widths as they stand here; XML overrides read later do not
        // change it.
        shadowStrokeWidth =
                averageFrameWidth +
                averageFrameStrokeWidth +
                interiorProgressWidth +
                interiorBarWidth;
    }

    /**
     * Copies the final widths and colors into the paints and registers this view as its own touch
     * listener.
     */
    public final void initPaints() {

        setOnTouchListener(this);

        externalBackgroundPaint.setStrokeWidth(externalBackgroundWidth);
        externalBackgroundPaint.setColor(getContext().getColor(R.color.triple_progress_view_externalProgressBackground));
        externalBackgroundPaint.setStyle(Paint.Style.STROKE);

        lightCirclePaint.setStrokeWidth(lightCircleWidth);
        lightCirclePaint.setColor(getContext().getColor(R.color.triple_progress_view_light_circle));
        lightCirclePaint.setStyle(Paint.Style.STROKE);

        centerRingPaint.setStrokeWidth(centerRingWidth);
        centerRingPaint.setStyle(Paint.Style.STROKE);

        averageFramePaint.setStrokeWidth(averageFrameWidth);
        averageFramePaint.setColor(getContext().getColor(R.color.triple_progress_view_averageProgressFrame));
        averageFramePaint.setStyle(Paint.Style.STROKE);

        averageFrameStrokePaint.setStrokeWidth(averageFrameStrokeWidth);
        averageFrameStrokePaint.setColor(getContext().getColor(R.color.triple_progress_view_averageProgressFrame));
        averageFrameStrokePaint.setStyle(Paint.Style.STROKE);

        sixthCirclePaint.setStrokeWidth(sixthCircleWidth);
        sixthCirclePaint.setColor(getContext().getColor(R.color.triple_progress_view_sixthCircleBackground));
        sixthCirclePaint.setStyle(Paint.Style.STROKE);

        shadowPaint.setStrokeWidth(shadowStrokeWidth);
        shadowPaint.setStyle(Paint.Style.STROKE);

        whitePaint.setColor(getContext().getColor(R.color.white));

        newVersionButtonPaint.setColor(getContext().getColor(R.color.triple_progress_view_new_version_btn_color));
        newVersionBorderPaint.setColor(getContext().getColor(R.color.triple_progress_view_second_progress_background_disabled));
        newVersionRingPaint.setColor(getContext().getColor(R.color.triple_progress_view_light_circle));

        averageProgressPaint.setColor(secondaryColor);
        averageProgressPaint.setStyle(Paint.Style.STROKE);
        averageProgressPaint.setStrokeWidth(averageStrokeWidth);

        interiorProgressPaint.setColor(interiorProgressColor);
        interiorProgressPaint.setStyle(Paint.Style.STROKE);
        interiorProgressPaint.setStrokeWidth(interiorProgressWidth);

        interiorBarPaint.setColor(interiorBarColor);
        interiorBarPaint.setStyle(Paint.Style.STROKE);
        interiorBarPaint.setStrokeWidth(interiorBarWidth);

        // Every text template uses the monospace face and center alignment with its own spacing
        // and alpha. The result paint starts red until a state or result sets its color.
        int textColor = getContext().getColor(R.color.triple_progress_view_averageProgressBackground);
        setupTextPaint(0.04f, textColor, 255, averageBackgroundPaint);
        setupTextPaint(0f, textColor, 255, primaryTextPaint);
        setupTextPaint(0.06f, textColor, 210, secondaryTextPaint);
        setupTextPaint(0f, getContext().getColor(R.color.red), 255, resultPaint);
        setupTextPaint(0.03f, textColor, 180, tertiaryTextPaint);

        // Progress strokes; only the two bars get round caps.
        setupStrokePaint(averageBarPaint, averageBarColor, true, averageBarWidth);
        setupStrokePaint(externalProgressPaint, externalProgressColor, true, externalProgressWidth);
        setupStrokePaint(progressPaint, progressColor, false, progressStrokeWidth);

        new Path();
        new Path();
    }

    /**
     * Center alignment means the x passed when drawing is the line's center.
     */
    public static void setupTextPaint(float letterSpacing, int color, int alpha, Paint paint) {
        paint.setTypeface(monoTypeface);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setLetterSpacing(letterSpacing);
    }

    /**
     * With round false, the cap is left as it was, not reset.
     */
    public static void setupStrokePaint(Paint paint, int color, boolean round, float width) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        if (round) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    /**
     * Tap detection: a tap counts only if the finger lifts on the same target it went down on and
     * never moved beyond the slop. The return value is always true, so the view's own onTouchEvent
     * click handling does not run, which is why performClick is called here.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent e) {
        switch (e.getActionMasked()) {
            // A press on the center disc is ignored unless the view is clickable.
            case MotionEvent.ACTION_DOWN:
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                pressedTarget = hitTest(lastTouchX, lastTouchY);
                if (pressedTarget == 1 && !isClickable()) {
                    pressedTarget = 0;
                }
                break;
            // Once moved beyond the slop, the press is abandoned for the rest of the gesture.
            case MotionEvent.ACTION_MOVE:
                if (movedBeyondSlop(e)) {
                    pressedTarget = 0;
                }
                break;
            // The target is cleared before the callbacks run, so a listener that triggers new
            // touches starts clean.
            case MotionEvent.ACTION_UP:
                var target = pressedTarget;
                pressedTarget = 0;
                if (target != 0 && !movedBeyondSlop(e)
                        && hitTest(e.getX(), e.getY()) == target) {
                    if (target == 1) {
                        performClick();
                    } else if (target == 2) {
                        actionListener.onAnimationEnd();
                    }
                }
                break;
            // A cancel or a second finger ends the press without any action.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                pressedTarget = 0;
                break;
        }
        return true;
    }

    /**
     * Calls super for its standard behavior, then reports the press to the listener only while the
     * view is clickable.
     */
    @Override
    public final boolean performClick() {
        super.performClick();

        if (isClickable() && actionListener != null) {
            actionListener.onStateChanged();
            return true;
        }
        return false;
    }

    // 1 for the center circle, 2 for the new version button, 0 otherwise
    public final int hitTest(float x, float y) {
        // With no listener, nothing is hit, so no press is tracked.
        if (actionListener == null) {
            return 0;
        }
        // Measured from the view's horizontal center and the gauge's vertical center.
        double centerDx = x - getWidth() / 2;
        double centerDy = y - centerY;
        // The touch radius is at least 24dp, so a small disc stays easy to hit. Example at density
        // 2 with r = 30: 48.
        var touchRadius = Math.max(centerRadius, getResources().getDisplayMetrics().density * 24f);
        if (Math.sqrt(centerDy * centerDy + centerDx * centerDx) <= touchRadius) {
            return 1;
        }
        // The button is hit-tested only in state 1 with no result text, and only while the button
        // is shown; the disc is checked first and wins any overlap.
        if (currentState == 1 && primaryText == null) {
            double buttonDx = x - newVersionCenterX;
            double buttonDy = y - newVersionCenterY;
            var buttonRadius = newVersionSize / 2f;
            if (Math.sqrt(buttonDy * buttonDy + buttonDx * buttonDx) <= buttonRadius && newVersionAvailable) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Compares squared distances, which avoids a square root. Example: slop 16 allows dx² + dy² up
     * to 256.
     */
    public final boolean movedBeyondSlop(MotionEvent event) {
        double dx = event.getX() - lastTouchX;
        double dy = event.getY() - lastTouchY;
        return dy * dy + dx * dx > touchSlop * touchSlop;
    }

    /**
     * Each max setter resets its progress to 0 before recomputing.
     */
    public void setMaxInteriorProgress(float maxInteriorProgress) {
        this.interiorProgress = 0;
        this.maxInteriorProgress = clampNonNegative(maxInteriorProgress);
        // Unlike the other two max setters, this one also zeroes the interior target and max in
        // the animation state directly.
        animationState.interiorTarget = 0f;
        animationState.maxInteriorProgress = 0f;
        updateAnimationTargets();
        invalidate();
    }

    public void setMaxAverageProgress(float maxAverageProgress) {
        this.averageProgress = 0;
        this.maxAverageProgress = clampNonNegative(maxAverageProgress);
        updateAnimationTargets();
        invalidate();
    }

    public void setMaxExternalProgress(float maxExternalProgress) {
        this.externalProgress = 0;
        this.maxExternalProgress = clampNonNegative(maxExternalProgress);
        updateAnimationTargets();
        invalidate();
    }

    /**
     * The button changes the cutout, so the clip path must be rebuilt.
     */
    public void setNewVersionAvailable(boolean newVersion) {
        if (newVersionAvailable != newVersion) {
            newVersionAvailable = newVersion;
            pathDirty = true;
            invalidate();
        }
    }

    public void setTripleProgressViewOnTouchListener(TpvActionListener listener) {
        actionListener = listener;
    }

    /**
     * Needs layout params to be present, meaning the view has already been added to a parent.
     */
    public void setWidth(int width) {
        getLayoutParams().width = width;
        requestLayout();
    }

    /**
     * The primary circle is capped at 49dp and the secondary at 41dp, each also limited by its
     * distance to the view edges.
     */
    public final void setSecondaryRings(boolean visible, RectF primaryCircle, RectF secondaryCircle) {
        float density = getResources().getDisplayMetrics().density;
        var primaryTargetRadius = computeRingRadius(primaryCircle, 49 * density);
        var secondaryTargetRadius = computeRingRadius(secondaryCircle, density * 41);
        // Returns early when nothing changed, avoiding a clip rebuild and a redraw; RectF.equals
        // compares coordinates.
        if (secondaryRingsVisible == visible
                && primaryRingRect.equals(primaryCircle)
                && secondaryRingRect.equals(secondaryCircle)
                && primaryRingRadius == primaryTargetRadius
                && secondaryRingRadius == secondaryTargetRadius) {
            return;
        }
        secondaryRingsVisible = visible;
        primaryRingRect.set(primaryCircle);
        secondaryRingRect.set(secondaryCircle);
        primaryRingRadius = primaryTargetRadius;
        secondaryRingRadius = secondaryTargetRadius;
        pathDirty = true;
        invalidate();
    }

    /**
     * Shows a result: the two lines and the color take priority over state text until applyState
     * clears them.
     */
    public final void setResultState(int color, String firstLine, String secondLine) {
        // Crossfades only when a line or the color actually changes.
        if (!Objects.equals(primaryText, firstLine) || !Objects.equals(secondaryText, secondLine)
                || resultColor != color) {
            advanceTransition();
        }
        primaryText = firstLine;
        secondaryText = secondLine;
        resultColor = color;
        textDirty = true;
        // With primaryText set, updateIndicator picks the settled mode, and updateAnimation
        // re-checks whether the animator should run.
        updateIndicator();
        updateAnimation();
        setContentDescription(firstLine + " " + secondLine);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        setOnTouchListener(this);
        setClickable(true);
        setFocusable(true);
        invalidate();
    }

    /**
     * Switches to a numbered state. The label is used only in the debug log. The order matters:
     * currentState is written before the group switch and before updateIndicator, which both read
     * it.
     */
    public final void applyState(int stateId, Integer threatCount, TripleProgressViewCompound.Listener listener) {
        String label;
        switch (stateId) {
            case 1:
                label = "START_SCAN";
                break;
            case 2:
                label = "SCAN_PROGRESS";
                break;
            case 3:
                label = "SCAN_CANCELLED";
                break;
            case 4:
                label = "SCAN_RESUMED";
                break;
            case 5:
                label = "CLEAN_SYSTEM";
                break;
            case 6:
                label = "THREATS_RESULTS";
                break;
            case 7:
                label = "FINISH";
                break;
            case 8:
                label = "REMOVAL_PROGRESS";
                break;
            default:
                label = "null";
                break;
        }
        timber.log.Timber.d("testTPV setTripleProgressViewState " + label + " " + listener);
        // True when the state id changes or a result is being replaced; only then do the crossfade
        // and clearing the action label happen.
        var hadState = currentState != stateId || primaryText != null;
        if (hadState) {
            advanceTransition();
        }
        // Keeps an already pending notification. A new one is requested when a listener is given
        // and either the state changed or the listener is different.
        needsListenerCallback = needsListenerCallback
                || listener != null && (hadState || stateCallback != listener);
        // Leaves result mode, so updateHudText falls back to state-based text.
        primaryText = null;
        if (hadState) {
            resultActionLabel = null;
        }
        setOnTouchListener(this);
        setContentDescription(null);
        // Resets the result color that setResultState may have changed.
        resultPaint.setColor(getContext().getColor(R.color.red));
        stateCallback = listener;
        currentState = stateId;
        textDirty = true;
        // Only states 1, 5, 6 and 7 accept taps on the disc, and each gets matching accessibility
        // text.
        var isClickableState = stateId == 1
                || stateId == 6
                || stateId == 5
                || stateId == 7;
        setClickable(isClickableState);
        setFocusable(isClickableState);
        if (isClickableState) {
            setContentDescription(getContext().getString(stateId == 1
                    ? R.string.triple_progress_view_start
                    : stateId == 6
                    ? R.string.triple_progress_view_fix_now
                    : R.string.scan_result_done));
        }
        // Per-group text and shadow setup; each branch raises textDirty and invalidates, directly
        // or through a setter.
        switch (BitIndex.groupOf(stateId)) {
            case 0 -> {
                // setTextColor then replaces the color id stored here.
                textConfig.currentTextSize = textConfig.textSize;
                textConfig.averageProgressColor = R.color.triple_progress_view_averageProgressBackground;
                textDirty = true;
                invalidate();

                setTextColor(R.color.blue);
                shadowPaint.setColor(getContext().getColor(R.color.triple_progress_view_second_progress_background_disabled));
            }
            case 1 -> {
                textConfig.currentTextSize = textConfig.scanProgressTextSize;
                textDirty = true;
                invalidate();
                // Resets the count to "0", which keeps the text hidden until a real count arrives.
                setText("0");
            }
            // A null count is shown as 0.
            case 2 -> setResultText(String.valueOf(threatCount != null ? threatCount.intValue() : 0));
            case 3, 7 -> {
                textConfig.currentTextSize = textConfig.scanProgressTextSize;
                textDirty = true;
                invalidate();
            }
            case 4 -> {
                shadowPaint.setColor(getContext().getColor(R.color.triple_progress_view_green_shadow));
                invalidate();
            }
            // Clears the result count and sets the text color.
            case 6 -> {
                setResultText(null);
                setTextColor(R.color.blue);
            }
            default -> {
            }
        }
        // The mode and animator are refreshed last, after currentState and primaryText hold their
        // new values.
        updateIndicator();
        updateAnimation();
    }
}
