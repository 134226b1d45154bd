package app.history.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one item_input_data_setting row, looked up once by the adapter.
 */
public final class InputDataSettingBinding {
    public final LinearLayout root;
    public final ImageView settingIcon;
    public final TextView titleTextView;

    public InputDataSettingBinding(LinearLayout root, ImageView settingIcon, TextView titleTextView) {
        this.root = root;
        this.settingIcon = settingIcon;
        this.titleTextView = titleTextView;
    }
}
