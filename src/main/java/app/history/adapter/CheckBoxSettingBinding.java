/*
 * Groups a settings row's root SettingsCheckBoxRow with its checkbox, icon and label views, all
 * final and stored by the constructor exactly as passed.
 */
package app.history.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.trojanscanner.view.SettingsCheckBoxRow;

/**
 * The views of one item_check_box_setting row, looked up once by the adapter.
 */
public final class CheckBoxSettingBinding {
    public final SettingsCheckBoxRow root;
    public final CheckBox selectView;
    public final ImageView iconView;
    public final TextView textView;

    /**
     * No argument is checked for null, and the fields cannot be reassigned, so pointing a row at
     * other views needs a new instance.
     */
    public CheckBoxSettingBinding(SettingsCheckBoxRow root, CheckBox selectView, ImageView iconView, TextView textView) {
        this.root = root;
        this.selectView = selectView;
        this.iconView = iconView;
        this.textView = textView;
    }
}
