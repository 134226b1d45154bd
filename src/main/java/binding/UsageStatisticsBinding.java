/*
 * Holds the views of the unused-apps screen, handed in already found, so one object carries the
 * list, the dim overlay, the uninstall button, the actions frame, the body, the empty-list text
 * with its scroll view and the toolbar binding.
 */
package binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of activity_usage_statistics_applications: the unused-apps list with its dim
 * overlay, the uninstall button, the toolbar, the actions frame, the body and the empty-list text.
 */
public final class UsageStatisticsBinding {
    public final RelativeLayout root;
    public final LinearLayout dimLayout;
    public final RecyclerView recyclerView;
    public final Button uninstallButton;
    public final ToolbarBinding toolbarBinding;
    public final FrameLayout actionsLayout;
    public final LinearLayout bodyLayout;
    public final TextView emptyListText;
    public final ScrollView emptyScroll;

    /**
     * Stores each argument unchecked. The toolbar binding comes fifth, between the uninstall
     * button and the actions frame, and emptyScroll is last, so callers must follow this exact
     * order.
     */
    public UsageStatisticsBinding(RelativeLayout root, LinearLayout dimLayout, RecyclerView recyclerView,
            Button uninstallButton, ToolbarBinding toolbarBinding, FrameLayout actionsLayout, LinearLayout bodyLayout,
            TextView emptyListText, ScrollView emptyScroll) {
        this.root = root;
        this.dimLayout = dimLayout;
        this.recyclerView = recyclerView;
        this.uninstallButton = uninstallButton;
        this.toolbarBinding = toolbarBinding;
        this.actionsLayout = actionsLayout;
        this.bodyLayout = bodyLayout;
        this.emptyListText = emptyListText;
        this.emptyScroll = emptyScroll;
    }
}
