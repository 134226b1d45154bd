/*
 * Lets the user review and change four protection choices (Spy, update network, scan schedule,
 * scan after a database update), writes them to the scan session preferences and the download
 * setting, then optionally opens a follow-up screen and finishes. onCreate fills the four choice
 * fields from an unsaved draft, or else from the stored configuration or defaults, and wires one
 * radio group per choice; refreshViews renders every label and enabled state from those fields.
 * applySettings is the only path that saves, guarded by the saving flag, while exitSetup leaves
 * without saving. The billing listener is registered only between onStart and onStop.
 */
package com.melratia.trojanscanner.pro;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.t0_2;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.BaseThemedActivity;
import com.melratia.trojanscanner.activity.EnableStateGroup;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.activity.ThreatsListInfoActivity;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;
import com.melratia.trojanscanner.commerce.funnel.ResetActionTask;
import com.melratia.trojanscanner.commerce.funnel.SessionStartTask;
import com.melratia.trojanscanner.linkcheck.LinkCheckActivity;

import autoscan.ScanHelper;
import app.billing.BillingClientWrapper;
import app.billing.BillingManager;
import app.scan2.DexPatternUtils;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import app.prefs.DownloadSettings;
import app.support.AppHelpers;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * Pro setup page: reviews and saves the Spy, Network, Scan Schedule and After Database Update
 * choices, then optionally starts the first task.
 */
public final class ProSetupActivity extends BaseThemedActivity {
    public static final int DEFAULT_STEP = 0;

    /**
     * Intent extra that marks a continue flow; several checks combine it with the absence of
     * shared text.
     */
    private static final String EXTRA_CONTINUE_LINK = "continue_link";
    /**
     * Bundle key that carries showSuggested across recreation.
     */
    private static final String KEY_SHOW_SUGGESTED = "showSuggested";

    // Selected radio button ids, seeded in onCreate from the draft or the stored configuration.
    public int spyChoice = -1, updateChoice = -1, scanChoice = -1, afterDatabaseChoice = -1;
    /**
     * Obtained in onCreate; holds funnelListener while started, and startLoading is called on
     * resume when Pro access is missing.
     */
    public BillingManager commerce;
    /**
     * Set when applySettings begins and reset on each of its failure returns; while set, the
     * choices and buttons are disabled and both applySettings and exitSetup return early.
     */
    public boolean saving;
    /** Whether the editable choices are shown below the review. */
    public boolean editing;
    /**
     * Restored from the bundle or computed in onCreate, and drives the visibility of the
     * suggestion view.
     */
    public boolean showSuggested;
    /** Whether protection has to be rescheduled on the next save. */
    public boolean pendingReconcile;
    /**
     * Written to the bundle on save and, after recreation, fed back into the view model's live
     * data if that is still empty.
     */
    public String pendingCapability;
    /**
     * Comes from the ViewModelProvider, so it outlives configuration changes; it keeps the last
     * submission key, the issued token, the busy flag and the capability live data.
     */
    public ProSetupViewModel capabilityModel;

    /**
     * Added to commerce listeners in onStart, invoked once right away, and removed in onStop.
     */
    public final ProSetupProvider funnelListener = new ProSetupProvider(this, 0);
    /**
     * Draft store for the keys spy_on, update_mode, interval and after_database; it is created on
     * first use and cleared after a successful save.
     */
    public final Lazy prefs = LazyKt.lazy(new ProSetupProvider(this, 1));

    /**
     * Selects the given choice in a radio group; the listener stores later changes in the draft
     * under the given key.
     */
    public static final void setupRadioGroup(ProSetupActivity activity, int groupId, int selectedId,
            String persistedSelectionKey, Function1 action) {
        // The selection is set before the listener is attached, so seeding the group does not
        // write the seeded value back into the draft.
        RadioGroup group = activity.findViewById(groupId);
        group.setSaveFromParentEnabled(false); // the selection is restored from the activity's own state
        group.check(selectedId);
        group.setOnCheckedChangeListener(new ProSetupRadioListener(action, activity, persistedSelectionKey));
    }

