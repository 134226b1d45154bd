package app.history.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.trojanscanner.view.SettingsRadioRow;

/**
 * The views of one item_dialog_setting row, looked up once by the adapter.
 */
public final class DialogSettingBinding {
    public final SettingsRadioRow root;
    public final ImageView settingIcon;
    public final TextView titleTextView;

    public DialogSettingBinding(SettingsRadioRow root, ImageView settingIcon, TextView titleTextView) {
        this.root = root;
        this.settingIcon = settingIcon;
        this.titleTextView = titleTextView;
    }
}
