package binding;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of activity_quarantine: root, body, the empty-list text and its scroll view, the
 * list and the toolbar.
 */
public final class QuarantineBinding {
    public final LinearLayout root;
    public final LinearLayout body;
    public final TextView emptyText;
    public final ScrollView emptyScroll;
    public final RecyclerView recyclerView;
    public final ToolbarBinding toolbar;

    public QuarantineBinding(LinearLayout root, LinearLayout body, TextView emptyText, ScrollView emptyScroll,
            RecyclerView recyclerView, ToolbarBinding toolbar) {
        this.root = root;
        this.body = body;
        this.emptyText = emptyText;
        this.emptyScroll = emptyScroll;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
