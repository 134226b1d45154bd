package binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of activity_add_ignore: root, body, the state text and its scroll view, the app
 * list and the toolbar.
 */
public final class AddIgnoreBinding {
    public final LinearLayout root;
    public final FrameLayout body;
    public final ScrollView stateScroll;
    public final TextView stateText;
    public final RecyclerView recyclerView;
    public final ToolbarBinding toolbar;

    public AddIgnoreBinding(LinearLayout root, FrameLayout body, ScrollView stateScroll, TextView stateText,
            RecyclerView recyclerView, ToolbarBinding toolbar) {
        this.root = root;
        this.body = body;
        this.stateScroll = stateScroll;
        this.stateText = stateText;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
