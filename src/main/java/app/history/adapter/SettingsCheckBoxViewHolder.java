/*
 * Holds the check box, icon and title of a settings row bound to the ScanItem in setting, which
 * stays null until assigned. A click anywhere on the row goes to a DispatchClickListener created
 * with 6 and this holder.
 */
package app.history.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.changes.DispatchClickListener;
import com.melratia.trojanscanner.view.SettingsCheckBoxRow;

import java.util.WeakHashMap;

import androidx.recyclerview.widget.RecyclerView;
import scan.model.ScanItem;

/**
 * One check-box row of a settings list.
 */
public final class SettingsCheckBoxViewHolder extends RecyclerView.ViewHolder {

    public ScanItem setting;

    public final HistoryAdapter host;

    public final CheckBox checkBox;
    public final ImageView iconView;
    public final TextView titleView;

    public SettingsCheckBoxViewHolder(HistoryAdapter host, CheckBoxSettingBinding binding) {
        // The root is cast to SettingsCheckBoxRow both for the item view and for the accessibility
        // and click setup.
        super((SettingsCheckBoxRow) binding.root);
        this.host = host;

        View root = (SettingsCheckBoxRow) binding.root;
        this.checkBox = (CheckBox) binding.selectView;
        this.iconView = (ImageView) binding.iconView;
        this.titleView = (TextView) binding.textView;

        // Mark the row as focusable for screen readers
        androidx.core.view.ViewCompat.setScreenReaderFocusable(root, true);

        root.setOnClickListener(new DispatchClickListener(6, this));
    }

}
