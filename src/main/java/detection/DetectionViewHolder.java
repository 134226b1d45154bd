/*
 * Copies a detection card's views out of its binding once, at construction, so binding code and
 * the card's click and icon callbacks reach them through fields. DetectionLoadCallback compares
 * item with its own detection to detect a recycled holder, and DetectionClickListener flips
 * actionsOpen to choose between opening and closing swipeLayout.
 */
package detection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import binding.ItemDetectBinding;

import com.daimajia.swipe.SwipeLayout;
import com.melratia.trojanscanner.changes.ChangesAdapter;

import model.Detection;

/** Holder of a detection card (ChangesAdapter mode 1); item is the bound detection. */
public final class DetectionViewHolder extends RecyclerView.ViewHolder {
    public final ChangesAdapter adapter;
    public final ItemDetectBinding binding;
    public final SwipeLayout swipeLayout;
    public final ImageView iconView;
    public final TextView appNameView;
    public final TextView threatNameView;
    public final TextView severityView;
    public final View shadowView;
    public final View leftDragView;
    public final View rightDragView;
    /**
     * Null until something assigns it, so a callback that compares against it skips its work
     * before then.
     */
    public Detection item;
    /**
     * Starts false, so the first tap opens the actions.
     */
    public boolean actionsOpen;

    public DetectionViewHolder(ChangesAdapter adapter, ItemDetectBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
        this.swipeLayout = binding.swipeLayout;
        this.iconView = binding.icon;
        this.appNameView = binding.appName;
        this.threatNameView = binding.threatName;
        this.severityView = binding.severity;
        this.shadowView = binding.shadowView;
        // The binding's left and right bottom wrappers are kept under drag names.
        this.leftDragView = binding.leftBottomWrapper;
        this.rightDragView = binding.rightBottomWrapper;
    }
}