    /**
     * The first call runs the lazy initializer; later calls return the same instance.
     */
    public final SharedPreferences getSetupPrefs() {
        return (SharedPreferences) prefs.getValue();
    }

    /**
     * True for a continue link or when first_task is "database"; it only picks labels here, while
     * applySettings and exitSetup test the extras directly.
     */
    public final boolean isContinueFlow() {
        return getIntent().getBooleanExtra(EXTRA_CONTINUE_LINK, false)
                || Objects.equals(getIntent().getStringExtra("first_task"), "database");
    }

    /**
     * Opens the task that led to this page: a shared link goes to the link check, otherwise the
     * pending setup intent is sent once, falling back to the link check screen.
     */
    public final void launchNext() {
        // A shared text wins over any pending intent: the text and its partial flag are forwarded
        // and the setup notification is cancelled.
        if (getIntent().hasExtra(Intent.EXTRA_TEXT)) {
            Intent launch = new Intent(this, LinkCheckActivity.class)
                    .putExtra(Intent.EXTRA_TEXT, getIntent().getCharSequenceExtra(Intent.EXTRA_TEXT))
                    .putExtra("partial", getIntent().getBooleanExtra("partial", false));
            startActivity(launch);
            ScanHelper.cancelProSetupNotification(this);
            return;
        }
        // With FLAG_NO_CREATE this returns only an existing pending intent matching the request
        // code and intent, or null when none exists.
        PendingIntent pending = PendingIntent.getActivity(this, 61823,
                ScanHelper.buildProSetupIntent(this),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pending != null) {
            try {
                // The return still runs the finally block, so the pending intent is cancelled
                // after a successful send too.
                pending.send();
                return;
            } catch (PendingIntent.CanceledException | RuntimeException ignored) {
                // the pending intent can't be delivered; open the link check screen below
            } finally {
                // Cancelling in both outcomes means the pending task can be sent at most once.
                pending.cancel();
            }
        }
        // Reached when no pending intent exists or sending it failed.
        startActivity(new Intent(this, LinkCheckActivity.class));
    }

    public final void refreshViews() {
        // Views are not touched once the activity is finishing or destroyed, which matters when a
        // billing callback arrives late.
        if (isFinishing() || isDestroyed()) return;
        // Checked once so every view below reflects the same access state.
        final boolean feature = DexPatternUtils.hasFeature(this);
        ((TextView) findViewById(R.id.proSetupDetail)).setText(!feature
                ? R.string.pro_setup_access_lost
                : isContinueFlow() ? R.string.pro_setup_continue_detail : R.string.pro_setup_review_detail);
        findViewById(R.id.proSetupSuggested).setVisibility(showSuggested ? View.VISIBLE : View.GONE);
        // summary of the current choices
        TextView review = findViewById(R.id.proSetupReview);
        // Any id other than the On button, including the unset -1, renders as off; the same
        // fallback applies to the other three summaries.
        String spy = getString(spyChoice == R.id.proSetupSpyOn
                ? R.string.pro_setup_spy_on : R.string.pro_setup_spy_off);
        String network = getString(updateChoice == R.id.proSetupUpdateWifi ? R.string.pro_update_wifi
                : updateChoice == R.id.proSetupUpdateAny ? R.string.pro_update_any : R.string.pro_off);
        String schedule = getString(scanChoice == R.id.proSetupScanDaily ? R.string.pro_daily
                : scanChoice == R.id.proSetupScanWeekly ? R.string.pro_weekly : R.string.pro_off);
        String after = getString(afterDatabaseChoice == R.id.proSetupAfterOn
                ? R.string.pro_setup_after_on : R.string.pro_setup_after_off);
        review.setText(getString(R.string.pro_setup_review, spy, network, schedule, after));
        // the editable choices are shown only while editing
        findViewById(R.id.proSetupChoices).setVisibility(
                editing ? View.VISIBLE : View.GONE);
        // choices are locked without Pro access or while saving
        int[] edits = {R.id.proSetupSpyOn, R.id.proSetupSpyOff, R.id.proSetupUpdateOff,
                R.id.proSetupUpdateWifi, R.id.proSetupUpdateAny, R.id.proSetupScanOff,
                R.id.proSetupScanDaily, R.id.proSetupScanWeekly, R.id.proSetupAfterOn,
                R.id.proSetupAfterOff};
        // All ten radio buttons share one enabled state: access present and no save running.
        for (int id : edits) findViewById(id).setEnabled(feature && !saving);
        Button primary = findViewById(R.id.proSetupNext);
        // Without access the primary button becomes a retry that stays enabled, and applySettings
        // then only refreshes the views.
        primary.setText(!feature ? R.string.signatures_retry
                : isContinueFlow() ? R.string.pro_setup_continue : R.string.pro_setup_start);
        primary.setEnabled(!saving);
        Button save = findViewById(R.id.proSetupSaveLater);
        save.setText(isContinueFlow() ? R.string.pro_setup_save_only : R.string.pro_setup_save);
        save.setEnabled(feature && !saving);
        Button back = findViewById(R.id.proSetupBack);
        back.setText(editing ? R.string.pro_setup_done_editing : R.string.pro_setup_change);
        back.setEnabled(feature && !saving);
        // Skip stays usable without access so the user can always leave the page.
        findViewById(R.id.proSetupSkip).setEnabled(!saving);
    }

