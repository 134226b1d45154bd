package com.melratia.trojanscanner.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.processor.ScanController;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;

import javax.inject.Provider;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melratia.trojanscanner.view.tpv.TripleProgressViewCompound;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;

import app.scan.ui2.ScanProgressFragment;
import app.apkinfo.ApkInfo;
import app.history.adapter.UncheckedAppsAdapter;
import model.Detection;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.scan.ui2.ScanCancelledFragment;
import app.scan.ui2.RemovalFinishedFragment;
import app.scan.ui2.RemovalProcessFragment;
import androidx.lifecycle.ViewModelProvider;
import com.melratia.trojanscanner.service.ScanNotificationService;
import mainscan.Handler2;
import permission.PermissionRequest;
import app.sync.ReceiverHolder;
import app.tasks.IdLookup;
import binding.MainScanBinding;
import outcome.ScanResult;
import snapshot.ScanSnapshot;
import snapshot.SnapshotBundle;
import com.melratia.trojanscanner.parser.CachedApkMetadata;

import app.prefs.SignatureStore;
import app.prefs.SoundSettings;
import app.scan.ui2.HomeFragment;
import app.scan.ui2.ScanRetryHandler;
import app.scan.ui2.SignaturesLoadingFragment;
import app.sound.SoundEvents;

/**
 * The main screen: a drawer, the title, the triple progress view and the bottom container. It
 * opens in its home state (uiState 1) with the HomeFragment in the bottom container.
 */
public class MainScanActivity extends BaseThemedActivity implements NavigationView.OnNavigationItemSelectedListener, ScanRetryHandler {

    /** Request code passed to the screens this activity starts for a result. */
    public static int defaultCode;

    /** 1 is the home state; the scan states follow it. */
    public int uiState;

    public HomeFragment homeFragment;

    public SignatureStore accountRepo;
    public SoundSettings settings;
    public ScanController scanProcessor;
    public SignatureDefinitions signatureLoader;
    public SoundEvents analyticsTracker;

    /** The signature-loading panel while definitions load. */
    public SignaturesLoadingFragment signaturesFragment;

    // Dialogs the scan helpers show and dismiss.
    public Dialog permissionDialog;
    public Dialog cancelDialog;
    public Dialog loadSignaturesDialog;
    public Dialog updateDialog;
    public Dialog noSignaturesDialog;

    // State of the scan and its result panel that the scan helpers read and write.
    public String resultRunId;
    public boolean detailsExpanded;
    public boolean scanPrepared;
    public boolean removalPending;
    public boolean selectionMode;
    public boolean tapPending;
    public boolean doubleTapped;
    public long lastTapTime;
    public boolean viewUpdatePosted;
    public boolean scrollToTopPending;
    public boolean proSetupLaunched;
    public int resultCount;
    public int progressCounter;
    public int scannedCount;
    public int activeIndex;
    public long treatmentEventObserved;
    /** This screen's registration with the treatment manager (removal, quarantine, exclusion). */
    public threat.treatment.TreatmentHandle treatmentHandle;
    public int pendingPermissionCode;
    /** The counts the result summary shows. */
    public String shownCounts;
    /** Request code of the system's uninstall, and the removal request waiting for its answer. */
    public static final int REQUEST_UNINSTALL = 0x7e10;
    public String removalRequestId;

    public DrawerLayout drawerLayout;
    public TextView titleView;
    public FrameLayout bottomContainer;
    public ActionBarDrawerToggle drawerToggle;

    /** Marker of the value holders the scan helpers hand back to this screen. */
    public interface ResultMarker {
    }

    // uiState values: home, scanning, paused by a cancel (the cancelled panel offers resume and
    // finish), scanning again after a resume, threats listed, clean result, finished, and
    // treatment (removal) running. The ring view's own ids (TripleProgressViewBase.applyState)
    // put its clean result at 5 and its threats result at 6.
    public static final int STATE_HOME = 1;
    public static final int STATE_SCANNING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_RESUMED = 4;
    public static final int STATE_THREATS = 5;
    public static final int STATE_CLEAN = 6;
    public static final int STATE_FINISHED = 7;
    public static final int STATE_TREATMENT = 8;

