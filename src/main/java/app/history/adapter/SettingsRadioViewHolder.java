/*
 * Sets up a focusable row whose title and icon are hidden from accessibility, so the row is
 * announced as one item. The holder is its own click listener: onClick sends the row's adapter
 * position and the status of the bound ScanRecord to the SettingsActivity held in host.nested.
 */
package app.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.SettingsActivity;
import com.melratia.trojanscanner.view.SettingsRadioRow;

import java.util.WeakHashMap;

import androidx.recyclerview.widget.RecyclerView;
import scan.model.ScanRecord;

/**
 * A selectable row of a settings choice list; a click reports the row's position and
 * value to the settings screen.
 */
public final class SettingsRadioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ScanRecord setting;
    public final UncheckedAppsAdapter host;
    public final DialogSettingBinding binding;

    public final TextView titleView;
    public final ImageView iconView;

    public SettingsRadioViewHolder(UncheckedAppsAdapter host, DialogSettingBinding binding) {
        super((SettingsRadioRow) binding.root);
        this.host = host;

        View root = (SettingsRadioRow) binding.root;
        this.binding = binding;
        this.titleView = (TextView) binding.titleTextView;
        this.iconView = (ImageView) binding.settingIcon;

        root.setFocusable(true);
        // Mark the row as focusable for screen readers
        androidx.core.view.ViewCompat.setScreenReaderFocusable(root, true);

        // Only the row itself is exposed to accessibility services
        this.titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.iconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        root.setOnClickListener(this);
    }

    @Override
    public synchronized void onClick(View v) {
        // Returns early for -1, which is RecyclerView.NO_POSITION, and while setting is still
        // null.
        int pos = this.getAdapterPosition();
        if (pos == -1) return;

        ScanRecord choice = this.setting;
        if (choice == null) return;

        // host.nested must be a SettingsActivity or the cast throws; a null one makes the click do
        // nothing.
        SettingsActivity activity = (SettingsActivity) this.host.nested;
        if (activity != null) {
            activity.onDialogChoiceSelected(pos, choice.status);
        }

    }

}
