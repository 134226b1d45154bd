/*
 * Shows the live progress of a four-stage scan as four cards, one per stage, each with a
 * background, status text, danger count, icon and progress bar. Scan callbacks, which may arrive
 * off the main thread, update four parallel int arrays indexed by stage under this object's lock
 * and then call requestUpdate, which redraws on the main thread through updateStages. The arrays
 * are restored from saved state or, on first creation, seeded from fragment arguments, and are
 * saved again in onSaveInstanceState. Nothing can be drawn until onCreateView has built the view
 * arrays; after onDestroyView they are null and drawing is skipped. applyStageLayout switches the
 * cards between a stacked and a two-per-row arrangement, and per-row listeners make each title row
 * horizontal or vertical by measured width.
 */
package app.scan.ui2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.d0_2;

import com.melratia.trojanscanner.R;

import app.apkinfo.ApkInfo;
import binding.ScanProgressViews;
import diagnostics.Diagnostics;
import app.ui.ScanNode;
import listeners.StageLayoutListener;
import app.scan3.ScanListener;
import snapshot.ScanSnapshot;
import app.support2.CommonUtils;
import androidx.viewbinding.ViewBindings;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Objects;

/**
 * Every stage array has one slot per stage and is indexed directly by stageId in the callbacks, so
 * stageId must be 0 to 3 or the array access throws.
 */
public class ScanProgressFragment extends ScanNode implements ScanListener {

    /**
     * Threats found per stage; on first creation also seeded from fragment arguments under
     * KEY_DANGERS.
     */
    public final int[] dangerCounts = new int[4];
    public static final String KEY_DANGERS = "key_dangers";
    private static final String KEY_STAGE_STATES = "stage_states";
    private static final String KEY_STAGE_TOTALS = "stage_totals";
    private static final String KEY_STAGE_SCANNED = "stage_scanned";
    /**
     * Arguments key holding the index of the stage that is running when the fragment opens; see
     * restoreState.
     */
    private static final String KEY_CURRENT_BLOCK = "key_current_block";

    /**
     * The view arrays below all share one stage order and exist only between onCreateView and
     * onDestroyView.
     */
    public View[] stageBackgrounds;
    public TextView[] stageTitles;
    public TextView[] stageStatuses;
    public View[] stageRows;
    public TextView[] stageCounts;
    public ImageView[] stageIcons;
    public ProgressBar[] stageProgressBars;

    /**
     * Non-null only while views exist; the drawing methods test it before touching any view.
     */
    public ScanProgressViews stageViews;

    /**
     * Locale-specific integer formatter for danger counts, rebuilt when the configuration changes.
     */
    public NumberFormat countFormat;
    /**
     * 0 before any layout is applied, then 1 for stacked cards or 2 for two cards per row;
     * applyStageLayout rebuilds layout params only when this changes.
     */
    public int layoutMode;

