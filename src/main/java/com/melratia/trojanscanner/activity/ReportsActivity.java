/*
 * Shows a history of scan records, narrowed by a category filter and an optional single-day range,
 * with a summary of totals above the list. onResume calls loadReports, which raises a generation
 * counter, marks the screen as loading and hands that generation to a task on a single-thread
 * executor. updateViews is the one place that turns allRecords, filterType and the day fields into
 * list contents, summary text and view visibility, so each state change calls it again. The
 * filter, the day range and the set of expanded entries go into the saved instance state and come
 * back in onCreate, and preference listeners are attached only between onStart and onStop.
 */
package com.melratia.trojanscanner.activity;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewbinding.ViewBindings;

import autoscan.AutoScanStore;
import binding.ReportsBinding;
import binding.ToolbarBinding;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.parser.CachedApkMetadata;
import com.melratia.trojanscanner.pro.ScanSessionPrefs;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;
import com.melratia.trojanscanner.view.HistoryHeaderScrollView;
import database.ReportDao;
import app.history.adapter.HistoryAdapter;
import scanmodel.ScanRecord;
import app.sound.SoundEvents;
import app.ui.DatePickerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the date picker's listener, so choosing a day comes back through onDateSelected, and
 * that narrows the list.
 */
public class ReportsActivity extends BaseActivity implements DatePickerFragment.DateSelectionListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Its prefs object gets prefsListener in onStart and loses it in onStop.
     */
    public AutoScanStore preferences;
    /**
     * Registered with the same prefsListener as preferences, over the same onStart and onStop
     * span.
     */
    public ScanSessionPrefs proPreferences;
    public ReportDao reportStore;
    public SoundEvents soundEvents;
    /**
     * Has one worker thread, so load tasks run one at a time in the order loadReports submits
     * them; onDestroy calls shutdownNow on it.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper; both onStop and onDestroy remove refreshTask from it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Passed to mainHandler.removeCallbacks in onStop and onDestroy, so any pending post of it is
     * dropped once the screen is no longer visible.
     */
    public final DispatchRunnable refreshTask = new DispatchRunnable(5, this);
    /**
     * One instance is registered on both preference stores, so unregistering it in onStop detaches
     * it from each of them.
     */
    public final PreferenceChangeListener prefsListener = new PreferenceChangeListener(this, 0);
    public ReportsBinding binding;
    /**
     * Ranges from 1 to 5 in button order: 1 All, 2 Manual (record.version == 1), 3 Automatic
     * (label "automatic"), 4 Scheduled (label "schedule"), 5 Findings (totalItems or scannedItems
     * above zero); it starts at All.
     */
    public int filterType = 1;
    public HistoryAdapter historyAdapter;
    /**
     * Starts as the shared immutable empty list; updateViews only iterates it and copies matches
     * into the adapter's own list.
     */
    public List<ScanRecord> allRecords = Collections.EMPTY_LIST;
    /**
     * True from the start, so the first updateViews in onCreate shows the progress bar while
     * allRecords is still empty.
     */
    public boolean loading = true;
    /**
     * When set, updateViews shows historyLoadError and keeps the overview card visible even if no
     * record matches.
     */
    public boolean loadFailed;
    /**
     * loadReports increments it and hands the new value to each load task, and onDestroy
     * increments it again, so a value captured by an earlier task never equals the current one.
     */
    public int loadGeneration;
    public AlertDialog dialog;
    public DatePickerFragment datePicker;
    /**
     * Start of the chosen day in milliseconds, inclusive; null means no day filter and then dayEnd
     * is ignored.
     */
    public Long dayStart;
    /**
     * Exclusive end of the day range, taken as the start of the following day in onDateSelected.
     */
    public Long dayEnd;
    /**
     * Text shown in reportsFilterDate while a day filter is active.
     */
    public String dayLabel;

    /**
     * Makes every run of decimal digits bold and white, so "3 records · 12 threats" gets separate
     * spans over "3" and "12" and the words around them keep their normal style.
     */
    public static SpannableString highlightNumbers(String text) {
        SpannableString spannable = new SpannableString(text);
        // \p{Nd} matches any Unicode decimal digit, so digits from other scripts in a localized
        // plural string get highlighted too.
        Pattern pattern = Pattern.compile("\\p{Nd}+");
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a number outside the
            // span.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(0xFFFFFFFF), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    public static int clampToInt(long value) {
        // Clamps a long count into 0..Integer.MAX_VALUE for the plural quantity argument: -5 gives
        // 0, 3000000000 gives 2147483647, and 42 stays 42.
        return (int) Math.min(2147483647L, Math.max(0L, value));
    }

    /**
     * Starts a reload unless the activity is finishing or destroyed, so no work is queued for a
     * screen that is going away.
     */
    public final void loadReports() {
        if (!this.isFinishing() && !this.isDestroyed()) {
            // Pre-increment makes this task's generation the newest, and any task queued earlier
            // now holds a stale number.
            int generation = ++this.loadGeneration;
            this.loading = true;
            // Renders at once with loading set; if no records are loaded yet this shows the
            // progress bar, otherwise the old list stays visible while the reload runs.
            this.updateViews();
            TaskRunnable task = new TaskRunnable(generation, 0, this);
            this.executor.execute(task);
        }
    }

    /**
     * Rebuilds everything that depends on the data: it filters allRecords by day range and
     * category, copies the matches into the adapter, sums their counters into the overview text
     * and sets the visibility of the loader, list, empty state, error line, filter buttons and
     * date chip.
     */
    public final void updateViews() {
        // Reads the filter fields into locals once, so every record in this pass is tested against
        // the same values.
        int selectedFilter = this.filterType;
        Long startFilter = this.dayStart;
        Long endFilter = this.dayEnd;
        ArrayList<ScanRecord> filteredRecords = new ArrayList<>();
        Iterator<ScanRecord> iterator = this.allRecords.iterator();

        while (iterator.hasNext()) {
            ScanRecord record = iterator.next();
            // The day test is half-open: a record passes when startedAt >= dayStart and, if dayEnd
            // is set, startedAt < dayEnd. With filterType 5, a record with totalItems 0 and
            // scannedItems 2 is kept, while one with both at 0 is dropped.
            if ((startFilter == null || (record.startedAt >= startFilter && (endFilter == null || record.startedAt < endFilter)))
                    && (selectedFilter == 1 ||
                    selectedFilter == 2 && record.version == 1 ||
                    selectedFilter == 3 && "automatic".equals(record.label) ||
                    selectedFilter == 4 && "schedule".equals(record.label) ||
                    selectedFilter == 5 && (record.totalItems > 0L || record.scannedItems > 0L))) {
                filteredRecords.add(record);
            }
        }

        // The adapter's list is cleared and refilled in place rather than replaced, so the adapter
        // keeps the same list object; notifyDataSetChanged then redraws every row.
        ArrayList<ScanRecord> items = (ArrayList<ScanRecord>) this.historyAdapter.items;
        items.clear();
        items.addAll(filteredRecords);
        this.historyAdapter.notifyDataSetChanged();
        // Totals cover only the filtered records, so the overview always describes what the list
        // shows.
        long totalRecords = filteredRecords.size();
        long totalThreats = 0L;
        long totalRisks = 0L;
        long totalSkipped = 0L;
        long totalIncomplete = 0L;

        for (ScanRecord record : filteredRecords) {
            // Threat, risk and skipped totals come from totalItems, scannedItems and pausedAt, and
            // the incomplete count adds one for each record whose isIncomplete() is true.
            totalThreats += record.totalItems;
            totalRisks += record.scannedItems;
            totalSkipped += record.pausedAt;
            if (record.isIncomplete()) {
                ++totalIncomplete;
            }
        }

        // The loader shows only while loading with nothing loaded yet; a reload over existing
        // records keeps the list on screen instead.
        boolean showLoader = this.loading && this.allRecords.isEmpty();
        // hasData depends on the filtered list, so a filter with no matches shows the empty state
        // even when allRecords has entries.
        boolean hasData = !filteredRecords.isEmpty();
        ((LinearLayout) ((Object) this.binding.historyOverview)).setVisibility((showLoader || hasData || this.loadFailed) ? View.VISIBLE : View.GONE);
        ((TextView) ((Object) this.binding.historySummaryWork)).setVisibility(showLoader ? View.INVISIBLE : View.VISIBLE);
        ((TextView) ((Object) this.binding.historySummaryFindings)).setVisibility(View.GONE);
        ((TextView) ((Object) this.binding.historySummaryTitle)).setText(showLoader
                ? this.getString(R.string.history_overview_loading)
                : highlightNumbers(this.getResources().getQuantityString(R.plurals.history_overview_records, clampToInt(totalRecords), totalRecords)));
        // The work line lists only non-zero totals in a fixed order: threats, risks, incomplete,
        // skipped.
        TextView summary = (TextView) ((Object) this.binding.historySummaryWork);
        ArrayList<String> summarySegments = new ArrayList<>();
        // Each segment passes the clamped count as the plural quantity and the exact long as the
        // format argument, so a count beyond int range still prints its real value.
        if (totalThreats > 0L) {
            summarySegments.add(this.getResources().getQuantityString(R.plurals.history_overview_threats, clampToInt(totalThreats), totalThreats));
        }

        if (totalRisks > 0L) {
            summarySegments.add(this.getResources().getQuantityString(R.plurals.history_overview_risks, clampToInt(totalRisks), totalRisks));
        }

        if (totalIncomplete > 0L) {
            summarySegments.add(this.getResources().getQuantityString(R.plurals.history_overview_incomplete, clampToInt(totalIncomplete), totalIncomplete));
        }

        if (totalSkipped > 0L) {
            summarySegments.add(this.getResources().getQuantityString(R.plurals.history_overview_skipped, clampToInt(totalSkipped), totalSkipped));
        }

        // Segments are joined with " · ", so threats 2 and incomplete 1 give the threat phrase,
        // the separator, then the incomplete phrase. With no segments the no-findings string is
        // used instead, and either text then gets its digits highlighted.
        summary.setText(highlightNumbers(summarySegments.isEmpty() ? this.getString(R.string.history_overview_no_findings) : TextUtils.join(" · ", summarySegments)));
        ((TextView) ((Object) this.binding.historyLoadError)).setVisibility(this.loadFailed ? View.VISIBLE : View.GONE);
        // Same order as in onCreate, so index i stands for filterType i + 1.
        int[] filterButtons = new int[]{
                R.id.historyFilterAll,
                R.id.historyFilterManual,
                R.id.historyFilterAutomatic,
                R.id.historyFilterScheduled,
                R.id.historyFilterFindings
        };

        // Exactly one button is selected: the one at index filterType - 1.
        for (int filterIndex = 0; filterIndex < 5; ++filterIndex) {
            // filter types are numbered from 1 in button order
            this.findViewById(filterButtons[filterIndex]).setSelected(this.filterType - 1 == filterIndex);
        }

        ((ProgressBar) ((Object) this.binding.historyProgress)).setVisibility(showLoader ? View.VISIBLE : View.GONE);
        ((RecyclerView) ((Object) this.binding.recyclerView)).setVisibility(hasData ? View.VISIBLE : View.GONE);
        ((ScrollView) ((Object) this.binding.emptyReports)).setVisibility((!hasData && !showLoader) ? View.VISIBLE : View.GONE);
        // Picks the empty-state wording: when the category is not All or a day is set, the text
        // speaks of the filter rather than an empty history.
        boolean hasFilteredEmpty = this.filterType != 1 || this.dayStart != null;
        ((TextView) ((Object) this.binding.emptyReportsTitle)).setText(hasFilteredEmpty ? R.string.protection_history_empty_filter : R.string.protection_history_empty);
        ((TextView) ((Object) this.binding.emptyReportsDescription)).setText(hasFilteredEmpty ? R.string.protection_history_empty_filter_detail : R.string.protection_history_empty_detail);
        ((LinearLayout) ((Object) this.binding.reportsDateFilter)).setVisibility(this.dayStart != null ? View.VISIBLE : View.GONE);
        ((TextView) ((Object) this.binding.reportsFilterDate)).setText(this.dayLabel);
    }

    /**
     * Gives a dialog a rounded diagonal brand-blue gradient background with a thin outline, and
     * sets white, larger text on the title, the message and the positive button.
     */
    public final void styleDialog(AlertDialog dialog) {
        // The gradient runs from top-left to bottom-right, from brand_blue to brand_blue_deep.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{this.getColor(R.color.brand_blue), this.getColor(R.color.brand_blue_deep)});
        float density = this.getResources().getDisplayMetrics().density;
        // The radius is 12 dp turned into pixels, for example 36 px at density 3.0.
        gd.setCornerRadius(12.0F * density);
        // The stroke width is the density rounded but never under one pixel: density 0.75 gives 1
        // px and density 2.625 gives 3 px.
        gd.setStroke(Math.max(1, Math.round(density)), -2050564110);
        // getWindow() can return null, so the background is set only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(gd);
        }

        // Each view lookup may return null depending on the dialog's layout, so each one is styled
        // only if found.
        TextView title = dialog.findViewById(R.id.alertTitle);
        if (title != null) {
            // -1 is the ARGB int with every bit set, which is opaque white.
            title.setTextColor(-1);
            title.setTextSize(18.0F);
        }

        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setTextColor(-1);
            message.setTextSize(16.0F);
        }

        // -1 is DialogInterface.BUTTON_POSITIVE, so only the positive button is restyled.
        Button positive = dialog.getButton(-1);
        if (positive != null) {
            positive.setTextColor(-1);
            positive.setAllCaps(false);
        }

    }

    @Override
    public final void onDateSelected(int year, int month, int dayOfMonth) {
        this.dayStart = CachedApkMetadata.toMillis(year, month, dayOfMonth);
        // Passing dayOfMonth + 1 makes the upper bound the next day's start, which the filter in
        // updateViews treats as exclusive.
        this.dayEnd = CachedApkMetadata.toMillis(year, month, dayOfMonth + 1);
        this.dayLabel = CachedApkMetadata.formatDateString(year, month, dayOfMonth);
        this.updateViews();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and attached later through setContentView.
        View inflatedView = this.getLayoutInflater().inflate(R.layout.activity_reports, null, false);
        // i always holds the ID of the view being looked up, so if a lookup fails, the exception
        // below names that view.
        int i = R.id.emptyReports;
        ScrollView emptyReports = ViewBindings.findChildViewById(inflatedView, i);
        if (emptyReports != null) {
            i = R.id.emptyReportsDescription;
            TextView emptyReportsDescription = ViewBindings.findChildViewById(inflatedView, i);
            if (emptyReportsDescription != null) {
                i = R.id.emptyReportsTitle;
                TextView emptyReportsTitle = ViewBindings.findChildViewById(inflatedView, i);
                if (emptyReportsTitle != null) {
                    i = R.id.historyContent;
                    // historyContent, the five filter buttons, historyFilters and reportsHeader
                    // must exist but are not kept in ReportsBinding; the filter buttons are found
                    // again later through findViewById.
                    FrameLayout historyContent = ViewBindings.findChildViewById(inflatedView, i);
                    if (historyContent != null) {
                        i = R.id.historyFilterAll;
                        AppCompatButton historyFilterAll = ViewBindings.findChildViewById(inflatedView, i);
                        if (historyFilterAll != null) {
                            i = R.id.historyFilterAutomatic;
                            AppCompatButton historyFilterAutomatic = ViewBindings.findChildViewById(inflatedView, i);
                            if (historyFilterAutomatic != null) {
                                i = R.id.historyFilterFindings;
                                AppCompatButton historyFilterFindings = ViewBindings.findChildViewById(inflatedView, i);
                                if (historyFilterFindings != null) {
                                    i = R.id.historyFilterManual;
                                    AppCompatButton historyFilterManual = ViewBindings.findChildViewById(inflatedView, i);
                                    if (historyFilterManual != null) {
                                        i = R.id.historyFilterScheduled;
                                        AppCompatButton historyFilterScheduled = ViewBindings.findChildViewById(inflatedView, i);
                                        if (historyFilterScheduled != null) {
                                            i = R.id.historyFilters;
                                            HorizontalScrollView historyFilters = ViewBindings.findChildViewById(inflatedView, i);
                                            if (historyFilters != null) {
                                                i = R.id.historyLoadError;
                                                TextView historyLoadError = ViewBindings.findChildViewById(inflatedView, i);
                                                if (historyLoadError != null) {
                                                    i = R.id.historyOverview;
                                                    LinearLayout historyOverview = ViewBindings.findChildViewById(inflatedView, i);
                                                    if (historyOverview != null) {
                                                        i = R.id.historyProgress;
                                                        ProgressBar historyProgress = ViewBindings.findChildViewById(inflatedView, i);
                                                        if (historyProgress != null) {
                                                            i = R.id.historySummaryFindings;
                                                            TextView historySummaryFindings = ViewBindings.findChildViewById(inflatedView, i);
                                                            if (historySummaryFindings != null) {
                                                                i = R.id.historySummaryTitle;
                                                                TextView historySummaryTitle = ViewBindings.findChildViewById(inflatedView, i);
                                                                if (historySummaryTitle != null) {
                                                                    i = R.id.historySummaryWork;
                                                                    TextView historySummaryWork = ViewBindings.findChildViewById(inflatedView, i);
                                                                    if (historySummaryWork != null) {
                                                                        i = R.id.recyclerView;
                                                                        RecyclerView recyclerView = ViewBindings.findChildViewById(inflatedView, i);
                                                                        if (recyclerView != null) {
                                                                            i = R.id.reportsBody;
                                                                            LinearLayout reportsBody = ViewBindings.findChildViewById(inflatedView, i);
                                                                            if (reportsBody != null) {
                                                                                i = R.id.reportsDateFilter;
                                                                                LinearLayout reportsDateFilter = ViewBindings.findChildViewById(inflatedView, i);
                                                                                if (reportsDateFilter != null) {
                                                                                    i = R.id.reportsFilterDate;
                                                                                    TextView reportsFilterDate = ViewBindings.findChildViewById(inflatedView, i);
                                                                                    if (reportsFilterDate != null) {
                                                                                        i = R.id.reportsHeader;
                                                                                        HistoryHeaderScrollView reportsHeader = ViewBindings.findChildViewById(inflatedView, i);
                                                                                        if (reportsHeader != null) {
                                                                                            // The layout root must be a LinearLayout, since the
                                                                                            // cast fails for any other type.
                                                                                            LinearLayout rootView = (LinearLayout)inflatedView;
                                                                                            i = R.id.reportsShowAll;
                                                                                            AppCompatButton reportsShowAll = ViewBindings.findChildViewById(inflatedView, i);
                                                                                            if (reportsShowAll != null) {
                                                                                                i = R.id.toolbar;
                                                                                                View maybeToolbar = ViewBindings.findChildViewById(inflatedView, i);
                                                                                                if (maybeToolbar != null) {
                                                                                                    AdaptiveTitleToolbar toolbarView = (AdaptiveTitleToolbar)maybeToolbar;
                                                                                                    ToolbarBinding toolbarBinding = new ToolbarBinding(toolbarView);
                                                                                                    // The binding is built only once every required
                                                                                                    // child has been found.
                                                                                                    this.binding = new ReportsBinding(rootView, emptyReports, emptyReportsDescription, emptyReportsTitle, historyLoadError, historyOverview, historyProgress, historySummaryFindings, historySummaryTitle, historySummaryWork, recyclerView, reportsBody, reportsDateFilter, reportsFilterDate, reportsShowAll, toolbarBinding);
                                                                                                    this.setContentView(rootView);
                                                                                                    // Both dependencies come from the application
                                                                                                    // component, cast from its providers.
                                                                                                    ScannerFactoryProvider graph = App.getComponent().screenV;
                                                                                                    this.reportStore = (ReportDao)graph.hostProvider.get();
                                                                                                    this.soundEvents = (SoundEvents)graph.fileProvider.get();
                                                                                                    AdaptiveTitleToolbar localToolbar = this.binding.toolbar.root;
                                                                                                    // The toolbar must become the support action bar
                                                                                                    // before getSupportActionBar() can return it for the
                                                                                                    // up arrow.
                                                                                                    this.setSupportActionBar(localToolbar);
                                                                                                    if (this.getSupportActionBar() != null) {
                                                                                                        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                                                                    }

                                                                                                    this.setUpContentLayout((LinearLayout)this.binding.root, (LinearLayout)this.binding.reportsBody, this.binding.toolbar.root);
                                                                                                    this.setTitle(R.string.protection_history_title);
                                                                                                    // Both preference stores are created here, before
                                                                                                    // onStart registers prefsListener on them.
                                                                                                    this.preferences = new AutoScanStore(this, 0);
                                                                                                    this.proPreferences = new ScanSessionPrefs(this);
                                                                                                    String savedFilter;
                                                                                                    // Saved state takes priority over the launch intent,
                                                                                                    // so a filter chosen after launch survives
                                                                                                    // recreation even if the intent asked for another.
                                                                                                    if (savedInstanceState != null) {
                                                                                                        savedFilter = savedInstanceState.getString("protection_history_filter");
                                                                                                    } else {
                                                                                                        savedFilter = this.getIntent().getStringExtra("protection_history_filter");
                                                                                                    }

                                                                                                    // Without a saved or passed value, filterType keeps
                                                                                                    // its default of 1 (All).
                                                                                                    if (savedFilter != null) {
                                                                                                        try {
                                                                                                            // An unparsable value throws
                                                                                                            // IllegalArgumentException, which is caught below
                                                                                                            // and falls back to All.
                                                                                                            this.filterType = ManualScanCodes.parseHistoryFilter(savedFilter);
                                                                                                        } catch (IllegalArgumentException e) {
                                                                                                            this.filterType = 1;
                                                                                                        }
                                                                                                    }

                                                                                                    // The day range is restored only if its key was
                                                                                                    // saved, which onSaveInstanceState does only while
                                                                                                    // dayStart is non-null.
                                                                                                    if (savedInstanceState != null && savedInstanceState.containsKey("reports_day_start")) {
                                                                                                        this.dayStart = savedInstanceState.getLong("reports_day_start");
                                                                                                        this.dayEnd = savedInstanceState.getLong("reports_day_end");
                                                                                                        this.dayLabel = savedInstanceState.getString("reports_day_label");
                                                                                                    }

                                                                                                    // A date picker left over from before recreation is
                                                                                                    // found by tag and pointed back at this new
                                                                                                    // activity, so a date picked after rotation still
                                                                                                    // arrives in onDateSelected.
                                                                                                    Fragment dialogFrag = this.getFragmentManager().findFragmentByTag("datePicker");
                                                                                                    if (dialogFrag instanceof DatePickerFragment) {
                                                                                                        this.datePicker = (DatePickerFragment)dialogFrag;
                                                                                                        this.datePicker.listener = this;
                                                                                                    }

                                                                                                    ((RecyclerView)this.binding.recyclerView).setLayoutManager(new LinearLayoutManager(this));
                                                                                                    // The adapter is created before the expanded set is
                                                                                                    // restored, because that set lives in its helper.
                                                                                                    this.historyAdapter = new HistoryAdapter(new InstalledAppsCallback(this));
                                                                                                    if (savedInstanceState != null) {
                                                                                                        // The expanded entries are names saved from the
                                                                                                        // adapter's helper set, and adding them back before
                                                                                                        // setAdapter means the rows bind already expanded.
                                                                                                        ArrayList<String> expanded = savedInstanceState.getStringArrayList("history_expanded_apps");
                                                                                                        if (expanded != null) {
                                                                                                            ((HashSet<String>) this.historyAdapter.helper).addAll(expanded);
                                                                                                        }
                                                                                                    }

                                                                                                    ((RecyclerView)this.binding.recyclerView).setAdapter(this.historyAdapter);
                                                                                                    // Change animations are off, so the full
                                                                                                    // notifyDataSetChanged in updateViews redraws rows
                                                                                                    // without cross-fading them.
                                                                                                    if (((RecyclerView)this.binding.recyclerView).getItemAnimator() instanceof SimpleItemAnimator) {
                                                                                                        ((SimpleItemAnimator)((RecyclerView)this.binding.recyclerView).getItemAnimator()).setSupportsChangeAnimations(false);
                                                                                                    }
                                                                                                    // Same order as in updateViews, so index i gives
                                                                                                    // filterValue i + 1.
                                                                                                    final int[] filterButtons = new int[]{
                                                                                                            R.id.historyFilterAll,
                                                                                                            R.id.historyFilterManual,
                                                                                                            R.id.historyFilterAutomatic,
                                                                                                            R.id.historyFilterScheduled,
                                                                                                            R.id.historyFilterFindings
                                                                                                    };

                                                                                                    for(int filterIndex = 0; filterIndex < 5; ++filterIndex) {
                                                                                                        int buttonId = filterButtons[filterIndex];
                                                                                                        // filter types are numbered from 1 in button order
                                                                                                        int filterValue = filterIndex + 1;
                                                                                                        // Each button gets a dispatcher carrying its filter
                                                                                                        // value.
                                                                                                        this.findViewById(buttonId).setOnClickListener(new ClickDispatcher(filterValue, 0, this));
                                                                                                    }

                                                                                                    ((AppCompatButton)this.binding.reportsShowAll).setOnClickListener(new OwnerClickListener(this, 0));
                                                                                                    // At this point allRecords is empty and loading is
                                                                                                    // true, so this draw shows the progress bar and
                                                                                                    // keeps the overview card visible.
                                                                                                    this.updateViews();
                                                                                                    return;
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only if a lookup above returned null; i then holds that view's ID, and its
        // resource name goes into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflatedView.getResources().getResourceName(i)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.reports_menu, menu);
        menu.findItem(R.id.calendarItem).setOnMenuItemClickListener(new ReportsMenuItemClickHandler(this, 0));
        menu.findItem(R.id.historyHelp).setOnMenuItemClickListener(new ReportsMenuItemClickHandler(this, 1));
        return true;
    }

    @Override
    public final void onDestroy() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        // Makes every generation handed out so far stale.
        ++this.loadGeneration;
        this.mainHandler.removeCallbacks(this.refreshTask);
        // shutdownNow interrupts the running task and discards queued ones, and the executor
        // accepts no more work after this.
        this.executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.loadReports();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        String filterValue;
        // Only values 1 to 5 have a name; any other filterType throws.
        switch (this.filterType) {
            case 1:
                filterValue = "ALL";
                break;
            case 2:
                filterValue = "MANUAL";
                break;
            case 3:
                filterValue = "AUTOMATIC";
                break;
            case 4:
                filterValue = "SCHEDULED";
                break;
            case 5:
                filterValue = "FINDINGS";
                break;
            default:
                throw new NullPointerException();
        }

        outState.putString("protection_history_filter", filterValue);
        // Copies the helper set into an ArrayList because Bundle stores string lists, not sets.
        ArrayList<String> expanded = new ArrayList<>((HashSet<String>) this.historyAdapter.helper);
        outState.putStringArrayList("history_expanded_apps", expanded);
        // The day keys are written only with a day filter, so their presence tells onCreate
        // whether to restore one.
        if (this.dayStart != null) {
            outState.putLong("reports_day_start", this.dayStart);
            outState.putLong("reports_day_end", this.dayEnd);
            outState.putString("reports_day_label", this.dayLabel);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        ((SharedPreferences)this.preferences.prefs).registerOnSharedPreferenceChangeListener(this.prefsListener);
        this.proPreferences.prefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
    }

    @Override
    public final void onStop() {
        ((SharedPreferences)this.preferences.prefs).unregisterOnSharedPreferenceChangeListener(this.prefsListener);
        this.proPreferences.prefs.unregisterOnSharedPreferenceChangeListener(this.prefsListener);
        this.mainHandler.removeCallbacks(this.refreshTask);
        super.onStop();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }
}
