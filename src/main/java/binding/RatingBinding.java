package binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of activity_rating: root, the dim overlay, the progress image, the body, the
 * empty-list text and its scroll view, the ratings list and the toolbar.
 */
public final class RatingBinding {
    public final RelativeLayout root;
    public final LinearLayout dimLayout;
    public final ImageView progressImage;
    public final LinearLayout body;
    public final TextView emptyText;
    public final ScrollView emptyScroll;
    public final RecyclerView recyclerView;
    public final ToolbarBinding toolbar;

    public RatingBinding(RelativeLayout root, LinearLayout dimLayout, ImageView progressImage, LinearLayout body,
            TextView emptyText, ScrollView emptyScroll, RecyclerView recyclerView, ToolbarBinding toolbar) {
        this.root = root;
        this.dimLayout = dimLayout;
        this.progressImage = progressImage;
        this.body = body;
        this.emptyText = emptyText;
        this.emptyScroll = emptyScroll;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
