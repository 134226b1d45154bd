package com.melratia.trojanscanner.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.util.TaskRunner;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;

import java.util.ArrayList;
import java.util.Locale;

import app.history.adapter.IgnoreListAdapter2;
import app.sound.SoundEvents;
import database.ShortApkInfoDao;
import database.ShortApkInfoStore;

/**
 * Exclusions screen: the apps on the ignore list, filtered by the search query. The add button
 * opens AddApkToIgnoreListActivity; a failed load offers a retry on the empty-list text.
 */
public class IgnoreListActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    public static final int defaultCode = 0;

    public SoundEvents clickFeedback;
    public ShortApkInfoDao shortApkInfoDao;
    public final TaskRunner taskRunner = new TaskRunner(1);
    public RecyclerView recyclerView;
    public TextView emptyListText;
    public TextView swipeHint;
    public IgnoreListAdapter2 adapter;
    public final ArrayList items = new ArrayList();
    public MenuItem searchItem;
    /** The lowercased filter; null lists every ignored app. */
    public String searchQuery;
    public boolean retryAvailable;
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ignore);
        AdaptiveTitleToolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setUpContentLayout(findViewById(R.id.ignoreRoot), findViewById(R.id.ignoreBody), toolbar);
        clickFeedback = (SoundEvents) App.getComponent().activityHelper.provider.get();
        shortApkInfoDao = new ShortApkInfoStore(this);
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("ignore_search");
        }
        recyclerView = findViewById(R.id.ignoreRecyclerView);
        emptyListText = findViewById(R.id.ignoreEmptyListTv);
        swipeHint = findViewById(R.id.ignoreSwipeToRemoveTv);
        adapter = new IgnoreListAdapter2();
        adapter.context = this;
        adapter.activity = this;
        adapter.items = items;
        adapter.ignored = new ArrayList();
        adapter.query = searchQuery;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ((FloatingActionButton) findViewById(R.id.addToIgnoreListFab)).setOnClickListener(new IgnoreListClickListener(this, 0));
        emptyListText.setOnClickListener(new IgnoreListClickListener(this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.ignore_list_activity_title);
        // Apps added on the add screen show up when this screen comes back.
        reloadList();
    }

    /** Loads the ignored apps matching the query on the task runner; a newer load replaces it. */
    public final void reloadList() {
        retryAvailable = false;
        loading = true;
        updateViews();
        final String query = searchQuery;
        taskRunner.submit(this, () -> {
            ArrayList found = shortApkInfoDao.searchByName(query);
            // The store answers null when nothing matches.
            return found != null ? found : new ArrayList();
        }, result -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            loading = false;
            if (result == null) {
                retryAvailable = true;
            } else {
                items.clear();
                items.addAll(result);
            }
            adapter.query = searchQuery;
            adapter.notifyDataSetChanged();
            updateViews();
        });
    }

    /** Applies the current query: the list is loaded again with it. */
    public final void refreshList() {
        reloadList();
    }

    public final void updateViews() {
        boolean empty = items.isEmpty();
        emptyListText.setText(loading ? R.string.start_activity_loading
                : retryAvailable ? R.string.ignore_list_load_failed : R.string.empty_list);
        emptyListText.setVisibility(loading || retryAvailable || empty ? View.VISIBLE : View.GONE);
        swipeHint.setVisibility(!loading && !empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ignore_menu, menu);
        searchItem = menu.findItem(R.id.searchItem);
        searchItem.setOnMenuItemClickListener(new MenuItemClickHandler(this, 1));
        searchItem.setOnActionExpandListener(new MenuExpandListener(this, 1));
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        if (searchQuery != null) {
            String savedQuery = searchQuery;
            searchItem.expandActionView();
            searchView.setQuery(savedQuery, false);
        }
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        searchQuery = TextUtils.isEmpty(query) ? null : query.toLowerCase(Locale.getDefault());
        refreshList();
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("ignore_search", searchQuery);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        taskRunner.close();
        super.onDestroy();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
