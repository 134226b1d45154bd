/*
 * One RecyclerView adapter with four row kinds, chosen by the viewType given at construction, and
 * the meaning of data and nested depends on that choice. Kind 0 lists AppInfo rating rows. Kind 2
 * lists ScanRecord radio rows. Kind 3 lists unchecked scan entries with an optional retry action.
 * Kind 1 is a composite: a ChangesAdapter supplies the detection rows first, and a nested kind-3
 * adapter supplies the unchecked rows after them. Counting, view types, creation and binding in
 * kind 1 all map positions by subtracting the detection count. Attach, detach and recycle calls
 * are forwarded only to the ChangesAdapter.
 */
package app.history.adapter;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import app.scan7.AppEntry;
import app.util.CommonHelpers;
import appinfo.AppInfo;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.activity.MainScanRunnable;
import com.melratia.trojanscanner.changes.ChangesAdapter;
import com.melratia.trojanscanner.changes.DispatchClickListener;
import com.melratia.trojanscanner.util.TaskRunner;
import com.melratia.trojanscanner.view.SettingsRadioRow;
import detection.DetectionViewHolder;
import diagnostics.Diagnostics;
import scan.model.ScanRecord;

import java.util.ArrayList;
import java.util.List;

public final class UncheckedAppsAdapter
        extends RecyclerView.Adapter {

    /**
     * Fixed at construction; it is distinct from the per-position view type that RecyclerView
     * passes to onCreateViewHolder.
     */
    public final int viewType;
    /**
     * An ArrayList of row items for kinds 0, 2 and 3, and a ChangesAdapter for kind 1.
     */
    public Object data;
    /**
     * For kind 1 this is the nested kind-3 adapter, and for kind 3 it is the MainScanRunnable used
     * by the retry action, which may be null. LongClickHandler reads it as an
     * InstalledAppsCallback for kind 0.
     */
    public Object nested;

    /**
     * The pos argument indexes this adapter's own list. In the composite case it is called on the
     * nested adapter with the detection count already subtracted, so row 0 here is the first
     * unchecked entry.
     */
    public void bindUncheckedApp(UncheckedItemHolder vh, int pos) {
        TextView appSubtitleTextView;
        MainScanRunnable scanRunnable = (MainScanRunnable) this.nested;
        ArrayList<AppEntry> uncheckedAppsList = (ArrayList<AppEntry>) data;
        AppEntry appEntry = uncheckedAppsList.get(pos);
        // A null package is turned into an empty string, which matches neither prefix and skips
        // the package lookup below.
        String pkg = appEntry.packageName != null ? appEntry.packageName : "";
        // storage: and file: entries are not installed packages, so no app record is looked up for them
        boolean uncheckedStorage = pkg.startsWith("storage:");
        boolean uncheckedFile = pkg.startsWith("file:");
        View rowRetryTextView = vh.retryView;
        // Only the last entry may show the retry action, so one retry appears at the bottom of the
        // unchecked block.
        boolean isLastItem = pos == uncheckedAppsList.size() - 1;
        View appInfoButton = vh.itemView.findViewById(R.id.uncheckedDetails);
        Intent appInfoIntent = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.fromParts("package", pkg, null));
        TextView heading = vh.headingView;
        PackageManager packageManager = vh.itemView.getContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        // Only real package names are looked up. When a package is missing or inaccessible,
        // applicationInfo stays null, which then hides the app-info button and uses a fallback
        // name.
        if (!uncheckedStorage && !uncheckedFile && !pkg.isEmpty()) {
            try {
                applicationInfo = packageManager.getApplicationInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException | SecurityException ignored) {
            }
        }
        // The heading is shown only on the first unchecked entry; recycled rows are reset to
        // hidden for every other position.
        heading.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
        heading.setText(R.string.scan_incomplete);
        // Only a label that looks like a readable app name is shown
        String label = null;
        if (applicationInfo != null) {
            try {
                CharSequence rawLabel = packageManager.getApplicationLabel(applicationInfo);
                if (rawLabel != null) {
                    label = rawLabel.toString().trim();
                    // Rejects labels that are empty, equal to the package name, contain a path
                    // separator, or look like a dotted identifier. For example "foo.bar_1" matches
                    // the regex and is dropped, while "My Notes" is kept.
                    if (label.isEmpty() || label.equals(pkg)
                            || label.indexOf('/') >= 0 || label.indexOf('\\') >= 0
                            || label.matches("[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)+")) {
                        label = null;
                    } else {
                        // A label containing any control character, such as a newline, is also
                        // dropped.
                        for (int ci = 0; ci < label.length(); ci++) {
                            if (Character.isISOControl(label.charAt(ci))) {
                                label = null;
                                break;
                            }
                        }
                    }
                }
            } catch (RuntimeException ignored) {
                label = null;
            }
        }
        TextView appNameTextView = vh.nameView;
        if (label != null) {
            appNameTextView.setText(label);
        } else {
            // Without a usable label, the name comes from a string chosen by the entry's enabled
            // flag.
            appNameTextView.setText(vh.itemView.getContext().getString(appEntry.enabled ? R.string.apk_file_layer_cloud : R.string.scan_result_unchecked_label));
        }
        appSubtitleTextView = vh.packageView;
        // The subtitle is always cleared and hidden here, so a recycled row never keeps stale
        // package text.
        appSubtitleTextView.setText("");
        appSubtitleTextView.setVisibility(View.GONE);
        int retryVisibility = View.GONE;
        boolean hasAppInfoActivity;
        if (applicationInfo == null) {
            hasAppInfoActivity = false;
        } else {
            try {
                // The button is offered only when some activity can handle the app-details intent;
                // a runtime error during resolution counts as no handler.
                hasAppInfoActivity = appInfoIntent.resolveActivity(packageManager) != null;
            } catch (RuntimeException ignored) {
                hasAppInfoActivity = false;
            }
        }
        appInfoButton.setVisibility(hasAppInfoActivity ? View.VISIBLE : View.GONE);
        // The accessibility text pairs the app-info string with the label, and it is cleared when
        // there is no label so a recycled row does not describe another app.
        appInfoButton.setContentDescription(label == null ? null
                : vh.itemView.getContext().getString(R.string.scan_result_app_info) + ", " + label);
        appInfoButton.setOnClickListener(hasAppInfoActivity ? new DispatchClickListener(9, appInfoIntent) : null);
        if (scanRunnable != null && isLastItem) {
            retryVisibility = View.VISIBLE;
        }
        rowRetryTextView.setVisibility(retryVisibility);
        // The retry listener is attached whenever a runnable exists, even on hidden rows, and it
        // is removed when there is none.
        rowRetryTextView.setOnClickListener(scanRunnable == null ? null : new DispatchClickListener(10, this));

        int reason;
        // The enabled flag takes precedence over the prefixes. Among storage entries, only the
        // exact key "storage:permission" gets the no-access reason; installed-package entries
        // choose between interrupted and unreadable by the flagged flag.
        if (appEntry.enabled) {
            reason = R.string.file_cloud_incomplete;
        } else if (uncheckedStorage) {
            reason = pkg.equals("storage:permission")
                    ? R.string.scan_files_no_access : R.string.scan_files_incomplete;
        } else if (uncheckedFile) {
            reason = R.string.scan_file_unreadable;
        } else {
            reason = appEntry.flagged ? R.string.scan_unchecked_interrupted : R.string.scan_unchecked_unreadable;
        }
        vh.reasonView.setText(reason);
    }

    @Override
    public int getItemCount() {
        switch (this.viewType) {
            case 0: {
                // Kinds 0, 2 and 3 count their list directly, so data must already be set before
                // RecyclerView asks for the count.
                return ((ArrayList) this.data).size();
            }
            case 1: {
                ChangesAdapter changesAdapter = (ChangesAdapter) this.data;
                // The composite count is detections plus unchecked entries; for example 3
                // detections and 2 unchecked entries give 5 rows.
                return changesAdapter.items.size() + ((UncheckedAppsAdapter) this.nested).getItemCount();
            }
            case 2: {
                return ((ArrayList) this.data).size();
            }
            default: {
                return ((ArrayList) this.data).size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (this.viewType) {
            case 1: {
                ChangesAdapter changesAdapter = (ChangesAdapter) this.data;
                // Positions below the detection count are type 0 and the rest are type 1; with 3
                // detections, position 4 is type 1.
                return position < changesAdapter.items.size() ? 0 : 1;
            }
            default: {
                return super.getItemViewType(position);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView r) {
        switch (this.viewType) {
            case 1: {
                ((ChangesAdapter) this.data).onAttachedToRecyclerView(r);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int bpos) {
        switch (this.viewType) {
            case 0: {
                RatingViewHolder ratingAppViewHolder = (RatingViewHolder) vh;
                AppInfo ratingApp = (AppInfo) ((ArrayList) this.data).get(bpos);
                ratingAppViewHolder.app = ratingApp;
                ratingAppViewHolder.iconView.setImageDrawable(ratingApp.icon);
                ratingAppViewHolder.nameView.setText(ratingApp.title);
                ratingAppViewHolder.app = ratingApp;
                // normalizeRating returns either a numeric string or null. A null result hides the
                // bar, shows the unavailable text and sets the rating to 0.
                String trustFactor = CommonHelpers.normalizeRating(ratingApp.path);
                ratingAppViewHolder.ratingBar.setVisibility(trustFactor == null ? View.GONE : View.VISIBLE);
                ratingAppViewHolder.binding.unavailableView.setVisibility(trustFactor == null ? View.VISIBLE : View.GONE);
                // A step of 0.1 lets the bar show fractional ratings instead of rounding to whole
                // or half stars.
                ratingAppViewHolder.ratingBar.setStepSize(0.1f);
                ratingAppViewHolder.ratingBar.setRating(trustFactor == null ? 0.0f : Float.parseFloat(trustFactor));
                return;
            }
            case 1: {
                ChangesAdapter changesAdapter = (ChangesAdapter) this.data;
                if (getItemViewType(bpos) == 0) {
                    changesAdapter.bindDetection((DetectionViewHolder) vh, bpos);
                } else {
                    ((UncheckedAppsAdapter) this.nested).bindUncheckedApp((UncheckedItemHolder) vh, bpos - changesAdapter.items.size());
                }
                return;
            }
            case 2: {
                SettingsRadioViewHolder settingsRadioViewHolder = (SettingsRadioViewHolder) vh;
                ScanRecord scanSetting = (ScanRecord) ((ArrayList) this.data).get(bpos);
                settingsRadioViewHolder.setting = scanSetting;
                // The radio check and the chevron both follow the ignored flag; INVISIBLE keeps
                // the chevron's space so titles stay aligned across rows.
                settingsRadioViewHolder.binding.root.setChecked(scanSetting.ignored);
                settingsRadioViewHolder.titleView.setText(scanSetting.path);
                if (scanSetting.ignored) {
                    settingsRadioViewHolder.iconView.setVisibility(View.VISIBLE);
                } else {
                    settingsRadioViewHolder.iconView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            default: {
                bindUncheckedApp((UncheckedItemHolder) vh, bpos);
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (this.viewType) {
            case 0: {
                RatingViewHolder ratingAppViewHolder = null;
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rating_app, viewGroup, false);
                // id always holds the last view looked up, so when a lookup fails the report names
                // exactly the view that was missing.
                int id = R.id.ratingAppIconIv;
                ImageView view3 = (ImageView) CommonHelpers.findViewInChildren(view, R.id.ratingAppIconIv);
                if (view3 != null) {
                    id = R.id.ratingAppNameTv;
                    TextView view2 = (TextView) CommonHelpers.findViewInChildren(view, R.id.ratingAppNameTv);
                    if (view2 != null) {
                        id = R.id.ratingRb;
                        AppCompatRatingBar appCompatRatingBar = (AppCompatRatingBar) CommonHelpers.findViewInChildren(view, R.id.ratingRb);
                        if (appCompatRatingBar != null) {
                            id = R.id.ratingStatus;
                            FrameLayout frameLayout = (FrameLayout) CommonHelpers.findViewInChildren(view, R.id.ratingStatus);
                            if (frameLayout != null) {
                                id = R.id.ratingUnavailableTv;
                                TextView textView = (TextView) CommonHelpers.findViewInChildren(view, R.id.ratingUnavailableTv);
                                if (textView != null) {
                                    return new RatingViewHolder(this, new RatingRowBinding((LinearLayout) view, view3, view2, appCompatRatingBar, textView));
                                }
                            }
                        }
                    }
                }
                // After a missing view is reported, this method returns null rather than a holder.
                Diagnostics.reportNull("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                return ratingAppViewHolder;
            }
            case 1: {
                ChangesAdapter changesAdapter = (ChangesAdapter) this.data;
                // Here viewType is the per-position type from getItemViewType; type 1 is delegated
                // to the nested kind-3 adapter, which inflates an unchecked row.
                return viewType == 0 ? changesAdapter.createDetectionHolder(viewGroup) : ((UncheckedAppsAdapter) this.nested).onCreateViewHolder(viewGroup, viewType);
            }
            case 2: {
                SettingsRadioViewHolder settingsRadioViewHolder = null;
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_setting, viewGroup, false);
                int id = R.id.dialogSettingChevronIv;
                ImageView imageView = (ImageView) CommonHelpers.findViewInChildren(view, R.id.dialogSettingChevronIv);
                if (imageView != null) {
                    id = R.id.dialogSettingItemTv;
                    TextView textView2 = (TextView) CommonHelpers.findViewInChildren(view, R.id.dialogSettingItemTv);
                    if (textView2 != null) {
                        return new SettingsRadioViewHolder(this, new DialogSettingBinding((SettingsRadioRow) view, imageView, textView2));
                    }
                }
                Diagnostics.reportNull("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                return settingsRadioViewHolder;
            }
            default: {
                return new UncheckedItemHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_unchecked_app, viewGroup, false));
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView r) {
        switch (this.viewType) {
            case 1: {
                ((ChangesAdapter) this.data).onDetachedFromRecyclerView(r);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh) {
        switch (this.viewType) {
            case 1: {
                // Only detection holders are passed on, because the unchecked rows have no recycle
                // handling.
                if (vh instanceof DetectionViewHolder) {
                    ChangesAdapter changesAdapter = (ChangesAdapter) this.data;
                    changesAdapter.onViewRecycled(vh);
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * This constructor leaves data and nested unset, so the caller must assign them before the
     * adapter is attached or counted.
     */
    public UncheckedAppsAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Builds a composite adapter. The ChangesAdapter receives the activity as its context, and its
     * state list is replaced with the contents of change.
     */
    public UncheckedAppsAdapter(ArrayList phase, ArrayList unchecked, MainScanActivity mainScanActivity, MainScanRunnable mainScanRunnable, ArrayList change) {
        this.viewType = 1;
        ChangesAdapter changesAdapter = new ChangesAdapter(phase);
        this.data = changesAdapter;
        changesAdapter.context = mainScanActivity;
        ((ArrayList) changesAdapter.statesOrExcluded).clear();
        ((ArrayList) changesAdapter.statesOrExcluded).addAll(change);
        this.nested = new UncheckedAppsAdapter(unchecked, mainScanRunnable);
    }

    public UncheckedAppsAdapter(List uncheck, MainScanRunnable mainScanRunnable) {
        this.viewType = 3;
        // The unchecked entries are copied into a new list, so later changes to the caller's list
        // do not change this adapter's rows.
        this.data = new ArrayList(uncheck);
        this.nested = mainScanRunnable;
    }
}
