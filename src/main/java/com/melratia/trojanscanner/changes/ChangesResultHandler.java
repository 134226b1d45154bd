/*
 * Handles results sent back to ProtectionChangesActivity, and kind chooses among three paths. Kind
 * 0 takes a ComponentGroup, builds an ordered list of system settings intents for its
 * special-access type and starts the first one that launches, falling back to a toast and a
 * reload. Kind 1 takes a ChangesCache, hands its maps to the adapter and rebuilds the adapter's
 * rows from the ChangesState: an overview, an optional error, the pending and reviewed sections,
 * an empty-state or first-run message, and a closing note. Any other kind takes a ChangeDetails,
 * reports its state with a toast and reloads.
 */
package com.melratia.trojanscanner.changes;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.util.ResultConsumer;

import app.scan5.ComponentHolder;
import androidx.core.os.ConfigurationCompat;

import java.util.Collections;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ChangesResultHandler implements ResultConsumer {
    /**
     * Chooses the branch in accept and is fixed for the life of the handler, so one instance
     * serves one kind of result.
     */
    public final int kind;
    public final ProtectionChangesActivity activity;

    public ChangesResultHandler(ProtectionChangesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                ComponentGroup target = (ComponentGroup) obj;
                int sdk = Build.VERSION.SDK_INT;
                // Stays empty when target is null, its owner is null or its kind is 2, so the loop
                // below is skipped and the toast path runs at once.
                List<Intent> intents = Collections.emptyList();
                if (target != null) {
                    PermissionType type = target.owner;
                    ComponentName component = target.singleComponent;
                    // Kind 2 groups never get a settings intent, and the toast below shows the
                    // missing-app message for them.
                    if (type != null && target.kind != 2) {
                        ArrayList<Intent> candidates = new ArrayList<>();
                        // Candidates go from most specific to most general: a per-component
                        // details screen when the SDK and a known component allow it, then the
                        // list screen. For example, owner ordinal 0 on SDK 26 with a component
                        // yields two intents, and on SDK 25 it yields only the accessibility list.
                        switch (type.ordinal()) {
                            case 0:
                                // The accessibility details action needs API 26 and a component to
                                // name, so without both only the general list is offered.
                                if (sdk >= 26 && component != null) {
                                    candidates.add(new Intent("android.settings.ACCESSIBILITY_DETAILS_SETTINGS")
                                            .putExtra("android.intent.extra.COMPONENT_NAME", component.flattenToString()));
                                }
                                candidates.add(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                                break;
                            case 1:
                                // The notification listener details screen needs API 30 and
                                // receives the component flattened to a string.
                                if (sdk >= 30 && component != null) {
                                    candidates.add(new Intent("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS")
                                            .putExtra("android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME",
                                                    component.flattenToString()));
                                }
                                candidates.add(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                                break;
                            // Device admin has no per-component screen here, and the security
                            // screen is the fallback when the admin list cannot be started.
                            case 2:
                                candidates.add(new Intent("android.settings.DEVICE_ADMIN_SETTINGS"));
                                candidates.add(new Intent("android.settings.SECURITY_SETTINGS"));
                                break;
                            // Any other owner type leaves candidates empty, so the unavailable
                            // toast is shown.
                            default:
                                break;
                        }
                        intents = Collections.unmodifiableList(candidates);
                    }
                }
                // Open the first settings screen that can be started.
                for (Intent intent : intents) {
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException | SecurityException ignored) {
                        // A missing activity or a denied launch moves on to the next candidate.
                        continue;
                    }
                    // Returns after the first successful start, so the toast and reload run only
                    // when every candidate failed or there were none.
                    return;
                }
                activity.showToast(target != null && target.kind == 2
                        ? R.string.auto_scan_app_missing : R.string.changes_action_unavailable);
                activity.loadChanges();
                return;
            }
            case 1: {
                ChangesCache cache = (ChangesCache) obj;
                ChangesState state = cache.state;
                ChangesAdapter adapter = activity.adapter;
                ArrayList<ChangeItem> items = adapter.items;
                // The rows are cleared and rebuilt from scratch on every delivery, and
                // notifyDataSetChanged below redraws the whole list.
                items.clear();
                // Icons and target details by key, and the access inventory, for the rows below.
                adapter.iconsOrLoader = cache.viewsByKey;
                adapter.statesOrExcluded = cache.dataByKey;
                adapter.accessStore = cache.current;
                long referenceTime = state.referenceTime;
                ComponentHolder reviewed = state.lastChanges;
                ComponentHolder pending = state.pendingChanges;
                boolean failed = state.failed;
                // A reference time of 0 or less means no baseline was loaded (the store reports 0
                // when none exists), so only one error or first-run message is shown.
                if (referenceTime > 0L) {
                    boolean pendingEmpty = pending.isEmpty();
                    boolean reviewedEmpty = reviewed.isEmpty();
                    // The reviewed set is featured only when nothing is pending and it has
                    // entries. Otherwise the overview summarizes the pending set, even when both
                    // sets are empty. For example, with nothing pending and 3 reviewed entries,
                    // the overview takes the reviewed title and the "no further" status.
                    boolean showReviewed = pendingEmpty && !reviewedEmpty;
                    String title = activity.getString(showReviewed ? R.string.changes_overview_reviewed
                            : R.string.changes_overview_pending);
                    // Formats the date in the first configured locale and uses the default locale
                    // when none is returned.
                    Locale locale = ConfigurationCompat.getLocales(activity.getResources().getConfiguration())
                            .get(0);
                    String date = activity.getString(R.string.changes_reference_date,
                            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT,
                                    locale == null ? Locale.getDefault() : locale)
                                    .format(new Date(state.referenceTime)));
                    ChangeItem overview = new ChangeItem(0, title, date);
                    overview.summary = showReviewed ? reviewed : pending;
                    // The "no further" status is shown only when the reviewed set is featured and
                    // nothing failed; in every other case it is blank.
                    overview.status = showReviewed && !failed ? activity.getString(R.string.changes_no_further) : "";
                    // Metrics are hidden whenever any part of the load failed.
                    overview.metricsVisible = !failed;
                    items.add(overview);
                    if (failed) {
                        ChangeItem error = new ChangeItem(4, activity.getString(R.string.changes_error_title),
                                activity.getString(R.string.changes_unavailable));
                        error.iconRes = R.drawable.ic_auto_scan_error;
                        items.add(error);
                    }
                    if (!pendingEmpty) {
                        // The overview row is passed only to the section it summarizes: the
                        // pending section when there is one, otherwise the reviewed section.
                        activity.addChangeSection(pending, "pending", overview);
                    }
                    if (!reviewedEmpty) {
                        // A "last review" header separates the two sections only when both exist;
                        // with nothing pending, the reviewed section follows the overview
                        // directly.
                        if (!pendingEmpty) {
                            items.add(new ChangeItem(1, activity.getString(R.string.changes_last_review), ""));
                        }
                        activity.addChangeSection(reviewed, "reviewed", !pendingEmpty ? null : overview);
                    }
                    // The empty-state row appears only when both sets are empty and nothing
                    // failed; after a failure, the error row above stands in for it.
                    if (pendingEmpty && reviewedEmpty && !failed) {
                        ChangeItem empty = new ChangeItem(4, activity.getString(R.string.changes_empty_title),
                                activity.getString(R.string.changes_no_pending));
                        empty.iconRes = R.drawable.ic_auto_scan_clean;
                        items.add(empty);
                    }
                } else {
                    ChangeItem message;
                    if (failed) {
                        message = new ChangeItem(4, activity.getString(R.string.changes_error_title),
                                activity.getString(R.string.changes_unavailable));
                        message.iconRes = R.drawable.ic_auto_scan_error;
                    } else {
                        message = new ChangeItem(4, activity.getString(R.string.changes_first_title),
                                activity.getString(R.string.changes_first));
                        message.iconRes = R.drawable.ic_satellite_changes;
                    }
                    items.add(message);
                }
                // The note about recorded actions closes the list in both branches.
                items.add(new ChangeItem(3, activity.getString(R.string.changes_action_recorded_note), ""));
                // The retry control is visible only while the state reports a failure.
                activity.findViewById(R.id.changesRetry).setVisibility(failed ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
                // A saved scroll position is applied once, after the new rows are in place, and is
                // then cleared so that later reloads do not jump back to it.
                if (activity.scrollState != null) {
                    activity.changesList.getLayoutManager().onRestoreInstanceState(activity.scrollState);
                    activity.scrollState = null;
                }
                return;
            }
            default: {
                ChangeDetails details = (ChangeDetails) obj;
                // Chooses the message in order: not installed, then installed but not a file,
                // otherwise the cancelled-removal message.
                activity.showToast(!details.installed ? R.string.changes_action_unknown
                        : !details.isFile ? R.string.changes_action_removed
                        : R.string.threat_removal_cancelled);
                // Reloads so that the list reflects the target's current state.
                activity.loadChanges();
                return;
            }
        }
    }
}
