/*
 * Groups a rating row's root layout with its icon, name, rating bar and unavailable text views,
 * each final and set once.
 */
package app.history.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * The views of one item_rating_app row, looked up once by the adapter.
 */
public final class RatingRowBinding {
    public final LinearLayout root;
    public final ImageView iconView;
    public final TextView nameView;
    public final AppCompatRatingBar ratingBar;
    public final TextView unavailableView;

    /**
     * Stores the five views as passed, checking none for null, so binding a row to other views
     * needs a new instance.
     */
    public RatingRowBinding(LinearLayout root, ImageView iconView, TextView nameView, AppCompatRatingBar ratingBar,
                            TextView unavailableView) {
        this.root = root;
        this.iconView = iconView;
        this.nameView = nameView;
        this.ratingBar = ratingBar;
        this.unavailableView = unavailableView;
    }
}
