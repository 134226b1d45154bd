package app.history.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * The views of one item_list_setting row, looked up once by the adapter.
 */
public final class ListSettingBinding {
    public final LinearLayout root;
    public final ImageView icon;
    public final TextView label;
    public final TextSwitcher switcher;

    public ListSettingBinding(LinearLayout root, ImageView icon, TextView label, TextSwitcher switcher) {
        this.root = root;
        this.icon = icon;
        this.label = label;
        this.switcher = switcher;
    }
}
