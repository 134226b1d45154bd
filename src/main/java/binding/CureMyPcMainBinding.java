/*
 * Holds the views of the cure screen's main layout, passed in already found, so one object carries
 * the root, the scrolling body, the plan texts, the quote, the bottom button and the included
 * toolbar's binding.
 */
package binding;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

/**
 * View binding of activity_cure_my_pc_main: root, the bottom button, the scrolling body, the plan
 * texts, the quote and the toolbar.
 */
public final class CureMyPcMainBinding {
    public final LinearLayout root;
    public final AppCompatButton bottomButton;
    public final ScrollView scrollView;
    public final TextView planItems;
    public final TextView planTitle;
    public final TextView quote;
    public final ToolbarBinding toolbarBinding;

    /**
     * Stores each argument as given, with no null checks, and the toolbar comes as its own
     * ToolbarBinding rather than as a bare view.
     */
    public CureMyPcMainBinding(LinearLayout root, AppCompatButton bottomButton, ScrollView scrollView, TextView planItems,
            TextView planTitle, TextView quote, ToolbarBinding toolbarBinding) {
        this.root = root;
        this.bottomButton = bottomButton;
        this.scrollView = scrollView;
        this.planItems = planItems;
        this.planTitle = planTitle;
        this.quote = quote;
        this.toolbarBinding = toolbarBinding;
    }
}
