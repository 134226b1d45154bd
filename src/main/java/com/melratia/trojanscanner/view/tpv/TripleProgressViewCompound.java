/*
 * Wraps a TripleProgressViewBase with a check mark and two round satellite buttons, inflating them
 * from a layout and finding each by ID. Most ProgressControl calls are forwarded unchanged to the
 * inner progress view. applyState shows the buttons only in state 1, hands success states 5 and 7
 * the listener, which by default checks the mark, and clears the mark in every other state;
 * onLayout places the buttons at centres the progress view computes. If any child is missing,
 * initViews reports it and returns, leaving progressView, checkMark and views null, and later
 * methods assume all three are set.
 */
package com.melratia.trojanscanner.view.tpv;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import diagnostics.Diagnostics;
import app.progress.CompoundClickListener;
import progress.ProgressControl;
import app.progress.ProgressState;
import app.progress.TpvActionListener;
import app.support.AppHelpers;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;

public class TripleProgressViewCompound extends RelativeLayout implements View.OnTouchListener, ProgressControl {

    public static final int initialState = 0;
    /**
     * Filled by computeHudPositions on each layout pass; this class reads indices 3 and 4 as the
     * changes button centre and 5 and 6 as the history button centre.
     */
    public final float[] progressValues = new float[7];
    /**
     * Latest laid out box of each satellite button, handed to setSecondaryRings.
     */
    public final RectF changesBounds = new RectF();
    public final RectF historyBounds = new RectF();
    public TripleProgressViewBase progressView;
    public AnimatedCheckMark checkMark;
    /**
     * Latest state passed to applyState; onLayout reuses it to decide whether the rings show.
     */
    public int state = 1;
    public TripleProgressViews views = null;
    // Passed with the success states 5 and 7; once their frame is drawn, it ticks the check mark.
    public volatile Listener listener = () -> setChecked(true);
    public TpvActionListener touchListener;

    public TripleProgressViewCompound(Context context) {
        super(context);

        initViews();
    }