    /**
     * Stage state codes: 0 waiting, 1 in progress, 2 completed.
     */
    public final int[] stageStates = new int[4];
    /**
     * -1 means the stage total is unknown; updateStages shows an indeterminate bar for any total
     * of zero or less.
     */
    public final int[] stageTotals = new int[]{-1, -1, -1, -1};
    /**
     * Items reported so far in the current run of each stage; reset to 0 whenever a new total
     * arrives.
     */
    public final int[] stageScanned = new int[4];
    /**
     * Used to hand redraws to the main thread when a callback arrives on another thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copies a saved array into target in place, so the final fields keep their identity; a
     * missing key or an array of another length is ignored and target keeps its current values,
     * e.g. stageTotals stays all -1.
     */
    public static void restoreIntArray(
            Bundle savedInstanceState,
            String key,
            int[] target
    ) {
        var saved = savedInstanceState.getIntArray(key);
        if (saved != null && saved.length == target.length)
            System.arraycopy(saved, 0, target, 0, target.length);
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        var dangerCounts = this.dangerCounts;
        var stageStates = this.stageStates;
        if (savedInstanceState != null) {
            restoreIntArray(savedInstanceState, KEY_DANGERS, dangerCounts);
            restoreIntArray(savedInstanceState, KEY_STAGE_STATES, stageStates);
            restoreIntArray(savedInstanceState, KEY_STAGE_TOTALS, stageTotals);
            restoreIntArray(savedInstanceState, KEY_STAGE_SCANNED, stageScanned);
        } else {
            Bundle arg = getArguments();
            if (arg != null) {
                restoreIntArray(arg, KEY_DANGERS, dangerCounts);
                // Stages before the current block are marked completed and the block itself in
                // progress; e.g. block 2 gives states [2, 2, 1, 0], the default -1 leaves all four
                // waiting, and a block of 4 or more marks all four completed because the loop
                // stops at 4.
                int block = arg.getInt(KEY_CURRENT_BLOCK, -1);
                for (int i = 0; i < 4 && i <= block; i++)
                    stageStates[i] = i == block ? 1 : 2;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container) {
        // Inflated without attaching to the container; the root must be the ScrollView it is cast
        // to below.
        var v = layoutInflater.inflate(R.layout.fragment_scan_active, container, false);

        // views are looked up in order; the first missing one is reported below
        int missingId;
        // Each id is stored before its own lookup, so a break leaves missingId naming exactly the
        // view not found; success returns from inside the block, so falling out of it always means
        // failure.
        lookup:
        {
            missingId = R.id.scanProgressAutorunCount;
            var autorunCount = (TextView) ViewBindings.findChildViewById(v, R.id.scanProgressAutorunCount);
            if (autorunCount == null) break lookup;
            missingId = R.id.scanProgressAutorunIcon;
            var autorunIcon = (ImageView) ViewBindings.findChildViewById(v, R.id.scanProgressAutorunIcon);
            if (autorunIcon == null) break lookup;
            missingId = R.id.scanProgressAutorunLayout;
            var autorunLayout = (LinearLayout) ViewBindings.findChildViewById(v, R.id.scanProgressAutorunLayout);
            if (autorunLayout == null) break lookup;
            missingId = R.id.scanProgressAutorunMetric;
            var autorunMetric = (LinearLayout) ViewBindings.findChildViewById(v, R.id.scanProgressAutorunMetric);
            if (autorunMetric == null) break lookup;
            missingId = R.id.scanProgressAutorunProgress;
            var autorunProgress = (ProgressBar) ViewBindings.findChildViewById(v, R.id.scanProgressAutorunProgress);
            if (autorunProgress == null) break lookup;
            missingId = R.id.scanProgressAutorunTitleTv;
            var autorunTitle = (TextView) ViewBindings.findChildViewById(v, R.id.scanProgressAutorunTitleTv);
            if (autorunTitle == null) break lookup;
            missingId = R.id.scanProgressAutorunTv;
            var autorunStatus = (TextView) ViewBindings.findChildViewById(v, R.id.scanProgressAutorunTv);
            if (autorunStatus == null) break lookup;

            missingId = R.id.scanProgressInstalledCount;
            var installedCount = (TextView) ViewBindings.findChildViewById(v, R.id.scanProgressInstalledCount);
            if (installedCount == null) break lookup;
            missingId = R.id.scanProgressInstalledIcon;
            var installedIcon = (ImageView) ViewBindings.findChildViewById(v, R.id.scanProgressInstalledIcon);
            if (installedIcon == null) break lookup;
            missingId = R.id.scanProgressInstalledLayout;
            var installedLayout = (LinearLayout) ViewBindings.findChildViewById(v, R.id.scanProgressInstalledLayout);
            if (installedLayout == null) break lookup;
            missingId = R.id.scanProgressInstalledMetric;
            var installedMetric = (LinearLayout) ViewBindings.findChildViewById(v, R.id.scanProgressInstalledMetric);
            if (installedMetric == null) break lookup;
            missingId = R.id.scanProgressInstalledProgress;
            var installedProgress = (ProgressBar) ViewBindings.findChildViewById(v, R.id.scanProgressInstalledProgress);
            if (installedProgress == null) break lookup;
            missingId = R.id.scanProgressInstalledTitleTv;
            var installedTitle = (TextView) ViewBindings.findChildViewById(v, R.id.scanProgressInstalledTitleTv);
            if (installedTitle == null) break lookup;
            missingId = R.id.scanProgressInstalledTv;
            var installedStatus = (TextView) ViewBindings.findChildViewById(v, R.id.scanProgressInstalledTv);
            if (installedStatus == null) break lookup;

            missingId = R.id.scanProgressMemoryCount;
            var memoryCount = (TextView) ViewBindings.findChildViewById(v, R.id.scanProgressMemoryCount);
            if (memoryCount == null) break lookup;
            missingId = R.id.scanProgressMemoryIcon;
            var memoryIcon = (ImageView) ViewBindings.findChildViewById(v, R.id.scanProgressMemoryIcon);
            if (memoryIcon == null) break lookup;
            missingId = R.id.scanProgressMemoryLayout;
            var memoryLayout = (LinearLayout) ViewBindings.findChildViewById(v, R.id.scanProgressMemoryLayout);
            if (memoryLayout == null) break lookup;
            missingId = R.id.scanProgressMemoryMetric;
            var memoryMetric = (LinearLayout) ViewBindings.findChildViewById(v, R.id.scanProgressMemoryMetric);
            if (memoryMetric == null) break lookup;
            missingId = R.id.scanProgressMemoryProgress;
            var memoryProgress = (ProgressBar) ViewBindings.findChildViewById(v, R.id.scanProgressMemoryProgress);
            if (memoryProgress == null) break lookup;
            missingId = R.id.scanProgressMemoryTitleTv;
            var memoryTitle = (TextView) ViewBindings.findChildViewById(v, R.id.scanProgressMemoryTitleTv);
            if (memoryTitle == null) break lookup;
            missingId = R.id.scanProgressMemoryTv;
            var memoryStatus = (TextView) ViewBindings.findChildViewById(v, R.id.scanProgressMemoryTv);
            if (memoryStatus == null) break lookup;

            missingId = R.id.scanProgressSystemCount;
            var systemCount = (TextView) ViewBindings.findChildViewById(v, R.id.scanProgressSystemCount);
            if (systemCount == null) break lookup;
            missingId = R.id.scanProgressSystemIcon;
            var systemIcon = (ImageView) ViewBindings.findChildViewById(v, R.id.scanProgressSystemIcon);
            if (systemIcon == null) break lookup;
            missingId = R.id.scanProgressSystemLayout;
            var systemLayout = (LinearLayout) ViewBindings.findChildViewById(v, R.id.scanProgressSystemLayout);
            if (systemLayout == null) break lookup;
            missingId = R.id.scanProgressSystemMetric;
            var systemMetric = (LinearLayout) ViewBindings.findChildViewById(v, R.id.scanProgressSystemMetric);
            if (systemMetric == null) break lookup;
            missingId = R.id.scanProgressSystemProgress;
            var systemProgress = (ProgressBar) ViewBindings.findChildViewById(v, R.id.scanProgressSystemProgress);
            if (systemProgress == null) break lookup;
            missingId = R.id.scanProgressSystemTitleTv;
            var systemTitle = (TextView) ViewBindings.findChildViewById(v, R.id.scanProgressSystemTitleTv);
            if (systemTitle == null) break lookup;
            missingId = R.id.scanProgressSystemTv;
            var systemStatus = (TextView) ViewBindings.findChildViewById(v, R.id.scanProgressSystemTv);
            if (systemStatus == null) break lookup;

            missingId = R.id.scanStageBottomRow;
            var stageBottomRow = (LinearLayout) ViewBindings.findChildViewById(v, R.id.scanStageBottomRow);
            if (stageBottomRow == null) break lookup;
            missingId = R.id.scanStageRows;
            var stageRowsLayout = (LinearLayout) ViewBindings.findChildViewById(v, R.id.scanStageRows);
            if (stageRowsLayout == null) break lookup;
            missingId = R.id.scanStageTopRow;
            var stageTopRow = (LinearLayout) ViewBindings.findChildViewById(v, R.id.scanStageTopRow);
            if (stageTopRow == null) break lookup;

            // Only icons, progress bars and row containers go into the binding holder; titles,
            // statuses, counts and card layouts are kept only in the arrays below.
            var stageViews = new ScanProgressViews(0);
            stageViews.scrollView = (ScrollView) v;
            stageViews.autorunIcon = autorunIcon;
            stageViews.autorunProgress = autorunProgress;
            stageViews.installedIcon = installedIcon;
            stageViews.installedProgress = installedProgress;
            stageViews.memoryIcon = memoryIcon;
            stageViews.memoryProgress = memoryProgress;
            stageViews.systemIcon = systemIcon;
            stageViews.systemProgress = systemProgress;
            stageViews.stageBottomRow = stageBottomRow;
            stageViews.stageRows = stageRowsLayout;
            stageViews.stageTopRow = stageTopRow;
            this.stageViews = stageViews;

            // Every view array uses the order memory, system, autorun, installed, which fixes what
            // each stageId means in the callbacks.
            stageBackgrounds = new View[]{
                    memoryLayout,
                    systemLayout,
                    autorunLayout,
                    installedLayout};

            stageTitles = new TextView[]{
                    memoryTitle,
                    systemTitle,
                    autorunTitle,
                    installedTitle};
            stageStatuses = new TextView[]{
                    memoryStatus,
                    systemStatus,
                    autorunStatus,
                    installedStatus};
            stageRows = new View[]{
                    memoryMetric,
                    systemMetric,
                    autorunMetric,
                    installedMetric};
            stageCounts = new TextView[]{
                    memoryCount,
                    systemCount,
                    autorunCount,
                    installedCount};

            // Counts use the first locale of the current configuration, so digits and grouping
            // follow the user's language.
            countFormat = NumberFormat.getIntegerInstance(
                    CommonUtils.getLocaleListCompat(getResources().getConfiguration()).get(0));
            for (int i = 0; i < stageRows.length; i++) {
                int index = i;
                // Only a width change re-runs the check, since width alone decides the
                // orientation; a height change caused by switching orientation does not trigger it
                // again.
                stageRows[i].addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    if (right - left != oldRight - oldLeft)
                        adjustStageTitleLayout(index);
                });
            }

            // Each card is announced as one accessibility node carrying the content description
            // set in updateStages, while its children are hidden from accessibility services so
            // their text isn't read a second time.
            for (var bg : stageBackgrounds) {
                bg.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                var group = (ViewGroup) bg;
                for (int i = 0; i < group.getChildCount(); i++)
                    group.getChildAt(i).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }

            stageIcons = new ImageView[]{
                    (ImageView) stageViews.memoryIcon,
                    (ImageView) stageViews.systemIcon,
                    (ImageView) stageViews.autorunIcon,
                    (ImageView) stageViews.installedIcon};
            stageProgressBars = new ProgressBar[]{
                    (ProgressBar) stageViews.memoryProgress,
                    (ProgressBar) stageViews.systemProgress,
                    (ProgressBar) stageViews.autorunProgress,
                    (ProgressBar) stageViews.installedProgress};

            // 0 matches neither mode applyStageLayout chooses, so its first call with a positive
            // width always applies a layout.
            layoutMode = 0;
            ((ScrollView) stageViews.scrollView).addOnLayoutChangeListener(layoutChangeListener);

            // Draws the restored state at once, before any scan callback arrives.
            updateStages();

            return (ScrollView) this.stageViews.scrollView;
        }
        // The resource name of the first missing view goes to the report, and no view is returned.
        Diagnostics.reportNull("Missing required view with ID: ".concat(v.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped when no view exists. A new locale needs a new formatter, and colors, strings and
        // layout are re-resolved from the new resources, with applyStageLayout using the scroll
        // view's current width.
        if (stageViews != null) {
            countFormat = NumberFormat.getIntegerInstance(CommonUtils.getLocaleListCompat(newConfig).get(0));
            applyStageLayout(((ScrollView) stageViews.scrollView).getWidth());
            updateStages();
        }
    }

    @Override
    public final void onDestroyView() {
        // Drops a redraw still queued by a background callback, so it cannot run against the views
        // being released.
        mainHandler.removeCallbacks(updateTask);
        ((ScrollView) stageViews.scrollView).removeOnLayoutChangeListener(layoutChangeListener);
        // The fragment keeps no view references after teardown; the drawing methods treat null
        // stageViews as nothing to draw.
        stageViews = null;
        stageBackgrounds = null;
        stageRows = null;
        stageTitles = null;
        stageStatuses = null;
        stageCounts = null;
        stageIcons = null;
        stageProgressBars = null;
        countFormat = null;
        super.onDestroyView();
    }

    // from ScanListener

    @Override
    public final void onScanStarted() {
    }

    /**
     * These callbacks are synchronized on this fragment, as is updateStages, so a redraw never
     * sees a half-applied update; on the main thread requestUpdate calls updateStages while the
     * lock is held, which Java allows because monitors are reentrant.
     */
    @Override
    public final synchronized void onProgressUpdate(int stageId, int total) {
        // A new total for a stage restarts its scanned count; its danger count is kept, so a
        // resumed block goes on from the threats found before the stop.
        stageStates[stageId] = 1;
        stageTotals[stageId] = total;
        stageScanned[stageId] = 0;
        requestUpdate();
    }

    /**
     * Marks the stage completed; its total, scanned and danger counts stay as they are for
     * display.
     */
    @Override
    public final synchronized void onProgress(int stageId) {
        stageStates[stageId] = 2;
        requestUpdate();
    }

    /**
     * Finish, pause and resume change no stage state; a stage reaches completed only through
     * onProgress.
     */
    @Override
    public final void onScanFinished() {
    }

    @Override
    public final void onScanPaused() {
    }

    @Override
    public final void onScanResumed() {
    }

    /**
     * The message text is not used; each message counts one scanned item, which advances the
     * stage's progress bar.
     */
    @Override
    public final synchronized void onMessage(int stageId, String message) {
        stageScanned[stageId]++;
        requestUpdate();
    }

    /**
     * apkInfo is not stored; only the stage's counter grows, which gives its card the warning
     * background and icon.
     */
    @Override
    public final synchronized void onThreatFound(int stageId, ApkInfo apkInfo) {
        dangerCounts[stageId]++;
        requestUpdate();
    }

    /**
     * An error leaves the stage in whatever state it had.
     */
    @Override
    public final void onError(int stageId) {
    }

    /**
     * Throws on a null snapshot and otherwise leaves all state unchanged.
     */
    @Override
    public final void onItemFound(int channel, ScanSnapshot si) {
        Objects.requireNonNull(si);
    }

    @Override
    public final void onItemRemoved(int channel, ScanSnapshot si) {
        // The snapshot is checked before all stage counters are reset.
        Objects.requireNonNull(si);
        onItemStatus(channel);
    }

    /**
     * Returns every stage to the initial state of a fresh fragment: waiting, unknown total, no
     * scanned items and no dangers; channel is not used.
     */
    @Override
    public final synchronized void onItemStatus(int channel) {
        Arrays.fill(dangerCounts, 0);
        Arrays.fill(stageStates, 0);
        Arrays.fill(stageTotals, -1);
        Arrays.fill(stageScanned, 0);
        requestUpdate();
    }

    /**
     * Same null check; a cancel keeps the current stage display.
     */
    @Override
    public final void onScanCanceled(ScanSnapshot si) {
        Objects.requireNonNull(si);
    }

    @Override
    public final void onScanSkipped(ScanSnapshot si) {
        // The stages keep their state; the snapshot only has to be present.
        Objects.requireNonNull(si);
    }

    /**
     * Uses a horizontal row when the title text, the count text and a 6dp gap fit the row's width,
     * else stacks them; e.g. at density 2 the gap is 12px, so a 180px title and a 20px count need
     * 212px and fit a 240px row. Returns early before the first layout, while the width is still
     * 0.
     */
    public final void adjustStageTitleLayout(int index) {
        if (stageViews == null) return;
        var stageView = (LinearLayout) stageRows[index];
        if (stageView.getWidth() <= 0) return;
        // The title is read as the row's second child.
        var title = (TextView) stageView.getChildAt(1);
        // adjust metric orientation
        float density = getResources().getDisplayMetrics().density;
        int margin = Math.round(6.0F * density);
        float countWidth = stageCounts[index].getPaint().measureText(stageCounts[index].getText().toString());
        float contentWidth = title.getPaint().measureText(title.getText().toString()) + countWidth + (float) margin;
        int nextOrientation = contentWidth <= (float) stageView.getWidth() ?
                LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
        int currentOrientation = stageView.getOrientation();
        // No params are set when the orientation stays the same, so repeated layout passes don't
        // keep requesting new layouts.
        if (currentOrientation == nextOrientation) return;
        // orientation has been changed
        stageView.setOrientation(nextOrientation);
        // Horizontal: the count wraps its text and the title takes the remaining width through
        // weight 1 with a start gap. Vertical: both fill the width and the title gets a 2dp top
        // margin instead.
        stageCounts[index].setLayoutParams(new LinearLayout.LayoutParams(
                nextOrientation == LinearLayout.HORIZONTAL ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        var params = new LinearLayout.LayoutParams(
                nextOrientation == LinearLayout.HORIZONTAL ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                nextOrientation == LinearLayout.HORIZONTAL ? 1.0F : 0.0F);
        params.setMarginStart(nextOrientation == LinearLayout.HORIZONTAL ? margin : 0);
        params.topMargin = nextOrientation == LinearLayout.VERTICAL ?
                Math.round(2.0F * density) : 0;
        title.setLayoutParams(params);
    }

    /**
     * contentWidth is in pixels; a width of zero, as before the first layout, does nothing.
     */
    public final void applyStageLayout(int contentWidth) {
        if (stageViews == null || contentWidth <= 0) return;
        float density = getResources().getDisplayMetrics().density;
        // Font scale is floored at 1, so smaller text never lowers the 312dp threshold.
        float fontScale = Math.max(1.0F, getResources().getConfiguration().fontScale);
        int spacing = Math.round(8.0F * density);

        int horizontalPadding = ((LinearLayout) stageViews.stageRows).getPaddingLeft() +
                ((LinearLayout) stageViews.stageRows).getPaddingRight();
        int availableWidth = contentWidth - horizontalPadding;
        // Example: density 2 and font scale 1.3 give round(811.2) = 811px per item, plus 16px
        // spacing, 827px; a 900px width with 32px of padding leaves 868px, so mode 2 is chosen.
        int minItemWidth = Math.round((float) 312 * density * fontScale);
        int minRequiredWidth = minItemWidth + spacing;
        int nextLayoutMode = availableWidth >= minRequiredWidth ? 2 : 1;
        // An unchanged mode means the current params already fit, so nothing is rebuilt.
        if (nextLayoutMode == layoutMode) return;
        layoutMode = nextLayoutMode;

        var rows = new LinearLayout[]{(LinearLayout) stageViews.stageTopRow, (LinearLayout) stageViews.stageBottomRow};
        for (var row : rows)
            row.setOrientation(nextLayoutMode == 2 ?
                    LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

        // Mode 2 splits each row by weight and puts half the spacing on the inner side of each
        // card, at the end for even indices and at the start for odd ones, giving one full spacing
        // between a pair; mode 1 makes the cards full width and adds the spacing below each
        // even-indexed card.
        for (int i = 0; i < stageBackgrounds.length; i++) {
            var params = new LinearLayout.LayoutParams(
                    nextLayoutMode == 2 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
                    nextLayoutMode == 2 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    nextLayoutMode == 2 ? 1.0F : 0.0F);
            int horizontalMargin = spacing / 2;
            params.setMarginStart(nextLayoutMode == 2 && i % 2 == 1 ? horizontalMargin : 0);
            params.setMarginEnd(nextLayoutMode == 2 && i % 2 == 0 ? horizontalMargin : 0);
            params.bottomMargin = nextLayoutMode == 1 && i % 2 == 0 ? spacing : 0;
            stageBackgrounds[i].setLayoutParams(params);
        }
    }

    /**
     * Must run on the main thread because it touches views; requestUpdate ensures that for
     * callbacks.
     */
    public final synchronized void updateStages() {
        var stages = stageViews;
        if (stages == null) return;

        for (int i = 0; i < 4; i++) {
            boolean inProgress = stageStates[i] == 1;
            boolean completed = stageStates[i] == 2;
            boolean withDangers = dangerCounts[i] > 0;
            // A completed stage with total 0 and no dangers counts as empty: its status says so
            // and its metric row is hidden.
            boolean empty = completed && stageTotals[i] == 0 && !withDangers;
            // Background priority is in progress, then dangers, then completed, else waiting; a
            // running stage with threats still shows the active background.
            int backgroundId = inProgress ? R.drawable.scan_stage_active :
                    withDangers ? R.drawable.scan_stage_warning :
                            completed ? R.drawable.scan_stage_complete : R.drawable.scan_stage_waiting;

            stageBackgrounds[i].setBackgroundResource(backgroundId);
            stageTitles[i].setTextColor(requireContext().getColor(R.color.scan_stage_glass_text));
            stageStatuses[i].setTextColor(requireContext().getColor(R.color.scan_stage_glass_text));
            stageStatuses[i].setAlpha(1.0f);
            int statusRes = stageStates[i] == 0 ? R.string.scan_stage_waiting :
                    empty ? R.string.scan_stage_empty :
                            completed ? R.string.scan_stage_status_complete : R.string.scan_stage_status_active;
            stageStatuses[i].setText(statusRes);
            stageCounts[i].setText(countFormat.format(dangerCounts[i]));
            adjustStageTitleLayout(i);
            // INVISIBLE rather than GONE keeps the row's space, so hiding it doesn't shrink the
            // card.
            stageRows[i].setVisibility(!empty && stageStates[i] != 0 ?
                    View.VISIBLE : View.INVISIBLE);
            int stateDescriptionId = stageStates[i] == 0 ?
                    R.string.scan_stage_waiting : empty ? R.string.scan_stage_empty :
                    completed ? R.string.scan_stage_complete : R.string.scan_stage_active;
            // The danger count is passed as a format argument to the state string, and the whole
            // sentence is read for the card.
            stageBackgrounds[i].setContentDescription(stageTitles[i].getText() + ". " +
                    getString(stateDescriptionId, dangerCounts[i]));

            stageIcons[i].setImageResource(withDangers ? R.drawable.ic_scan_stage_warning : R.drawable.ic_scan_stage_complete);
            // The icon appears once a stage completes or has dangers; with dangers it is the
            // warning icon.
            stageIcons[i].setVisibility((completed || withDangers) ? View.VISIBLE : View.GONE);
            stageProgressBars[i].setVisibility(inProgress ? View.VISIBLE : View.INVISIBLE);
            // Unknown (-1) or zero totals give an indeterminate bar and the max is held at 1 or
            // more; e.g. a total of 50 with 20 scanned shows 20 of 50.
            stageProgressBars[i].setIndeterminate(stageTotals[i] <= 0);
            stageProgressBars[i].setMax(Math.max(1, stageTotals[i]));
            stageProgressBars[i].setProgress(stageScanned[i]);
        }
    }


    /**
     * Posted to mainHandler by requestUpdate and removed again in onDestroyView.
     */
    public final d0_2 updateTask =
            new d0_2(6, this);

    /**
     * Views may only be touched on the main thread: called there, the redraw runs at once; from
     * another thread it is queued on mainHandler.
     */
    public final void requestUpdate() {
        if (Looper.myLooper() == Looper.getMainLooper())
            updateStages();
        else
            mainHandler.post(updateTask);
    }

    /**
     * Added to the scroll view in onCreateView and removed in onDestroyView.
     */
    public final StageLayoutListener layoutChangeListener =
            new StageLayoutListener(1, this);

    @Override
    public final synchronized void onSaveInstanceState(Bundle outState) {
        outState.putIntArray(KEY_DANGERS, dangerCounts.clone());
        outState.putIntArray(KEY_STAGE_STATES, stageStates.clone());
        outState.putIntArray(KEY_STAGE_TOTALS, stageTotals.clone());
        outState.putIntArray(KEY_STAGE_SCANNED, stageScanned.clone());
    }
}
