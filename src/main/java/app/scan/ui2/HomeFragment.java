/*
 * Builds the home screen that shows signature database status alongside the auto-scan and
 * spy-check switches, and rebuilds that content in place when the configuration changes.
 * onCreateView creates the preference stores and a FrameLayout root; inflateContent fills that
 * root, checks that three required views exist, wraps the layout in binding and wires every row.
 * refreshSignatureStatus and bindAutoScanSwitch choose texts from the SignatureDefinitions state,
 * the stores and the statusKnown/databaseReady flags, while the two layout methods switch rows
 * between side-by-side and stacked. Preference listeners are registered in onStart and removed in
 * onStop, so the stores created in onCreateView must exist first. Background refreshes run on one
 * shared executor and carry the current loadGeneration.
 */
package app.scan.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.StaticLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.os.ConfigurationCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.ClickDispatcher;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.changes.DispatchClickListener;
import com.melratia.trojanscanner.commerce.funnel.PrefsFunnelStore;
import com.melratia.trojanscanner.pro.ScanSessionPrefs;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;
import com.melratia.trojanscanner.scan.signatures.UpdateState;
import com.melratia.trojanscanner.view.WaveView;

import java.text.BreakIterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core2.ServiceAdapter;
import app.dispatch.DispatchTask;
import app.prefs.SignatureStore;
import app.scan7.ScanSupport;
import autoscan.AutoScanStore;
import autoscan.ScanSession;

