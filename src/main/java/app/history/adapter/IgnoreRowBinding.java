package app.history.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

/**
 * The views of one item_ignore row, looked up once by the adapter, in the layout's id order:
 * added, app name, app type, bottom wrapper, icon, info layout, main layout, swipe layout.
 */
public final class IgnoreRowBinding {
    public final SwipeLayout root;
    public final TextView sizeView;
    public final TextView dateView;
    public final TextView typeView;
    public final TextView nameView;
    public final ImageView iconView;
    public final LinearLayout actionsLayout;
    public final LinearLayout expandArea;
    public final SwipeLayout swipeLayout;

    public IgnoreRowBinding(SwipeLayout root, TextView addedView, TextView appNameView, TextView appTypeView,
                            TextView bottomWrapper, ImageView iconView, LinearLayout infoLayout,
                            LinearLayout mainLayout, SwipeLayout swipeLayout) {
        this.root = root;
        this.sizeView = addedView;
        this.dateView = appNameView;
        this.typeView = appTypeView;
        this.nameView = bottomWrapper;
        this.iconView = iconView;
        this.actionsLayout = infoLayout;
        this.expandArea = mainLayout;
        this.swipeLayout = swipeLayout;
    }
}
