/*
 * Shows the state of the threat signature database and lets the user start a manual update check
 * and change network, background-update and rescan settings. updateDatabaseViews is the single
 * renderer: it reads stored timestamps, flags and status strings from the SignatureStore,
 * SoundSettings and ScanSessionPrefs preferences plus this activity's fields, then rewrites every
 * bound view. It runs after lifecycle steps, after a manual check starts or fails, and on EventBus
 * events. The manual-check result is kept in fields, saved in the Bundle, and reconciled in
 * onResume against stored check times. onCreate must run first because it builds the binding and
 * fetches the injected services; onStart registers listeners and onStop removes the same ones.
 */
package com.melratia.trojanscanner.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.os.ConfigurationCompat;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.pro.ScanSessionPrefs;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;

import app.scan2.DexPatternUtils;
import app.dispatch2.TaggedDispatcher;
import flags.FlagHolder;
import app.prefs.DownloadSettings;
import app.prefs.SignatureStore;
import app.prefs.SoundSettings;
import app.scan7.ScanSupport;
import app.sound.SoundEvents;
import app.support.AppHelpers;
import tasks.AvailabilityCallback;
import app.ui2.DetailPanelBinding;
import app.scan.utils.CommonUtils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThreatsListInfoActivity
        extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    /**
     * Signature definitions service taken from the app component in onCreate; its isUpdating()
     * result blocks new checks and marks the screen busy.
     */
    public SignatureDefinitions signatureDatabase;

    /**
     * Store whose preferences hold the update, check and version values read in
     * updateDatabaseViews.
     */
    public SignatureStore databaseStore;

    /**
     * Settings whose preferences hold "setting_update" and the network migration notice flag.
     */
    public SoundSettings soundSettings;

    /**
     * Used only to play a click when a manual check is allowed to proceed.
     */
    public SoundEvents scheduler;

    /**
     * Null until every view in onCreate is found; isViewReady and onThemeChanged test it before
     * rendering.
     */
    public DetailPanelBinding binding;

    /**
     * Created in onCreate; supplies the background update mode, the rescan flag and the
     * "update_status" string.
     */
    public ScanSessionPrefs proManager;

    /**
     * Counter raised by each background refresh and by onDestroy; every refresh task receives the
     * value current when it was queued.
     */
    public int requestGeneration;

    /**
     * started is true between onStart and onStop; refreshing is true only while
     * updateDatabaseViews runs; checkInProgress is raised in onResume before the async
     * availability check.
     */
    public boolean started, refreshing, showStatus, databaseInstalled, checkInProgress, operationFailed;

    /**
     * operationStartedAt is the start time of a pending manual check, 0 when none is pending;
     * checkedWhenFailed snapshots the store's checked-at time at a failure so onResume can tell
     * when a later check has happened.
     */
    public long recordCount, operationStartedAt, checkedWhenFailed;

    /**
     * operationMessage is a string resource id, with 0 meaning none; a progressMax of 0 or less
     * makes the progress bar indeterminate.
     */
    public int operationMessage, progress, progressMax;

    /**
     * Both dialogs are dismissed in onDestroy; wifiDialog also stops a second Wi-Fi prompt from
     * stacking while one is showing.
     */
    public AlertDialog pendingDialog, wifiDialog;

    /**
     * A single thread runs refresh tasks one at a time in the order they are queued; onDestroy
     * shuts it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * One instance is registered on all three preference files, so onStop can unregister that same
     * object from each.
     */
    public final PreferenceChangeListener preferenceListener
            = new PreferenceChangeListener(this, 1);

    /**
     * The same observer is added to the definitions service in onStart and passed to checkManually
     * when a manual check starts.
     */
    public final ScanStateListener observer = new ScanStateListener(this, 1);

    @Override
    public final void onThemeChanged(boolean themeDark) {
        // Skips rendering when a theme change arrives before onCreate has set both the binding and
        // the preferences manager.
        if (binding != null && proManager != null)
            updateDatabaseViews();
    }

    /**
     * Whether Views are attached and Binding is available.
     *
     * @return boolean State.
     */
    public final boolean isViewReady() {
        // Rendering is refused while the activity is finishing or destroyed, even though the
        // binding is still set.
        return binding != null && !isFinishing() && !isDestroyed();
    }

    /**
     * Execute scan state background refresh.
     */
    public final void startBackgroundRefresh() {
        int req;
        ExecutorService service;
        // Pre-increment, so the first task gets 1 and each later task gets a higher number than
        // every task queued before it.
        req = ++requestGeneration;
        service = executor;
        service.execute(new TaskRunnable(req, 1, this));
    }

    /**
     * Update view of current database state.
     */
    public final void updateDatabaseViews() {
        long t, t1;
        String signatureVersion;
        int k;
        boolean sig, userEnabled, daily;

        // Returns quietly when the views are gone or onCreate has not finished, so callers need no
        // checks of their own.
        if (!isViewReady() || proManager == null) {
            return;
        }

        // Raised for the whole render and cleared in finally, so it drops back to false even if a
        // view update throws.
        refreshing = true;
        try {
            sig = signatureDatabase.isUpdating();

            // Is check in process
            daily = sig || checkInProgress;

            // Get signature update product date
            t = databaseStore.prefs.getLong("last_signatures_update_time", 0L);

            // When there is no signature update product date, then use threats list update date.
            if (t <= 0)
                t = databaseStore.prefs.getLong("threats_list_info_last_update", 0L);

            // Get last check signatures update date
            t1 = databaseStore.getSignaturesCheckedAt();

            // Define initial database state
            k = R.string.database_status_unchecked;

            // Get state, if enabled.
            if (showStatus) {
                // Status is picked only when showStatus is set. Example: installed, no update
                // flag, t1 = 1000 gives "current", unless ScanSupport.isStale(t, 1000, now) is
                // true, which gives "check due". When t1 is 0, the label stays "unchecked".
                if (!databaseInstalled) {
                    k = R.string.database_status_missing;
                } else if (databaseStore.prefs.getBoolean("signatures_update_available", false)) {
                    k = R.string.database_status_update_available;
                } else if (t1 > 0) {
                    k = R.string.database_status_current;
                    if (ScanSupport.isStale(t, t1, System.currentTimeMillis()))
                        k = R.string.database_status_check_due;
                }
            }

            // State label
            binding.hint.setText(
                    daily
                            ? (checkInProgress
                            ? R.string.database_operation_checking
                            : (operationMessage != 0
                            ? operationMessage
                            : R.string.database_operation_checking
                    ))
                            : k);

            // Get last update of threats list description formatted time
            signatureVersion = getString(
                    R.string.database_installed_at,
                    databaseInstalled && t > 0
                            ? DateFormat.getDateTimeInstance(
                            DateFormat.SHORT,
                            DateFormat.SHORT,
                            ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0)
                    ).format(new Date(t))
                            : getString(R.string.database_not_installed)
            );
            // The install time is shown only when the database is installed and a timestamp
            // exists; otherwise the "not installed" text goes in the same template.
            binding.body.setText(signatureVersion);

            // Set database checked text
            binding.subtitle.setText(
                    getString(
                            R.string.database_checked_at,
                            t1 > 0
                                    ? DateFormat.getDateTimeInstance(
                                    DateFormat.SHORT,
                                    DateFormat.SHORT,
                                    ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0)
                            ).format(new Date(t1))
                                    : getString(R.string.database_never_checked)));

            // The variable is reused for the version string. The line is visible only for a
            // non-empty version; a null version is replaced with "unknown" only for the text
            // behind a hidden view.
            signatureVersion = databaseStore.prefs.getString("threats_list_info_version", null);
            binding.message.setVisibility(databaseInstalled && signatureVersion != null && !signatureVersion.isEmpty() ? VISIBLE : GONE);
            if (signatureVersion == null)
                signatureVersion = getString(R.string.unknown);

            binding.message.setText(
                    getString(
                            R.string.database_version_value,
                            signatureVersion));
            // The record count is formatted with the first configured locale's grouping, for
            // example 1234567 as 1,234,567 in English.
            binding.availableCopies.setVisibility(databaseInstalled ? VISIBLE : GONE);
            binding.availableCopies.setText(
                    getString(R.string.database_records_value, NumberFormat.getIntegerInstance(ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0)).format(recordCount)));
            // The check button is disabled while definitions update or the availability check
            // runs, which also blocks repeat checks from the UI.
            binding.cancelButton.setEnabled(!daily);
            binding.cancelButton.setText(R.string.database_check_updates);
            binding.progress.setVisibility(daily ? VISIBLE : GONE);
            // Example: progressMax 0 gives a spinner. progressMax 100 with progress 150 draws a
            // full bar, because min caps the value at 100.
            binding.progress.setIndeterminate(progressMax <= 0 || checkInProgress);
            if (progressMax > 0) {
                binding.progress.setMax(progressMax);
                binding.progress.setProgress(Math.min(progress, progressMax));
            }
            // The operation line stays visible after a failure so the failure message remains on
            // screen once the work has stopped.
            binding.titleState.setVisibility(daily || operationFailed ? VISIBLE : GONE);
            binding.titleState.setText(checkInProgress || operationMessage == 0 ? R.string.database_operation_checking : operationMessage);
            // The network button is disabled only while definitions are updating; an availability
            // check alone leaves it usable.
            binding.primaryButton.setText(isWifiOnly() ? R.string.database_network_wifi : R.string.database_network_any);
            binding.primaryButton.setEnabled(!sig);
            binding.copyAvailability.setText(isWifiOnly() ? R.string.database_network_detail : R.string.database_network_mobile_detail);

            // Set update "setting".
            ((SwitchCompat) binding.caption)
                    .setChecked(soundSettings.prefs.getLong("setting_update", 0L) == 1L);

            // Show the network migration note, if needed.
            SoundSettings settings = soundSettings;
            DownloadSettings.getDownloadSetting(this);
            binding.status.setVisibility(settings.prefs.getBoolean("database_network_migration_notice", false) ? VISIBLE : GONE);

            // userEnabled chooses between the toolbar and footer on one side and the divider on
            // the other. daily is reused here to mean that the background update mode is non-zero.
            userEnabled = DexPatternUtils.hasFeature(this);
            daily = proManager.getUpdateMode() != 0;
            binding.toolbar.setVisibility(userEnabled ? VISIBLE : GONE);
            ((LinearLayout) binding.divider).setVisibility(userEnabled ? GONE : VISIBLE);
            ((LinearLayout) binding.footer).setVisibility(userEnabled ? VISIBLE : GONE);
            ((SwitchCompat) binding.label).setChecked(daily);
            ((SwitchCompat) binding.label).setEnabled(userEnabled);
            ((SwitchCompat) binding.action).setChecked(userEnabled && proManager.isScanAfterDatabase());
            ((SwitchCompat) binding.action).setEnabled(userEnabled);

            // Read current background database update status.
            signatureVersion = proManager.prefs.getString("update_status", "waiting");

            // Determine label resource index.
            k = R.string.database_operation_checking;

            // Example: mode on, validated internet, setting not Wi-Fi-only, status "retry" gives
            // the retry label. Status "checking" while definitions update keeps "checking". Any
            // other status gives "enabled". Without a usable network, Wi-Fi-only mode shows
            // wait-for-Wi-Fi and the other mode shows no network.
            if (!daily)
                k = R.string.database_background_disabled;
            else if (CommonUtils.hasValidatedInternet(this)
                    && (!isWifiOnly() || CommonUtils.isConnectedViaWifi(this))) {
                if ("retry".equals(signatureVersion))
                    k = R.string.database_background_retry;
                else if (!"checking".equals(signatureVersion) || !sig)
                    k = R.string.database_background_enabled;
            } else
                k = isWifiOnly() ? R.string.database_background_wait_wifi : R.string.database_no_network;

            // Set status label text.
            binding.title.setText(k);
        } finally {
            // Cleared here rather than after the last statement, so an early exception cannot
            // leave the flag set.
            refreshing = false;
        }
    }

    /**
     * Run check for database update manually.
     *
     * @param wifiOnly whether WiFi only condition is used.
     */
    public final void startDatabaseCheck(boolean wifiOnly) {
        // Silently ignored while the views are gone or any check or update is already running; the
        // click sound plays only after these checks pass.
        if (!isViewReady()
                || checkInProgress
                || signatureDatabase.isUpdating()) {
            return;
        }

        scheduler.playClick();

        // Verify the capability.
        AlertDialog.Builder builder;
        String message;

        // With no validated internet the check never starts. The failure and the current
        // checked-at time are recorded so onResume can clear the failure once a newer check is
        // stored.
        if (!CommonUtils.hasValidatedInternet(this)) {
            operationFailed = true;
            checkedWhenFailed = databaseStore.getSignaturesCheckedAt();
            operationMessage = R.string.database_no_network;
            updateDatabaseViews();
            return;
        }

        // In Wi-Fi-only mode without Wi-Fi, a confirmation dialog is shown instead of starting the
        // check. A dialog that is already showing is not duplicated.
        if (wifiOnly && !CommonUtils.isConnectedViaWifi(this)) {
            Dialog dialog = wifiDialog;
            if (dialog == null || !dialog.isShowing()) {
                builder = new AlertDialog.Builder(
                        this,
                        R.style.Auxiliary_AlertDialog);

                builder.setTitle(R.string.database_network_title);
                message = getString(R.string.database_wifi_required) + "\n\n" + getString(R.string.database_network_mobile_detail);
                builder.setMessage(message);
                builder.setPositiveButton(
                        R.string.database_use_mobile_once,
                        new ThreatsDatabaseDialogListener(this, 1));
                // A null listener means the negative button only closes the dialog and no check
                // starts.
                builder.setNegativeButton(R.string.database_wait_wifi, null);
                (wifiDialog = builder.create()).show();
            }
        } else {
            // Clears any earlier failure and records the start time that onResume compares with
            // "signatures_manual_checked_at". Progress is reset to 0 so the bar stays
            // indeterminate until a maximum arrives.
            operationFailed = false;
            operationMessage = R.string.database_operation_checking;
            operationStartedAt = System.currentTimeMillis();
            progressMax = 0;
            progress = 0;
            // The view is rendered after the call so the busy state reported by isUpdating() is
            // reflected.
            signatureDatabase.checkManually(observer, wifiOnly);
            updateDatabaseViews();
        }
    }

    /**
     * Get current user "Setting".
     *
     * @return boolean State.
     */
    public final boolean isWifiOnly() {
        // Wi-Fi-only means the stored download setting equals exactly 1; any other value allows
        // any network.
        return DownloadSettings.getDownloadSetting(this) == 1L;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root is later cast to LinearLayout and becomes the
        // content view.
        View view = getLayoutInflater().inflate(R.layout.activity_threats_list_info, null, false);

        // Id of the view being looked up, reported when it is missing.
        int id;

        // Each lookup stores its id before searching, so a missing view breaks out of the block
        // and the throw at the end names that exact resource.
        views:
        {
            id = R.id.databaseBackgroundStatus;
            TextView backgroundStatus = ViewBindings.findChildViewById(view, id);
            if (backgroundStatus == null) break views;

            id = R.id.databaseBackgroundSwitch;
            SwitchCompat backgroundSwitch = ViewBindings.findChildViewById(view, id);
            if (backgroundSwitch == null) break views;

            id = R.id.databaseChecked;
            TextView checked = ViewBindings.findChildViewById(view, id);
            if (checked == null) break views;

            id = R.id.databaseForegroundSwitch;
            SwitchCompat foregroundSwitch = ViewBindings.findChildViewById(view, id);
            if (foregroundSwitch == null) break views;

            id = R.id.databaseInstalled;
            TextView installed = ViewBindings.findChildViewById(view, id);
            if (installed == null) break views;

            id = R.id.databaseMigrationNote;
            TextView migrationNote = ViewBindings.findChildViewById(view, id);
            if (migrationNote == null) break views;

            id = R.id.databaseNetworkButton;
            AppCompatButton networkButton = ViewBindings.findChildViewById(view, id);
            if (networkButton == null) break views;

            id = R.id.databaseNetworkSummary;
            TextView networkSummary = ViewBindings.findChildViewById(view, id);
            if (networkSummary == null) break views;

            id = R.id.databaseOperationStatus;
            TextView operationStatus = ViewBindings.findChildViewById(view, id);
            if (operationStatus == null) break views;

            id = R.id.databaseProAction;
            AppCompatButton proAction = ViewBindings.findChildViewById(view, id);
            if (proAction == null) break views;

            id = R.id.databaseProControls;
            LinearLayout proControls = ViewBindings.findChildViewById(view, id);
            if (proControls == null) break views;

            id = R.id.databaseProOffer;
            LinearLayout proOffer = ViewBindings.findChildViewById(view, id);
            if (proOffer == null) break views;

            id = R.id.databaseProgress;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar == null) break views;

            id = R.id.databaseRecords;
            TextView records = ViewBindings.findChildViewById(view, id);
            if (records == null) break views;

            id = R.id.databaseRescanContainer;
            LinearLayout rescanContainer = ViewBindings.findChildViewById(view, id);
            if (rescanContainer == null) break views;

            id = R.id.databaseRescanSwitch;
            SwitchCompat rescanSwitch = ViewBindings.findChildViewById(view, id);
            if (rescanSwitch == null) break views;

            id = R.id.databaseStatus;
            TextView status = ViewBindings.findChildViewById(view, id);
            if (status == null) break views;

            id = R.id.databaseVersion;
            TextView version = ViewBindings.findChildViewById(view, id);
            if (version == null) break views;

            id = R.id.threatsListBody;
            ScrollView body = ViewBindings.findChildViewById(view, id);
            if (body == null) break views;

            id = R.id.threatsListUpdateNowBtn;
            AppCompatButton updateNowButton = ViewBindings.findChildViewById(view, id);
            if (updateNowButton == null) break views;

            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(view, id);
            if (toolbarView == null) break views;

            AdaptiveTitleToolbar toolbar = (AdaptiveTitleToolbar) toolbarView;
            // The toolbar is wrapped with tag 24 and stored as the binding's presenter; later code
            // unwraps its target to reach the toolbar.
            TaggedDispatcher toolbarBinding = new TaggedDispatcher(24, toolbar);
            LinearLayout root = (LinearLayout) view;

            // Create binding for root layout.
            binding = new DetailPanelBinding(root,
                    backgroundStatus, backgroundSwitch, checked, foregroundSwitch, installed,
                    migrationNote, networkButton, networkSummary, operationStatus, proAction,
                    proControls, proOffer, progressBar, records, rescanContainer,
                    rescanSwitch, status, version, body, updateNowButton,
                    toolbarBinding);

            // Set created root layout as main view.
            setContentView(root);

            // Services are fetched after setContentView but before the first render and before
            // onStart, both of which dereference them.
            WorkerInjector providers = App.getComponent().workerInjector;
            signatureDatabase = (SignatureDefinitions) providers.signatureProvider.get();
            databaseStore = (SignatureStore) providers.parserProvider.get();
            soundSettings = (SoundSettings) providers.engineProvider.get();
            scheduler = (SoundEvents) providers.configProvider.get();

            // Create preferences manager.
            proManager = new ScanSessionPrefs(this);

            SoundSettings settings = soundSettings;
            DownloadSettings.getDownloadSetting(this);
            // When the migration notice flag is set, a database update is scheduled through
            // AppHelpers at creation time.
            if (settings.prefs.getBoolean("database_network_migration_notice", false)) {
                AppHelpers.scheduleProDatabaseUpdate(this);
            }

            // Set toolbar.
            setSupportActionBar((AdaptiveTitleToolbar) ((TaggedDispatcher) binding.presenter).target);

            // Back button.
            if (getSupportActionBar() != null) {
                getSupportActionBar()
                        .setDisplayHomeAsUpEnabled(true);
            }

            // Set view header and background.
            setTitle(R.string.database_title);
            DetailPanelBinding views = binding;
            // The root, the scroll body and the toolbar are handed over together as the views that
            // receive the screen background.
            setBackgroundViews(
                    views.root,
                    views.scrollContent,
                    (AdaptiveTitleToolbar) ((TaggedDispatcher) views.presenter).target);

            // Restore saved state, if need.
            if (savedInstanceState != null) {
                // Only the manual-check fields survive recreation; progress and checkInProgress
                // start fresh, and onResume reconciles the restored values.
                operationFailed = savedInstanceState.getBoolean("database_operation_failed");
                operationMessage = savedInstanceState.getInt("database_operation_message");
                operationStartedAt = savedInstanceState.getLong("database_operation_started");
                checkedWhenFailed = savedInstanceState.getLong("database_checked_when_failed");
            }

            // Set view actions. Check (& Retry) Database Update Button on click.
            binding.cancelButton.setOnClickListener(
                    new ThreatsListInfoClickListener(
                            this,
                            0));

            // Network mode button on click.
            binding.primaryButton.setOnClickListener(
                    new ThreatsListInfoClickListener(
                            this,
                            1));

            // Change update setting state (allow auto update or not).
            ((SwitchCompat) binding.caption)
                    .setOnCheckedChangeListener(
                            new ThreatsListInfoCheckedChangeListener(this, 0));

            // Enable or disable background database updates.
            ((SwitchCompat) binding.label)
                    .setOnCheckedChangeListener(
                            new ThreatsListInfoCheckedChangeListener(this, 1));

            // Enable or disable rescan after database updates.
            ((SwitchCompat) binding.action)
                    .setOnCheckedChangeListener(
                            new ThreatsListInfoCheckedChangeListener(this, 2));

            // Pro action on click.
            binding.secondaryButton.setOnClickListener(
                    new ThreatsListInfoClickListener(this, 2));

            // Migration note on click.
            binding.status.setOnClickListener(
                    new ThreatsListInfoClickListener(this, 3));

            // First render once everything is wired; the return skips the throw below, which is
            // reached only through a break.
            updateDatabaseViews();
            return;
        }

        // Names the missing view by resource name, for example the toolbar id, using the id stored
        // just before the failed lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Cancel background refresh tasks and dismiss open dialogs.
     */
    @Override
    public final void onDestroy() {
        // Bumped before shutdown so any task still holding an older request number is outdated.
        requestGeneration++;

        // shutdownNow interrupts a running task and drops queued ones; later refresh requests
        // would be rejected.
        executor.shutdownNow();

        if (pendingDialog != null)
            pendingDialog.dismiss();

        if (wifiDialog != null)
            wifiDialog.dismiss();

        super.onDestroy();
    }

    /**
     * Update the view of the database scan state when an EventBus event arrives.
     *
     * @param messageEvent message event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder messageEvent) {
        // Runs on the main thread; queues a background refresh, then renders at once with the
        // current fields.
        startBackgroundRefresh();
        updateDatabaseViews();
    }

    /**
     * Update statuses of the database when returning from background, if a previous manual database operation is already complete.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Example: failure recorded at checked-at 1000. If the store now says 2000, a newer check
        // has completed, so the failure and its message are cleared.
        if (operationFailed
                && databaseStore.getSignaturesCheckedAt() > checkedWhenFailed) {
            operationFailed = false;
            operationMessage = 0;
        }

        // Evaluated once per manual check, after the update stops. Example: start 5000 and
        // manual-checked-at 4800 mean a failure; 5200 means success with message 0. Resetting the
        // start time to 0 prevents a second evaluation.
        if (!signatureDatabase.isUpdating()
                && operationStartedAt > 0) {
            operationFailed = databaseStore.prefs.getLong("signatures_manual_checked_at", 0L) < operationStartedAt;

            if (operationFailed)
                checkedWhenFailed = databaseStore.getSignaturesCheckedAt();

            operationMessage = operationFailed ? R.string.database_operation_failed : 0;
            operationStartedAt = 0;
        }

        updateDatabaseViews();

        // An automatic availability check starts only when nothing has failed or is running and
        // validated internet exists. The flag is set and rendered before the async call so the
        // screen shows busy at once.
        if (!operationFailed
                && !signatureDatabase.isUpdating()
                && !checkInProgress
                && CommonUtils.hasValidatedInternet(this)) {
            checkInProgress = true;
            updateDatabaseViews();
            signatureDatabase.checkAvailabilityAsync(new AvailabilityCallback(this));
        }
    }

    /**
     * Save the state.
     *
     * @param outState save state.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These four keys must match the ones read back in onCreate.
        outState.putBoolean("database_operation_failed", operationFailed);
        outState.putInt("database_operation_message", operationMessage);
        outState.putLong("database_operation_started", operationStartedAt);
        outState.putLong("database_checked_when_failed", checkedWhenFailed);
        super.onSaveInstanceState(outState);
    }

    /**
     * Start database & preferences changes observing, and execute scan state background refresh.
     */
    @Override
    public final void onStart() {
        // Listeners are registered before the refresh, so preference changes made while that
        // refresh runs still reach the screen.
        super.onStart();
        started = true;

        SharedPreferences settingsPrefs = soundSettings.prefs;
        PreferenceChangeListener listener = this.preferenceListener;
        settingsPrefs.registerOnSharedPreferenceChangeListener(listener);
        databaseStore.prefs.registerOnSharedPreferenceChangeListener(listener);
        proManager.prefs.registerOnSharedPreferenceChangeListener(listener);
        signatureDatabase.addObserver(this.observer);
        EventBus.getDefault().register(this);

        startBackgroundRefresh();
    }

    /**
     * Stop (unregister) database & preferences changes observing.
     */
    @Override
    public final void onStop() {
        // Mirrors onStart with the same listener and observer instances, so every registration is
        // removed.
        started = false;

        SharedPreferences settingsPrefs = soundSettings.prefs;
        PreferenceChangeListener listener = this.preferenceListener;
        settingsPrefs.unregisterOnSharedPreferenceChangeListener(listener);
        databaseStore.prefs.unregisterOnSharedPreferenceChangeListener(listener);
        proManager.prefs.unregisterOnSharedPreferenceChangeListener(listener);
        signatureDatabase.removeObserver(this.observer);

        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Handles click on the button that starts a manual database check.
     *
     * @param view the source view
     */
    public void onThreatsListUpdateNowTvClick(View view) {
        // Uses the stored network setting, so in Wi-Fi-only mode without Wi-Fi this leads to the
        // confirmation dialog instead of a check.
        startDatabaseCheck(isWifiOnly());
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up button simply finishes this activity and reports the navigation as handled.
        finish();
        return true;
    }
}