    public TripleProgressViewCompound(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public TripleProgressViewCompound(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public static void layoutCentered(final View view, final RectF bounds, final float cX, final float cY, final int size) {
        // The view is measured exactly at size both ways and its corner is rounded from the
        // centre: a centre of (100.4, 50) with size 64 gives left round(68.4) = 68, top 18, and a
        // box 68..132 by 18..82, copied into bounds.
        int size_spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        view.measure(size_spec, size_spec);

        final int left = Math.round(cX - size / 2f);
        final int top = Math.round(cY - size / 2f);
        final int right = left + size;
        final int bottom = top + size;

        view.layout(left, top, right, bottom);

        bounds.set(left, top, right, bottom);
    }

    public final void setChecked(boolean checked) {
        // Returns early when nothing changes, so a repeated check does not restart the animation.
        boolean initial = checkMark.checked;
        if (initial == checked)
            return;

        checkMark.checked = checked;

        if (checkMark.animator != null) {
            checkMark.animator.cancel();
        }

        if (checked) {
            // The mark can have a size but no path if updatePath has not run for it; building it
            // here lets the animation start at once. With no size yet, only checked is set, and
            // the mark's onSizeChanged starts the animation once it becomes ready.
            if (!checkMark.ready && checkMark.getWidth() > 0 && checkMark.getHeight() > 0) {
                checkMark.updatePath();
            }
            if (checkMark.ready) {
                checkMark.startAnimation();
            }
        } else {
            // Phase 1 empties the trimmed path, so a later check starts from nothing.
            checkMark.setPhase(1f);
        }

        checkMark.invalidate();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.triple_progress_view, this);
        AnimatedCheckMark animCheckMark = (AnimatedCheckMark) ViewBindings.findChildViewById(this, R.id.animCheckMark);
        if (animCheckMark == null) {
            Diagnostics.reportNull("Missing required view with ID: "
                    + getResources().getResourceName(R.id.animCheckMark));
            return;
        }
        SatelliteActionButton changesButton = (SatelliteActionButton) ViewBindings.findChildViewById(this, R.id.changesSatelliteButton);
        if (changesButton == null) {
            Diagnostics.reportNull("Missing required view with ID: "
                    + getResources().getResourceName(R.id.changesSatelliteButton));
            return;
        }
        SatelliteActionButton historyButton = (SatelliteActionButton) ViewBindings.findChildViewById(this, R.id.historySatelliteButton);
        if (historyButton == null) {
            Diagnostics.reportNull("Missing required view with ID: "
                    + getResources().getResourceName(R.id.historySatelliteButton));
            return;
        }
        TripleProgressViewBase progressView = (TripleProgressViewBase) ViewBindings.findChildViewById(this, R.id.tpv);
        if (progressView == null) {
            Diagnostics.reportNull("Missing required view with ID: "
                    + getResources().getResourceName(R.id.tpv));
            return;
        }

        // Reached only when all four children exist.
        views = new TripleProgressViews(animCheckMark, changesButton, historyButton, progressView);

        this.progressView = progressView;
        this.checkMark = animCheckMark;

        // Must follow the assignment of views, since updateLabels reads its buttons.
        updateLabels();

        ((SatelliteActionButton) views.changesButton).bringToFront();

        // onTouch returns false, so touches still reach this layout's own handling.
        this.setOnTouchListener(this);

        // The changes button (labelled changes_title) fixes, i.e. opens the protection changes; the
        // history button (protection_history_title) opens the details, the protection history.
        ((SatelliteActionButton) views.changesButton).setOnClickListener(new CompoundClickListener(this, 1));
        ((SatelliteActionButton) views.historyButton).setOnClickListener(new CompoundClickListener(this, 0));
    }

    public final void resetProgress() {
        // Zeroes the drawn values, their maxima and the animation state's targets and maxima
        // together, so no part keeps an older number after a reset.
        progressView.interiorProgress = 0;
        progressView.averageProgress = 0;
        progressView.externalProgress = 0;

        progressView.maxInteriorProgress = 0;
        progressView.maxAverageProgress = 0;
        progressView.maxExternalProgress = 0;

        ProgressState progressState = progressView.animationState;
        progressState.averageTarget = 0;
        progressState.externalTarget = 0;

        progressState.maxAverageProgress = 0;
        progressState.maxExternalProgress = 0;

        progressState.interiorTarget = 0;
        progressState.maxInteriorProgress = 0;

        progressView.invalidate();
    }

    public final void applyState(int state, Integer param) {
        this.state = state;

        // Only state 1 shows the satellite buttons; every other state makes them GONE, so they
        // take no space.
        int secondaryVisibility = state == 1 ? View.VISIBLE : View.GONE;
        ((SatelliteActionButton) views.changesButton).setVisibility(secondaryVisibility);
        ((SatelliteActionButton) views.historyButton).setVisibility(secondaryVisibility);

        progressView.setSecondaryRings(secondaryVisibility == View.VISIBLE, changesBounds, historyBounds);

        // States 5 and 7 drop param and pass the listener instead; every other state passes param
        // and clears the mark. For example applyState(5, 42) ignores the 42.
        if (state != 5 && state != 7) {
            timber.log.Timber.d("STATUS HUD");

            progressView.applyState(state, param, null);
            setChecked(false);
        } else {
            timber.log.Timber.d("SUCCESS HUD %s", listener);

            progressView.applyState(state, null, listener);
        }
    }

    public final void updateLabels() {
        // Both strings feed the content description and tooltip alike; rerun on configuration
        // changes so new resources apply.
        String scanString = getContext().getString(R.string.changes_title);
        String checkString = getContext().getString(R.string.protection_history_title);

        ((SatelliteActionButton) views.changesButton).setContentDescription(scanString);
        ((SatelliteActionButton) views.historyButton).setContentDescription(checkString);

        AppHelpers.setTooltip((SatelliteActionButton) views.changesButton, scanString);
        AppHelpers.setTooltip((SatelliteActionButton) views.historyButton, checkString);
    }

    @Override
    public float getAverageProgress() {
        return progressView.getAverageProgress();
    }

    @Override
    public float getExternalProgress() {
        return progressView.getExternalProgress();
    }

    @Override
    public float getInteriorProgress() {
        return progressView.getInteriorProgress();
    }

    public float getMaxInteriorProgress() {
        return progressView.getMaxInteriorProgress();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateLabels();
        // Makes onLayout run again so the buttons move to centres computed for the new
        // configuration.
        requestLayout();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Without a size there are no positions to compute, so the buttons wait for a real size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        final TripleProgressViewBase progressView = this.progressView;
        final float[] progressValues = this.progressValues;
        progressView.computeHudPositions(progressValues);

        final float density = getResources().getDisplayMetrics().density;

        // Sizes are 64 dp and 52 dp rounded to pixels; at density 2.625 they are 168 px and
        // round(136.5) = 137 px.
        layoutCentered((SatelliteActionButton) views.changesButton, changesBounds, progressValues[3], progressValues[4], Math.round(64f * density));
        layoutCentered((SatelliteActionButton) views.historyButton, historyBounds, progressValues[5], progressValues[6], Math.round(52f * density));

        // Rerun after the buttons move so the rings use the fresh bounds.
        progressView.setSecondaryRings(state == 1, changesBounds, historyBounds);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void setAverageProgress(float progress) {
        progressView.setAverageProgress(progress);
    }

    @Override
    public void setExternalProgress(float progress) {
        progressView.setExternalProgress(progress);
    }

    @Override
    public void setInteriorProgress(float progress) {
        progressView.setInteriorProgress(progress);
    }

    @Override
    public void setMaxAverageProgress(float progress) {
        progressView.setMaxAverageProgress(progress);
    }

    @Override
    public void setMaxExternalProgress(float progress) {
        progressView.setMaxExternalProgress(progress);
    }

    @Override
    public void setMaxInteriorProgress(float progress) {
        progressView.setMaxInteriorProgress(progress);
    }

    @Override
    public void setNewVersionAvailable(boolean newVersionAvailable) {
        progressView.setNewVersionAvailable(newVersionAvailable);
    }

    public void setResultActionLabel(String label) {
        progressView.setResultActionLabel(label);
    }

    public void setResultContentDescription(String description) {
        this.progressView.setContentDescription(description);
    }

    public void setResultPresentation(boolean presentation) {
        progressView.setResultPresentation(presentation);
    }

    @Override
    public void setResultText(String text) {
        progressView.setResultText(text);
    }
    @Override
    public void setTpvOnTouchListener(TpvActionListener listener) {
        // Kept here as well as passed on to the progress view.
        this.touchListener = listener;
        this.progressView.setTripleProgressViewOnTouchListener(listener);
    }

    public void setTpvText(String s) {
        progressView.setText(s);
    }

    public interface Listener {
        void onEvent();
    }

}
