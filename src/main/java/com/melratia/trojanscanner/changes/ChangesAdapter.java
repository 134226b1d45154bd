/*
 * RecyclerView adapter that serves one of two lists, fixed by the constructor that built it. The
 * activity constructor sets mode 0, which binds protection change rows in five layouts chosen by
 * each ChangeItem's type. The list constructor sets mode 1, which binds swipeable detection cards
 * and loads their icons through a TaskRunner. Each mode gives its own meaning to the two Object
 * fields, so every read casts them to that mode's type. In mode 1 the runner is rebuilt on attach
 * when null, closed and cleared on detach, and each holder's pending task is cancelled on recycle.
 */
package com.melratia.trojanscanner.changes;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apps.AppLabels;

import binding.ItemDetectBinding;

import com.daimajia.swipe.SwipeLayout;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.util.TaskRunner;

import detection.DetectionActionListener;
import detection.DetectionClickListener;
import detection.DetectionLoadCallback;
import detection.DetectionViewHolder;

import exclusions.ExclusionLists;


import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import model.Detection;


import tasks.DetectionIconTask;

import threats.ThreatChecks;

/**
 * Adapter with two modes: mode 0 binds the protection changes list, mode 1 binds detection cards.
 */
public final class ChangesAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    /**
     * Cast to PendingCheck when binding change rows; while it is null, per-access rows are never
     * inflated, even for changes that list access entries.
     */
    public Object accessStore;
    /**
     * 0 for the protection changes list, 1 for detection cards; every overridden callback switches
     * on it.
     */
    public final int mode;
    /**
     * In mode 0 this is the ProtectionChangesActivity passed to the constructor, and dp and
     * bindMetric cast it to that type. The mode 1 constructor leaves it unset, and
     * createDetectionHolder assigns the parent group's context each time it builds a holder.
     */
    public Context context;
    /**
     * Holds ChangeItem objects in mode 0 and Detection objects in mode 1. Adapter positions index
     * into it directly.
     */
    public final ArrayList items;
    // Mode 0: icons by package name. Mode 1: the icon loader.
    public Object iconsOrLoader;
    // Mode 0: app states by package name. Mode 1: the excluded detections.
    public Object statesOrExcluded;

    /**
     * Builds a detection-card adapter around the caller's list. The icon runner is ready at once,
     * and the excluded list starts empty.
     */
    public ChangesAdapter(ArrayList items) {
        super();
        mode = 1;
        new HashSet<>();
        new HashSet<>();
        iconsOrLoader = new TaskRunner(2);
        statesOrExcluded = new ArrayList<>();
        this.items = items;
    }

    /**
     * Both modes report the size of the item list.
     */
    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    /**
     * Mode 1 returns -1 for every position, which RecyclerView treats as having no stable id. Mode
     * 0 uses the base behaviour.
     */
    @Override
    public long getItemId(int position) {
        switch (mode) {
            case 1:
                return -1L;
            default:
                return super.getItemId(position);
        }
    }

    /**
     * In mode 0 each item's type field picks the layout in onCreateViewHolder and the binding
     * branch in onBindViewHolder. Mode 1 keeps the single default type.
     */
    @Override
    public int getItemViewType(int position) {
        switch (mode) {
            case 0:
                return ((ChangeItem) items.get(position)).type;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Rebuilds the icon runner after onDetachedFromRecyclerView has closed and cleared it, so icon
     * loading resumes when the adapter is attached again.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        switch (mode) {
            case 1:
                if ((TaskRunner) iconsOrLoader == null) {
                    iconsOrLoader = new TaskRunner(2);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Mode 0 binds a change row by its type. Every other mode value goes to bindDetection.
     */
    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        switch (mode) {
            case 0:
                {
                    // Mode 0 depends on context being the activity. The cast reaches its
                    // expandedKeys, inFlightKeys and changesList.
                    ProtectionChangesActivity activity = (ProtectionChangesActivity) context;
                    ChangeItem change = (ChangeItem) this.items.get(position);
                    View row = holder.itemView;
                    int type = change.type;
                    String title = change.title;
                    float noRotation = 0.0F;
                    // Type 0 is the overview, 1 a section header, 3 a note and 4 a state header.
                    // Any other value, 2 included, falls through to the full change row. The same
                    // mapping picks the layout in onCreateViewHolder, so the two must change
                    // together.
                    if (type != 0) {
                        String empty = "";
                        if (type != 1) {
                            if (type != 3) {
                                if (type != 4) {
                                    ProtectionChangesActivity.setTextOrHide(row, R.id.changeTitle, title);
                                    ProtectionChangesActivity.setTextOrHide(row, R.id.changeStatus, change.status);
                                    ((TextView) row.findViewById(R.id.changeStatus)).setTextColor(activity.getColor(change.colorRes));
                                    ProtectionChangesActivity.setTextOrHide(row, R.id.changeDetail, change.detail);
                                    ProtectionChangesActivity.setTextOrHide(row, R.id.changeTechnicalTitle, activity.getString(change.technicalTitleRes));
                                    ProtectionChangesActivity.setTextOrHide(row, R.id.changeTechnical, change.technical);
                                    ImageView icon = (ImageView) row.findViewById(R.id.changeIcon);
                                    // Uses the app's own drawable when the icon map has one for
                                    // the package, with the tint cleared. Otherwise it falls back
                                    // to the item's icon resource, tinted with its status colour.
                                    // Both branches set the tint because the ImageView may be
                                    // recycled from a row that took the other branch.
                                    Drawable drawable = (Drawable) ((HashMap) iconsOrLoader).get(change.packageName);
                                    if (drawable != null) {
                                        icon.setImageTintList(null);
                                        icon.setImageDrawable(drawable);
                                    } else {
                                        icon.setImageResource(change.iconRes);
                                        icon.setImageTintList(androidx.core.content.ContextCompat.getColorStateList(activity, change.colorRes));
                                    }
                                    // Expansion is tracked in the activity by change key. An
                                    // expanded row shows its detail block (visibility 0) and turns
                                    // the disclosure arrow 180 degrees. A collapsed row hides the
                                    // block (8) and resets the rotation.
                                    boolean expanded = activity.expandedKeys.contains(change.key);
                                    row.findViewById(R.id.changeExpanded).setVisibility(expanded ? 0 : 8);
                                    row.findViewById(R.id.changeDisclosure).setRotation(expanded ? 180.0F : noRotation);
                                    // App state is looked up by package name. A missing entry
                                    // makes the current-state text the unknown string.
                                    ChangeDetails state = (ChangeDetails) ((HashMap) statesOrExcluded).get(change.packageName);
                                    String currentState;
                                    if (state != null) {
                                        boolean excluded = state.isListed;
                                        boolean exclusionKnown = state.isScanned;
                                        // With installed set and isFile false, the text reads
                                        // removed, or file missing when isFilePath is set, plus a
                                        // middle-dot suffix with the excluded text when the entry
                                        // is both scanned and listed. With isFile set, an
                                        // unscanned non-path entry reads unknown, a listed one
                                        // reads excluded, and anything else gives an empty string.
                                        // For example, installed, isFile false, isFilePath false,
                                        // isScanned and isListed true gives the removed text, a
                                        // middle dot, then the excluded text.
                                        if (state.installed) {
                                            boolean present = state.isFile;
                                            boolean fileBased = state.isFilePath;
                                            if (!present) {
                                                currentState = new StringBuilder()
                                                        .append(activity.getString(fileBased ? R.string.changes_action_file_missing
                                                        : R.string.changes_action_removed))
                                                        .append(exclusionKnown && excluded
                                                        ? " \u00b7 " + activity.getString(R.string.changes_action_excluded)
                                                        : "").toString();
                                            } else if (!fileBased && !exclusionKnown) {
                                                currentState = activity.getString(R.string.changes_action_unknown);
                                            } else if (excluded) {
                                                currentState = activity.getString(R.string.changes_action_excluded);
                                            } else {
                                                currentState = "";
                                            }
                                        } else {
                                            currentState = activity.getString(R.string.changes_action_unknown);
                                        }
                                    } else {
                                        currentState = activity.getString(R.string.changes_action_unknown);
                                    }
                                    ProtectionChangesActivity.setTextOrHide(row, R.id.changeCurrentState, currentState);
                                    View header = row.findViewById(R.id.changeHeader);
                                    // Builds the header's spoken label by joining only the
                                    // non-empty parts with ". ". With title "Mail", empty status,
                                    // detail "New access" and an empty current state, the label is
                                    // "Mail. New access".
                                    header.setContentDescription(new StringBuilder().append(title)
                                            .append(change.status.isEmpty() ? "" : ". " + change.status)
                                            .append(change.detail.isEmpty() ? "" : ". " + change.detail)
                                            .append(!currentState.isEmpty() ? ". ".concat(currentState) : empty).toString());
                                    String stateDescription = activity.getString(expanded ? R.string.history_record_expanded
                                            : R.string.history_record_collapsed);
                                    androidx.core.view.ViewCompat.setStateDescription(header, stateDescription);
                                    // One toggle object serves both the tap and the accessibility
                                    // click action, so both take the same path. The accessibility
                                    // label names what activating the header will do: hide details
                                    // when expanded, show them when collapsed.
                                    ToggleSelectionTask toggle = new ToggleSelectionTask(this, change);
                                    header.setOnClickListener(view -> toggle.run());
                                    androidx.core.view.ViewCompat.replaceAccessibilityAction(header, androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                                            activity.getString(expanded ? R.string.history_record_hide_details
                                            : R.string.history_record_details), (view, arguments) -> {
                                                toggle.run();
                                                return true;
                                            });
                                    LinearLayout accessActions = (LinearLayout) row.findViewById(R.id.changeAccessActions);
                                    // The row may be recycled, so earlier access rows are cleared
                                    // before new ones are added.
                                    accessActions.removeAllViews();
                                    // Access rows and actions only apply while the app is still present.
                                    int available;
                                    // available is 0 in exactly the case that gave the removed or
                                    // file-missing text above. A null state counts as available.
                                    if (state != null && state.installed && !state.isFile) {
                                        available = 0;
                                    } else {
                                        available = 1;
                                    }
                                    accessActions.setVisibility(change.accessChanges != null && available != 0 ? 0 : 8);
                                    List accessChanges = change.accessChanges;
                                    if (accessChanges != null && available != 0 && (PendingCheck) this.accessStore != null) {
                                        for (LabeledValue access : (List<LabeledValue>) accessChanges) {
                                            // Each access entry's detail string is both the lookup
                                            // key for its current state and the label source.
                                            ComponentGroup accessState = ((PendingCheck) this.accessStore).getAccessState(change.packageName, access.detail);
                                            View accessRow = LayoutInflater.from(activity)
                                                    .inflate(R.layout.item_protection_change_access, accessActions, false);
                                            String accessName = access.detail;
                                            // The three known access keys get localized names. Any
                                            // other key is shown as its raw string.
                                            switch (accessName) {
                                                case "administrator":
                                                    accessName = activity.getString(R.string.changes_administrator);
                                                    break;
                                                case "accessibility":
                                                    accessName = activity.getString(R.string.changes_accessibility);
                                                    break;
                                                case "notifications":
                                                    accessName = activity.getString(R.string.changes_notifications);
                                                    break;
                                                default:
                                                    break;
                                            }
                                            // Kind 1 shows the enabled text, kind 2 the disabled
                                            // text, and any other value the unknown text.
                                            int accessStatus = accessState.kind;
                                            String accessStatusText = activity.getString(accessStatus == 1 ? R.string.changes_action_enabled
                                                    : accessStatus == 2 ? R.string.changes_action_disabled
                                                    : R.string.changes_action_unknown);
                                            ProtectionChangesActivity.setTextOrHide(accessRow, R.id.changeAccessName, accessName);
                                            ProtectionChangesActivity.setTextOrHide(accessRow, R.id.changeAccessState, accessStatusText);
                                            accessRow.setContentDescription(accessName + ". " + accessStatusText);
                                            androidx.core.view.ViewCompat.setAccessibilityDelegate(accessRow, new ScrollAccessibilityDelegate(0));
                                            // The click listener receives the change together with
                                            // the specific access entry, so each row acts on its
                                            // own access kind.
                                            accessRow.setOnClickListener(new DetailsClickListener(this, change, access));
                                            accessActions.addView(accessRow);
                                        }
                                    }
                                    boolean removeExclusion;
                                    // Offers exclusion removal only for an unavailable entry that
                                    // was scanned and is listed. This matches the case where the
                                    // current-state text carried the excluded suffix.
                                    if (available == 0 && state != null && state.isScanned && state.isListed) {
                                        removeExclusion = true;
                                    } else {
                                        removeExclusion = false;
                                    }
                                    // The action bar is hidden (8) only when the app is
                                    // unavailable and there is no exclusion to remove.
                                    row.findViewById(R.id.changeActions).setVisibility(available == 0 && !removeExclusion ? 8 : 0);
                                    TextView primaryAction = (TextView) row.findViewById(R.id.changePrimaryAction);
                                    // The primary action is chosen in priority order: remove
                                    // exclusion, then file check for path-based entries, then app
                                    // settings. The listener gets the same flag and the state,
                                    // which may be null.
                                    primaryAction.setText(removeExclusion ? R.string.changes_action_exclusion_remove
                                            : state != null && state.isFilePath ? R.string.changes_action_file_check
                                            : R.string.auto_scan_app_settings);
                                    primaryAction.setContentDescription(primaryAction.getText() + ": " + title);
                                    // inFlightKeys is keyed by package name. While a package is in
                                    // it, the primary and more buttons are disabled, the more
                                    // button is hidden and the progress indicator is shown.
                                    HashSet busy = activity.inFlightKeys;
                                    primaryAction.setEnabled(!busy.contains(change.packageName));
                                    primaryAction.setOnClickListener(new MultiActionClickListener(this, removeExclusion, change, state));
                                    View moreActions = row.findViewById(R.id.changeMoreActions);
                                    // The more menu appears only with a known state and one of
                                    // three cases: a scanned installed app that is not path-based,
                                    // a verified entry, or a scanned removable entry that is not
                                    // path-based.
                                    moreActions.setVisibility(!busy.contains(change.packageName) && state != null
                                            && (!state.isFilePath && state.isInstalledApp && state.isScanned || state.isVerified || !state.isFilePath && state.isScanned && state.isRemovable) ? 0 : 8);
                                    moreActions.setEnabled(!busy.contains(change.packageName));
                                    moreActions.setContentDescription(activity.getString(R.string.changes_action_more) + ": " + title);
                                    moreActions.setOnClickListener(new ItemMenuClickListener(this, moreActions, change, state));
                                    row.findViewById(R.id.changeActionProgress)
                                            .setVisibility(busy.contains(change.packageName) ? 0 : 8);
                                } else {
                                    // Type 4 state header: title, detail and icon, with the title
                                    // marked as an accessibility heading.
                                    ProtectionChangesActivity.setTextOrHide(row, R.id.changeStateTitle, title);
                                    ProtectionChangesActivity.setTextOrHide(row, R.id.changeStateDetail, change.detail);
                                    ((ImageView) row.findViewById(R.id.changeStateIcon)).setImageResource(change.iconRes);
                                    androidx.core.view.ViewCompat.setAccessibilityHeading(row.findViewById(R.id.changeStateTitle), true);
                                }
                            } else {
                                // Type 3 note row shows only the title text.
                                ProtectionChangesActivity.setTextOrHide(row, R.id.changeNote, title);
                            }
                        } else {
                            // Type 1 section header. A zero count shows an empty count string and
                            // adds nothing to the spoken label. A count of 12 is formatted for the
                            // locale and spoken as "title, 12".
                            ProtectionChangesActivity.setTextOrHide(row, R.id.changeSectionTitle, title);
                            ProtectionChangesActivity.setTextOrHide(row, R.id.changeSectionCount,
                                    change.count == 0 ? "" : NumberFormat.getIntegerInstance().format(change.count));
                            ProtectionChangesActivity.setTextOrHide(row, R.id.changeSectionNote, change.detail);
                            View sectionTitle = row.findViewById(R.id.changeSectionTitle);
                            androidx.core.view.ViewCompat.setAccessibilityHeading(sectionTitle, true);
                            sectionTitle.setContentDescription(title.concat(change.count != 0 ? ", " + change.count : empty));
                        }
                    } else {
                        // Type 0 overview. The sizes of the summary's three lists feed the apps,
                        // access and findings metrics. Each metric's target is the list position
                        // it scrolls to.
                        ProtectionChangesActivity.setTextOrHide(row, R.id.changesOverviewTitle, title);
                        androidx.core.view.ViewCompat.setAccessibilityHeading(row.findViewById(R.id.changesOverviewTitle), true);
                        ProtectionChangesActivity.setTextOrHide(row, R.id.changesOverviewDate, change.detail);
                        ProtectionChangesActivity.setTextOrHide(row, R.id.changesOverviewStatus, change.status);
                        bindMetric(row, R.id.changesAppsMetric, R.id.changesAppsCount, R.string.changes_apps,
                                ((ArrayList) change.summary.first).size(), change.appsTarget, change.metricsVisible);
                        bindMetric(row, R.id.changesAccessMetric, R.id.changesAccessCount, R.string.changes_access,
                                ((ArrayList) change.summary.second).size(), change.accessTarget, change.metricsVisible);
                        bindMetric(row, R.id.changesFindingsMetric, R.id.changesFindingsCount, R.string.changes_risks,
                                ((ArrayList) change.summary.third).size(), change.findingsTarget, change.metricsVisible);
                        LinearLayout metrics = (LinearLayout) row.findViewById(R.id.changesMetrics);
                        // Before layout the list width is 0, so the screen width in dp, converted
                        // to pixels, stands in for it. 64dp is removed, the rest is split into
                        // three columns, and 20dp more is taken from each. For example, at 1080 px
                        // and density 3: (1080 - 192) / 3 - 60 = 236 px per label.
                        float maxLabelWidth = ((activity.changesList.getWidth() > 0 ? activity.changesList.getWidth()
                                : dp(activity.getResources().getConfiguration().screenWidthDp)) - dp(64)) / 3.0F - dp(20);
                        int[] metricIds = {R.id.changesAppsMetric, R.id.changesAccessMetric, R.id.changesFindingsMetric};
                        // Stack the metrics vertically when any label does not fit its column.
                        int vertical = 0;
                        // All three labels are measured with their own paint. Any one wider than
                        // its column switches the whole block to stacked.
                        for (int index = 0; index < 3; index++) {
                            TextView labelView = (TextView) ((LinearLayout) row.findViewById(metricIds[index])).getChildAt(1);
                            if (labelView.getPaint().measureText(labelView.getText().toString()) > maxLabelWidth) {
                                vertical = 1;
                            }
                        }
                        // The flag doubles as a LinearLayout orientation: 1 stacks the metrics
                        // vertically, and then each metric lays out count and label side by side
                        // (vertical ^ 1).
                        metrics.setOrientation(vertical);
                        for (int index = 0; index < 3; index++) {
                            LinearLayout metric = (LinearLayout) row.findViewById(metricIds[index]);
                            metric.setOrientation(vertical ^ 1);
                            // Gravity 16 centres vertically for stacked rows. 17 centres both ways
                            // for columns.
                            metric.setGravity(vertical != 0 ? 16 : 17);
                            metric.setMinimumHeight(dp(vertical != 0 ? 56 : 76));
                            float weight = 1.0F;
                            // Stacked metrics span the width with no weight. Side-by-side metrics
                            // get zero width and weight 1, giving three equal columns.
                            metric.setLayoutParams(new LinearLayout.LayoutParams(vertical != 0 ? -1 : 0, -2,
                                    vertical != 0 ? 0.0F : 1.0F));
                            TextView countView = (TextView) metric.getChildAt(0);
                            // 8388611 is the start gravity, so stacked counts align to the start
                            // with a 40dp minimum width that keeps the labels lined up.
                            countView.setGravity(vertical != 0 ? 8388611 : 17);
                            countView.setMinWidth(dp(vertical != 0 ? 40 : 0));
                            countView.setLayoutParams(new LinearLayout.LayoutParams(vertical != 0 ? -2 : -1, -2));
                            TextView labelView = (TextView) metric.getChildAt(1);
                            labelView.setGravity(vertical != 0 ? 8388611 : 17);
                            // The assignment sets weight to 1 when stacked and 0 otherwise. A
                            // stacked label therefore fills the space left after the count, with a
                            // 12dp start margin. In columns it spans the metric below the count
                            // with a 4dp top margin.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(vertical != 0 ? 0 : -1, -2,
                                    weight = vertical == 0 ? 0.0F : weight);
                            params.setMarginStart(dp(vertical != 0 ? 12 : 0));
                            params.topMargin = dp(vertical != 0 ? 0 : 4);
                            labelView.setLayoutParams(params);
                        }
                        // The two spacers become 8dp vertical gaps when stacked and 8dp horizontal
                        // gaps between columns.
                        int[] spaceIds = {R.id.changesMetricSpaceOne, R.id.changesMetricSpaceTwo};
                        for (int index = 0; index < 2; index++) {
                            row.findViewById(spaceIds[index])
                                    .setLayoutParams(new LinearLayout.LayoutParams(dp(vertical != 0 ? 1 : 8),
                                    dp(vertical != 0 ? 8 : 1)));
                        }
                    }
                    return;
                }
            default:
                bindDetection((DetectionViewHolder) holder, position);
                return;
        }
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        switch (mode) {
            case 0:
                {
                    // Same type-to-layout mapping as the binding branches: 0 overview, 1 section,
                    // 3 note, 4 state, and anything else the full change row.
                    int layoutRes = viewType != 0
                            ? viewType != 1
                            ? viewType != 3
                            ? viewType != 4 ? R.layout.item_protection_change : R.layout.item_protection_changes_state
                            : R.layout.item_protection_changes_note : R.layout.item_protection_changes_section
                            : R.layout.item_protection_changes_overview;
                    return new ChangeRowHolder(LayoutInflater.from(group.getContext()).inflate(layoutRes, group, false));
                }
            default:
                // Mode 1 builds a detection card holder, which also sets context.
                return createDetectionHolder(group);
        }
    }

    /**
     * Closes the icon runner and clears the field. bindDetection and onViewRecycled both check for
     * null, so they skip icon work until onAttachedToRecyclerView builds a new runner.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView view) {
        switch (mode) {
            case 1:
                {
                    TaskRunner loader = (TaskRunner) iconsOrLoader;
                    if (loader != null) {
                        loader.close();
                    }
                    iconsOrLoader = null;
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Cancels the icon task that bindDetection submitted with this holder as its key, before the
     * holder is reused.
     */
    @Override
    public void onViewRecycled(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        switch (mode) {
            case 1:
                {
                    DetectionViewHolder detectionHolder = (DetectionViewHolder) holder;
                    TaskRunner loader = (TaskRunner) iconsOrLoader;
                    if (loader != null) {
                        loader.cancelTask(detectionHolder);
                    }
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Converts dp to pixels with the activity's display density, rounded to the nearest int. For
     * example, 64dp at density 2.75 gives 176 px.
     */
    public int dp(int value) {
        return Math.round(value * ((ProtectionChangesActivity) context).getResources().getDisplayMetrics().density);
    }

    /**
     * Fills one overview metric: shows or hides it, writes the locale-formatted count, and gives
     * it the spoken label "label, count".
     */
    public void bindMetric(View view, int metricId, int countId, int labelRes, int count, int target, boolean visible) {
        View metric = view.findViewById(metricId);
        metric.setVisibility(visible ? 0 : 8);
        NumberFormat integerInstance = NumberFormat.getIntegerInstance();
        long countValue = count;
        ProtectionChangesActivity.setTextOrHide(view, countId, integerInstance.format(countValue));
        metric.setContentDescription(((ProtectionChangesActivity) context).getString(labelRes) + ", "
                + NumberFormat.getIntegerInstance().format(countValue));
        // A metric scrolls the list to its section header.
        metric.setOnClickListener(target < 0 ? null : v -> ((ProtectionChangesActivity) context).changesList.scrollToPosition(target));
        // A negative target leaves the metric not clickable and not focusable, so only metrics
        // with a scroll target are announced as actions.
        metric.setClickable(target >= 0);
        metric.setFocusable(target >= 0);
    }

    /**
     * Binds a detection card. Shared state (context, excluded list, loader) is read through the
     * holder's adapter, not this.
     */
    public void bindDetection(DetectionViewHolder holder, int position) {
        Detection detection = (Detection) this.items.get(position);
        holder.item = detection;
        // A recycled card may have been swiped open, so it is closed without animation and its
        // open flag is reset.
        holder.swipeLayout.close(false);
        holder.actionsOpen = false;
        // The detection's own icon is shown first. File threats replace it with the file drawable,
        // and the loader may replace it again when its task finishes.
        holder.iconView.setImageDrawable(detection.getIcon());
        ItemDetectBinding binding = holder.binding;
        View exclusionsLinkView = (Button) binding.exclusionsLink;
        TextView filePathView = (TextView) binding.filePath;
        Button quarantineLink = (Button) binding.quarantineLink;
        exclusionsLinkView.setVisibility(0);
        Button exclusionsLink = (Button) binding.exclusionsLink;
        exclusionsLink.setText(R.string.scan_exclude_action);
        // Action code 0 is passed for exclusion, 1 for quarantine and 3 for removal. The card
        // click below uses code 2.
        exclusionsLink.setOnClickListener(new DetectionActionListener(holder, detection, 0));
        String packageName = detection.getThreat().target.packageName;
        TextView appNameView = holder.appNameView;
        ChangesAdapter owner = holder.adapter;
        Context ownerContext = owner.context;
        ArrayList excluded = (ArrayList) owner.statesOrExcluded;
        // The app name label is looked up by the threat target's package name.
        appNameView.setText(AppLabels.getLabel(ownerContext, null, packageName));
        boolean isFile = ThreatChecks.isFileThreat(detection.getThreat());
        if (isFile) {
            holder.iconView.setImageResource(R.drawable.ic_detection_file);
        }
        // Only file threats show a file path. Others get an empty string so a recycled card keeps
        // no stale path.
        filePathView.setVisibility(isFile ? 0 : 8);
        filePathView.setText(isFile ? detection.getThreat().target.filePath : "");
        quarantineLink.setText(isFile ? R.string.scan_quarantine_action : R.string.scan_quarantine_view);
        quarantineLink.setBackgroundResource(isFile ? R.drawable.detection_card_primary_button : R.drawable.detection_card_record_button);
        quarantineLink.setTextColor(owner.context.getColor(isFile ? R.color.white : R.color.brand_blue_deep));
        Configuration configuration = owner.context.getResources().getConfiguration();
        // Stack the action buttons on narrow screens or with large fonts.
        int stacked;
        // Buttons are stacked below 360dp screen width or above 1.15 font scale. A 411dp screen at
        // font scale 1.3 stacks them; the same screen at 1.0 keeps them side by side.
        if (configuration.screenWidthDp >= 360 && !(configuration.fontScale > 1.15F)) {
            stacked = 0;
        } else {
            stacked = 1;
        }
        ((LinearLayout) binding.detectActions).setOrientation(stacked);
        // Side by side, the quarantine button has weight 1.25 against the exclusion button's 1.0,
        // with an 8dp start margin between them. Stacked, both span the width and the exclusion
        // button gets a 4dp top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(stacked != 0 ? -1 : 0, -2, stacked != 0 ? 0.0F : 1.25F);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(stacked != 0 ? -1 : 0, -2, stacked == 0 ? 1.0F : 0.0F);
        if (stacked != 0) {
            params1.topMargin = Math.round(4 * owner.context.getResources().getDisplayMetrics().density);
        } else {
            params1.setMarginStart(Math.round(8 * owner.context.getResources().getDisplayMetrics().density));
        }
        quarantineLink.setLayoutParams(params);
        exclusionsLink.setLayoutParams(params1);
        quarantineLink.setVisibility(isFile ? 0 : 8);
        quarantineLink.setOnClickListener(isFile ? new DetectionActionListener(holder, detection, 1) : null);
        // An installed app's card offers its removal.
        View removeLink = holder.itemView.findViewById(R.id.detectRemoveLink);
        removeLink.setVisibility(isFile ? 8 : 0);
        removeLink.setOnClickListener(isFile ? null : new DetectionActionListener(holder, detection, 3));
        // Threat name, heuristic reason, threat panel and severity are reset first because the
        // card may be recycled from a detection that showed them.
        holder.threatNameView.setText("");
        holder.threatNameView.setMaxLines(2);
        holder.itemView.findViewById(R.id.detectHeuristicReason).setVisibility(8);
        ((LinearLayout) binding.threatPanel).setVisibility(8);
        holder.severityView.setText("");
        // A detection with a known rule shows its name and threat level.
        if (detection.getThreat().name != null) {
            holder.threatNameView.setText(detection.getThreat().name);
            holder.severityView.setText(owner.context.getString(R.string.quarantine_activity_threat_level) + ": " + detection.getThreat().level);
            ((LinearLayout) binding.threatPanel).setVisibility(0);
        }
        // A null loader means the adapter is detached, so no icon task is submitted.
        TaskRunner loader = (TaskRunner) owner.iconsOrLoader;
        if (loader != null) {
            loader.submit(holder, new DetectionIconTask(2, holder, detection), new DetectionLoadCallback(holder, isFile, detection));
        }
        // Excluded detections are dimmed by showing the shadow view.
        boolean isExcluded = ExclusionLists.contains(excluded, detection);
        View shadowView = holder.shadowView;
        if (isExcluded) {
            shadowView.setVisibility(0);
        } else {
            shadowView.setVisibility(8);
        }
        // Both drag edges are registered on every bind, with the action views pulled out alongside
        // the card.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.leftDragView);
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.rightDragView);
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.setOnClickListener(new DetectionClickListener(holder, 2));
        boolean stillExcluded = ExclusionLists.contains(excluded, detection);
        SwipeLayout swipeLayout = holder.swipeLayout;
        // An excluded card can be swiped only to the right, and any other card only to the left,
        // so each card reveals one action side.
        if (stillExcluded) {
            swipeLayout.setRightSwipeEnabled(true);
            holder.swipeLayout.setLeftSwipeEnabled(false);
            return;
        }
        swipeLayout.setRightSwipeEnabled(false);
        holder.swipeLayout.setLeftSwipeEnabled(true);
    }

    /**
     * Builds the card's view binding by hand. Each required child is looked up in a fixed order,
     * and missingId always holds the id being checked. The first absent view stops the chain, and
     * the exception names it. The inflated root itself must be a SwipeLayout.
     */
    public DetectionViewHolder createDetectionHolder(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_detect, group, false);
        int missingId = R.id.detectActions;
        LinearLayout detectActions = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.detectActions);
        if (detectActions != null) {
            missingId = R.id.detectAppNameTv;
            TextView appName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.detectAppNameTv);
            if (appName != null) {
                missingId = R.id.detectExclusionsLink;
                Button exclusionsLink = (Button) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.detectExclusionsLink);
                if (exclusionsLink != null) {
                    missingId = R.id.detectFilePath;
                    TextView filePath = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.detectFilePath);
                    if (filePath != null) {
                        missingId = R.id.detectHeuristicReason;
                        if ((TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.detectHeuristicReason) != null) {
                            missingId = R.id.detectIconIv;
                            ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.detectIconIv);
                            if (icon != null) {
                                missingId = R.id.detectLeftBottomWrapper;
                                TextView leftBottomWrapper = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.detectLeftBottomWrapper);
                                if (leftBottomWrapper != null) {
                                    missingId = R.id.detectMainLayout;
                                    if ((LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.detectMainLayout) != null) {
                                        missingId = R.id.detectQuarantineLink;
                                        Button quarantineLink = (Button) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.detectQuarantineLink);
                                        if (quarantineLink != null) {
                                            missingId = R.id.detectRightBottomWrapper;
                                            TextView rightBottomWrapper = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.detectRightBottomWrapper);
                                            if (rightBottomWrapper != null) {
                                                missingId = R.id.detectRootView;
                                                if ((RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.detectRootView) != null) {
                                                    missingId = R.id.detectSeverityTv;
                                                    TextView severity = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.detectSeverityTv);
                                                    if (severity != null) {
                                                        missingId = R.id.detectShadowView;
                                                        View shadowView = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.detectShadowView);
                                                        if (shadowView != null) {
                                                            SwipeLayout swipeLayout = (SwipeLayout) view;
                                                            TextView threatName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view,
                                                                    R.id.detectThreatNameTv);
                                                            if (threatName != null) {
                                                                LinearLayout threatPanel = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view,
                                                                        R.id.detectThreatPanel);
                                                                if (threatPanel != null) {
                                                                    ItemDetectBinding binding = new ItemDetectBinding();
                                                                    binding.root = swipeLayout;
                                                                    binding.detectActions = detectActions;
                                                                    binding.appName = appName;
                                                                    binding.exclusionsLink = exclusionsLink;
                                                                    binding.filePath = filePath;
                                                                    binding.icon = icon;
                                                                    binding.leftBottomWrapper = leftBottomWrapper;
                                                                    binding.quarantineLink = quarantineLink;
                                                                    binding.rightBottomWrapper = rightBottomWrapper;
                                                                    binding.severity = severity;
                                                                    binding.shadowView = shadowView;
                                                                    binding.swipeLayout = swipeLayout;
                                                                    binding.threatName = threatName;
                                                                    binding.threatPanel = threatPanel;
                                                                    // The parent group's context becomes the adapter's
                                                                    // context here, which bindDetection later reads
                                                                    // through the holder.
                                                                    context = group.getContext();
                                                                    return new DetectionViewHolder(this, binding);
                                                                }
                                                                missingId = R.id.detectThreatPanel;
                                                            } else {
                                                                missingId = R.id.detectThreatNameTv;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message is built from the resource name of the first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Builds a protection-changes adapter with an empty list and empty icon and state maps for the
     * caller to fill. accessStore stays null until it is assigned.
     */
    public ChangesAdapter(ProtectionChangesActivity activity) {
        super();
        mode = 0;
        context = activity;
        items = new ArrayList<>();
        iconsOrLoader = new HashMap<>();
        statesOrExcluded = new HashMap<>();
    }
}
