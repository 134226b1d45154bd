/*
 * Feeds a RecyclerView in one of two modes, fixed by which constructor is used. Mode 0 shows a
 * saved scan run: a header row summarising the run, one row per finding disposition, then one row
 * per cloud item, all built into programmatic HistoryRecordViewHolder layouts; per-finding detail
 * expansion lives in a HashSet of target identities and header expansion in expanded. Mode 1 shows
 * a ready ScanResult as two inflated rows, a summary and an actions row, both bound by
 * bindSummary. The fields list, extra and data hold different types per mode, and every reader
 * casts them by mode, so a mismatch surfaces as ClassCastException.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.d0_2;

import app.dispatch.DispatchTask;

import app.history.adapter.RunnableClickListener;
import app.history.adapter.ScanSummaryViewHolder;

import androidx.recyclerview.widget.RecyclerView;

import app.scan.utils.CommonUtils;
import app.scan.utils.SummaryRow;
import app.scan.utils.ScanHelper;

import indexing.BitIndex;

import app.summary.CoverageEntry;
import app.summary.ScanResult;
import app.summary.ScanSummaryBuilder;


import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.MainScanRunnable;
import com.melratia.trojanscanner.changes.DispatchClickListener;

import com.melratia.trojanscanner.scan.persistence.CheckpointRecord;
import com.melratia.trojanscanner.scan.persistence.CloudItem;
import com.melratia.trojanscanner.scan.persistence.FindingDisposition;
import com.melratia.trojanscanner.scan.persistence.FindingTarget;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import com.melratia.trojanscanner.scan.persistence.ScanRun;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public final class ScanResultAdapter extends RecyclerView.Adapter {
    /**
     * 0 for the saved-run constructor, 1 for the ScanResult constructor; every overridden method
     * branches on it.
     */
    public final int mode;
    /**
     * Mode 0: the hosting ScanResultList. Mode 1: the constructor leaves it null, and bindSummary
     * shows the close button only when it is non-null.
     */
    public Object list;
    /**
     * Mode 0: HashSet of identities of findings whose details are shown. Mode 1: the callback
     * bindSummary requires before wiring the details toggle and card click.
     */
    public final Object extra;
    /**
     * Mode 0: the ScanRun being shown. Mode 1: the action callback; without it the action button
     * gets no click listener.
     */
    public final Object data;
    public final ScanResult model;
    /**
     * Mode 0: whether the header row shows its definitions footer. Mode 1: switches the threat
     * count and action label to their expanded variants.
     */
    public boolean expanded;

    /**
     * Derives the summary model once, from the run's checkpoint and dispositions, so later binds
     * only read it.
     */
    public ScanResultAdapter(ScanResultList resultList, ScanRun scanRun) {
        super();
        this.mode = 0;
        this.list = resultList;
        this.extra = new HashSet();
        this.data = scanRun;

        CheckpointRecord checkpoint = scanRun.checkpoint;
        List listOfFindingDisposition = scanRun.items;
        ScanSummaryBuilder summaryBuilder = new ScanSummaryBuilder();
        boolean finalLocalCycle = checkpoint.coverage == 3;
        long lastModified = checkpoint.bytesScanned;
        Long lastTimestamp = checkpoint.position;
        // Coverage 3 yields state 4; any other coverage yields state 3.
        summaryBuilder.state = finalLocalCycle ? 4 : 3;
        String errorString = checkpoint.hashValue;
        // Error text maps to a status: null stays 0, PROCESS_INTERRUPTED gives 3, anything else
        // goes through parseScanError, and text it rejects with IllegalArgumentException also
        // stays 0.
        int resultCode = 0;
        if (errorString != null) {
            if ("PROCESS_INTERRUPTED".equals(errorString)) {
                resultCode = 3;
            } else {
                try {
                    resultCode = ManualScanCodes.parseScanError(errorString);
                } catch (IllegalArgumentException e) {
                    // unrecognised error codes stay 0
                }
            }
        }
        summaryBuilder.status = resultCode;
        summaryBuilder.terminal = checkpoint.isTerminal();
        // A run counts as stopped when its stage is 5 or it was interrupted (status 3).
        summaryBuilder.stopped = checkpoint.stage == 5 || summaryBuilder.status == 3;
        summaryBuilder.reportable = true;
        summaryBuilder.hasDetails = true;
        // Progress is known once the checkpoint is terminal, has a position, or has scanned any
        // bytes.
        summaryBuilder.hasProgress = checkpoint.isTerminal() || lastTimestamp != null || lastModified > 0;
        // Long counts are clamped into int range: -5 becomes 0 and 3,000,000,000 becomes
        // 2147483647.
        summaryBuilder.localCount = (int)Math.min(2147483647, Math.max(0, lastModified));
        // A missing position keeps totalCount null so the header can show the unknown label
        // instead of a number.
        summaryBuilder.totalCount =
                lastTimestamp == null ? null
                        : Integer.valueOf((int)Math.min(2147483647, Math.max(0, lastTimestamp)));
        summaryBuilder.itemCount = listOfFindingDisposition.size();
        summaryBuilder.excludedCount =
                (int)Math.min(2147483647, Math.max(0, checkpoint.filesScanned));
        summaryBuilder.savedAt = scanRun.updatedAt;
        Long endTimestamp = checkpoint.lastModified;
        // A missing definitions timestamp is stored as 0.
        summaryBuilder.definitionsUpdatedAt = endTimestamp != null ? endTimestamp.longValue() : 0;
        summaryBuilder.fileAccessible = checkpoint.complete;

        // Kind 1 counts as remaining and kind 2 as an added exclusion; every other kind, including
        // the 3 and 4 that rows label removed and quarantined, lands in removedCount. Kinds 1, 2,
        // 3, 4 give tallies 1, 1 and 2.
        for (FindingDisposition disposition : (List<FindingDisposition>) listOfFindingDisposition) {
            int kind = disposition.kind;
            if (kind == 1) {
                summaryBuilder.remainingCount += 1;
            } else if (kind == 2) {
                summaryBuilder.addedExclusions += 1;
            } else {
                summaryBuilder.removedCount += 1;
            }
        }

        // Copied after the loop so the total equals the final remaining tally.
        summaryBuilder.remainingTotal = summaryBuilder.remainingCount;
        ArrayList coverageEntries = new ArrayList();

        // Each checkpoint cloud item becomes a coverage entry keyed by target id, carrying its
        // unavailability flag.
        for (CloudItem item : (List<CloudItem>) checkpoint.items) {
            coverageEntries.add(new CoverageEntry(item.targetId, item.cloudUnavailable));
        }

        // Coverage is reported when there is at least one finding or at least one cloud item.
        summaryBuilder.hasCoverage = !listOfFindingDisposition.isEmpty() || !coverageEntries.isEmpty();
        this.model = app.util3.CommonUtils.buildScanSummary(summaryBuilder, coverageEntries);
    }

    /** Shows the details button of a history record and the details text when expanded. */
    public static void setupDetailsToggle(HistoryRecordViewHolder holder, boolean shown, String text, Runnable onToggle) {
        AppCompatButton button = holder.actionButton;
        TextView footerView = holder.footerView;
        // Visibility codes are the View constants: 0 is VISIBLE and 8 is GONE.
        button.setVisibility(0);
        button.setText(shown ? R.string.scan_result_hide_details : R.string.scan_result_show_details);
        footerView.setVisibility(!shown ? 8 : 0);
        // Collapsed rows get empty footer text, so a reused footer never keeps old details.
        footerView.setText(!shown ? "" : text);
        // Each bind replaces the previous listener, so only the latest onToggle is called.
        button.setOnClickListener(new DispatchClickListener(4, onToggle));
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                ScanRun report = (ScanRun)this.data;
                // Header row plus one row per disposition plus one per cloud item: 3 dispositions
                // and 2 cloud items give 6 rows.
                return report.items.size() + report.checkpoint.items.size() + 1;
        }

        // Mode 1 always has exactly the summary row and the actions row.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        switch (this.mode) {
            case 0:
                // Position 0 is the header (type 0), positions 1 to items.size() are findings
                // (type 1) and the rest are cloud items (type 2); with 3 findings, positions 4 and
                // 5 are type 2.
                if (position == 0) {
                    return 0;
                }

                if (position <= ((ScanRun)this.data).items.size()) {
                    return 1;
                }

                return 2;
        }

        // In mode 1 the position is the view type, so onCreateViewHolder inflates the summary
        // layout for 0 and the actions layout for 1.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0:
                HistoryRecordViewHolder historyRecordVH = (HistoryRecordViewHolder)holder;
                ScanResultList scanResultList = (ScanResultList)this.list;
                View actionButton = historyRecordVH.actionButton;
                TextView subtitleView = historyRecordVH.subtitleView;
                TextView titleView = historyRecordVH.titleView;
                // Holders are reused across header, finding and cloud rows, so every bind first
                // resets the button, footer and detail view to a neutral state before filling in
                // its own row.
                actionButton.setOnClickListener(null);
                actionButton.setVisibility(8);
                TextView footerView = historyRecordVH.footerView;
                footerView.setVisibility(8);
                String footerText = "";
                footerView.setText("");
                TextView detailView = historyRecordVH.detailView;
                detailView.setVisibility(0);
                ScanRun scanRun = (ScanRun)this.data;
                // Header row: title with the save time, then a subtitle joining the historical
                // note, the completion state and the counts, separated by blank lines.
                if (position == 0) {
                    CheckpointRecord checkpoint = scanRun.checkpoint;
                    Context context = scanResultList.getContext();
                    ScanResult summary = this.model;
                    titleView.setText(context.getString(
                            R.string.scan_saved_result_at,
                            ScanResultList.formatDate(scanResultList, summary.savedAt)));
                    // finalState 4 selects the completed text; any other value selects the
                    // incomplete text.
                    StringBuilder textBuilder =
                            new StringBuilder()
                                    .append(scanResultList.getContext().getString(
                                            R.string.scan_saved_historical_note))
                                    .append("\n\n")
                                    .append(scanResultList.getContext().getString(
                                            summary.finalState == 4
                                                    ? R.string.scan_notification_completed
                                                    : R.string.scan_incomplete))
                                    .append("\n\n");
                    Integer totalCount = summary.totalCount;
                    // A null total count is shown as the unknown label rather than a number.
                    subtitleView.setText(textBuilder.append(scanResultList.getContext()
                            .getString(
                                    R.string.scan_saved_counts,
                                    Integer.valueOf(summary.checked),
                                    totalCount == null
                                            ? ScanResultList.textOrUnknown(scanResultList, null)
                                            : Integer.toString(totalCount.intValue()),
                                    Integer.valueOf(summary.incompleteCount)))
                            .toString());
                    String coverageText = ScanHelper.buildSummaryText(scanResultList.getContext(), summary, false);
                    // The coverage line is hidden when the helper returns no text.
                    detailView.setVisibility(coverageText.isEmpty() ? 8 : 0);
                    detailView.setText(coverageText);
                    // Only the expanded header fills the footer with the definitions version and
                    // time, each falling back to the unknown label; collapsed, footerText stays
                    // empty.
                    if (this.expanded) {
                        Long definitionsTime = checkpoint.lastModified;
                        footerText = scanResultList.getContext()
                                .getString(
                                        R.string.scan_saved_definitions,
                                        ScanResultList.textOrUnknown(
                                                scanResultList, checkpoint.lastPath),
                                        definitionsTime == null
                                                ? ScanResultList.textOrUnknown(scanResultList, null)
                                                : ScanResultList.formatDate(
                                                        scanResultList, definitionsTime.longValue()));
                    }

                    setupDetailsToggle(historyRecordVH, this.expanded, footerText, new d0_2(10, this));
                    return;
                }

                // Finding rows: position 1 maps to items.get(0), so the index is position - 1.
                List items = scanRun.items;
                if (position <= items.size()) {
                    FindingDisposition disposition = (FindingDisposition)items.get(position - 1);
                    FindingTarget target = disposition.finding;
                    String signature = target.signature;
                    String threatLabel = target.extra1;
                    titleView.setText(ScanResultList.textOrUnknown(scanResultList, signature));
                    // Target kind 2 is shown with its display path and the file wording; any other
                    // kind with its location and the app wording.
                    String targetText = scanResultList.getContext().getString(
                            target.targetKind == 2
                                    ? R.string.scan_saved_target_file
                                    : R.string.scan_saved_target_app,
                            target.targetKind == 2 ? target.displayPath : target.location);
                    // A threat label adds a second paragraph: surveillance threats show the known
                    // or the generic surveillance label depending on the known-hash check, labels
                    // starting Heur.Permissions. show the permission heuristic label, and any
                    // other label is shown as is.
                    subtitleView.setText(threatLabel != null
                            ? targetText + "\n\n" + (CommonUtils.isSurveillanceThreat(threatLabel)
                                    ? scanResultList.getContext().getString(
                                            app.util3.CommonUtils.isKnownStalkerwareSha256(threatLabel)
                                                    ? R.string.surveillance_known_label
                                                    : R.string.surveillance_finding_label)
                                    : threatLabel.startsWith("Heur.Permissions.")
                                            ? scanResultList.getContext().getString(
                                                    R.string.permission_heuristic_label)
                                            : threatLabel)
                            : targetText);
                    int kind = disposition.kind;
                    // Disposition kinds 2, 3 and 4 map to excluded, removed and quarantined; any
                    // other kind reads as remaining.
                    detailView.setText(kind == 2 ? R.string.scan_saved_excluded
                            : kind == 3 ? R.string.scan_saved_removed
                            : kind == 4 ? R.string.scan_saved_quarantined : R.string.scan_saved_remaining);
                    // Expansion is kept per finding in the adapter, keyed by target identity, so
                    // it persists when this holder is rebound to other rows.
                    boolean detailsShown = ((HashSet)this.extra).contains(target.identity);
                    // When collapsed the footer gets footerText, which is still empty on finding
                    // rows.
                    setupDetailsToggle(
                            historyRecordVH,
                            detailsShown,
                            detailsShown
                                    ? scanResultList
                                            .getContext()
                                            .getString(
                                                    R.string.scan_saved_finding,
                                                    target.location,
                                                    target.displayPath,
                                                    ScanResultList.textOrUnknown(scanResultList, target.digest),
                                                    ScanResultList.textOrUnknown(scanResultList, target.extra2),
                                                    ScanResultList.textOrUnknown(scanResultList, target.extra3),
                                                    ScanResultList.textOrUnknown(scanResultList, threatLabel),
                                                    ScanResultList.textOrUnknown(scanResultList, Long.toString(target.offset)),
                                                    ScanResultList.textOrUnknown(scanResultList, disposition.note))
                                    : footerText,
                            new DispatchTask(this, target, position, 8));
                    return;
                }

                // Cloud rows follow the findings: with 3 findings, position 4 maps to checkpoint
                // item 0.
                CloudItem cloudItem = (CloudItem)scanRun.checkpoint.items.get(position - 1 - items.size());
                titleView.setText(ScanResultList.textOrUnknown(scanResultList, cloudItem.targetId));
                subtitleView.setText(cloudItem.label);
                // Cloud-unavailable items explain the missing cloud check; others get the
                // partial-scan explanation.
                detailView.setText(cloudItem.cloudUnavailable
                        ? R.string.file_cloud_incomplete
                        : R.string.scan_result_partial_explanation);
                return;
        }

        // Mode 1 binds both rows through bindSummary, which tells them apart by position.
        bindSummary((ScanSummaryViewHolder)holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0:
                ScanResultList scanResultList = (ScanResultList)this.list;
                // Mode 0 builds each row in code instead of inflating, so viewType is ignored and
                // every row has the same shape.
                LinearLayout layout = new LinearLayout(scanResultList.getContext());
                // Orientation 1 is VERTICAL; the -1 and -2 below are MATCH_PARENT width and
                // WRAP_CONTENT height.
                layout.setOrientation(1);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -2);
                // 8dp above and 4dp below space the cards apart; the 12dp padding sits inside the
                // card background.
                params.setMargins(0, scanResultList.dpToPx(8), 0, scanResultList.dpToPx(4));
                layout.setLayoutParams(params);
                layout.setPadding(
                        scanResultList.dpToPx(12),
                        scanResultList.dpToPx(12),
                        scanResultList.dpToPx(12),
                        scanResultList.dpToPx(12));
                layout.setBackgroundResource(R.drawable.history_record_surface);
                return new HistoryRecordViewHolder(scanResultList, layout);
        }

        // Mode 1 inflates by view type, 0 the summary layout and anything else the actions layout,
        // without attaching to parent so RecyclerView can place the row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ScanSummaryViewHolder(
                inflater.inflate(
                        viewType == 0
                                ? R.layout.item_scan_result_summary
                                : R.layout.item_scan_result_actions,
                        parent,
                        false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch (this.mode) {
            case 0:
                HistoryRecordViewHolder historyRecordViewHolder = (HistoryRecordViewHolder) holder;
                // Dropping the listener and footer text keeps a pooled holder from carrying the
                // previous row's callback and details.
                historyRecordViewHolder.actionButton.setOnClickListener(null);
                historyRecordViewHolder.footerView.setText("");
                return;
        }
    }

    /**
     * Binds one of the two mode 1 rows from model: position 1 is the actions row and any other
     * position the summary row. Labels and counts are worked out first, then only the branch for
     * the row applies them.
     */
    public void bindSummary(ScanSummaryViewHolder vh, int position) {
        Runnable checkUserCloud = (Runnable) this.extra;
        View itemView = vh.itemView;
        // The threats figure shows total threats when expanded and remaining ones otherwise.
        int n = this.expanded ? this.model.threats : this.model.remaining;
        int actionLabel = 0;
        // A label of 0 means no action: expanded offers review only when canReview, collapsed
        // offers retry only when canRetry.
        if (this.expanded) {
            actionLabel = this.model.canReview ? R.string.scan_result_review_action : 0;
        }
        else {
            if (this.model.canRetry) {
                actionLabel = R.string.scan_retry_action;
            }
        }

        int detailLabel = 0;
        // The details toggle exists only when collapsed and hasDetails; its label follows
        // detailsExpanded.
        if (this.expanded) {
            detailLabel = 0;
        }
        else {
            if (this.model.hasDetails) {
                detailLabel = this.model.detailsExpanded
                        ? R.string.scan_result_hide_details
                        : R.string.scan_result_show_details;
            }
        }
        int state = this.model.state;
        boolean verificationLocked = this.model.detailsLocked;
        int clean = this.model.removed;
        int quarantined = this.model.skipped;
        long definitionTimestamp = this.model.definitionsUpdatedAt;
        boolean actionEnabled = this.model.actionEnabled;
        int itemCount = this.model.checked;
        int selectedChoice = this.model.cloud.cloudUnavailable;
        int skipped = this.model.addedExclusions;
        boolean incomplete = this.model.countsKnown;
        int circleLabel = 0;
        // State ordinals 1, 2 and 3 pick the threats, added-exclusions and local-checked labels
        // for the circle caption; any other ordinal leaves it without a label.
        int stateOrdinal = BitIndex.ordinal(state);
        if (stateOrdinal != 1) {
            if (stateOrdinal != 2) {
                if (stateOrdinal != 3) {
                    circleLabel = 0;
                } else {
                    circleLabel = R.string.scan_result_local_checked_label;
                }
            } else {
                circleLabel = R.string.scan_result_added_exclusions_label;
            }
        } else {
            circleLabel = R.string.scan_result_threats_label;
        }

        // The caption's number matches its label: ordinal 3 uses the checked count, 2 the added
        // exclusions, anything else remaining; with ordinal 2 and 5 exclusions it reads the label
        // followed by ': 5'.
        int n2 = BitIndex.ordinal(this.model.state);
        if ((n2 != 2) && (n2 != 3)) {
            n2 = this.model.remaining;
        } else {
            if (n2 == 3) {
                n2 = itemCount;
            } else {
                n2 = skipped;
            }
        }

        SummaryRow[] rows;
        if (position == 1) {
            // The action button shows only when a label was chosen, and gets a listener only if
            // the action callback in data is also set; enabled follows actionEnabled either way.
            int actionShown = actionLabel != 0
                    ? 1
                    : 0;

            itemView.findViewById(R.id.resultAction)
                    .setVisibility(
                            actionShown != 0
                                    ? 0
                                    : 8);
            if (actionLabel != 0) {
                String textOrUnknown2 = itemView.getContext().getString(actionLabel);
                ((TextView)itemView.findViewById(R.id.resultAction)).setText(textOrUnknown2);
            }
            itemView.findViewById(R.id.resultAction).setEnabled(actionEnabled);
            itemView.findViewById(R.id.resultAction)
                    .setOnClickListener(
                            actionShown == 0 || (Runnable) this.data == null
                                    ? null
                                    : new RunnableClickListener(this, 0));
            View resultClose = itemView.findViewById(R.id.resultClose);
            // The close button is optional in the layout, so a missing view is skipped; it is
            // visible and clickable only while list is non-null.
            if (resultClose != null) {
                resultClose.setVisibility((MainScanRunnable) this.list == null ? 8 : 0);
                resultClose.setEnabled(actionEnabled);
                resultClose.setOnClickListener(
                        (MainScanRunnable) this.list == null
                                ? null
                                : new RunnableClickListener(this, 1));
            }

            // A timestamp of 0 or less reads as unknown; otherwise it is formatted with SHORT date
            // and time in the default locale.
            String tpvTextColor = definitionTimestamp > 0
                    ? DateFormat.getDateTimeInstance(3, 3).format(new Date(definitionTimestamp))
                    : itemView.getContext().getString(R.string.scan_summary_unknown);
            String definitionsText = itemView.getContext().getString(R.string.scan_summary_definitions, tpvTextColor);
            TextView definitionsView = itemView.findViewById(R.id.summaryDefinitions);
            definitionsView.setText(definitionsText);
            return;
        }
        // Summary row from here on: the caption is hidden when no label applies.
        TextView circleTitle = itemView.findViewById(R.id.summaryCircleMeaning);
        circleTitle.setVisibility(circleLabel == 0 ? 8 : 0);
        if (circleLabel != 0) {
            circleTitle.setText(itemView.getContext().getString(circleLabel) + ": " + n2);
        }
        // The added-exclusions, skipped and removed rows are hidden when their count is 0, but
        // their text is set regardless.
        itemView.findViewById(R.id.summaryAddedExclusionsRow).setVisibility(skipped > 0 ? 0 : 8);
        ((TextView) itemView.findViewById(R.id.summaryAddedExclusions)).setText(Integer.toString(skipped));
        itemView.findViewById(R.id.summarySkippedRow).setVisibility(quarantined > 0 ? 0 : 8);
        ((TextView) itemView.findViewById(R.id.summarySkipped)).setText(Integer.toString(quarantined));
        // The count cards after this fill from countsKnown, which swaps each number for the
        // unknown label when false; the unchecked figure adds localUnchecked and cloudUnavailable
        // as long and caps at Integer.MAX_VALUE, so 2,000,000,000 plus 500,000,000 shows
        // 2147483647.
        itemView.findViewById(R.id.summaryRemovedRow).setVisibility(clean > 0 ? 0 : 8);
        ((TextView) itemView.findViewById(R.id.summaryRemoved)).setText(Integer.toString(clean));
        ((TextView) itemView.findViewById(R.id.summaryChecked)).setText(incomplete ? Integer.toString(itemCount) : itemView.getContext().getString(R.string.scan_summary_unknown));
        ((TextView) itemView.findViewById(R.id.summaryThreats)).setText(incomplete ? Integer.toString(n) : itemView.getContext().getString(R.string.scan_summary_unknown));
        ((TextView) itemView.findViewById(R.id.summaryExcluded)).setText(incomplete ? Integer.toString(this.model.excluded) : itemView.getContext().getString(R.string.scan_summary_unknown));
        ((TextView) itemView.findViewById(R.id.summaryUnchecked)).setText(this.model.uncheckedKnown ? Integer.toString((int) Math.min(Integer.MAX_VALUE, (long) this.model.cloud.localUnchecked + this.model.cloud.cloudUnavailable)) : itemView.getContext().getString(R.string.scan_summary_unknown));
        itemView.findViewById(R.id.summaryUncheckedCard).setVisibility(0);
        ((TextView) itemView.findViewById(R.id.summaryCloud)).setText(incomplete ? Integer.toString(selectedChoice) : itemView.getContext().getString(R.string.scan_summary_unknown));
        // The cloud card is shown only when some items were cloud-unavailable, even though its
        // number was set above.
        itemView.findViewById(R.id.summaryCloudCard).setVisibility(selectedChoice > 0 ? 0 : 8);
        TextView coverageNotes = itemView.findViewById(R.id.summaryCoverageNotes);
        // Coverage notes come from the helper with its flag set to true and disappear when it
        // returns no text.
        String textOrUnknown3 = ScanHelper.buildSummaryText(itemView.getContext(), this.model, true);
        coverageNotes.setText(textOrUnknown3);
        coverageNotes.setVisibility(textOrUnknown3.isEmpty() ? 8 : 0);
        // Threats take the danger colour when n is positive, so 0 threats keeps the normal text
        // colour.
        int tpvTextColor = itemView.getContext().getColor(R.color.scan_stage_glass_text);
        int tpvDangersColor = itemView.getContext().getColor(R.color.triple_progress_view_dangers_digital);

        ((TextView) itemView.findViewById(R.id.summaryThreats)).setTextColor(n > 0 ? tpvDangersColor : tpvTextColor);
        TextView detailsToggle = itemView.findViewById(R.id.summaryDetailsToggle);
        detailsToggle.setVisibility(detailLabel == 0 ? 8 : 0);
        // The toggle shows the collapse icon when its label is hide details and the expand icon
        // otherwise.
        if (detailLabel != 0) {
            detailsToggle.setText(detailLabel);
            detailsToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, detailLabel == R.string.scan_result_hide_details ? R.drawable.ic_result_collapse : R.drawable.ic_result_expand, 0);
        }
        // The toggle and the whole card react to clicks only when the extra callback exists;
        // detailsLocked disables the toggle and removes the card's listener.
        detailsToggle.setOnClickListener(checkUserCloud == null ? null : new RunnableClickListener(this, 2));
        itemView.findViewById(R.id.summaryDetailsToggle).setEnabled(!verificationLocked);
        View itemViewa = itemView;
        itemViewa.setOnClickListener(checkUserCloud != null && !verificationLocked ? new RunnableClickListener(this, 3) : null);
        itemView.setClickable(checkUserCloud != null && !verificationLocked);
        rows = vh.summaryRows;
        int rowLength = rows.length;
        // Each summary row posts its pending work once: the flag is set before posting, so
        // rebinding the holder does not post it again.
        for (int rowOffset = 0; rowOffset < rowLength; ++rowOffset) {
            SummaryRow row = rows[rowOffset];
            if (!row.scheduled) {
                row.scheduled = true;
                ((LinearLayout) row.packageName).post((d0_2) row.receiversIntents);
            }
        }
    }

    /**
     * Takes the model ready-made, so unlike the mode 0 constructor no summary is derived here.
     */
    public ScanResultAdapter(ScanResult model, boolean expanded, Runnable action, MainScanRunnable onToggle) {
        super();
        this.mode = 1;
        this.model = model;
        this.expanded = expanded;
        this.data = action;
        this.extra = onToggle;
    }
}
