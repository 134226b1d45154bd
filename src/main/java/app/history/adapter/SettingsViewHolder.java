/*
 * Holds the icon and title of a settings row bound to the ScanTitle in setting; a click on the
 * whole LinearLayout goes to a DispatchClickListener built with 7 and this holder.
 */
package app.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratia.trojanscanner.changes.DispatchClickListener;

import scan.model.ScanTitle;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One clickable row of a settings list with an icon and a title.
 */
public final class SettingsViewHolder extends RecyclerView.ViewHolder {

    public ScanTitle setting;

    public final HistoryAdapter host;

    public final ImageView iconView;
    public final TextView titleView;

    public SettingsViewHolder(HistoryAdapter host, InputDataSettingBinding binding) {
        super((LinearLayout) binding.root);
        this.host = host;

        View root = (LinearLayout) binding.root;
        this.iconView = (ImageView) binding.settingIcon;
        this.titleView = (TextView) binding.titleTextView;

        // The same listener class gets 6 from SettingsCheckBoxViewHolder.
        root.setOnClickListener(new DispatchClickListener(7, this));
    }

}
