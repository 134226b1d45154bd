/*
 * Drives the rating screen's loading indicator and list through three modes, each skipped once the
 * activity is finishing or destroyed. Mode 0 clears the list and hides the indicator. Mode 1 ends
 * a load, either hiding the indicator or, when items are present, playing a check mark that fades
 * out. Any other mode starts a load, showing a looping spinner and marking the screen as loading.
 */
package com.melratia.trojanscanner.activity;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import com.melratia.trojanscanner.R;

import app.history.adapter.UncheckedAppsAdapter;
import cache.MultiTypeHolder;

import java.util.ArrayList;

public final class RatingUpdateRunnable implements Runnable {

    public final int mode;
    public final MultiTypeHolder holder;

    public RatingUpdateRunnable(MultiTypeHolder multiTypeHolder, int i) {
        mode = i;
        holder = multiTypeHolder;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                RatingActivity ratingActivity = (RatingActivity) holder.thing;
                if (!ratingActivity.isFinishing() && !ratingActivity.isDestroyed()) {
                    // The activity's items and the adapter's data are cleared separately, then the
                    // adapter is notified, so the screen and its data stay in step.
                    ratingActivity.items.clear();
                    UncheckedAppsAdapter adapter = ratingActivity.adapter;
                    ((ArrayList) adapter.data).clear();
                    adapter.notifyDataSetChanged();
                    // Cleared before updateEmptyState so the empty view can show for the now empty
                    // list.
                    ratingActivity.noEmptyState = false;
                    // Cancelling any running fade first keeps a pending listener from acting on
                    // the hidden image.
                    ratingActivity.progressImage.animate().cancel();
                    ratingActivity.progressImage.setVisibility(8);
                    ratingActivity.updateEmptyState();
                    return;
                }
                return;
            case 1:
                RatingActivity ratingActivity2 = (RatingActivity) holder.thing;
                if (!ratingActivity2.isFinishing() && !ratingActivity2.isDestroyed()) {
                    ratingActivity2.noEmptyState = false;
                    ratingActivity2.updateEmptyState();
                    // An empty result hides the indicator at once and shows no check mark.
                    if (ratingActivity2.items.isEmpty()) {
                        ratingActivity2.progressImage.animate().cancel();
                        ratingActivity2.progressImage.setVisibility(8);
                        return;
                    }
                    AnimatedVectorDrawableCompat checkMark = AnimatedVectorDrawableCompat.create(ratingActivity2.getApplicationContext(), R.drawable.avd_check_mark);
                    ratingActivity2.progressImage.setImageDrawable(checkMark);
                    // create can return null, so the animation is started only when the drawable
                    // was built.
                    if (checkMark != null) {
                        checkMark.start();
                    }
                    // fade the check mark out, then hide it
                    ratingActivity2.progressImage.animate().alpha(0.0f).setDuration(500).setStartDelay(500).setListener(new ModeAnimatorListener(0, holder)).start();
                    return;
                }
                return;
            default:
                RatingActivity ratingActivity3 = (RatingActivity) holder.thing;
                if (!ratingActivity3.isFinishing() && !ratingActivity3.isDestroyed()) {
                    // Set before the spinner shows, so a fade from an earlier load that ends later
                    // leaves the image visible.
                    ratingActivity3.noEmptyState = true;
                    ratingActivity3.updateEmptyState();
                    AnimatedVectorDrawableCompat progress = AnimatedVectorDrawableCompat.create(ratingActivity3.getApplicationContext(), R.drawable.avd_indeterminate_progress_circular);
                    ratingActivity3.progressImage.animate().cancel();
                    ratingActivity3.progressImage.setImageDrawable(progress);
                    // Alpha is reset to 1 because mode 1's fade leaves the image fully
                    // transparent; 0 is View.VISIBLE.
                    ratingActivity3.progressImage.setAlpha(1.0f);
                    ratingActivity3.progressImage.setVisibility(0);
                    if (progress != null) {
                        progress.start();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
