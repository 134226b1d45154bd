/*
 * Shows quarantined file records in a RecyclerView, filtered by a lowercase search text and by an
 * optional single calendar day, under date-section headers. refreshList rebuilds filteredItems
 * from allItems and timestampsByItem. The HistoryAdapter shares filteredItems as its items list,
 * and the HeaderAdapter that wraps it places headers at the row indexes from buildSectionItems.
 * Search changes and calendar picks each set their filter field and call refreshList. The search
 * text and the selected day are saved in the instance state and restored in onCreate. A load is
 * submitted to subscriptions on every resume and closed in onDestroy.
 */
package com.melratia.trojanscanner.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.parser.CachedApkMetadata;
import com.melratia.trojanscanner.util.TaskRunner;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;

import app.history.adapter.HeaderAdapter;
import app.history.adapter.HeaderItem;
import app.history.adapter.HistoryAdapter;
import database.QuarantineDao;
import database.ShortApkInfoDao;
import binding.QuarantineBinding;
import binding.ToolbarBinding;
import app.records2.FileRecord;
import app.sound.SoundEvents;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Weeks;
import app.ui.DatePickerFragment;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class QuarantineActivity extends BaseActivity implements SearchView.OnQueryTextListener, DatePickerFragment.DateSelectionListener {

    public final static int defaultFlags = 0;

    public QuarantineBinding binding = null;

    public final TaskRunner subscriptions = new TaskRunner(1);
    public QuarantineDao quarantineManager;
    public ShortApkInfoDao settingsManager;
    public SoundEvents analyticsTracker;
    public HeaderAdapter sectionAdapter;
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    public TextView emptyTextView;
    public AdaptiveTitleToolbar toolbar;
    /**
     * Keyed by an item's info.path. An item with no entry has no time: it gets no header and is
     * dropped whenever a day is selected.
     */
    public HashMap timestampsByItem = new HashMap<>();
    /**
     * refreshList rebuilds filteredItems from this list; it is never changed by filtering.
     */
    public ArrayList allItems = new ArrayList<>(); // all items without any filtering
    /**
     * Final because the same list object is handed to the adapter as its items, so clearing and
     * refilling it in place keeps the adapter pointed at current data.
     */
    public final ArrayList filteredItems = new ArrayList<>(); // filtered with search query or date
    public String todayLabel;
    public String thisWeekLabel;
    public String thisMonthLabel;
    public String earlierThisMonthLabel;
    public String searchQuery; // lowercase for search
    public long treatTimestamp;
    /**
     * A null value means no day filter. While it is set, dayEnd and dayLabel are set with it, and
     * onSaveInstanceState persists all three together.
     */
    public Long dayStart; // milliseconds for start of the day that was selected in calendar
    public Long dayEnd;   // milliseconds for start of the following day
    public String dayLabel; // label of selected day for header
    public DatePickerFragment calendarPicker;

    /**
     * Returns one HeaderItem per section that occurs, each holding the index in filteredItems of
     * the first item in that section. Items with no timestamp are skipped and start no section.
     * Example: if today is Thursday and filteredItems hold times from today, today, Tuesday and
     * the previous Friday, the headers are today at 0 and this week at 2. The Friday's day of week
     * (5) exceeds Thursday's (4), so it goes on to the month test. Headers come from a HashMap, so
     * their order follows the map's iteration, not the index.
     */
    public final ArrayList buildSectionItems() {
        ArrayList sectionItems = new ArrayList<>();
        if (!filteredItems.isEmpty()) {
            HashMap dateIndexes = new HashMap<>();
            for (int i = 0; i < filteredItems.size(); i++) {
                Long time = (Long) timestampsByItem.get(((FileRecord) filteredItems.get(i)).info.path);
                if (time == null) {
                    continue;
                }
                LocalDate date = new LocalDate(time);
                // same year, month and day as today
                if (date.equals(new LocalDate(System.currentTimeMillis()))) {
                    // Only the first index per label is kept, so later items with the same label
                    // don't move the header.
                    if (!dateIndexes.containsKey(this.todayLabel)) {
                        dateIndexes.put(this.todayLabel, i);
                    }
                } else {
                    LocalDate now = new LocalDate(System.currentTimeMillis());
                    LocalDate weekDate = new LocalDate(time);
                    // less than a whole week ago and not past today's day of week
                    if (Weeks.weeksBetween(weekDate, now).getWeeks() == 0
                            && weekDate.getDayOfWeek() <= now.getDayOfWeek()) {
                        if (!dateIndexes.containsKey(this.thisWeekLabel)) {
                            dateIndexes.put(this.thisWeekLabel, i);
                        }
                    } else {
                        LocalDate monthNow = new LocalDate(System.currentTimeMillis());
                        LocalDate monthDate = new LocalDate(time);
                        // less than a whole month ago and not past today's day of month
                        if (Months.monthsBetween(monthDate, monthNow).getMonths() == 0
                                && monthDate.getDayOfMonth() <= monthNow.getDayOfMonth()) {
                            if (!dateIndexes.containsKey(this.thisMonthLabel)) {
                                dateIndexes.put(this.thisMonthLabel, i);
                            }
                        } else if (!dateIndexes.containsKey(this.earlierThisMonthLabel)) {
                            dateIndexes.put(this.earlierThisMonthLabel, i);
                        }
                    }
                }
            }
            for (Map.Entry pair : (Set<Map.Entry>) dateIndexes.entrySet()) {
                sectionItems.add(new HeaderItem(((Integer) pair.getValue()).intValue(), (CharSequence) pair.getKey()));
            }
        }
        return sectionItems;
    }

    /**
     * Filters allItems into filteredItems in their original order, then refreshes the headers, the
     * adapter and the empty-state views. Must run after onCreate has created adapter and
     * sectionAdapter.
     */
    public final void refreshList() {
        // Filter items
        this.filteredItems.clear();
        for (Object element : allItems) {
            FileRecord item = (FileRecord) element;
            Long timestamp = (Long) timestampsByItem.get(item.info.path);
            // Date filter
            if (dayStart != null && (timestamp == null || timestamp < dayStart || timestamp >= dayEnd)) {
                continue;
            }
            // Search query filter
            if (!TextUtils.isEmpty(searchQuery) && !item.info.path.toLowerCase(Locale.getDefault()).contains(searchQuery)) {
                continue;
            }
            this.filteredItems.add(item);
        }
        HistoryAdapter.sourceTag = searchQuery;
        this.adapter.items = this.filteredItems;
        List sectionItems = this.buildSectionItems();
        // With a day selected, all remaining items share that one day, so the date sections are
        // replaced by a single header at row 0 showing dayLabel. With no items, the computed
        // (empty) list is kept.
        if (dayStart != null && !filteredItems.isEmpty()) {
            sectionItems = Collections.singletonList(new HeaderItem(0, dayLabel));
        }
        this.sectionAdapter.setHeaders((HeaderItem[]) sectionItems.toArray(new HeaderItem[0]));
        this.adapter.notifyDataSetChanged();
        // The plain empty message is shown only when no filter is active; otherwise the text says
        // nothing matched.
        emptyTextView.setText(TextUtils.isEmpty(searchQuery) && dayStart == null ? R.string.quarantine_empty : R.string.quarantine_no_matches);
        emptyTextView.setVisibility(this.filteredItems.isEmpty() ? View.VISIBLE : View.GONE);
        binding.emptyScroll.setVisibility(this.filteredItems.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(this.filteredItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // An empty query becomes null so that refreshList and the empty-text choice treat it as no
        // filter. Lowercasing here matches the lowercased paths in refreshList.
        this.searchQuery = TextUtils.isEmpty(query) ? null : query.toLowerCase(Locale.getDefault());
        this.refreshList();
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // every text change.
        return false;
    }

    @Override
    public final void onDateSelected(int year, int month, int day) {
        // The selected day replaces any earlier one; there is no step here that clears the day
        // filter.
        dayStart = CachedApkMetadata.toMillis(year, month, day);
        dayEnd = CachedApkMetadata.toMillis(year, month, day + 1);
        dayLabel = CachedApkMetadata.formatDateString(year, month, day);
        this.refreshList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new EnableStateGroup(this, 1));

        // Each required child view is looked up in turn, and id is updated before each lookup. If
        // one is missing, the exception after the nested ifs names the first view that was not
        // found.
        View root = getLayoutInflater().inflate(R.layout.activity_quarantine, null, false);
        int id = R.id.quarantineBody;
        LinearLayout body = (LinearLayout) ViewBindings.findChildViewById(root, R.id.quarantineBody);
        if (body != null) {
            id = R.id.quarantineEmptyListTv;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(root, R.id.quarantineEmptyListTv);
            if (emptyText != null) {
                id = R.id.quarantineEmptyScroll;
                ScrollView emptyScroll = (ScrollView) ViewBindings.findChildViewById(root, R.id.quarantineEmptyScroll);
                if (emptyScroll != null) {
                    id = R.id.quarantineRecyclerView;
                    RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(root, R.id.quarantineRecyclerView);
                    if (recycler != null) {
                        id = R.id.toolbar;
                        View toolbarView = ViewBindings.findChildViewById(root, R.id.toolbar);
                        if (toolbarView != null) {
                            AdaptiveTitleToolbar toolbar = (AdaptiveTitleToolbar) toolbarView;
                            ToolbarBinding toolbarHolder = new ToolbarBinding(toolbar);
                            LinearLayout activity = (LinearLayout) root;
                            binding = new QuarantineBinding(activity, body, emptyText, emptyScroll, recycler, toolbarHolder);
                            setContentView(activity);
                            ManagerProvider p = App.getComponent().screenQ;
                            this.quarantineManager = (QuarantineDao) p.contextProvider.get();
                            this.settingsManager = (ShortApkInfoDao) p.dataProvider.get();
                            this.analyticsTracker = (SoundEvents) p.configProvider.get();
                            QuarantineBinding b = binding;
                            this.recyclerView = b.recyclerView;
                            this.emptyTextView = b.emptyText;
                            this.toolbar = b.toolbar.root;
                            setBackgroundViews(b.root, b.body, this.toolbar);
                            // A fresh start takes the search from the launching intent; a
                            // recreated activity takes it from the value saved in
                            // onSaveInstanceState.
                            this.searchQuery = savedInstanceState == null ?
                                getIntent().getStringExtra("initial_search") :
                                savedInstanceState.getString("management_search");
                            if (this.searchQuery != null) {
                                this.searchQuery = this.searchQuery.toLowerCase(Locale.getDefault());
                            }
                            // The day keys are saved only when a day was selected, so their
                            // presence means the day filter was on.
                            if (savedInstanceState != null && savedInstanceState.containsKey("day_start")) {
                                this.dayStart = savedInstanceState.getLong("day_start");
                                this.dayEnd = savedInstanceState.getLong("day_end");
                                this.dayLabel = savedInstanceState.getString("day_label");
                            }
                            this.setSupportActionBar(this.toolbar);
                            Objects.requireNonNull(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
                            this.todayLabel = this.getString(R.string.quarantine_activity_section_today);
                            this.thisWeekLabel = this.getString(R.string.quarantine_activity_section_this_week);
                            this.thisMonthLabel = this.getString(R.string.quarantine_activity_section_this_month);
                            this.earlierThisMonthLabel = this.getString(R.string.quarantine_activity_section_earlier_this_month);
                            this.treatTimestamp = this.getIntent().getLongExtra("treat_timestamp", 0L);
                            Context context = this.getApplicationContext();
                            this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                            this.adapter = new HistoryAdapter(0);
                            this.adapter.taskRunner = new TaskRunner(2);
                            this.adapter.items = this.filteredItems;
                            // This adapter is set only briefly; the HeaderAdapter built from it
                            // replaces it below, and the wrapped adapter still supplies the rows.
                            this.recyclerView.setAdapter(this.adapter);
                            // filteredItems has not been filled yet, so this yields no headers;
                            // refreshList sets them later.
                            ArrayList sectionItems = this.buildSectionItems();
                            HeaderItem[] sectionArray = new HeaderItem[sectionItems.size()];
                            (this.sectionAdapter = new HeaderAdapter(this, this.adapter)).setHeaders((HeaderItem[]) sectionItems.toArray(sectionArray));
                            this.recyclerView.setAdapter(this.sectionAdapter);
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.quarantine_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.searchItem);
        searchItem.setOnMenuItemClickListener(new QuarantineMenuItemClickListener(this, 0));
        MenuItem calendarItem = menu.findItem(R.id.calendarItem);
        calendarItem.setOnMenuItemClickListener(new QuarantineMenuItemClickListener(this, 1));
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setFocusable(true);
        searchView.setIconifiedByDefault(false);
        searchItem.setOnActionExpandListener(new MenuActionListener(0, this, menu));
        // Shows a restored search in the field; setQuery is called with false, so it does not
        // submit.
        if (this.searchQuery != null) {
            searchView.setQuery(this.searchQuery, false);
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        // Closes the runner used for loads in onResume, then detaches the list and closes the
        // adapter's own runner created in onCreate. The adapter's runner field is nulled so
        // nothing uses the closed runner.
        this.subscriptions.close();
        this.recyclerView.setAdapter(null);
        HistoryAdapter historyAdapter = this.adapter;
        TaskRunner runner = (TaskRunner) historyAdapter.taskRunner;
        if (runner != null) {
            runner.close();
        }
        historyAdapter.taskRunner = null;
        super.onDestroy();
    }

    @Override
    public final void onResume() {

        super.onResume();
        this.setTitle(this.getString(R.string.settings_quarantine));
        QuarantineItemsCallable itemsCallable = new QuarantineItemsCallable(this);
        InstalledAppsCallback installedAppsCallback = new InstalledAppsCallback(this);
        // Runs on every resume, so the list is loaded again each time the screen returns to the
        // foreground.
        subscriptions.submit(this, itemsCallable, installedAppsCallback);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        // The key names must match those read in onCreate. The day fields are written only when a
        // day is selected, which is what onCreate tests with containsKey.
        outState.putString("management_search", this.searchQuery);
        if (this.dayStart != null) {
            outState.putLong("day_start", dayStart);
            outState.putLong("day_end", dayEnd);
            outState.putString("day_label", dayLabel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }
}