    /**
     * Saves the selected configuration and, when {@code startScan} is set, starts the follow-up
     * task. On failure the page stays open; on success it finishes.
     */
    public final void applySettings(boolean startScan) {
        // Prevents a second save while one is running, and turns a press without access into a
        // plain refresh.
        if (saving || !DexPatternUtils.hasFeature(this)) {
            refreshViews();
            return;
        }
        // Set before refreshing so the controls are disabled for the whole save.
        saving = true;
        refreshViews();
        // 0 = off, 1 = Wi-Fi only, 2 = any network
        int updateMode = updateChoice == R.id.proSetupUpdateWifi
                ? 1
                : updateChoice == R.id.proSetupUpdateAny
                ? 2 : 0;
        // 86400000 ms is 24 hours and 604800000 ms is 7 days; any other selection maps to 0,
        // meaning no scheduled scan.
        long interval = scanChoice == R.id.proSetupScanDaily
                ? 86400000L
                : scanChoice == R.id.proSetupScanWeekly
                ? 604800000L : 0L;
        // an unchanged configuration whose keys are all stored is not written again
        ScanSessionPrefs session = new ScanSessionPrefs(this);
        // allPresent is false as soon as one of the four keys is missing, which forces a write
        // even with unchanged values.
        boolean allPresent = true;
        for (String key : Arrays.asList("surveillance_session", "update_mode", "interval", "after_database")) {
            if (!session.prefs.contains(key)) { allPresent = false; break; }
        }
        // Compares each stored value with the selection; for example, stored Wi-Fi (1) against a
        // selected Any (2) makes changed true.
        boolean changed =
                session.isSurveillanceEnabled() != (spyChoice == R.id.proSetupSpyOn)
                || session.getUpdateMode() != updateMode
                || session.getInterval() != interval
                || session.isScanAfterDatabase() != (afterDatabaseChoice == R.id.proSetupAfterOn);
        // Set before the write, so if the write fails the flag stays true, is kept in the bundle,
        // and the next save reschedules even when nothing changed.
        if (changed || !allPresent) pendingReconcile = true;
        if (changed || !allPresent) {
            boolean spyOn = spyChoice == R.id.proSetupSpyOn;
            boolean afterDatabase = afterDatabaseChoice == R.id.proSetupAfterOn;
            boolean committed;
            // The write happens under the lock that DownloadSettings also uses, so the preference
            // write and the download setting change are not interleaved with other holders of the
            // lock.
            synchronized (DownloadSettings.LOCK) {
                // The write happens only with access present and when sanitizeMode and
                // normalizeIntervalMillis leave the mode and interval unchanged; otherwise
                // committed is false.
                if (DexPatternUtils.hasFeature(session.appContext)
                        && app.scan.utils.CommonUtils.sanitizeMode(updateMode, true) == updateMode
                        && app.util3.CommonUtils.normalizeIntervalMillis(interval) == interval) {
                    DownloadSettings.getDownloadSetting(session.appContext);
                    // commit is synchronous and returns whether the write succeeded; next_at is
                    // now plus the interval, for example now + 86400000 for daily, or 0 when off.
                    committed = session.prefs.edit()
                            .putLong("interval", interval)
                            .putBoolean("after_database", afterDatabase)
                            .putLong("next_at", interval == 0L ? 0L : System.currentTimeMillis() + interval)
                            .putString("last_database", session.getThreatsListMd5())
                            .putString("generation", UUID.randomUUID().toString())
                            .putString("surveillance_session", spyOn ? UUID.randomUUID().toString() : "")
                            .putInt("update_mode", updateMode)
                            .putString("update_session", UUID.randomUUID().toString())
                            .putString("update_status", updateMode == 0 ? "off" : "waiting")
                            .remove("run")
                            .remove("test_run")
                            .putString("status", "idle")
                            .commit();
                    // the download setting stores 1 for Wi-Fi only and 0 for any network
                    if (committed && updateMode != 0) {
                        // Only written when updates are on: Wi-Fi only stores 1 and any network
                        // stores 0, which onCreate maps back by testing for 1.
                        committed = DownloadSettings.commitDownloadSetting(session.appContext, updateMode == 1 ? 1L : 0L);
                    }
                } else {
                    committed = false;
                }
            }
            // A failed write keeps the page open with the previous selections so the user can
            // retry.
            if (!committed) {
                saving = false;
                Toast.makeText(this, R.string.pro_setup_save_failed, Toast.LENGTH_LONG).show();
                refreshViews();
                return;
            }
        }
        // Runs even when nothing was written; a false result takes the same failure path as a
        // failed write.
        if (!session.checkSettings(spyChoice == R.id.proSetupSpyOn, updateMode,
                interval, afterDatabaseChoice == R.id.proSetupAfterOn)) {
            saving = false;
            Toast.makeText(this, R.string.pro_setup_save_failed, Toast.LENGTH_LONG).show();
            refreshViews();
            return;
        }
        // a new start token is issued only when the submitted configuration differs from the last one
        String submissionKey = (spyChoice == R.id.proSetupSpyOn) + ":" + updateMode + ":" + interval + ":"
                + (afterDatabaseChoice == R.id.proSetupAfterOn);
        boolean issued = false;
        // A token is also issued when none has been saved yet, even if the key matches.
        if (!Objects.equals(capabilityModel.currentValue, submissionKey) || capabilityModel.savedValue == null) {
            String newToken;
            // If UUID generation throws, the model is left untouched and no start task is
            // dispatched.
            try {
                newToken = UUID.randomUUID().toString();
            } catch (Throwable e) {
                newToken = null;
            }
            if (newToken != null) {
                capabilityModel.currentValue = submissionKey;
                capabilityModel.savedValue = newToken;
                issued = true;
            }
        }
        if (issued) {
            // True when at least one of the four choices enables something.
            boolean surveillanceScheduled = spyChoice == R.id.proSetupSpyOn || updateMode != 0
                    || interval != 0L || afterDatabaseChoice == R.id.proSetupAfterOn;
            // The continue-link branch is taken only for a start press on a continue link without
            // shared text; every other case uses the plain dispatch below.
            if (startScan && getIntent().getBooleanExtra(EXTRA_CONTINUE_LINK, false)
                    && !getIntent().hasExtra(Intent.EXTRA_TEXT)) {
                String token = capabilityModel.savedValue;
                ExecutorService executor = FunnelManager.executor;
                getApplicationContext();
                UUID id = FunnelManager.toUuid(token);
                FunnelManager.sync();
                // The start task is dispatched only when the token converts to a UUID.
                if (id != null) {
                    UUID owner = FunnelManager.toUuid(token);
                    if (owner != null) {
                        FunnelManager.sync();
                        FunnelManager.dispatch(this, new SessionStartTask(surveillanceScheduled, owner, token));
                    }
                }
            } else {
                String token = capabilityModel.savedValue;
                UUID id = FunnelManager.toUuid(token);
                // Same dispatch as above, using the converted id as the owner.
                if (id != null) {
                    FunnelManager.sync();
                    FunnelManager.dispatch(this, new SessionStartTask(surveillanceScheduled, id, token));
                }
            }
        }
        // Rescheduling happens only after the write and check succeeded, and the flag is cleared
        // so a later save of the same values does not reschedule.
        if (pendingReconcile) {
            app.scan.utils.ScanHelper.scheduleProInspection(this);
            AppHelpers.scheduleInitialProUpdate(this);
            pendingReconcile = false;
        }
        BillingClientWrapper billing = new BillingClientWrapper(this);
        boolean continueLink = getIntent().getBooleanExtra(EXTRA_CONTINUE_LINK, false);
        boolean databaseTask = Objects.equals(getIntent().getStringExtra("first_task"), "database");
        // an immediate scan needs a request token before anything is cleared
        String scanRequestId = (startScan && !continueLink && !databaseTask)
                ? billing.createScanRequestId() : null;
        // Settings are already saved at this point; only the scan start is reported as failed and
        // the page stays open.
        if (startScan && !continueLink && !databaseTask && scanRequestId == null) {
            saving = false;
            Toast.makeText(this, R.string.scan_start_failed, Toast.LENGTH_LONG).show();
            refreshViews();
            return;
        }
        // access lost meanwhile: the save is kept, but nothing is started
        if (!DexPatternUtils.hasFeature(this)) { saving = false; refreshViews(); return; }
        ((SharedPreferences) billing.billingClient).edit()
                .remove("offer_pending")
                .remove("checkout_requested")
                .remove("checkout_pending")
                .remove("checkout_purchased")
                .remove("continuation_source").apply();
        // Clearing the draft makes the next opening read the stored configuration instead.
        getSetupPrefs().edit().clear().apply();
        // A continue link hands control to launchNext, which forwards shared text or sends the
        // pending setup intent.
        if (startScan && continueLink) {
            FunnelManager.sync();
            launchNext();
        } else {
            ScanHelper.cancelProSetupNotification(this);
            if (startScan) {
                Intent intent;
                // A database first task opens the threats list instead of a scan.
                if (databaseTask) {
                    intent = new Intent(this, ThreatsListInfoActivity.class);
                } else {
                    Intent scan = new Intent(this, MainScanActivity.class)
                            .setAction("com.melratia.trojanscanner.action.PRO_SETUP_SCAN")
                            .putExtra("pro_setup_scan_token", scanRequestId);
                    FunnelManager.sync();
                    // SINGLE_TOP with CLEAR_TOP reuses a MainScanActivity already on the back
                    // stack and removes the activities above it.
                    intent = scan
                            .putExtra("com.melratia.trojanscanner.extra.PRO_SETUP_ANALYTICS_SETUP_ID", (String) null)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent);
            }
        }
        // Every successful save ends the page, including the save-only case where nothing is
        // started.
        finish();
    }

