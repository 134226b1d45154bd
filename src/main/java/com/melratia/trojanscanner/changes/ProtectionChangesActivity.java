/*
 * Shows a RecyclerView list of protection changes and lets the user act on single packages from
 * it. onResume calls loadChanges, which puts a placeholder row in an empty list and queues a
 * background load on loadQueue whose result goes to a ChangesResultHandler; returning from
 * uninstall queues a narrower reload for the uninstalled package. Per-package actions go through
 * startAction onto actionQueue, and inFlightKeys keeps one package from having two actions
 * running. addChangeSection turns a snapshot into header rows followed by their child rows.
 * Expanded rows, scroll position and the pending uninstall target are carried across recreation in
 * the saved-state bundle, and a single listener watches three preference stores between onStart
 * and onStop.
 */
package com.melratia.trojanscanner.changes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autoscan.AutoScanStore;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.BaseThemedActivity;
import com.melratia.trojanscanner.pro.ScanSessionPrefs;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import com.melratia.trojanscanner.util.TaskRunner;
import app.scan.utils.AlertDialogBuilder;
import app.scan.utils.CommonUtils;
import app.support.AppHelpers;
import app.scan5.ComponentHolder;
import app.tasks.BackgroundTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ProtectionChangesActivity extends BaseThemedActivity {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * loadQueue carries list loads and actionQueue carries per-package actions; onDestroy closes
     * both.
     */
    public final TaskRunner loadQueue = new TaskRunner(1);
    public final TaskRunner actionQueue = new TaskRunner(1);
    /**
     * Passed as the first argument to loadQueue.submit for the post-uninstall reload, where
     * loadChanges passes the activity itself.
     */
    public final Object lock = new Object();
    /**
     * Holds package names with an action started; startAction does nothing for a name already in
     * the set, so a second tap on the same package starts no second action.
     */
    public final HashSet inFlightKeys = new HashSet();
    public final ChangesAdapter adapter = new ChangesAdapter(this);
    /**
     * Row keys the user has expanded, saved under "changes_expanded" and restored in onCreate.
     */
    public final HashSet expandedKeys = new HashSet();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PreferenceChangeListener prefsListener = new PreferenceChangeListener(this, 0);
    /**
     * Pending runs are removed in onStop and onDestroy, so this reload cannot fire on a stopped or
     * destroyed screen.
     */
    public final Runnable timeoutRunnable = () -> loadChanges();
    /**
     * Saved and restored with the instance state, so a result from the uninstall screen is still
     * matched after the activity is recreated.
     */
    public String uninstallTarget;
    public androidx.appcompat.app.AlertDialog dialog;
    public Parcelable scrollState;
    public RecyclerView changesList;
    public AutoScanStore primaryPrefs;
    public ScanSessionPrefs proStore;
    public SharedPreferences actionPrefs;

    public interface BooleanAction {
        boolean run();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the uninstall screen opened for uninstallTarget.
        if (requestCode != 2191 || this.uninstallTarget == null) {
            return;
        }
        // The field is cleared before queuing, so a repeated result for code 2191 triggers no
        // second reload.
        String target = this.uninstallTarget;
        this.uninstallTarget = null;
        // Queues a loader for just the returned package, paired with a ChangesResultHandler built
        // with 2 where loadChanges uses 1.
        loadQueue.submit(this.lock, new ProtectionDetailsLoader(this, target, 1), new ChangesResultHandler(this, 2));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protection_changes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setBackgroundViews(findViewById(R.id.changesPage), findViewById(R.id.changesBody), toolbar);
        setTitle(R.string.changes_title);
        // The key set is merged into the empty expandedKeys, so rows the user had open stay open
        // after rotation.
        if (savedInstanceState != null && savedInstanceState.getStringArrayList("changes_expanded") != null) {
            this.expandedKeys.addAll(savedInstanceState.getStringArrayList("changes_expanded"));
        }
        if (savedInstanceState != null) {
            // Kept here until a later step hands it back to the layout manager.
            this.scrollState = savedInstanceState.getParcelable("changes_scroll");
        }
        if (savedInstanceState != null) {
            this.uninstallTarget = savedInstanceState.getString("changes_uninstall_target");
        }
        this.changesList = findViewById(R.id.changesRows);
        this.changesList.setLayoutManager(new LinearLayoutManager(this));
        this.changesList.setAdapter(this.adapter);
        this.primaryPrefs = new AutoScanStore(this, 0);
        this.proStore = new ScanSessionPrefs(this);
        // Mode 0 is Context.MODE_PRIVATE.
        this.actionPrefs = getSharedPreferences("changes_actions", 0);
        // Turning off change animations makes notifyDataSetChanged redraw rows in place instead of
        // cross-fading them.
        if (this.changesList.getItemAnimator() instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) this.changesList.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // One listener class serves both buttons, told apart by the second argument: 0 for retry,
        // 1 for opening history.
        findViewById(R.id.changesRetry).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.changesOpenHistory).setOnClickListener(new ActionClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        // Dismissing here keeps a showing dialog from leaking its window when the activity goes
        // away.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        handler.removeCallbacks(timeoutRunnable);
        // After close, startAction sees queue.closed and drops any new action.
        loadQueue.close();
        actionQueue.close();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list is reloaded each time the screen
        // becomes visible.
        loadChanges();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The HashSet is copied into an ArrayList because the Bundle stores string lists as
        // ArrayList.
        outState.putStringArrayList("changes_expanded", new ArrayList(this.expandedKeys));
        // The layout manager is set in onCreate, so it is present whenever state is saved.
        outState.putParcelable("changes_scroll", changesList.getLayoutManager().onSaveInstanceState());
        outState.putString("changes_uninstall_target", this.uninstallTarget);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        ((SharedPreferences) primaryPrefs.prefs).registerOnSharedPreferenceChangeListener(this.prefsListener);
        proStore.prefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
        actionPrefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
    }

    @Override
    public final void onStop() {
        ((SharedPreferences) primaryPrefs.prefs).unregisterOnSharedPreferenceChangeListener(this.prefsListener);
        proStore.prefs.unregisterOnSharedPreferenceChangeListener(this.prefsListener);
        actionPrefs.unregisterOnSharedPreferenceChangeListener(this.prefsListener);
        handler.removeCallbacks(timeoutRunnable);
        super.onStop();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public final void loadChanges() {
        // The placeholder row (type 4) is added only when the list is empty, so a reload over
        // existing rows does not blank them.
        if (adapter.items.isEmpty()) {
            ChangeItem loading = new ChangeItem(4, getString(R.string.changes_loading), "");
            loading.iconRes = R.drawable.ic_satellite_changes;
            adapter.items.add(loading);
            adapter.notifyDataSetChanged();
        }
        // 8 is View.GONE; the retry button stays hidden while a load is running.
        findViewById(R.id.changesRetry).setVisibility(8);
        loadQueue.submit(this, new BackgroundTask(1, this), new ChangesResultHandler(this, 1));
    }

    public final void startAction(ChangeItem record, BooleanAction job, int errorMessage) {
        // HashSet.add returns false when the package is already present, which makes the whole
        // call a no-op.
        if (inFlightKeys.add(record.packageName)) {
            // Redraws every row once the package is marked as in flight.
            adapter.notifyDataSetChanged();
            // The same AtomicBoolean goes to both the runner and the completion task, so they
            // share one flag across the worker and main threads.
            AtomicBoolean finished = new AtomicBoolean();
            ActionRunner runner = new ActionRunner(this, finished, job);
            BackgroundChangeTask task = new BackgroundChangeTask(this, record, finished, errorMessage, 0);
            TaskRunner queue = actionQueue;
            // Skip the action once the queue has been closed.
            if (!queue.closed) {
                // The action runs on the queue's thread; its completion task then runs on the main
                // thread.
                queue.executor.execute(() -> {
                    runner.run();
                    queue.mainExecutor.execute(task);
                });
            }
        }
    }

    /**
     * presentOnly true picks the strings for adding an exclusion; false picks those for removing
     * one.
     */
    public final void showExclusionDialog(ChangeItem record, boolean presentOnly) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(presentOnly ? R.string.scan_exclude_title : R.string.changes_action_exclusion_remove_title);
        String message = getString(presentOnly ? R.string.changes_action_exclusion_add_message : R.string.changes_action_exclusion_remove_message, record.title);
        builder.setMessage(message);
        builder.setNegativeButton(android.R.string.cancel, null);
        // The positive button listener receives the record and the same presentOnly flag, so it
        // can act in the matching direction.
        builder.setPositiveButton(presentOnly ? R.string.scan_exclude_action : R.string.changes_action_exclusion_remove, new ExcludeClickListener(this, record, presentOnly));
        // Stored so onDestroy can dismiss it; a later call replaces the reference with the new
        // dialog.
        this.dialog = builder.create();
        this.dialog.show();
    }

    /**
     * Appends sections in fixed order: risks, then access, then apps. Empty lists add no header.
     * When parent is given, each header's adapter position is stored in findingsTarget, accessTarget
     * and appsTarget respectively.
     */
    public final void addChangeSection(ComponentHolder snapshot, String code, ChangeItem parent) {
        // Snapshot slots map as third = risks, first = apps, second = access; each must be an
        // ArrayList or the cast throws.
        List risks = (ArrayList) snapshot.third;
        List apps = (ArrayList) snapshot.first;
        List access = (ArrayList) snapshot.second;
        if (!risks.isEmpty()) {
            // Header rows are appended before their children, so the returned position points at
            // the header, not at the first child.
            int header = addHeader("", R.string.changes_risks, risks.size());
            if (parent != null) {
                parent.findingsTarget = header;
            }
            for (Object item : risks) {
                LabeledValue finding = (LabeledValue) item;
                ArrayList arrayList = adapter.items;
                String str = finding.detail;
                String str2 = finding.key;
                // The code is built from the full key before the newline cut below, so findings
                // whose keys differ only after the newline still get distinct codes.
                String childCode = code + ":finding:" + str2;
                String title = finding.title;
                String description = str;
                // 10 is '\n'; only the text before the first newline becomes the package, so
                // "com.a.b\nextra" gives "com.a.b".
                int separator = str2.indexOf(10);
                if (separator >= 0) {
                    str2 = str2.substring(0, separator);
                }
                ChangeItem child = new ChangeItem(2, title, "");
                child.key = childCode;
                child.packageName = str2;
                child.technicalTitleRes = R.string.changes_finding_details;
                child.iconRes = R.drawable.ic_auto_scan_threat;
                child.status = getString(R.string.changes_saved_finding);
                // Only the heuristic and surveillance branches fill this; otherwise the technical
                // text starts with the check reason.
                String details = "";
                if (description.startsWith("Heur.Permissions.")) {
                    child.status = getString(R.string.permission_heuristic_label);
                    child.colorRes = R.color.changes_risk_ink;
                    // SmsOverlayInstaller gets the dedicated summary; every other heuristic uses
                    // the generic permission reason.
                    child.detail = getString(description.equals("Heur.Permissions.SmsOverlayInstaller") ? R.string.changes_permission_summary : R.string.history_record_permission_reason);
                    StringBuilder builder = new StringBuilder();
                    // An unrecognised heuristic name falls back to the generic permission reason
                    // instead of failing.
                    builder.append(getString(switch (description) {
                        case "Heur.Permissions.PrivateDataExposure" -> R.string.permission_private;
                        case "Heur.Permissions.BackgroundRecording" -> R.string.permission_background_recording;
                        case "Heur.Permissions.SmsOverlayInstaller" -> R.string.permission_sms;
                        case "Heur.Permissions.FilesSmsInstaller" -> R.string.permission_files_sms;
                        case "Heur.Permissions.SmsInterceptionOverlay" -> R.string.permission_sms_interception;
                        default -> R.string.history_record_permission_reason;
                    }));
                    builder.append("\n\n").append(getString(R.string.permission_heuristic_note));
                    details = builder.toString();
                } else if (CommonUtils.isSurveillanceThreat(description)) {
                    int labelRes = app.util3.CommonUtils.isKnownStalkerwareSha256(description) ? R.string.surveillance_known_label : R.string.surveillance_finding_label;
                    child.status = getString(labelRes);
                    child.colorRes = R.color.changes_risk_ink;
                    child.detail = AppHelpers.getSurveillanceDescription(this, description);
                    details = AppHelpers.getSurveillanceNote(this, description);
                } else if (description.startsWith("Teststring.")) {
                    child.status = getString(R.string.changes_test_finding);
                    child.detail = getString(R.string.changes_test_description);
                    child.iconRes = R.drawable.ic_home_info;
                } else if (description.equals("domain")) {
                    child.status = getString(R.string.link_app_risk);
                    child.colorRes = R.color.changes_risk_ink;
                    child.detail = getString(R.string.history_record_domain_reason);
                }
                // The text joins the optional details paragraph, the check reason and a target
                // line; a package value starting with "/" is shown as a file, so "/sdcard/x.apk"
                // uses changes_file_target.
                child.technical = (details.isEmpty() ? "" : details + "\n\n") + getString(R.string.history_record_check_reason, description) + "\n" + getString(child.packageName.startsWith("/") ? R.string.changes_file_target : R.string.history_record_package, child.packageName);
                arrayList.add(child);
            }
        }
        if (!access.isEmpty()) {
            int header2 = addHeader(getString(R.string.changes_access_note), R.string.changes_access, access.size());
            if (parent != null) {
                parent.accessTarget = header2;
            }
            // LinkedHashMap keeps packages in first-seen order, so rows follow the order of the
            // findings.
            LinkedHashMap groups = new LinkedHashMap();
            for (Object item : access) {
                LabeledValue finding2 = (LabeledValue) item;
                // 58 is ':'; the package is the text after the first colon, so "camera:com.a"
                // gives "com.a", and a key without a colon is used whole.
                int colon = finding2.key.indexOf(58);
                String packageName = finding2.key;
                if (colon >= 0) {
                    packageName = packageName.substring(colon + 1);
                }
                List group = (List) groups.get(packageName);
                if (group == null) {
                    group = new ArrayList();
                    groups.put(packageName, group);
                }
                group.add(finding2);
            }
            // One row is added per package while the header counts findings, so three findings
            // over two packages give a count of 3 and two rows.
            for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                String childCode2 = ManualScanCodes.newBuilderWith(code, ":access:").append((String) entry.getKey()).toString();
                // The row title comes from the first finding in the group.
                ChangeItem record = new ChangeItem(2, ((LabeledValue) ((List) entry.getValue()).get(0)).title, getString(R.string.changes_action_manage_access));
                record.key = childCode2;
                record.packageName = (String) entry.getKey();
                // The row keeps every finding for its package, not only the first one.
                record.accessChanges = (List) entry.getValue();
                record.technical = getString(R.string.history_record_package, entry.getKey());
                record.iconRes = R.drawable.ic_settings_app_analysis;
                adapter.items.add(record);
            }
        }
        if (!apps.isEmpty()) {
            int header3 = addHeader("", R.string.changes_apps, apps.size());
            if (parent != null) {
                parent.appsTarget = header3;
            }
            for (Object item : apps) {
                LabeledValue app = (LabeledValue) item;
                // App rows get codes of the form code + ":app:" + key, so each app key has its own
                // row key under the parent code.
                String childCode3 = ManualScanCodes.newBuilderWith(code, ":app:").append(app.key).toString();
                ChangeItem appRecord = new ChangeItem(2, app.title, getString(R.string.changes_installed));
                appRecord.key = childCode3;
                appRecord.packageName = app.key;
                appRecord.technical = getString(R.string.history_record_package, app.key);
                appRecord.iconRes = R.drawable.ic_settings_app_analysis;
                adapter.items.add(appRecord);
            }
        }
    }

    public static void setTextOrHide(View parent, int viewId, String text) {
        TextView view = parent.findViewById(viewId);
        view.setText(text);
        // 8 is View.GONE and 0 is View.VISIBLE, so an empty string takes the view out of the
        // layout.
        view.setVisibility(text.isEmpty() ? 8 : 0);
    }

    public final int addHeader(String valueText, int labelRes, int recordCount) {
        // The header's position is the list size before it is added, so with five rows the header
        // lands at index 5.
        int position = adapter.items.size();
        // Type 1 marks a header row; valueText goes in the row's second text slot.
        ChangeItem header = new ChangeItem(1, getString(labelRes), valueText);
        header.count = recordCount;
        adapter.items.add(header);
        return position;
    }

    public final void showToast(int message) {
        // 1 is Toast.LENGTH_LONG.
        Toast.makeText(this, message, 1).show();
    }

}
