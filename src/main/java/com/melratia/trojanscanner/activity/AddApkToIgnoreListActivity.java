/*
 * Lists installed apps so the user can pick ones to add to an ignore list, with a search filter.
 * onCreate binds the views, creates an IgnoreListAdapter over installedApps and starts an
 * InstalledAppsLoadTask whose results arrive through an InstalledAppsCallback. onQueryTextChange
 * rebuilds filteredApps from installedApps by a case-insensitive substring match on each app's
 * label, hands that list to the adapter and refreshes the loading or empty message. The filter
 * text is kept across recreation through the saved state and applied again in onCreateOptionsMenu
 * by reopening the search view. onDestroy cancels the load task and stops the adapter's background
 * work.
 */
package com.melratia.trojanscanner.activity;

import androidx.viewbinding.ViewBindings;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.history.adapter.IgnoreListAdapter;
import app.history.adapter.IgnoreListListener;
import binding.AddIgnoreBinding;
import binding.ToolbarBinding;
import app.sound.SoundEvents;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class AddApkToIgnoreListActivity extends BaseThemedActivity implements IgnoreListListener, SearchView.OnQueryTextListener {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    public interface AddApkToIgnoreListMarker {}

    public AddIgnoreBinding binding = null;
    public SoundEvents settings;
    public RecyclerView recyclerView;
    public IgnoreListAdapter adapter;
    public AdaptiveTitleToolbar toolbar;
    /**
     * Starts empty, and the adapter is first built over this list.
     */
    public List<ApplicationInfo> installedApps = new ArrayList<>();
    /**
     * Final and reused for every search: it is cleared and refilled in place, and the adapter is
     * pointed at this same instance.
     */
    public final ArrayList<ApplicationInfo> filteredApps = new ArrayList<>();
    public InstalledAppsLoadTask scanTask;
    /**
     * Chooses between the loading message and the empty-list message in updateEmptyState.
     */
    public boolean listLoaded;
    /**
     * Stays null until a query arrives or a saved value is restored; onQueryTextChange stores it
     * lowercased.
     */
    public String filterText;
    public Map<String, String> labelByPackage = new HashMap<>();

    /**
     * Hides the state text only once loading has finished and at least one app matches; before
     * loading it shows the loading message, and after loading with no matches it shows the
     * empty-list message.
     */
    public final void updateEmptyState() {
        boolean empty = filteredApps.isEmpty();
        binding.stateText.setText(listLoaded ? R.string.empty_list : R.string.start_activity_loading);
        binding.stateText.setVisibility(listLoaded && !empty ? View.GONE : View.VISIBLE);
        binding.stateScroll.setVisibility(listLoaded && !empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // Clearing first is needed because the list is reused; without it, matches from earlier
        // queries would pile up.
        filteredApps.clear();
        // A null or empty query shows every loaded app and resets the stored filter to an empty
        // string.
        if (TextUtils.isEmpty(query)) {
            filterText = "";
            filteredApps.addAll(installedApps);
        } else {
            // Both the query and the label are lowercased with Locale.ROOT, so matching ignores
            // case and the device locale; for example, query "Cam" becomes "cam" and keeps an app
            // labelled "Camera".
            filterText = query.toLowerCase(java.util.Locale.ROOT);
            for (ApplicationInfo app : installedApps) {
                String label = labelByPackage.get(app.packageName);
                if (label == null) {
                    // Apps with no known label are matched by their package name instead.
                    label = app.packageName;
                }
                if (label.toLowerCase(java.util.Locale.ROOT).contains(filterText)) {
                    filteredApps.add(app);
                }
            }
        }
        adapter.query = filterText;
        adapter.apps = filteredApps;
        // A full data-set refresh, since the filtered list may change anywhere, not just at one
        // position.
        adapter.notifyDataSetChanged();
        updateEmptyState();
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView run its default submit action; the filtering itself
        // already happens on every text change.
        return false;
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        View contentView = getLayoutInflater().inflate(R.layout.activity_add_ignore, null, false);
        // Same lookup pattern as elsewhere: id always names the view being looked up, so the
        // exception below reports the first missing one.
        int id = R.id.addIgnoreBody;
        FrameLayout _addIgnoreBody = (FrameLayout) ViewBindings.findChildViewById(contentView, R.id.addIgnoreBody);
        if (_addIgnoreBody != null) {
            id = R.id.addIgnoreStateScroll;
            ScrollView _addIgnoreStateScroll = (ScrollView) ViewBindings.findChildViewById(contentView, R.id.addIgnoreStateScroll);
            if (_addIgnoreStateScroll != null) {
                id = R.id.addIgnoreStateTv;
                TextView _addIgnoreStateTv = (TextView) ViewBindings.findChildViewById(contentView, R.id.addIgnoreStateTv);
                if (_addIgnoreStateTv != null) {
                    id = R.id.addToIgnoreRecyclerView;
                    RecyclerView _addToIgnoreRecyclerView = (RecyclerView) ViewBindings.findChildViewById(contentView, R.id.addToIgnoreRecyclerView);
                    if (_addToIgnoreRecyclerView != null) {
                        id = R.id.toolbar;
                        View _toolbar = ViewBindings.findChildViewById(contentView, R.id.toolbar);
                        if (_toolbar != null) {
                            AdaptiveTitleToolbar _toolbar1 = (AdaptiveTitleToolbar) _toolbar;
                            ToolbarBinding _toolbar2 = new ToolbarBinding(_toolbar1);
                            binding = new AddIgnoreBinding((LinearLayout) contentView, _addIgnoreBody, _addIgnoreStateScroll, _addIgnoreStateTv, _addToIgnoreRecyclerView, _toolbar2);
                            setContentView((LinearLayout) contentView);
                            settings = (SoundEvents) App.getComponent().activityHelper.provider.get();

                    { // SetupContentView
                        AddIgnoreBinding current = binding;
                        toolbar = current.toolbar.root;
                        recyclerView = current.recyclerView;

                        setBackgroundViews(current.root, current.body, toolbar);
                        setSupportActionBar(toolbar);
                        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

                        // savedState is non-null only when the activity is recreated; getString
                        // returns "" when the key is absent or holds null.
                        if (savedState != null) {
                            filterText = savedState.getString("filter", "");
                        }
                        getApplicationContext();
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        adapter = new IgnoreListAdapter(installedApps);
                        adapter.activity = this;
                        recyclerView.setAdapter(adapter);

                        // Runs on the application context; the task is cancelled in onDestroy.
                        scanTask = new InstalledAppsLoadTask(getApplicationContext(), new InstalledAppsCallback(this));
                        scanTask.execute();
                    }

                            return;
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ";
        String resourceName = contentView.getResources().getResourceName(id);
        throw new NullPointerException(message.concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        // The null checks allow for teardown before onCreate assigned these fields.
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        if (adapter != null) {
            adapter.searchActive = true;
            // shutdownNow stops the adapter's executor and interrupts its running work, and
            // removeCallbacksAndMessages(null) drops every pending message and callback on its
            // handler, so nothing queued runs after the activity is gone.
            adapter.executor.shutdownNow();
            adapter.handler.removeCallbacksAndMessages(null);
            // Empties the adapter's cache as well, so no cached entries outlive the screen.
            adapter.cache.evictAll();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ignore_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.searchItem);
        searchItem.setOnMenuItemClickListener(new MenuItemClickHandler(this, 0));
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setFocusable(true);
        searchView.setIconifiedByDefault(true);
        searchItem.setOnActionExpandListener(new MenuExpandListener(this, 0));
        int options = searchView.getImeOptions();
        // OR-ing keeps the existing IME options while preventing a fullscreen extract editor from
        // covering the list, for example in landscape.
        searchView.setImeOptions(options | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        if (!TextUtils.isEmpty(filterText)) {
            // filterText is copied to a local before expanding, so the query passed to setQuery is
            // the value held before the expand steps run, even if they change filterText.
            String filter = filterText;
            searchItem.expandActionView();
            searchView.setIconified(false);
            // Setting the text runs onQueryTextChange, which reapplies the restored filter;
            // passing false keeps it from being submitted.
            searchView.setQuery(filter, false);
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        setTitle(getString(R.string.add_to_ignore_list_activity_title));
    }

    @Override
    public final void onSaveInstanceState(Bundle savedState) {
        // Written before super so the filter can be restored in onCreate when the activity is
        // recreated.
        savedState.putString("filter", filterText);
        super.onSaveInstanceState(savedState);
    }
}