    // Views of the scan states and the helpers' shared state.
    public MainScanBinding viewBinding;
    public View contentView;
    public TripleProgressViewCompound progressView;
    public View refreshIndicator;
    public TextView statusText;
    public ScanProgressFragment progressFragment;
    public AlertDialog activeDialog;
    public ScanActivityHolder signatureCallback = new ScanActivityHolder(this);
    public ReceiverHolder loadTasks;
    public IdLookup availableUpdate;
    public ScanSnapshot lastScanState;
    public ScanResult pendingFinishState;
    public Object resultAdapter;
    public final ArrayList selectedItems = new ArrayList();
    public final ArrayList pendingItems = new ArrayList();
    public final ArrayList currentItems = new ArrayList();
    public final HashSet excludedKeys = new HashSet();
    public final int[] progressSnapshot = new int[4];
    public int batchSequence;
    public String pendingPermissionRequest;
    /** Definitions transfer events of this screen (ScanStateListener kind 0). */
    public final ScanStateListener signatureListener = new ScanStateListener(this, 0);
    /** Scan events of the controller, posted to this screen. */
    public final MainScanCallbacks scanCallbacks = new MainScanCallbacks(this);
    /** The permission prompts of this screen. */
    public Handler2 scanViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment_scan_sliding);

        // The eleven providers the bootstrap hands to this screen, in the order they were given.
        CureMyPcBinding deps = App.getComponent().cureMyPcBinding;
        accountRepo = (SignatureStore) ((Provider) deps.root).get();
        settings = (SoundSettings) ((Provider) deps.bottomButton).get();
        scanProcessor = (ScanController) ((Provider) deps.circularView).get();
        signatureLoader = (SignatureDefinitions) ((Provider) deps.downloadProgress).get();
        analyticsTracker = (SoundEvents) ((Provider) deps.flashImage).get();

        drawerLayout = findViewById(R.id.drawerLayout);
        titleView = findViewById(R.id.titleTextView);
        bottomContainer = findViewById(R.id.bottomContainer);
        viewBinding = MainScanBinding.bind(drawerLayout);
        contentView = viewBinding.root;
        progressView = viewBinding.progressCompound;
        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        setBackgroundViews(findViewById(R.id.mainScanLayout), bottomContainer, titleView);
        progressView.setTpvOnTouchListener(new MainScanActionHandler(this));
        // The ring starts in its home state (start), which makes its centre a button.
        progressView.applyState(STATE_HOME, null);
        refreshIndicator = progressView;
        statusText = titleView;
        loadTasks = new ReceiverHolder();
        loadTasks.context = this;
        loadTasks.pending = new ArrayList();
        buildDialogs();
        scanViewModel = new ViewModelProvider(this, new MainScanViewModelFactory(this)).get(Handler2.class);
        scanViewModel.shown.observe(this, this::showPermissionRequest);
        signatureLoader.addObserver(signatureListener);
        scanProcessor.addListener(scanCallbacks);
        treatmentHandle = scanProcessor.treatmentManager.register(new MainScanScanListener(this));
        showHomeContent();
        // Reopened while a scan of the controller runs (e.g. from its notification): show it.
        ScanSnapshot running = scanProcessor.currentStatus();
        if (scanProcessor.matchesStatus(running)) {
            resultRunId = running.scanId;
            applyScanState(running);
        }
        // A recreated screen keeps whether its Pro setup scan already started.
        if (savedInstanceState != null) {
            proSetupLaunched = savedInstanceState.getBoolean("pro_setup_launched");
        }
        handleProSetupIntent();
        if (savedInstanceState == null) {
            openSavedResult(getIntent());
        }
        // On a fresh start the definitions are checked; ActionRunnable updates them when the
        // settings ask for automatic updates.
        if (savedInstanceState == null) {
            signatureLoader.checkAvailabilityAsync(new ActionRunnable(this));
        }
    }

    /** The results notification's tap brings this screen back with the run to open. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openSavedResult(intent);
    }

    /** An intent naming a run (the results notification's) opens that run's saved result. */
    public final void openSavedResult(Intent intent) {
        String runId = intent != null ? intent.getStringExtra("com.melratia.trojanscanner.extra.RESULT_RUN_ID") : null;
        if (runId != null && !runId.isEmpty()) {
            openSavedResult(runId);
        }
    }

    /** Loads run runId off the main thread; ScanRunnable then opens its saved result. */
    public final void openSavedResult(String runId) {
        app.scan.ServiceHub hub = scanProcessor.executorHelper;
        ScanResultConsumer consumer = new ScanResultConsumer(this, batchSequence, scanProcessor.currentScan, runId);
        ((java.util.concurrent.ExecutorService) hub.tertiary).execute(() -> consumer.accept(
                ((com.melratia.trojanscanner.scan.persistence.ScanRunRepository) hub.primary).execute(null, false,
                        new com.melratia.trojanscanner.scan.persistence.LoadRunByRunIdOperation(runId))));
    }

    @Override
    public void onDestroy() {
        scanProcessor.removeListener(scanCallbacks);
        treatmentHandle.close();
        if (progressFragment != null) {
            scanProcessor.removeListener(progressFragment);
        }
        signatureLoader.removeObserver(signatureListener);
        super.onDestroy();
    }

    /** The dialogs the scan helpers show and dismiss, built once with their buttons. */
    public final void buildDialogs() {
        View noSignatures = getLayoutInflater().inflate(R.layout.dialog_no_signatures, null);
        noSignatures.findViewById(R.id.dialogNoSignaturesOkBtn).setOnClickListener(new MainScanClickListener(this, 7));
        noSignaturesDialog = new AlertDialog.Builder(this).setView(noSignatures).create();

        View loading = getLayoutInflater().inflate(R.layout.dialog_scan_signatures_loading, null);
        loading.findViewById(R.id.dialogSignatureLoadingHideBtn).setOnClickListener(new MainScanClickListener(this, 2));
        loading.findViewById(R.id.dialogSignatureLoadingScanBtn).setOnClickListener(new MainScanClickListener(this, 3));
        loadSignaturesDialog = new AlertDialog.Builder(this).setView(loading).create();

        View update = getLayoutInflater().inflate(R.layout.dialog_new_app_updates_available, null);
        update.findViewById(R.id.dialogNewAppVersionAvailableLaterBtn).setOnClickListener(new MainScanClickListener(this, 4));
        update.findViewById(R.id.dialogNewAppVersionAvailableUpdateBtn).setOnClickListener(new MainScanClickListener(this, 5));
        updateDialog = new AlertDialog.Builder(this).setView(update).create();
    }

    /** Shows the permission prompt the view model made current (null: none). */
    public final void showPermissionRequest(PermissionRequest request) {
        if (request == null || isFinishing() || isDestroyed()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(request.message)
                .setPositiveButton(android.R.string.ok, new PermissionDialogListener(this, request.key, request.target))
                .setNegativeButton(android.R.string.cancel, new PermissionDialogListener(this, request.target, request.key))
                .setOnCancelListener(new ScanCancelListener(this, request.target, request.key))
                .create();
        permissionDialog = dialog;
        dialog.show();
    }

    /** Puts the screen in its home state with the HomeFragment in the bottom container. */
    public final void showHomeContent() {
        uiState = 1;
        titleView.setText(R.string.app_name);
        if (homeFragment == null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        }
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        // After a scan the panels replaced it, so it comes back into the bottom container.
        if (!homeFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.bottomContainer, homeFragment, "home")
                    .commitNowAllowingStateLoss();
        }
    }

    /** Retry of the home and signature-loading screens: checks the threat definitions again. */
    @Override
    public void retry() {
        // The second argument is the Wi-Fi restriction of the download setting, as on the other routes.
        signatureLoader.checkManually(signatureListener, app.prefs.DownloadSettings.getDownloadSetting(this) == 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** Each drawer row opens the screen it names; the drawer closes first. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.menu_stop_scan) {
            // The drawer's stop row (MainMenuClickListener's last action): a click, then the
            // running scan is cancelled and waits in the cancelled panel.
            analyticsTracker.playClick();
            cancelScan();
            return true;
        }
        Class<?> target;
        if (id == R.id.menu_account) {
            // The account row (MainMenuClickListener's action 0) opens the member account screen.
            target = com.melratia.trojanscanner.account.MemberAccountActivity.class;
        } else if (id == R.id.menu_threats_database) {
            target = ThreatsListInfoActivity.class;
        } else if (id == R.id.menu_reports) {
            target = ReportsActivity.class;
        } else if (id == R.id.menu_quarantine) {
            target = QuarantineActivity.class;
        } else if (id == R.id.menu_apk_file) {
            target = ApkFileActivity.class;
        } else if (id == R.id.menu_settings) {
            target = SettingsActivity.class;
        } else if (id == R.id.menu_tools) {
            target = AdditionalToolsActivity.class;
        } else if (id == R.id.menu_about) {
            target = AboutActivity.class;
        } else {
            return false;
        }
        analyticsTracker.playClick();
        startActivity(new Intent(this, target));
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }

    /** Applies the Pro theme: the ring view and the backgrounds follow DexPatternUtils.hasFeature. */
    public final void applyProTheme() {
        applyTheme();
        if (progressView != null) {
            progressView.updateLabels();
        }
    }

    public final boolean isUiReady() {
        return !isFinishing() && !isDestroyed() && viewBinding != null;
    }

    public final boolean isScanning() {
        return uiState == STATE_SCANNING || uiState == STATE_RESUMED;
    }

    public final boolean isScanRunning() {
        return isScanning() || scanProcessor.isScanRunning();
    }

    /** The treatment (removal) of found threats runs in state 8. */
    public final boolean isTreatmentRunning() {
        return uiState == STATE_TREATMENT;
    }

    /** Every state from the threats result on shows a finished scan's result. */
    public final boolean isResultState() {
        return uiState >= STATE_THREATS;
    }

    public final boolean isSelectionActive() {
        return selectionMode && isResultState();
    }

    public final ArrayList buildSelection() {
        return new ArrayList(selectedItems);
    }

    public final void updateSelection(ArrayList selection) {
        selectedItems.clear();
        if (selection != null) {
            selectedItems.addAll(selection);
        }
        refreshSelectionViews();
    }

    public final void exitSelectionMode() {
        selectionMode = false;
        refreshSelectionViews();
    }

    public final void refreshSelectionViews() {
        scheduleUiRefresh();
    }

    /** The finished scan's result, or the pending one while it is being finished. */
    public final ScanSnapshot buildResultModel() {
        return scanProcessor.currentStatus();
    }

    public final boolean hasPendingResult() {
        return pendingFinishState != null;
    }

    /** uiState for a result: clean, or with threats still listed. */
    public static int uiStateFor(ScanSnapshot result) {
        if (result == null) {
            return STATE_HOME;
        }
        return result.entries.size() == 0 ? STATE_CLEAN : STATE_THREATS;
    }

    public final void showPendingFinishState(ScanResult result) {
        pendingFinishState = result;
        uiState = STATE_FINISHED;
        scheduleUiRefresh();
    }

    /** The cards can be opened; with them open, a ring tap takes the result's way back home. */
    public final boolean canShowDetails() {
        return !detailsExpanded && !currentItems.isEmpty();
    }

    public final void toggleResultDetails() {
        detailsExpanded = !detailsExpanded;
        View sliding = findViewById(R.id.slidingLayout);
        sliding.setVisibility(detailsExpanded ? View.VISIBLE : View.GONE);
    }

    public final void hideDetailsPanel() {
        detailsExpanded = false;
        findViewById(R.id.slidingLayout).setVisibility(View.GONE);
    }

    public final void updateSlidingPanel(ScanSnapshot result) {
        findViewById(R.id.slidingLayout).setVisibility(result != null && detailsExpanded ? View.VISIBLE : View.GONE);
    }

    public final void updateSlidingPanelEnabled(ScanSnapshot result) {
        if (result == null || currentItems.isEmpty()) {
            hideDetailsPanel();
        }
    }

    /** The current detections; the cards of earlier ones are dropped. */
    public final ArrayList collectUnseenItems() {
        currentItems.clear();
        return scanProcessor.collectScanItems();
    }

    /**
     * Shows the found threats (and, below them, the apps the scan could not check) in the
     * detections panel; swiped rows join the selection.
     */
    public final void bindResultAdapter(ArrayList items) {
        currentItems.addAll(items);
        RecyclerView list = findViewById(R.id.detectedRecyclerView);
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(this));
        }
        // The detections panel shows one card per found app, with the rule and threat level that
        // matched it; a storage APK file's card has its path.
        ArrayList cards = new ArrayList();
        for (Object item : currentItems) {
            ApkInfo found = (ApkInfo) item;
            CachedApkMetadata match = found instanceof SnapshotBundle ? ((SnapshotBundle) found).parserInfo : null;
            cards.add(new Detection(found.getIcon(), new Detection.Threat(match != null ? match.certSha1 : null,
                    match != null ? match.label : null, new Detection.Target(found.getShortApkInfo().info.packageName,
                    filters.FileEntry.isApkFile(found.getShortApkInfo()) ? found.getShortApkInfo().info.path : null))));
        }
        UncheckedAppsAdapter adapter = new UncheckedAppsAdapter(cards,
                scanProcessor.currentStatus().toPermissionRecords(), this, null, selectedItems);
        resultAdapter = adapter;
        list.setAdapter(adapter);
    }

    public final void updateScanViews(ScanSnapshot result) {
        renderResult(result);
        if (isResultState()) {
            showResultPanel();
        }
    }

    /** Posts one result redraw; further requests wait until it ran (MainScanRunnable 14). */
    public final void scheduleUiRefresh() {
        if (!viewUpdatePosted && contentView != null) {
            viewUpdatePosted = true;
            contentView.post(new MainScanRunnable(this, 14));
        }
    }

    public final void postResultRefresh() {
        runOnUiThread(new MainScanRunnable(this, 3));
    }

    public final void refreshResults() {
        bindResultAdapter(collectUnseenItems());
        scheduleUiRefresh();
    }

    public final void resetResultView() {
        currentItems.clear();
        resultAdapter = null;
        ((RecyclerView) findViewById(R.id.detectedRecyclerView)).setAdapter(null);
    }

    /** Draws the result (or, with null, the threats counted so far) into the ring view and the title. */
    public final void renderResult(ScanSnapshot result) {
        if (progressView == null) {
            return;
        }
        int ringState = uiState == STATE_THREATS ? 6 : uiState == STATE_CLEAN ? 5 : uiState;
        if (progressView.state != ringState) {
            progressView.applyState(ringState, Integer.valueOf(result != null ? result.entries.size() : resultCount));
        }
        if (result != null) {
            progressView.setResultText(String.valueOf(result.entries.size()));
        }
        updateToolbar();
    }

    public final void refreshResultPanel() {
        renderResult(isResultState() ? buildResultModel() : null);
        updateSlidingPanel(isResultState() ? buildResultModel() : null);
        if (uiState == STATE_HOME) {
            showHomeContent();
        } else if (isResultState()) {
            showResultPanel();
        }
    }

    /**
     * The bottom panel of the result states: the removal progress while a treatment runs, else
     * the summary of the finished scan (checked, threats, excluded, unreadable, definitions date).
     */
    public final void showResultPanel() {
        boolean treating = uiState == STATE_TREATMENT;
        String tag = treating ? "removalProcess" : "removalFinished";
        ScanSnapshot result = buildResultModel();
        // The summary is made again when its counts change (after an exclusion or a removal).
        String counts = treating ? "" : result.fileCount + "/" + result.itemCount + "/" + result.totalItems + "/"
                + result.permissions.size() + "/" + result.coverage;
        Fragment shown = getSupportFragmentManager().findFragmentByTag(tag);
        if (shown != null && counts.equals(shownCounts)) {
            return;
        }
        shownCounts = counts;
        Fragment panel;
        if (treating) {
            panel = new RemovalProcessFragment();
        } else {
            // Threats found counts every finding of the run, the excluded ones included.
            Bundle args = new Bundle();
            args.putInt("checked", result.fileCount);
            args.putInt("threats", result.itemCount);
            args.putInt("excluded", result.totalItems);
            args.putInt("unreadable", result.permissions.size());
            args.putBoolean("incomplete", result.coverage != 3);
            args.putLong("definitions", signatureLoader.getLastUpdateTime());
            panel = new RemovalFinishedFragment();
            panel.setArguments(args);
        }
        prepareBottomContainer();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bottomContainer, panel, tag)
                .commitAllowingStateLoss();
    }

    /** The ring counts the threats found so far, under its threats label. */
    public final void updateThreatCounter() {
        if (progressView != null) {
            progressView.progressView.threatsMode = true;
            progressView.setTpvText(String.valueOf(resultCount));
        }
    }

    public final void updateToolbar() {
        // The scanning title stays only while a scan runs.
        if (!isScanning()) {
            titleView.setText(R.string.app_name);
        }
    }

    public static void setScanTitle(MainScanActivity activity, int index) {
        activity.activeIndex = index;
        activity.titleView.setText(R.string.scan_stage_active);
    }

    /** Resets the per-run counters and shows the scanning state. */
    public final void applyScanState(ScanSnapshot snapshot) {
        lastScanState = snapshot;
        if (snapshot.finished || snapshot.isFullScan()) {
            uiState = snapshot.entries.size() == 0 ? STATE_CLEAN : STATE_THREATS;
            // The found threats go into the detections panel, which a tap on the ring opens.
            bindResultAdapter(collectUnseenItems());
        } else if (snapshot.type == 4) {
            // A cancelled run waits in the cancelled panel, which offers its results or a resume.
            uiState = STATE_PAUSED;
            if (getSupportFragmentManager().findFragmentByTag("scanCancelled") == null) {
                prepareBottomContainer();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.bottomContainer, new ScanCancelledFragment(), "scanCancelled")
                        .commitAllowingStateLoss();
            }
        } else {
            uiState = STATE_SCANNING;
            if (progressFragment == null) {
                showProgressPanel();
            }
        }
        refreshResultPanel();
    }

    public static void refreshScanState(MainScanActivity activity) {
        if (activity.isUiReady()) {
            activity.refreshResultPanel();
        }
    }

    public static void applyPendingState(MainScanActivity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity.pendingFinishState != null) {
            activity.uiState = STATE_FINISHED;
        }
        activity.refreshResultPanel();
        // The definitions listener's events: the home shows their status and reloads their summary.
        if (activity.uiState == STATE_HOME && activity.homeFragment != null && activity.homeFragment.isAdded()) {
            activity.homeFragment.refreshSignatureStatus();
            activity.homeFragment.R();
        }
    }

    public final void layoutForOrientation() {
        scheduleUiRefresh();
    }

    /** Removes the scan fragments from the bottom container. */
    public final void removeBottomFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != homeFragment && fragment.getId() == R.id.bottomContainer) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        if (progressFragment != null) {
            scanProcessor.removeListener(progressFragment);
        }
        progressFragment = null;
    }

    public final void prepareBottomContainer() {
        removeBottomFragments();
        bottomContainer.setVisibility(View.VISIBLE);
    }

    public final void resetScanUi() {
        analyticsTracker.playClick();
        removeBottomFragments();
        pendingFinishState = null;
        selectedItems.clear();
        resetResultView();
        Arrays.fill(progressSnapshot, 0);
        resultCount = 0;
        scannedCount = 0;
        if (progressView != null) {
            progressView.resetProgress();
        }
        uiState = STATE_HOME;
        refreshResultPanel();
    }

    public final void dismissCancelDialog() {
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
    }

    /** Cancels the running scan; the screen returns to the cancelled state. */
    public final void cancelScan() {
        if (!isScanRunning()) {
            return;
        }
        scanProcessor.breakScan();
        uiState = STATE_PAUSED;
        scheduleUiRefresh();
    }

    public final void resumeScan() {
        if (isScanRunning()) {
            uiState = STATE_SCANNING;
            refreshResultPanel();
        }
    }

    /**
     * Starts a scan from the home state when definitions are present, else asks to load them;
     * while definitions are being updated it asks first whether to scan with the current ones.
     */
    public final void maybeStartScan() {
        if (!signatureLoader.isConfigured()) {
            analyticsTracker.playClick();
            noSignaturesDialog.show();
        } else if (signatureLoader.isUpdating()) {
            analyticsTracker.playClick();
            loadSignaturesDialog.show();
        } else {
            startScanWithSignatures(false);
        }
    }

    public final void startScanWithSignatures(boolean fromUser) {
        if (!isUiReady() || isScanRunning()) {
            return;
        }
        analyticsTracker.playClick();
        batchSequence++;
        uiState = STATE_SCANNING;
        prepareBottomContainer();
        showProgressPanel();
        refreshResultPanel();
        // The scan runs in the foreground notification service, which starts the engine.
        ScanNotificationService.startQuickScan(this, null, null);
    }

    /**
     * Shows the scan progress panel in the bottom container; it follows the controller's events
     * and starts from the threats counted per stage so far.
     */
    public final void showProgressPanel() {
        prepareBottomContainer();
        progressFragment = new ScanProgressFragment();
        Bundle arguments = new Bundle();
        arguments.putIntArray(ScanProgressFragment.KEY_DANGERS, progressSnapshot.clone());
        progressFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bottomContainer, progressFragment, "scanProgress")
                .commitAllowingStateLoss();
        scanProcessor.addListener(progressFragment);
    }

    /** After a resume from the cancelled panel: the progress panel comes back and the ring follows. */
    public final void resumeScanPanels() {
        showProgressPanel();
    }

    public final void showNextPrompt() {
        if (availableUpdate != null && uiState == STATE_HOME) {
            showAppUpdateDialog(this);
        }
    }

    public static void showAppUpdateDialog(MainScanActivity activity) {
        if (activity.updateDialog != null && !activity.updateDialog.isShowing() && activity.isUiReady()) {
            activity.getSharedPreferences("app_update_prompt", 0).edit()
                    .putLong("shown_at", System.currentTimeMillis())
                    .putInt("version_code", activity.availableUpdate != null ? activity.availableUpdate.resultCode : 0)
                    .apply();
            activity.updateDialog.show();
        }
    }

    public final boolean isProSetupIntent() {
        return getIntent() != null && "com.melratia.trojanscanner.action.PRO_SETUP_SCAN".equals(getIntent().getAction());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pro_setup_launched", proSetupLaunched);
    }

    /** A scan asked for by the Pro setup screen starts once, when the screen is ready. */
    public final void handleProSetupIntent() {
        if (isProSetupIntent() && !proSetupLaunched) {
            proSetupLaunched = true;
            startScanWithSignatures(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        scanViewModel.onPermissionResult(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The all-files access screen answers with the prompt's request code.
        if (pendingPermissionRequest != null && requestCode == pendingPermissionCode) {
            pendingPermissionRequest = null;
            scanViewModel.onPermissionResult(requestCode);
        }
        // The uninstall's answer completes the removal, or cancels it when the user said no.
        if (requestCode == REQUEST_UNINSTALL && removalRequestId != null) {
            String requestId = removalRequestId;
            removalRequestId = null;
            if (resultCode == RESULT_OK) {
                scanProcessor.treatmentManager.onTreatmentConfirmed(requestId);
            } else {
                scanProcessor.treatmentManager.cancelById(requestId);
            }
        }
    }

    /** The card's Remove: the treatment manager removes the app (request kind 1). */
    public final void removeDetection(ApkInfo app) {
        if (!scanProcessor.treatmentManager.startTreatment(scanProcessor.buildScanState(), app, 1)) {
            Toast.makeText(this, R.string.threat_removal_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A removal parked for the system's uninstall (requestAction 2, request state 3) is handed to
     * it once; the request then waits for its answer (state 4).
     */
    public final void launchUninstall(threat.treatment.TreatmentState state) {
        if (state.requestAction == null || state.requestAction.variant != 2) {
            return;
        }
        threat.treatment.TreatmentRequest request = (threat.treatment.TreatmentRequest) state.requestAction.owner;
        threat.treatment.TreatmentManager manager = scanProcessor.treatmentManager;
        synchronized (manager.lock) {
            if (manager.currentRequest != request || request.state != 3) {
                return;
            }
            request.state = 4;
        }
        removalRequestId = request.id;
        startActivityForResult(new Intent(Intent.ACTION_DELETE, android.net.Uri.fromParts("package",
                request.scanResult.info.packageName, null)).putExtra(Intent.EXTRA_RETURN_RESULT, true), REQUEST_UNINSTALL);
    }

    public final void onSettingsActivityMissing(int requestCode) {
        scanViewModel.onPermissionResult(requestCode);
        pendingPermissionRequest = null;
        Toast.makeText(this, R.string.settings_activity_missing, Toast.LENGTH_LONG).show();
    }
}