public class HomeFragment extends Fragment {
    /**
     * Static, so every instance of this fragment shares one worker thread and submitted refresh
     * tasks run one at a time, in submission order.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Null whenever no view exists; each view-touching method checks it first. It is set in
     * inflateContent and cleared in onDestroyView.
     */
    public ServiceAdapter binding = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Raised by startSignatureRefresh and by onDestroyView, so a task keeps an older number than
     * the field. Example: a refresh starts with 5, the view is destroyed and the field becomes 6,
     * while the task still holds 5.
     */
    public int loadGeneration;
    public SignatureDefinitions signatureDefinitions;
    public TextView elapsedTimeView;
    public TextView newRecordsView;
    public LinearLayout updatesList;
    /**
     * True while the tagged loading fragment is shown inline; updateSignatureVisibility uses it to
     * show either the status row or the loading container.
     */
    public boolean signaturesLoading;
    /**
     * Kept with failureGeneration across recreation through the saved-state bundle;
     * refreshSignatureStatus clears it once the definitions generation moves past
     * failureGeneration.
     */
    public boolean updateFailed;
    /**
     * The SignatureDefinitions generation recorded by setUpdateFailed when a failure is reported.
     */
    public long failureGeneration;
    public ScanSessionPrefs scanSessionPrefs;
    public PrefsFunnelStore funnelStore;
    public AutoScanStore autoScanStore;
    public AlertDialog dialog;
    /**
     * Passed with the stored check time and the current time to ScanSupport.isStale to decide
     * whether the "check due" message applies.
     */
    public long lastCheckTime;
    /**
     * Until statusKnown is true, refreshSignatureStatus shows the plain database title instead of
     * the missing-database or update messages, and bindAutoScanSwitch ignores databaseReady.
     */
    public boolean statusKnown;
    public boolean databaseReady;
    public boolean funnelPending;
    /**
     * Registered on the scan-session preferences in onStart and removed in onStop, together with
     * the two listeners declared further down.
     */
    public final PrefsChangeListener scanSessionListener = new PrefsChangeListener(this, 2);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on a first start; otherwise the failure flag and generation are restored, with
        // false and 0 as defaults.
        if (savedInstanceState != null) {
            updateFailed = savedInstanceState.getBoolean(STATE_UPDATE_FAILED, false);
            failureGeneration = savedInstanceState.getLong(STATE_FAILURE_GENERATION, 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched again on every view creation; refreshSignatureStatus reads its state and onStart
        // asks it whether an update is running.
        signatureDefinitions = (SignatureDefinitions) App.getComponent().providerC.get();
        autoScanStore = new AutoScanStore(requireContext(), 0);
        scanSessionPrefs = new ScanSessionPrefs(requireContext());
        funnelStore = new PrefsFunnelStore(requireContext(), 1);
        // The fragment's view is this wrapper, so onConfigurationChanged can swap the inflated
        // content inside it without replacing the view.
        FrameLayout root = new FrameLayout(requireContext());
        inflateContent(inflater, root);
        return root;
    }

    public final void inflateContent(LayoutInflater inflater, FrameLayout container) {
        // Pending transitions on the old panel are ended before its views are removed, so no
        // animation keeps running on views that are being thrown away.
        if (binding != null) {
            android.transition.TransitionManager.endTransitions((ViewGroup) ((LinearLayout) binding.delegate).findViewById(R.id.signaturesPanel));
        }
        container.removeAllViews();
        // Inflated with attachToRoot false and added explicitly, which leaves the inflated root as
        // the value passed to ServiceAdapter.
        View root = inflater.inflate(R.layout.fragment_scan_signatures_info, container, false);
        container.addView(root);

        WaveView waves = (WaveView) ViewBindings.findChildViewById(root, R.id.proFooterWaves);

        // The three lookups run in order and the first missing ID is reported. Example: if the
        // loading container exists but signatureUpdateHost does not, the exception names
        // signatureUpdateHost.
        int requiredIdInt;
        int R_id_signatureLoadingContainer = R.id.signatureLoadingContainer;
        if (ViewBindings.findChildViewById(root, R_id_signatureLoadingContainer) == null) {
            requiredIdInt = R_id_signatureLoadingContainer;
        } else {
            int R_id_signatureUpdateHost = R.id.signatureUpdateHost;
            if (ViewBindings.findChildViewById(root, R_id_signatureUpdateHost) == null) {
                requiredIdInt = R_id_signatureUpdateHost;
            } else {
                int R_id_signaturesPanel = R.id.signaturesPanel;
                if (ViewBindings.findChildViewById(root, R_id_signaturesPanel) == null) {
                    requiredIdInt = R_id_signaturesPanel;
                } else {
                    this.binding = new ServiceAdapter((Object) root);

                    // Show an already present loading fragment inline unless it is being removed
                    Fragment f = getParentFragmentManager().findFragmentByTag("home_signature_loading");
                    // A fragment that is already being removed does not count, so its soon-to-go
                    // view is not pulled back inline.
                    signaturesLoading = f instanceof SignaturesLoadingFragment && !f.isRemoving();
                    if (signaturesLoading) {
                        SignaturesLoadingFragment loading = (SignaturesLoadingFragment) f;
                        loading.inline = true;
                        loading.refreshViews();
                    }

                    // These cached references must be set before refreshSignatureStatus, because
                    // layoutSignatureStatus reads updatesList whenever the message itself fits.
                    elapsedTimeView = ((LinearLayout) binding.delegate).findViewById(R.id.elapsedTimeTv);
                    newRecordsView = ((LinearLayout) binding.delegate).findViewById(R.id.newRecordsTv);
                    updatesList = ((LinearLayout) binding.delegate).findViewById(R.id.listOfThreatsUpdates);
                    // Status texts are set before the layout listeners are added, so the first
                    // layout pass measures final strings.
                    refreshSignatureStatus();
                    bindAutoScanSwitch();
                    bindSpyCheck();

                    View autoScanRow = ((LinearLayout) binding.delegate).findViewById(R.id.autoScanControls);
                    autoScanRow.addOnLayoutChangeListener(new LayoutChangeListener(this, 0));
                    ((LinearLayout) binding.delegate).findViewById(R.id.signatureUpdateStatus)
                            .addOnLayoutChangeListener(new LayoutChangeListener(this, 1));
                    TextView autoScanTitle = autoScanRow.findViewById(R.id.autoScanStackedLabel);
                    SwitchCompat autoScanSw = autoScanRow.findViewById(R.id.autoScanSwitch);
                    autoScanTitle.setOnClickListener(new DispatchClickListener(2, autoScanSw));
                    // Queued on the row's message queue and run later on the main thread, not
                    // during this call.
                    autoScanRow.post(new HomeUpdateTask(this, 3));
                    updateSignatureVisibility();
                    return;
                }
            }
        }
        // Reached only when one of the three required lookups returned null.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(requiredIdInt));
    }

    /**
     * Moves the auto-scan label out of the switch into a separate title when the text cannot fit
     * beside the thumb, and stacks the spy-check row vertically for the same reason.
     */
    public final void layoutAutoScanRow() {
        if (binding == null)
            return;

        View autoScanRow = ((LinearLayout) binding.delegate).findViewById(R.id.autoScanControls);
        // The width is 0 before the first layout pass, so nothing can be measured yet.
        if (autoScanRow.getWidth() <= 0)
            return;

        SwitchCompat autoScanSwitch = autoScanRow.findViewById(R.id.autoScanSwitch);
        TextView title = autoScanRow.findViewById(R.id.autoScanStackedLabel);
        String text = getString(R.string.auto_scan_title);
        // Example: a 400 px row with 16 px compound padding on each side leaves 368 px; while the
        // switch shows no text, a 24 px switch padding is also taken off, leaving 344 px.
        int width = autoScanRow.getWidth() - autoScanSwitch.getCompoundPaddingLeft() - autoScanSwitch.getCompoundPaddingRight();
        if (autoScanSwitch.getText().length() == 0)
            width -= autoScanSwitch.getSwitchPadding();

        boolean stacked = needsWrap(autoScanSwitch, text, width);
        // Views change only when the stacked state differs, because setText causes another layout
        // and would otherwise call this method again in a loop.
        if ((title.getVisibility() == View.VISIBLE) != stacked) {
            title.setVisibility(stacked ? View.VISIBLE : View.GONE);
            autoScanSwitch.setText(stacked ? "" : text);
            // In stacked mode the switch has no visible text, so the label moves into its content
            // description for accessibility.
            autoScanSwitch.setContentDescription(stacked ? text : null);
        }

        var spyRow = autoScanRow.<LinearLayout>findViewById(R.id.spyCheckRow);
        var spyLabelHost = autoScanRow.<FrameLayout>findViewById(R.id.spyCheckLabelHost);
        TextView spyDescription = autoScanRow.findViewById(R.id.spyCheckDescription);
        SwitchCompat spySwitch = autoScanRow.findViewById(R.id.spyCheckSwitch);
        // 8 dp converted to pixels; at density 2.75 this rounds to 22 px.
        int gap = Math.round(8 * getResources().getDisplayMetrics().density);
        // Space left for the description: row width minus the switch, the gap and the
        // description's own padding. Example: 400 - 120 - 22 - 0 - 0 = 258 px.
        int spyTextWidth = autoScanRow.getWidth() - spySwitch.getMeasuredWidth() - gap
                - spyDescription.getCompoundPaddingLeft() - spyDescription.getCompoundPaddingRight();
        boolean spyStacked = needsWrap(spyDescription, spyDescription.getText().toString(), spyTextWidth);
        if (spyRow.getOrientation() != (spyStacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL)) {
            spyRow.setOrientation(spyStacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            var hostParams = (LinearLayout.LayoutParams) spyLabelHost.getLayoutParams();
            // Side by side, width 0 with weight 1 lets the label take the space the switch leaves;
            // stacked, it spans the full width and the switch aligns to the end.
            hostParams.width = spyStacked ? ViewGroup.LayoutParams.MATCH_PARENT : 0;
            hostParams.weight = spyStacked ? 0 : 1;
            spyLabelHost.setLayoutParams(hostParams);
            spyLabelHost.setPaddingRelative(0, 0, spyStacked ? 0 : gap, 0);
            var switchParams = (LinearLayout.LayoutParams) spySwitch.getLayoutParams();
            switchParams.gravity = spyStacked
                    ? android.view.Gravity.END
                    : android.view.Gravity.NO_GRAVITY;
            spySwitch.setLayoutParams(switchParams);
        }
    }

    /**
     * Decides whether the database details and the retry button fit on one line, and otherwise
     * puts the button under the details.
     */
    public final void layoutSignatureStatus() {
        if (binding == null)
            return;

        LinearLayout status = ((LinearLayout) binding.delegate).findViewById(R.id.signatureUpdateStatus);
        int width = status.getWidth() - status.getPaddingLeft() - status.getPaddingRight();
        // Skipped before the first layout pass, when the row has no measured width.
        if (width <= 0)
            return;

        var details = status.<LinearLayout>findViewById(R.id.databaseDetails);
        TextView message = status.findViewById(R.id.signatureUpdateMessage);
        TextView elapsed = status.findViewById(R.id.elapsedTimeTv);
        Button retry = status.findViewById(R.id.signatureUpdateRetry);
        int gap = Math.round(8 * getResources().getDisplayMetrics().density);
        int retryMinWidth = retry.getMinimumWidth();
        int buttonTextWidth = (int) Math.ceil(retry.getPaint().measureText(retry.getText().toString()));
        // The retry button is at least its minimum width. Example: minimum 88 px with 60 px of
        // text and 32 px of padding gives max(88, 92) = 92 px.
        int retryWidth = Math.max(retryMinWidth, buttonTextWidth + retry.getCompoundPaddingLeft() + retry.getCompoundPaddingRight());
        // The gap is taken twice, once as the space before the button and once as the end padding
        // the details get when side by side. Example: 600 - 92 - 22 - 16 - 22 = 448 px.
        int detailWidth = width - retryWidth - gap - details.getPaddingStart() - gap;
        int detailContentWidth = detailWidth - message.getCompoundPaddingLeft() - message.getCompoundPaddingRight();
        // The row stacks if the message wraps, or if the updates list is visible and the
        // elapsed-time text wraps in the same width.
        boolean stacked = needsWrap(message, message.getText().toString(), detailContentWidth)
                || updatesList.getVisibility() == View.VISIBLE
                && needsWrap(elapsed, elapsed.getText().toString(),
                        detailWidth - elapsed.getCompoundPaddingLeft() - elapsed.getCompoundPaddingRight());
        // Leaves the views alone when the orientation already matches, which stops repeated
        // relayouts from the layout-change listener.
        if (status.getOrientation() == (stacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL))
            return;

        status.setOrientation(stacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        var detailsParams = (LinearLayout.LayoutParams) details.getLayoutParams();
        detailsParams.width = stacked ? ViewGroup.LayoutParams.MATCH_PARENT : 0;
        detailsParams.weight = stacked ? 0 : 1;
        details.setLayoutParams(detailsParams);
        details.setPaddingRelative(details.getPaddingStart(), details.getPaddingTop(),
                stacked ? 0 : gap, details.getPaddingBottom());

        var retryParams = (LinearLayout.LayoutParams) retry.getLayoutParams();
        retryParams.gravity = stacked ? android.view.Gravity.END
                : android.view.Gravity.NO_GRAVITY;
        // Stacked, the button loses its start margin and gets a top margin of one gap instead,
        // putting the space above the button.
        retryParams.setMarginStart(stacked ? 0 : gap);
        retryParams.topMargin = stacked ? gap : 0;
        retry.setLayoutParams(retryParams);
    }

    /**
     * Returns true when the text would need stacking: the width is zero or less, any single
     * unbreakable segment is wider than the width, or the text takes more than two lines.
     */
    public final boolean needsWrap(TextView view, String text, int width) {
        if (width <= 0)
            return true;

        // Uses the first locale from the resources configuration so line-break rules match the UI
        // language, and falls back to the default locale.
        Locale locale = ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0);
        BreakIterator words = BreakIterator.getLineInstance(locale == null ? Locale.getDefault() : locale);
        words.setText(text);
        float widest = 0;
        int from = words.first();
        // Each segment runs between two legal line breaks; it is trimmed so trailing spaces do not
        // count toward its width.
        for (int to = words.next(); to != BreakIterator.DONE; from = to, to = words.next()) {
            widest = Math.max(widest, view.getPaint().measureText(text.substring(from, to).trim()));
            if (widest > width)
                return true;
        }
        // The layout is capped at three lines, which is enough to tell whether more than two are
        // needed.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), width)
                .setIncludePad(view.getIncludeFontPadding())
                .setBreakStrategy(view.getBreakStrategy())
                .setHyphenationFrequency(view.getHyphenationFrequency())
                .setMaxLines(3)
                .build();
        // Example: a label that lays out in three lines returns true; one that fits in two returns
        // false.
        return layout.getLineCount() > 2;
    }

    /**
     * Builds the auto-scan switch and its warning summary from the saved scan session.
     */
    public final void bindAutoScanSwitch() {
        if (binding == null || autoScanStore == null)
            return;

        ScanSession session = autoScanStore.loadState();
        SwitchCompat sw = ((LinearLayout) binding.delegate).findViewById(R.id.autoScanSwitch);
        // The listener is removed before setChecked so the state change made here does not run the
        // toggle handler.
        sw.setOnCheckedChangeListener(null);
        sw.setChecked(session.hasSession());
        sw.setOnCheckedChangeListener(new CompoundToggleListener(1, this));

        TextView summary = ((LinearLayout) binding.delegate).findViewById(R.id.autoScanSummary);
        // Each later check overrides the earlier ones, so "no definitions" beats "incomplete",
        // which beats "notifications off"; no warning appears without a session.
        int status = 0;
        if (session.hasSession()) {
            Context context = requireContext();
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled())
                status = R.string.auto_scan_notifications_off;
            if (session.status.equals("incomplete"))
                status = R.string.auto_scan_incomplete;
            if (session.status.equals("no_definitions")
                    || statusKnown && !databaseReady)
                status = R.string.auto_scan_no_definitions;
        }
        // While the initial download is loading and not yet complete, the missing-definitions
        // warning is hidden. Example: loading true and complete false turns that status into 0.
        if (status == R.string.auto_scan_no_definitions && funnelStore != null
                && !funnelStore.prefs.getBoolean("complete", false)
                && funnelStore.prefs.getBoolean("loading", false))
            status = 0;
        summary.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        if (status == 0) {
            summary.setOnClickListener(null);
            return;
        }
        summary.setText(status);
        summary.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_history_chevron, 0);
        // The listener receives the chosen string ID.
        summary.setOnClickListener(new ClickDispatcher(status, 2, this));
    }

