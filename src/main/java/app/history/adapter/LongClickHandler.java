/*
 * Opens the same two-entry popup menu, which has a delete row and a store row, beside the icon of
 * a long-pressed list row. The popup is hosted by the activity behind the row's adapter, and that
 * activity is also handed the row's item for the menu actions to use. The rating branch reaches
 * its activity through the adapter's nested InstalledAppsCallback. The usage branch reads the
 * activity field of UsageStatisticsAdapter. Either branch does nothing when its host is null.
 */
package app.history.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.records2.UsageStatItem;
import appinfo.AppInfo;
import com.melratia.trojanscanner.databinding.ItemUsageStatisticBinding;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.PopupDismissListener;
import com.melratia.trojanscanner.activity.RatingActivity;
import com.melratia.trojanscanner.activity.InstalledAppsCallback;
import com.melratia.trojanscanner.activity.RatingMenuListener;
import com.melratia.trojanscanner.activity.UsageStatisticsActivity;
import com.melratia.trojanscanner.activity.UsageStatisticsClickListener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-click handler for two row types. Mode 0 is a rating row with a binding payload. Any
 * other mode is a usage-statistics row with a binding payload.
 */
public final class LongClickHandler implements View.OnLongClickListener {

    /**
     * Selects the branch in onLongClick and so fixes which casts apply to holder and payload:
     * RatingViewHolder with RatingRowBinding for 0, UsageStatisticsViewHolder with
     * ItemUsageStatisticBinding otherwise.
     */
    public final int mode;
    public final RecyclerView.ViewHolder holder;
    public final Object payload;

    public LongClickHandler(RecyclerView.ViewHolder holder, Object payload, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (mode) {
            case 0: {
                RatingViewHolder ratingAppViewHolder = (RatingViewHolder) holder;
                LinearLayout linearLayout = ((RatingRowBinding) payload).root;
                // For a rating row, the adapter's nested object is expected to be the
                // InstalledAppsCallback; a null callback skips the popup entirely.
                InstalledAppsCallback ratingHost = (InstalledAppsCallback) ratingAppViewHolder.adapter.nested;
                if (ratingHost != null) {
                    AppInfo appInfo = ratingAppViewHolder.app;
                    // The icon's position is relative to the row, so the row's own y is added to
                    // place the popup at the icon's height inside the list.
                    int x = (int) ratingAppViewHolder.iconView.getX();
                    int y = ((int) ratingAppViewHolder.iconView.getY()) + (int) linearLayout.getY();
                    RatingActivity ratingActivity = (RatingActivity) ratingHost.activity;
                    // The item is stored on the activity before the popup opens, so the menu
                    // listeners created next can act on it when a menu entry is tapped.
                    ratingActivity.pendingItem = appInfo;
                    ratingActivity.popupWindow = new PopupWindow(ratingActivity);
                    View inflate = ratingActivity.getLayoutInflater().inflate(R.layout.popup_menu, null);
                    ((LinearLayout) inflate.findViewById(R.id.popupMenuDeleteLl)).setOnClickListener(new RatingMenuListener(ratingActivity, 0));
                    ((LinearLayout) inflate.findViewById(R.id.popupMenuGooglePlayLl)).setOnClickListener(new RatingMenuListener(ratingActivity, 1));
                    ratingActivity.popupWindow.setContentView(inflate);
                    // -2 is the platform's WRAP_CONTENT value, so the popup sizes itself to the
                    // inflated menu.
                    ratingActivity.popupWindow.setHeight(-2);
                    ratingActivity.popupWindow.setWidth(-2);
                    ratingActivity.popupWindow.setOutsideTouchable(true);
                    ratingActivity.popupWindow.setFocusable(true);
                    // A non-null background is set together with the outside-touchable and
                    // focusable flags so that a touch outside the popup dismisses it.
                    ratingActivity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // 8388659 is Gravity.TOP | Gravity.START (0x800000 + 0x30 + 0x03), so x and y
                    // are measured from the top-start corner of the window holding the row.
                    ratingActivity.popupWindow.showAtLocation(linearLayout, 8388659, x, y);
                    // The dismiss listener is registered alongside the dim overlay being shown, so
                    // closing the popup has a hook that can hide the overlay again.
                    ratingActivity.popupWindow.setOnDismissListener(new PopupDismissListener(ratingActivity, 0));
                    ratingActivity.dimLayout.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the long press unconsumed, so the framework still
                // performs a normal click on the row when the finger lifts.
                return false;
            }
            default: {
                UsageStatisticsViewHolder oldUnusedAppsViewHolder = (UsageStatisticsViewHolder) holder;
                LinearLayout linearLayout2 = ((ItemUsageStatisticBinding) payload).getRoot();
                // The usage branch reads the activity straight from the adapter; while it is null
                // no popup or dimming happens.
                UsageStatisticsActivity usageStatisticsActivity = oldUnusedAppsViewHolder.adapter.activity;
                if (usageStatisticsActivity != null) {
                    UsageStatItem usageStatisticsItem = oldUnusedAppsViewHolder.item;
                    int x2 = (int) oldUnusedAppsViewHolder.iconView.getX();
                    int y2 = ((int) oldUnusedAppsViewHolder.iconView.getY()) + (int) linearLayout2.getY();
                    usageStatisticsActivity.queuedItem = usageStatisticsItem;
                    usageStatisticsActivity.filterPopup = new PopupWindow(usageStatisticsActivity);
                    View inflate2 = usageStatisticsActivity.getLayoutInflater().inflate(R.layout.popup_menu, null);
                    ((LinearLayout) inflate2.findViewById(R.id.popupMenuDeleteLl)).setOnClickListener(new UsageStatisticsClickListener(usageStatisticsActivity, 7));
                    ((LinearLayout) inflate2.findViewById(R.id.popupMenuGooglePlayLl)).setOnClickListener(new UsageStatisticsClickListener(usageStatisticsActivity, 0));
                    usageStatisticsActivity.filterPopup.setContentView(inflate2);
                    usageStatisticsActivity.filterPopup.setHeight(-2);
                    usageStatisticsActivity.filterPopup.setWidth(-2);
                    usageStatisticsActivity.filterPopup.setOutsideTouchable(true);
                    usageStatisticsActivity.filterPopup.setFocusable(true);
                    usageStatisticsActivity.filterPopup.setBackgroundDrawable(new BitmapDrawable());
                    usageStatisticsActivity.filterPopup.showAtLocation(linearLayout2, 8388659, x2, y2);
                    usageStatisticsActivity.filterPopup.setOnDismissListener(new PopupDismissListener(usageStatisticsActivity, 1));
                    usageStatisticsActivity.dimLayout.setVisibility(View.VISIBLE);
                }
                // The return value is again false, so the row's own click listener can still fire
                // after the long press.
                return false;
            }
        }
    }
}
