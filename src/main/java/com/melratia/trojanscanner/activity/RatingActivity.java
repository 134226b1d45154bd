/*
 * Lists apps scored by a RatingSession taken from the app component; the session keeps its items,
 * task and callback beyond this activity. onCreate either shows results the session already holds
 * or cancels any earlier AppScanTask and starts a new one. Results are appended one at a time
 * through addRating. The session's callback is set to ratingCallback in onCreate and cleared in
 * onDestroy only while it is still this activity's. Leaving via Up runs finishRating, which stops
 * an unfinished scan. An activity result for request 101 drops the pending app once it is no
 * longer installed.
 */
package com.melratia.trojanscanner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.util.PackageHelper;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;

import java.util.Objects;

import java.util.ArrayList;

import app.history.adapter.UncheckedAppsAdapter;
import appinfo.AppInfo;
import cache.MultiTypeHolder;
import app.core2.ServiceAdapter;
import app.history.ThemeViewHolder;
import timber.log.Timber;
import rating.RatingSession;
import app.scan4.AppScanTask;
import app.sound.SoundEvents;
import tasks.ScanPlan;
import androidx.appcompat.app.AlertDialog;
import app.scan.utils.CommonUtils;
import androidx.viewbinding.ViewBindings;

public class RatingActivity extends BaseActivity {

    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }

    public ThemeViewHolder binding = null;
    public SoundEvents settingsManager;
    public PackageHelper networkChecker;
    public RatingSession ratingTask;
    public RecyclerView recyclerView;
    public UncheckedAppsAdapter adapter;
    public AdaptiveTitleToolbar toolbar;
    public ImageView progressImage;
    public LinearLayout dimLayout;
    /**
     * When true, updateEmptyState keeps the empty views hidden even with no items.
     */
    public boolean noEmptyState;
    public final ArrayList items = new ArrayList<>();
    public boolean showList = true;
    /**
     * pendingItem is the app whose result is awaited in onActivityResult; it is cleared there
     * after request 101.
     */
    public AppInfo selectedItem;
    public AppInfo pendingItem;
    public PopupWindow popupWindow;
    /**
     * Handed to the session in onCreate and compared by identity in onDestroy to decide whether to
     * detach it.
     */
    public final MultiTypeHolder ratingCallback = new MultiTypeHolder(6, this);

    /**
     * Stops the scan if it has not finished, then closes the screen. The isFinishing guard stops a
     * second call from repeating the cancel and start steps.
     */
    public final void finishRating() {
        if (this.isFinishing()) {
            return;
        }
        RatingSession session = this.ratingTask;
        Timber.d("break process");
        if (!session.finished) {
            // Clearing the session's items means a later onCreate finds none and starts a fresh
            // scan rather than showing partial results.
            ArrayList sessionItems = session.items;
            if (sessionItems != null) {
                sessionItems.clear();
            }
            AppScanTask.cancelRunning();
            MultiTypeHolder callback = session.callback;
            if (callback != null) {
                ((RatingActivity) callback.thing).runOnUiThread(new RatingUpdateRunnable(callback, 0));
            }
        }
        // When this activity is the root of its task, MainScanActivity is started before
        // finishing, so the task still has an activity left.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainScanActivity.class).addFlags(603979776));
        }
        finish();
    }

    /** A scored app arrived from the session's scan; shown at the end of the list. */
    public final void addRating(AppInfo appInfo) {
        // Results can arrive after the screen is closing; they are ignored then, which avoids
        // touching a dead adapter.
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        this.items.add(appInfo);
        // The item was just added at the end, so its position is size - 1; for example, the third
        // item goes in at index 2.
        this.adapter.notifyItemInserted(this.items.size() - 1);
        this.updateEmptyState();
    }

    public final void updateEmptyState() {
        // The empty views show only when the list is empty and noEmptyState is false; both the
        // TextView and its ScrollView get the same visibility.
        int visibility = !this.noEmptyState && this.items.isEmpty() ? View.VISIBLE : View.GONE;
        ((TextView) binding.primaryBackground).setVisibility(visibility);
        ((ScrollView) binding.secondaryBackground).setVisibility(visibility);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with a pending app is handled. Example: if the package is gone after
        // the launched screen returns, the app is removed from this list and from the session's
        // list, so a later onCreate does not show it again.
        if (requestCode == 101 && this.pendingItem != null) {
            if (!this.networkChecker.isPackageInstalled(this.pendingItem.packageName)) {
                this.items.remove(this.pendingItem);
                if (this.ratingTask.items.contains(this.pendingItem)) {
                    this.ratingTask.items.remove(this.pendingItem);
                }
                this.adapter.notifyDataSetChanged();
                this.updateEmptyState();
            }
            // Cleared whether or not the app was removed, so a later result cannot act on a stale
            // app.
            this.pendingItem = null;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new EnableStateGroup(this, 2));
        View root = getLayoutInflater().inflate(R.layout.activity_rating, null, false);
        // Each required child view is looked up in turn and id tracks the current one, so the
        // exception after the nested ifs names the first missing view.
        int id = R.id.dimLayout;
        LinearLayout dimView = (LinearLayout) ViewBindings.findChildViewById(root, R.id.dimLayout);
        if (dimView != null) {
            id = R.id.progressIv;
            ImageView progressIvView = (ImageView) ViewBindings.findChildViewById(root, R.id.progressIv);
            if (progressIvView != null) {
                id = R.id.ratingBody;
                LinearLayout ratingBody = (LinearLayout) ViewBindings.findChildViewById(root, R.id.ratingBody);
                if (ratingBody != null) {
                    id = R.id.ratingEmptyListTv;
                    TextView emptyText = (TextView) ViewBindings.findChildViewById(root, R.id.ratingEmptyListTv);
                    if (emptyText != null) {
                        id = R.id.ratingEmptyScroll;
                        ScrollView emptyScroll = (ScrollView) ViewBindings.findChildViewById(root, R.id.ratingEmptyScroll);
                        if (emptyScroll != null) {
                            id = R.id.ratingRecyclerView;
                            RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(root, R.id.ratingRecyclerView);
                            if (recycler != null) {
                                id = R.id.toolbar;
                                View toolbarView = ViewBindings.findChildViewById(root, R.id.toolbar);
                                if (toolbarView != null) {
                                    AdaptiveTitleToolbar toolbar = (AdaptiveTitleToolbar) toolbarView;
                                    ServiceAdapter toolbarHolder = new ServiceAdapter(toolbar);
                                    RelativeLayout activity = (RelativeLayout) root;
                                    // The binding fields are read below by role: state holds the
                                    // toolbar wrapper, secondaryView the progress image,
                                    // tertiaryBackground the list, primaryView the dim layout and
                                    // tertiaryView the body.
                                    binding = new ThemeViewHolder(activity, dimView, progressIvView, ratingBody, emptyText, emptyScroll, recycler, toolbarHolder);
                                    setContentView(activity);
                                    ManagerProvider p = App.getComponent().contextManager;
                                    this.settingsManager = (SoundEvents) p.contextProvider.get();
                                    this.networkChecker = (PackageHelper) p.dataProvider.get();
                                    this.ratingTask = (RatingSession) p.configProvider.get();
                                    ThemeViewHolder b = binding;
                                    this.toolbar = (AdaptiveTitleToolbar) ((ServiceAdapter) b.state).delegate;
                                    this.progressImage = (ImageView) b.secondaryView;
                                    this.recyclerView = (RecyclerView) b.tertiaryBackground;
                                    this.dimLayout = (LinearLayout) b.primaryView;
                                    this.setBackgroundViews((RelativeLayout) b.activity, (LinearLayout) b.tertiaryView, this.toolbar);
                                    this.setSupportActionBar(this.toolbar);
                                    Objects.requireNonNull(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
                                    Context context = this.getApplicationContext();
                                    this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                                    InstalledAppsCallback installedCallback = new InstalledAppsCallback(this);
                                    this.adapter = new UncheckedAppsAdapter(0);
                                    this.adapter.data = items;
                                    this.adapter.nested = installedCallback;
                                    this.recyclerView.setAdapter(this.adapter);
                                    if (CommonUtils.hasValidatedInternet(this)) {
                                        RatingSession session = this.ratingTask;
                                        // The callback is attached before results are copied or a
                                        // scan starts, so the session reports to this instance.
                                        session.callback = this.ratingCallback;
                                        Timber.d("startRatingExecutorService");
                                        ArrayList sessionItems = session.items;
                                        // Results already held by the session are shown as they
                                        // are, with no rescan; this happens when the screen is
                                        // recreated while the session lives on.
                                        if (sessionItems != null && !sessionItems.isEmpty()) {
                                            this.items.addAll(ratingTask.items);
                                            this.adapter.data = items;
                                            this.adapter.notifyDataSetChanged();
                                            this.updateEmptyState();
                                        } else {
                                            // restart loading: cancel a previous load first
                                            AsyncTask previousTask = session.task;
                                            if (previousTask != null) {
                                                // The earlier task is cancelled with interruption
                                                // allowed, so two scans don't run on one session at
                                                // once.
                                                previousTask.cancel(true);
                                            }
                                            ScanPlan plan = session.plan;
                                            // The new task is stored back in session.task so that
                                            // the next restart can cancel it.
                                            session.task = new AppScanTask(plan)
                                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                        }
                                    } else {
                                        View dialogLayout = this.getLayoutInflater().inflate(R.layout.dialog_no_network_connection, null);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                        final AlertDialog dialog = builder.create();
                                        dialogLayout.findViewById(R.id.dialogNoNetworkConnectionsOkBtn)
                                            .setOnClickListener(new ActionClickListener(1, this, dialog));
                                        dialog.setView(dialogLayout);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                    return;
                                }
                            }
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

        this.getMenuInflater().inflate(R.menu.rating_menu, menu);
        MenuItem sortItem = menu.findItem(R.id.sortItem);
        sortItem.setOnMenuItemClickListener(new RatingSortClickListener(this, sortItem));
        return true;
    }

    @Override
    public final void onResume() {

        super.onResume();
        this.setTitle(this.getString(R.string.rating_activity_title));
    }

    @Override
    public void onDestroy() {
        // The session outlives this screen, so it stops reporting to this activity here.
        RatingSession session = this.ratingTask;
        // The session outlives this screen, so it stops reporting to this activity here. The
        // identity check leaves in place a callback that another instance has set since.
        if (session != null && session.callback == this.ratingCallback) {
            session.callback = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up goes through finishRating, so an unfinished scan is stopped and the task-root case is
        // handled.
        this.finishRating();
        return true;
    }
}