    /** Toggles what shows in the signature status area: details OR loading progress, never both. */
    public final void updateSignatureVisibility() {
        // Called whenever signaturesLoading changes, so exactly one of the two containers stays
        // visible.
        if (binding == null)
            return;
        ((LinearLayout) binding.delegate).findViewById(R.id.signatureUpdateStatus)
                .setVisibility(signaturesLoading ? View.GONE : View.VISIBLE);
        ((LinearLayout) binding.delegate).findViewById(R.id.signatureLoadingContainer)
                .setVisibility(signaturesLoading ? View.VISIBLE : View.GONE);
    }

    public final void bindSpyCheck() {
        if (binding == null || scanSessionPrefs == null)
            return;

        // Same pattern as the auto-scan switch: detach the listener, set the stored value,
        // reattach.
        SwitchCompat spySw = ((LinearLayout) binding.delegate).findViewById(R.id.spyCheckSwitch);
        spySw.setOnCheckedChangeListener(null);
        spySw.setChecked(scanSessionPrefs.isSurveillanceEnabled());
        spySw.setOnCheckedChangeListener(new CompoundToggleListener(0, this));

        TextView description = ((LinearLayout) binding.delegate).findViewById(R.id.spyCheckDescription);
        description.setText(R.string.spy_check_home_title);
        description.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_home_info, 0);
        description.setCompoundDrawablePadding(Math.round(6 * getResources().getDisplayMetrics().density));
        // Screen readers get the title and the detail joined as two sentences, while only the
        // title is shown.
        description.setContentDescription(getString(R.string.spy_check_home_title)
                + ". " + getString(R.string.spy_check_home_detail));
        description.setOnClickListener(new HomeClickListener(this, 0));
    }

    /**
     * Picks the status message and the retry button label from the definitions state, the stored
     * check results and the initial download state, then re-checks the row layout.
     */
    public final void refreshSignatureStatus() {
        if (binding == null)
            return;
        View statusView = ((LinearLayout) binding.delegate).findViewById(R.id.signatureUpdateStatus);
        statusView.setVisibility(signaturesLoading ? View.GONE : View.VISIBLE);
        var store = SignatureStore.getInstance(requireContext());
        long now = System.currentTimeMillis();
        long lastCheck = store.getSignaturesCheckedAt();
        // The stored flag for a pending database update; it is consulted only when no check is
        // running, no failure applies and the database is ready.
        boolean updateAvailable = store.prefs.getBoolean("signatures_update_available", false);
        boolean databaseCheckDue = ScanSupport.isStale(lastCheckTime, lastCheck, now);
        UpdateState state = signatureDefinitions.getState();
        // Status 2: a check is running, status 4: the last update failed
        boolean checking = state.status == 2;
        // Example: a failure recorded at generation 3 is cleared once the state reports generation
        // 4, or as soon as a new check starts.
        if (checking || failureGeneration != state.generation)
            updateFailed = false;
        // Either the stored flag or the definitions state can mark a failure.
        boolean failed = updateFailed || state.status == 4;
        boolean funnelLoading = funnelStore != null && !funnelStore.prefs.getBoolean("complete", false)
                && funnelStore.prefs.getBoolean("loading", false);

        // The branches run in priority order: checking, failed, status unknown, database missing,
        // update available, check due, and finally the plain title.
        final int textId;
        if (checking) {
            textId = R.string.signatures_checking;
        } else if (failed) {
            textId = R.string.signatures_update_failed;
        } else if (!statusKnown) {
            textId = R.string.database_title;
        } else if (!databaseReady) {
            textId = funnelLoading ? R.string.initial_database_downloading : R.string.auto_scan_no_definitions;
        } else if (updateAvailable) {
            textId = R.string.database_update_compact;
        } else if (databaseCheckDue) {
            textId = R.string.database_check_due;
        } else {
            textId = R.string.database_title;
        }
        TextView message = statusView.findViewById(R.id.signatureUpdateMessage);
        message.setText(textId);
        message.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_home_info, 0);
        message.setCompoundDrawablePadding(Math.round(6 * getResources().getDisplayMetrics().density));
        message.setTextColor(Color.WHITE);
        statusView.findViewById(R.id.databaseDetails)
                .setOnClickListener(new HomeClickListener(this, 1));

        Button retry = statusView.findViewById(R.id.signatureUpdateRetry);
        retry.setVisibility(View.VISIBLE);
        // Disabled while a check runs or the initial download is in progress, so a second request
        // cannot start from here.
        retry.setEnabled(!checking && !funnelLoading);
        // Label priority matches the message: retry after failure, download when the database is
        // missing, update when one is available, otherwise check.
        retry.setText(failed ? R.string.signatures_retry
                : statusKnown && !databaseReady ? R.string.database_download_action
                : updateAvailable ? R.string.database_update : R.string.database_check_action);
        retry.setOnClickListener(new HomeClickListener(this, 2));
        // The new text may change the needed width, so the row orientation is decided again.
        layoutSignatureStatus();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Status and the spy setting are read again, since either can change while the fragment is
        // paused.
        refreshSignatureStatus();
        bindSpyCheck();
    }

    private static final String STATE_UPDATE_FAILED = "updateFailed";
    private static final String STATE_FAILURE_GENERATION = "failureGeneration";

    /** Saves the signature update failure state. */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_UPDATE_FAILED, updateFailed);
        outState.putLong(STATE_FAILURE_GENERATION, failureGeneration);
    }

    /**
     * Recording the current generation lets refreshSignatureStatus drop the flag once a newer
     * generation appears; passing false keeps the old generation.
     */
    public final void setUpdateFailed(boolean failed) {
        updateFailed = failed;
        if (failed && signatureDefinitions != null)
            failureGeneration = signatureDefinitions.getState().generation;
        refreshSignatureStatus();
    }

    @Override
    public final void onStart() {
        super.onStart();
        ((SharedPreferences) autoScanStore.prefs).registerOnSharedPreferenceChangeListener(autoScanListener);
        scanSessionPrefs.prefs.registerOnSharedPreferenceChangeListener(scanSessionListener);
        funnelStore.prefs.registerOnSharedPreferenceChangeListener(funnelListener);
        // Drop a leftover loading fragment once signatures are no longer updating
        var f = getParentFragmentManager().findFragmentByTag("home_signature_loading");
        // showSignatureLoading removes the tagged fragment and clears signaturesLoading.
        if (f != null && !signatureDefinitions.isUpdating())
            showSignatureLoading();
        refreshSignatureStatus();
        // Every start launches a new background refresh with a new generation.
        startSignatureRefresh();
    }

    public final PrefsChangeListener autoScanListener = new PrefsChangeListener(this, 0);
    public final PrefsChangeListener funnelListener = new PrefsChangeListener(this, 1);

    @Override
    public final void onStop() {
        ((SharedPreferences) autoScanStore.prefs).unregisterOnSharedPreferenceChangeListener(autoScanListener);
        scanSessionPrefs.prefs.unregisterOnSharedPreferenceChangeListener(scanSessionListener);
        funnelStore.prefs.unregisterOnSharedPreferenceChangeListener(funnelListener);
        super.onStop();
    }

    public final void R() {
        // Delegates to startSignatureRefresh.
        startSignatureRefresh();
    }

    /**
     * Sets up a 180 ms fade and bounds change for the next changes to the signatures panel; it
     * skips views not yet laid out or not attached.
     */
    public final void animateSignaturesPanel() {
        if (binding == null) return;
        var panel = ((LinearLayout) binding.delegate).<ViewGroup>findViewById(R.id.signaturesPanel);
        if (!panel.isLaidOut() || !panel.isAttachedToWindow()) return;
        // Any running transition is ended first so two transitions never overlap on the panel.
        android.transition.TransitionManager.endTransitions(panel);
        var set = new android.transition.TransitionSet()
                .setOrdering(android.transition.TransitionSet.ORDERING_TOGETHER)
                .addTransition(new android.transition.Fade())
                .addTransition(new android.transition.ChangeBounds());
        set.setDuration(180);
        android.transition.TransitionManager.beginDelayedTransition(panel, set);
    }

    /**
     * Despite its name, this hides loading: it clears signaturesLoading, removes the tagged
     * fragment and shows the status row again.
     */
    public final void showSignatureLoading() {
        // Without being added there is no usable fragment manager, so only the flag is reset.
        if (!isAdded()) {
            signaturesLoading = false;
            return;
        }
        Fragment f = getParentFragmentManager().findFragmentByTag("home_signature_loading");
        boolean shown = signaturesLoading;
        // The transition starts before the visibility changes so it captures the panel's current
        // state as its starting point.
        if (shown) animateSignaturesPanel();
        signaturesLoading = false;
        if (f != null) {
            getParentFragmentManager().beginTransaction().remove(f).commit();
        }
        updateSignatureVisibility();
        refreshSignatureStatus();
    }

    @Override
    public final void onDestroyView() {
        // The dialog is dismissed and dropped before the view goes away.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
        loadGeneration++;    // invalidate in-flight signature checks
        // Cached views are dropped so this fragment keeps no reference to a destroyed hierarchy.
        binding = null;
        elapsedTimeView = null;
        newRecordsView = null;
        updatesList = null;
    }

    /**
     * Starts a background refresh for the current view; nothing runs while binding is null.
     */
    public final void startSignatureRefresh() {
        if (binding == null)
            return;

        // Each call gets a higher number than any earlier task.
        int generation = ++loadGeneration;
        EXECUTOR.execute(new DispatchTask(this, generation, binding, 7));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Without a view there is nothing to rebuild; the content is built on the next
        // onCreateView.
        if (getView() == null)
            return;

        // Detach & reattach the loading fragment (if present)
        Fragment returnTo = null;
        var f = getParentFragmentManager().findFragmentByTag("home_signature_loading");
        if (f instanceof SignaturesLoadingFragment &&
                f.isAdded() &&
                !f.isDetached()) {
            returnTo = f;

            // Detached before the rebuild because inflateContent removes the views the loading
            // fragment is shown inside.
            getParentFragmentManager().beginTransaction().detach(returnTo).commit();
        }

        // Inflate fragment view
        LayoutInflater inflater = getLayoutInflater();
        // requireView returns the FrameLayout created in onCreateView, so the cast holds.
        inflateContent(inflater, (FrameLayout) requireView());

        // Re-attach the loading fragment (if present)
        if (returnTo != null) {
            SignaturesLoadingFragment loading = (SignaturesLoadingFragment) returnTo;
            // Marked inline again and refreshed before reattaching, matching what inflateContent
            // does for a loading fragment found at creation.
            loading.inline = true;
            loading.refreshViews();

            getParentFragmentManager().beginTransaction().attach(returnTo).commit();
        }

        // A fresh refresh with a new generation fills the rebuilt views.
        startSignatureRefresh();
    }

}