    /**
     * Back / skip / the up arrow: leaves the page without saving, continuing the pending task when
     * the page was opened from a continue link.
     */
    public final void exitSetup() {
        // Leaving is ignored while a save is running so the save can finish.
        if (saving) return;
        FunnelManager.dispatch(this, new ResetActionTask(2));
        // Narrower than isContinueFlow: a database first task or shared text does not count here.
        final boolean continueFlow = getIntent().getBooleanExtra(EXTRA_CONTINUE_LINK, false)
                && !getIntent().hasExtra(Intent.EXTRA_TEXT);
        // Only these two keys are removed; the chosen settings are not saved.
        SharedPreferences contexts = getApplicationContext()
                .getSharedPreferences("pro_setup", MODE_PRIVATE);
        contexts.edit()
                .remove("offer_pending")
                .remove("continuation_source").apply();
        // A continue link still runs the pending task; otherwise the setup notification is
        // dismissed.
        if (continueFlow) {
            launchNext();
        } else {
            ScanHelper.cancelProSetupNotification(this);
        }
        finish();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched first because the capability restore and the continue-link check below read and
        // set its fields.
        capabilityModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory()).get(ProSetupViewModel.class);
        ScanSessionPrefs prefs = new ScanSessionPrefs(this);
        // Any one of the four keys counts as a stored configuration.
        boolean hasOwner = false;
        for (String key : Arrays.asList("surveillance_session", "update_mode", "interval", "after_database")) {
            if (prefs.prefs.contains(key)) { hasOwner = true; break; }
        }
        // the suggestion hint is shown only when neither a stored configuration nor a draft exists
        showSuggested = savedInstanceState != null
                ? savedInstanceState.getBoolean(KEY_SHOW_SUGGESTED, false)
                : !hasOwner && getSetupPrefs().getAll().isEmpty();
        // stored configuration, or the defaults Spy on / any network / off / off
        int defSpy = !hasOwner
                ? R.id.proSetupSpyOn
                : prefs.prefs.getString("surveillance_session", "").length() <= 0
                        ? R.id.proSetupSpyOff : R.id.proSetupSpyOn;
        // The stored mode passes through sanitizeMode; a nonzero result is split into Wi-Fi or any
        // network by whether the download setting equals 1.
        int storedUpdate = app.scan.utils.CommonUtils.sanitizeMode(prefs.prefs.getInt("update_mode", 0), true);
        int defUpdate = storedUpdate == 0
                ? R.id.proSetupUpdateOff
                : DownloadSettings.getDownloadSetting(this) == 1L
                        ? R.id.proSetupUpdateWifi : R.id.proSetupUpdateAny;
        // Only the exact daily and weekly intervals select those buttons; any other stored value
        // shows Off.
        long storedInterval = prefs.getInterval();
        int defScan = storedInterval == 86400000L
                ? R.id.proSetupScanDaily
                : storedInterval == 604800000L
                        ? R.id.proSetupScanWeekly : R.id.proSetupScanOff;
        int defAfter = prefs.isScanAfterDatabase()
                ? R.id.proSetupAfterOn : R.id.proSetupAfterOff;
        // an unsaved draft takes precedence over the stored configuration
        spyChoice = getSetupPrefs().contains("spy_on") ?
                getSetupPrefs().getBoolean("spy_on", false) ? R.id.proSetupSpyOn : R.id.proSetupSpyOff : defSpy;
        // Draft mode 2 selects any network, 1 selects Wi-Fi, and every other value selects Off.
        updateChoice = getSetupPrefs().contains("update_mode") ?
                        (switch (getSetupPrefs().getInt("update_mode", 0)) {
                            case 2 -> R.id.proSetupUpdateAny;
                            case 1 -> R.id.proSetupUpdateWifi;
                            default -> R.id.proSetupUpdateOff;
                        })
                : defUpdate;
        if (getSetupPrefs().contains("interval")) {
            long draftInterval = getSetupPrefs().getLong("interval", 0L);
            scanChoice = draftInterval == 86400000L ? R.id.proSetupScanDaily
                    : draftInterval == 604800000L ? R.id.proSetupScanWeekly
                    : R.id.proSetupScanOff;
        } else {
            scanChoice = defScan;
        }
        afterDatabaseChoice = getSetupPrefs().contains("after_database") ?
                (getSetupPrefs().getBoolean("after_database", false) ?
                        R.id.proSetupAfterOn : R.id.proSetupAfterOff)
                : defAfter;
        // Restored so an earlier failed save still triggers rescheduling on the next one.
        pendingReconcile = savedInstanceState != null
                ? savedInstanceState.getBoolean("pro_pending_reconcile", false) : false;
        FunnelManager.sync();
        editing = savedInstanceState != null ? savedInstanceState.getBoolean("editing", false) : false;
        // The layout must be set before the views are looked up for the radio groups, buttons and
        // refreshViews.
        setContentView(R.layout.activity_pro_setup);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.pro_setup_title);
        setBackgroundViews(findViewById(R.id.proSetupPage), findViewById(R.id.proSetupBody),
                findViewById(R.id.toolbar));
        commerce = BillingManager.provider.getInstance(this);
        // restore a capability result that was pending when the activity was recreated
        String restoredCapability = savedInstanceState != null
                ? savedInstanceState.getString("pro_funnel_pending_capability") : null;
        MutableLiveData<String> capability = capabilityModel.liveData;
        // The view model survives configuration changes, so this restore mostly matters after the
        // process was recreated and the live data starts empty.
        if (restoredCapability != null && capability.getValue() == null) {
            capability.setValue(restoredCapability);
        }
        // Observed with this activity as lifecycle owner, so updates arrive only while it is
        // active.
        capabilityModel.liveData.observe(this, new LiveDataObserverAdapter(new ProSetupValueSetter(this, 0)));
        // a continue link starts the capability check once per view model, if a funnel session is active
        if (getIntent().getBooleanExtra(EXTRA_CONTINUE_LINK, false)
                && !getIntent().hasExtra(Intent.EXTRA_TEXT)) {
            // The busy flag and the null bundle make the check start once per view model, not on
            // every recreation.
            if (savedInstanceState == null && !capabilityModel.busy) {
                capabilityModel.busy = true;
                Context applicationContext = getApplicationContext();
                t0_2 callback = new t0_2(capabilityModel);
                if (applicationContext != null) {
                    Context context = applicationContext.getApplicationContext();
                    boolean sessionActive;
                    long sessionId = 0L;
                    // Active state and generation are read together under the lock so the id
                    // matches the session that was active.
                    synchronized (FunnelManager.lock) {
                        sessionActive = FunnelManager.active;
                        if (sessionActive) {
                            sessionId = FunnelManager.generation;
                        }
                    }
                    if (sessionActive) {
                        // Nothing is dispatched when no funnel session is active, and busy stays
                        // set.
                        FunnelManager.dispatch(context, new ResetActionTask(context, sessionId, callback));
                    }
                }
            }
        }
        // The radio groups are wired after the choice fields are final, so each group shows the
        // resolved selection.
        setupRadioGroup(this, R.id.proSetupSpy, spyChoice, "spy_on", new ProSetupValueSetter(this, 1));
        setupRadioGroup(this, R.id.proSetupNetwork, updateChoice, "update_mode", new ProSetupValueSetter(this, 2));
        setupRadioGroup(this, R.id.proSetupSchedule, scanChoice, "interval", new ProSetupValueSetter(this, 3));
        setupRadioGroup(this, R.id.proSetupAfterDatabase, afterDatabaseChoice, "after_database", new ProSetupValueSetter(this, 4));
        ((Button) findViewById(R.id.proSetupNext)).setOnClickListener(new ProSetupClickHandler(this, 1));
        ((Button) findViewById(R.id.proSetupSaveLater)).setOnClickListener(new ProSetupClickHandler(this, 2));
        ((Button) findViewById(R.id.proSetupBack)).setOnClickListener(new ProSetupClickHandler(this, 3));
        ((Button) findViewById(R.id.proSetupSkip)).setOnClickListener(new ProSetupClickHandler(this, 0));
        // System back goes through the registered callback instead of closing the activity
        // directly.
        getOnBackPressedDispatcher().addCallback(this, new EnableStateGroup(this, 4));
        // Initial render once all fields and views are set.
        refreshViews();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshed on every resume because access may have changed while the page was in the
        // background.
        refreshViews();
        if (!DexPatternUtils.hasFeature(this)) {
            commerce.startLoading(); // re-check the purchase state while access is missing
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves the flags that onCreate reads back when the activity is recreated.
        outState.putBoolean("pro_pending_reconcile", pendingReconcile);
        FunnelManager.sync();
        outState.putBoolean("editing", editing);
        outState.putBoolean(KEY_SHOW_SUGGESTED, showSuggested);
        outState.putString("pro_funnel_pending_capability", pendingCapability);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with onStop so billing updates reach the page only while it is visible.
        commerce.listeners.add(funnelListener);
        funnelListener.invoke(); // render the current billing state
    }

    @Override
    public final void onStop() {
        commerce.listeners.remove(funnelListener);
        super.onStop();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow behaves like skip and reports the navigation as handled.
        exitSetup();
        return true;
    }
}
