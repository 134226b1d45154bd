package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of activity_settings: the root, the body, the header shadow under the toolbar, the
 * settings list and the toolbar.
 */
public final class SettingsBinding {
    public final LinearLayout root;
    public final LinearLayout body;
    public final View headerShadow;
    public final RecyclerView recyclerView;
    public final ToolbarBinding toolbar;

    public SettingsBinding(LinearLayout root, LinearLayout body, View headerShadow, RecyclerView recyclerView,
            ToolbarBinding toolbar) {
        this.root = root;
        this.body = body;
        this.headerShadow = headerShadow;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
