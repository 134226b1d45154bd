/*
 * Lists installed non-system apps with their usage time and last launch, lets the user filter them
 * by a date and select rows for uninstall. onResume starts a UsageStatsLoadTask when the list is
 * empty and no load is running. The task's onPostExecute fills usageItems, sorts them and calls
 * setupRecyclerView, whose adapter shows usageItems directly until a date filter swaps in a
 * filtered list. onActivityResult with request 101 works through selectedItems one package at a
 * time, dropping rows whose package is gone. onDestroy detaches and cancels the load task and
 * dismisses every open dialog and popup.
 */
package com.melratia.trojanscanner.activity;

import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBindings;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.parser.CachedApkMetadata;
import com.melratia.trojanscanner.util.PackageHelper;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;

import app.history.adapter.UsageStatisticsAdapter;
import binding.UsageStatisticsBinding;
import app.ui.DatePickerFragment;
import binding.ToolbarBinding;
import app.records2.UsageStatItem;
import app.sound.SoundEvents;
import androidx.appcompat.app.ActionBar;

import java.util.Objects;

import java.util.ArrayList;

public class UsageStatisticsActivity extends BaseActivity
        implements DatePickerFragment.DateSelectionListener {


    public static final int INITIAL_MODE = 0;

    public RecyclerView recyclerView;
    public UsageStatisticsBinding binding = null;

    /**
     * 0 means the full list is shown, and up navigation finishes the screen. onDateSelected
     * filters only while this is 3. exitMode puts it back to 0.
     */
    public int mode = 0;

    public LinearLayoutManager layoutManager;

    public PackageHelper appHelper;
    public SoundEvents preferences;

    public DatePickerFragment usageHelper;


    /**
     * Scroll position of the list. It is written in onSaveInstanceState, read back in
     * onRestoreInstanceState, and applied in onResume when the list is already loaded.
     */
    public Parcelable listState;

    /**
     * Full list, replaced wholesale by the load task's onPostExecute. The adapter holds this same
     * list object unless a date filter replaced it, so removals here show up after a notify.
     */
    public final ArrayList<UsageStatItem> usageItems = new ArrayList<>();
    /**
     * Rows the user picked. Its emptiness drives the uninstall button, and onActivityResult also
     * consumes it as the uninstall queue, removing each entry as its uninstall starts.
     */
    public final ArrayList<UsageStatItem> selectedItems = new ArrayList<>();


    public UsageStatisticsAdapter adapter;
    public Button uninstallButton;
    /**
     * Row whose uninstall was last started from the queue. It is checked against the installed
     * packages when the next result arrives.
     */
    public UsageStatItem currentUninstallItem;
    /**
     * When non-null, the next uninstall result is handled as a single uninstall of this row, not
     * as a step of the queue.
     */
    public UsageStatItem awaitingUninstall;
    public UsageStatItem queuedItem;

    public String lastLaunchText;

    public PopupWindow filterPopup;
    public AlertDialog filterDialog;
    public String filterDate;
    public LinearLayout dimLayout;

    public AlertDialog usageAccessDialog;
    public AlertDialog confirmDialog;
    /**
     * Non-null only while a load is pending or running. onPostExecute and onDestroy reset it, and
     * onResume uses it to avoid starting a second load.
     */
    public UsageStatsLoadTask loadTask;


    public AdaptiveTitleToolbar toolbar;


    /**
     * Chooses the empty-list message: the plain empty text when stats exist, otherwise the text
     * asking for usage access.
     */
    public boolean hasUsageStats;
    /**
     * Stays false until the first load completes, so the empty message is hidden while loading.
     */
    public boolean loaded;



    @Override
    public final boolean onSupportNavigateUp() {
        exitMode();
        return true;
    }

    @Override
    public final void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        getOnBackPressedDispatcher().addCallback(this, new EnableStateGroup(this, 3));
        View view = getLayoutInflater()
                .inflate(R.layout.activity_usage_statistics_applications, null, false);
        // Holds the id being looked up at each step, so the exception below names the first view
        // that is absent. For example, if the toolbar lookup fails, it names R.id.toolbar.
        int missingId = R.id.oldUnusedApplicationsDimLayout;
        LinearLayout dimView = (LinearLayout) ViewBindings.findChildViewById(view,
                R.id.oldUnusedApplicationsDimLayout);
        if (dimView != null) {
            missingId = R.id.oldUnusedApplicationsRecyclerView;
            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(view,
                    R.id.oldUnusedApplicationsRecyclerView);
            if (listView != null) {
                missingId = R.id.oldUnusedApplicationsUninstallBtn;
                Button uninstallView = (Button) ViewBindings.findChildViewById(view,
                        R.id.oldUnusedApplicationsUninstallBtn);
                if (uninstallView != null) {
                    missingId = R.id.toolbar;
                    View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
                    if (toolbarView != null) {
                        AdaptiveTitleToolbar titleToolbar = (AdaptiveTitleToolbar) toolbarView;
                        ToolbarBinding toolbarBinding = new ToolbarBinding(titleToolbar);
                        missingId = R.id.usageActions;
                        FrameLayout actionsView = (FrameLayout) ViewBindings.findChildViewById(view,
                                R.id.usageActions);
                        if (actionsView != null) {
                            missingId = R.id.usageBody;
                            LinearLayout bodyView = (LinearLayout) ViewBindings.findChildViewById(view,
                                    R.id.usageBody);
                            if (bodyView != null) {
                                missingId = R.id.usageEmptyListTv;
                                TextView emptyTextView = (TextView) ViewBindings.findChildViewById(view,
                                        R.id.usageEmptyListTv);
                                if (emptyTextView != null) {
                                    missingId = R.id.usageEmptyScroll;
                                    ScrollView emptyScrollView = (ScrollView) ViewBindings.findChildViewById(view,
                                            R.id.usageEmptyScroll);
                                    if (emptyScrollView != null) {
                                        // The inflated layout's root is used as a RelativeLayout
                                        // for both the binding and setContentView.
                                        RelativeLayout root = (RelativeLayout) view;
                                        binding = new UsageStatisticsBinding(root, dimView, listView, uninstallView,
                                                toolbarBinding, actionsView, bodyView, emptyTextView, emptyScrollView);
                                        setContentView(root);
                                        BindingFactory component = App.getInstance().component.utilBinding;
                                        appHelper = (PackageHelper) component.firstProvider.get();
                                        preferences = (SoundEvents) component.secondProvider.get();

                                        UsageStatisticsBinding views = binding;
                                        recyclerView = (RecyclerView) views.recyclerView;
                                        toolbar = (AdaptiveTitleToolbar) ((ToolbarBinding) views.toolbarBinding).root;
                                        uninstallButton = (Button) views.uninstallButton;
                                        dimLayout = (LinearLayout) views.dimLayout;
                                        uninstallButton.setOnClickListener(
                                                new UsageStatisticsClickListener(this, 1));

                                        setBackgroundViews((RelativeLayout) binding.root,
                                                (LinearLayout) binding.bodyLayout, toolbar);
                                        BindingFactory appComponent = App.getInstance().component.utilBinding;
                                        this.appHelper = (PackageHelper) appComponent.firstProvider.get();
                                        this.preferences = (SoundEvents) appComponent.secondProvider.get();
                                        setupToolbar(toolbar);
                                        ActionBar override = getScanHelper();
                                        Objects.requireNonNull(override);
                                        override.setDisplayHomeAsUpEnabled(true);

                                        // Formatted from zeros as a starting value. onDateSelected
                                        // replaces it with the chosen date before building the
                                        // filtered title.
                                        lastLaunchText = CachedApkMetadata.formatDateLocalized(0, 0, 0);

                                        //set up uninstall button's state;
                                        updateUninstallButton();

                                        // Builds the adapter over usageItems, which is still empty
                                        // here. The load task calls setupRecyclerView again once
                                        // data arrives.
                                        setupRecyclerView();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }


    /**
     * Called from up navigation. In filter mode it brings back the full list and stays on the
     * screen; with mode 0 it closes the activity.
     */
    public final void exitMode() {
        // Leave the screen when no filter mode is active;
        if (mode == 0) {
            finish();
            return;
        }

        // Update title;
        setTitle(getString(R.string.usage_statistics_activity_title));
        mode = 1;

        // Restore full list data;
        adapter.items = usageItems;
        adapter.notifyDataSetChanged();

        // Reset mode;
        mode = 0;
    }

    /**
     * Toggles by equality, so one row can never be in the selection twice. The button is
     * re-evaluated after every change.
     */
    public final void toggleSelection(UsageStatItem item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
        updateUninstallButton();
    }

    /**
     * The activity's selection and the adapter's selection are separate lists (see
     * setupRecyclerView), so both are cleared before the redraw.
     */
    public final void clearSelection() {
        selectedItems.clear();
        adapter.selectedItems.clear();
        updateUninstallButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * Each call replaces the layout manager and adapter. The adapter gets a fresh, empty selection
     * list, while its items reference usageItems itself.
     */
    public final void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        this.layoutManager = linearLayoutManager;
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new UsageStatisticsAdapter();
        adapter.selectedItems = new ArrayList<>();
        adapter.items = usageItems;
        adapter.activity = this;
        adapter.registerAdapterDataObserver(new ScanObserver(0, this));
        recyclerView.setAdapter(adapter);
        // Runs after the adapter exists because the empty-state check reads adapter.items.
        updateEmptyState();
    }



    /**
     * Opens the system uninstall screen for the package, for example the URI "package:" followed
     * by the package name. The outcome arrives in onActivityResult under request code 101.
     */
    public final synchronized void uninstallPackage(String packageName) {
        //start uninstall package;
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        startActivityForResult(intent, 101);

    }

    /**
     * For example, with loaded true, no rows and hasUsageStats false, the usage-access text and
     * its scroll view are shown and the actions frame is hidden. Before the first load, loaded is
     * false, so the text stays hidden even with an empty list.
     */
    public final void updateEmptyState() {
        // Calculate UI states;
        boolean hasNoItems = loaded && adapter.items.size() == 0;
        TextView emptyStateTextView = (TextView) binding.emptyListText;
        // Set title message for no items and for no usage stats;
        emptyStateTextView.setText(hasUsageStats ? R.string.empty_list : R.string.usage_statistics_dialog_main_text);

        // Update visibility;
        ((TextView) binding.emptyListText).setVisibility(hasNoItems ? View.VISIBLE : View.GONE);
        ((ScrollView) binding.emptyScroll).setVisibility(hasNoItems ? View.VISIBLE : View.GONE);
        FrameLayout frame = (FrameLayout) binding.actionsLayout;
        frame.setVisibility(adapter.items.size() <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Enabled exactly when at least one row is selected.
     */
    public final void updateUninstallButton() {
        uninstallButton.setEnabled(!selectedItems.isEmpty());
    }

    /**
     * Applies only in filter mode 3. It retitles the screen with the chosen date and shows a new
     * list built from the full usageItems, so successive filters don't narrow each other.
     */
    @Override
    public final void onDateSelected(int year, int month, int day) {
        if (mode == 3) {
            lastLaunchText = CachedApkMetadata.formatDateLocalized(year, month, day);
            String title = String.format(
                    getString(R.string.usage_statistics_launched_before_title),
                    lastLaunchText);
            setTitle(title);

            ArrayList<UsageStatItem> items = new ArrayList<UsageStatItem>();
            // Cut-off in epoch milliseconds, compared against each row's lastTimeUsed.
            final long millis = CachedApkMetadata.toMillis(year, month, day);
            ArrayList<UsageStatItem> usageItems = this.usageItems;
            if (!usageItems.isEmpty()) {
                // Keep apps last used before the chosen date that were used at all;
                for (UsageStatItem item : usageItems) {
                    // Rows the load task added without usage records carry 0 foreground time, so
                    // they never pass this filter. A row last used exactly at the cut-off is kept.
                    if (item.lastTimeUsed <= millis && item.totalTimeInForeground != 0L) {
                        items.add(item);
                    }
                }
            }
            adapter.items = items;
            // Drops any selection made in the previous view and redraws with the new list.
            clearSelection();
        }
    }

    /**
     * The result code is ignored; whether a row is dropped depends only on whether its package is
     * still installed. Example with selection [A, B]: a result pops A and starts its uninstall.
     * The next result removes A's row if A is gone and starts B. The one after that handles B,
     * finds the selection empty, and resets the adapter to the full list.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // App removing request;
        if (requestCode == 101 && !isFinishing()) {
            // The queue path runs only when no single uninstall is pending.
            if (awaitingUninstall == null) {
                // Drop the last uninstalled item from the list;
                if (currentUninstallItem != null && !appHelper.isPackageInstalled(currentUninstallItem.packageName)) {
                    usageItems.remove(currentUninstallItem);
                }
                // Remove next item from queue and uninstall;
                if (!selectedItems.isEmpty()) {
                    currentUninstallItem = selectedItems.get(0);
                    uninstallPackage(currentUninstallItem.packageName);
                    // Removed after launching, so the queue shrinks by one per result until it is
                    // empty.
                    selectedItems.remove(currentUninstallItem);
                    return;
                } else {
                    if (adapter == null) {
                        // Covers a result arriving before any adapter was built.
                        setupRecyclerView();
                    } else {
                        adapter.items = usageItems;
                        adapter.notifyDataSetChanged();
                    }
                }
                updateUninstallButton();
            } else {
                // Single uninstall: remove directly;
                if (!appHelper.isPackageInstalled(awaitingUninstall.packageName)) {
                    usageItems.remove(awaitingUninstall);
                    adapter.notifyDataSetChanged();
                }
                // Immediately reset state;
                awaitingUninstall = null;
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.unused_apps_menu, menu);
        // Opens the filter UI. What it shows is decided by MenuItemClickHandler with code 3.
        menu.findItem(R.id.filterItem).setOnMenuItemClickListener(new MenuItemClickHandler(this, 3));
        return true;
    }

    /**
     * The listener is detached before the cancel, so neither onCancelled nor onPostExecute can
     * reach this destroyed activity. cancel(false) does not interrupt the worker; the background
     * loop stops at its next isCancelled check.
     */
    @Override
    public final void onDestroy() {
        if (loadTask != null) {
            // Cancel async task;
            UsageStatsLoadTask asyncTask = loadTask;
            asyncTask.listener = null;
            asyncTask.cancel(false);
            Dialog dialog = asyncTask.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
                asyncTask.progressDialog = null;
            }
            loadTask = null;
        }
        // Hide usage access dialog;
        if (usageAccessDialog != null) {
            usageAccessDialog.dismiss();
        }
        // Hide confirm dialog;
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // Hide popup;
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Same key that onSaveInstanceState writes.
            listState = savedInstanceState.getParcelable("list_state_key");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Update title;
        setTitle(getString(R.string.usage_statistics_activity_title));
        // Exit early if list is initialized;
        if (!usageItems.isEmpty()) {
            layoutManager.onRestoreInstanceState(listState);
            return;
        }
        // Start async task if needed;
        if (loadTask != null) {
            return;
        }

        UsageStatsLoadTask loadTask = new UsageStatsLoadTask(this, new InstalledAppsCallback(this));
        this.loadTask = loadTask;
        loadTask.execute(new Void[0]);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Save states;
        super.onSaveInstanceState(outState);
        LinearLayoutManager layoutManager = this.layoutManager;
        if (layoutManager != null) {
            // Also kept in the field so a resume without a restore still has the latest position.
            listState = layoutManager.onSaveInstanceState();
            outState.putParcelable("list_state_key", listState);
        }
    }

    public UsageStatisticsActivity() {
    }

    public interface UsageCallback {
    }
}
