package binding;

import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;

/** View binding of an included toolbar layout: its root is the screen's AdaptiveTitleToolbar. */
public final class ToolbarBinding {
    public final AdaptiveTitleToolbar root;

    public ToolbarBinding(AdaptiveTitleToolbar root) {
        this.root = root;
    }
}
