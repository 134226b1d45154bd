/*
 * Drives one RecyclerView adapter through four kinds of list, picked by the int mode fixed at
 * construction: quarantined files, a wrapped adapter with one action panel row added at the end, a
 * settings list of typed rows, and scan history records. Each override switches on mode and casts
 * the untyped fields to match. View holders get the adapter itself, so they read the context, the
 * task runner and the shared expanded list through it. In mode 0 the TaskRunner lives from attach
 * to detach: bind submits work keyed by holder, recycle cancels it, and detach closes the runner
 * and clears the field. Mode 1 shifts the wrapped adapter's view types up by two so that type 1
 * can mark the panel row. History rows choose their layout from the view type and their bind
 * branch from the record's version.
 */
package app.history.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.ActionClickListener;
import com.melratia.trojanscanner.activity.ScanObserver;
import com.melratia.trojanscanner.changes.ChangeRowHolder;
import com.melratia.trojanscanner.parser.CachedApkMetadata;
import com.melratia.trojanscanner.util.TaskRunner;
import com.melratia.trojanscanner.view.SettingsCheckBoxRow;
import com.melratia.trojanscanner.view.points.SquaresView;

import app.dispatch.DetailsCallback;
import app.dispatch.PurchaseUpdateListener;
import app.history.ScanResultAdapter;
import app.records2.FileRecord;
import app.records2.ReportRecord;
import app.apkinfo.ShortApkInfo;
import app.support.AppHelpers;
import app.support2.CommonUtils;
import app.util.CommonHelpers;
import autoscan.AutoScanStore;
import autoscan.ScanFinding;
import app.scanning.ScanTask;
import scan.model.ScanDetail;
import scan.model.ScanGroup;
import scan.model.ScanItem;
import scan.model.ScanTag;
import scan.model.ScanTitle;
import scanmodel.ClickHandler;
import scanmodel.ScanRecord;
import scanmodel.ScanViewHolder;
import com.melratia.trojanscanner.model.report.Report;
import indexing.BitIndex;
import filters.FileEntry;
import diagnostics.Diagnostics;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One adapter backs four different lists, chosen by mode. The untyped fields hold different things
 * per mode. In mode 0, items is an ArrayList of FileRecord, helper is an ArrayList of expanded
 * FileRecords, taskRunner is a TaskRunner and context is the parent Context. In mode 1, items is the wrapped adapter, helper is a ScanResultAdapter and
 * context is a ScanObserver. In mode 2, items is a mixed ArrayList of settings rows and context is
 * the parent Context. In mode 3, items is an ArrayList of ScanRecord, helper is a HashSet of
 * expanded run ids and context is the HistoryCallback. Every cast below depends on this pairing.
 */
public final class HistoryAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    /**
     * Static, so every instance shares it. Quarantine rows highlight this text inside each app
     * name; it is read again on every bind.
     */
    public static String sourceTag;
    // 0: quarantine list, 1: wrapped adapter followed by an action panel row, 2: settings list, otherwise history records
    public final int mode;
    public Object items;
    public Object helper;
    // Mode 0: the TaskRunner of the quarantine rows; null while detached.
    public Object taskRunner;
    public Object context;

    /**
     * Mode 3 starts with no records, so getItemCount returns 0 until records are added to items.
     * No expanded run ids are held at the start.
     */
    public HistoryAdapter(HistoryCallback scanHost) {
        this.mode = 3;
        this.items = new ArrayList<>();
        this.helper = new HashSet<>();
        this.context = scanHost;
    }

    /**
     * Takes the first locale of the resource configuration and falls back to Locale.getDefault()
     * when there is none. Styles 2 and 3 are DateFormat.MEDIUM for the date and DateFormat.SHORT
     * for the time.
     */
    public static String formatDateTime(Context context, long timestamp) {
        Locale locale = androidx.core.os.ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return DateFormat.getDateTimeInstance(2, 3, locale).format(new Date(timestamp));
    }

    /**
     * Builds the count line from the record's item count. A second line is added only when
     * BitIndex.ordinal(position) is not 0: 1 gives partial, 2 gives unavailable and any other
     * value gives unknown. For example, 3 items with ordinal 2 give the count string for 3, a
     * newline, then the unavailable string.
     */
    public static String describeRunDetails(Context context, ScanRecord scanRecord) {
        return context.getString(R.string.protection_history_details_count, Integer.valueOf(scanRecord.items.size()))
                + switch (BitIndex.ordinal(scanRecord.position)) {
            case 0 -> "";
            case 1 -> "\n" + context.getString(R.string.protection_history_details_partial);
            case 2 -> "\n" + context.getString(R.string.protection_history_details_unavailable);
            default -> "\n" + context.getString(R.string.protection_history_details_unknown);
        };
    }

    /**
     * The string constant is the receiver of each equals call, so a null key does not throw. Null
     * and any key that matches none of the four falls through to the automatic label.
     */
    public static String sourceLabel(Context context, String str) {
        return context.getString("manual".equals(str) ? R.string.protection_history_manual
                : "schedule".equals(str) ? R.string.pro_schedule
                : "database".equals(str) ? R.string.pro_after_database
                : "test".equals(str) ? R.string.protection_history_test
                : R.string.history_record_source_automatic);
    }

    /**
     * Null becomes 0 and negative values are clamped, so -5 gives 0 and 7 gives 7. The null check
     * runs before the Long is unboxed.
     */
    public static long nonNegativeLong(Long l2) {
        return l2 == null ? 0L : Math.max(0L, l2);
    }

    @Override
    public final int getItemCount() {
        // Mode 1 adds one row for the action panel after the wrapped rows. If the wrapped adapter
        // has 4 rows, this returns 5: positions 0 to 3 are wrapped rows and position 4 is the
        // panel.
        return switch (this.mode) {
            case 0 -> ((ArrayList) this.items).size();
            case 1 -> ((androidx.recyclerview.widget.RecyclerView.Adapter) this.items).getItemCount() + 1;
            case 2 -> ((ArrayList) this.items).size();
            default -> ((ArrayList) this.items).size();
        };
    }

    @Override
    public long getItemId(int i) {
        // Mode 0 returns -1, which is RecyclerView.NO_ID, for every position. The other modes use
        // the base implementation.
        return this.mode != 0 ? super.getItemId(i) : -1L;
    }

    @Override
    public int getItemViewType(int i) {
        return switch (this.mode) {
            // Wrapped view types are raised by 2, so wrapped type 0 becomes 2 and type 1 stays
            // free for the panel row. onCreateViewHolder subtracts the 2 again before it
            // delegates.
            case 1 -> i < ((androidx.recyclerview.widget.RecyclerView.Adapter) this.items).getItemCount()
                    ? ((androidx.recyclerview.widget.RecyclerView.Adapter) this.items).getItemViewType(i) + 2 : 1;
            case 2 -> {
                ArrayList<?> arrayList = (ArrayList<?>) this.items;
                // The type comes from the item's class: ScanGroup 0, ScanItem 1, ScanTitle 2,
                // ScanDetail 3, ScanTag 4. Any other object gets -1, which onCreateViewHolder
                // inflates as a list-setting row and which bind then leaves untouched.
                yield arrayList.get(i) instanceof ScanTag ? 4
                        : arrayList.get(i) instanceof ScanDetail ? 3
                        : arrayList.get(i) instanceof ScanGroup ? 0
                        : (arrayList.get(i) instanceof ScanItem ? 1 : arrayList.get(i) instanceof ScanTitle ? 2 : -1);
            }
            // The type is the ordinal of the record's version. onCreateViewHolder maps 0 to the
            // report layout, 2 to the run layout and any other value to the auto-scan layout.
            case 3 -> BitIndex.ordinal(((ScanRecord) ((ArrayList) this.items).get(i)).version);
            default -> super.getItemViewType(i);
        };
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Mode 1 registers its ScanObserver on the ScanResultAdapter and forwards the attach to
        // the wrapped adapter. Mode 0 only makes sure a task runner exists. Mode 2 and the history
        // mode do nothing here.
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                ((ScanResultAdapter) this.helper).registerAdapterDataObserver((ScanObserver) this.context);
                ((androidx.recyclerview.widget.RecyclerView.Adapter) this.items).onAttachedToRecyclerView(recyclerView);
                return;
            }
            return;
        }
        // Detach sets the runner to null, so a later attach builds a new TaskRunner(2) here.
        // Without it, binds would submit no work.
        if (((TaskRunner) this.taskRunner) == null) {
            this.taskRunner = new TaskRunner(2);
        }
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder vh, int position) {
        int mode = this.mode;
        switch (mode) {
            case 0 -> {
                // Mode 0 holders are always ScanProgressViewHolder, because onCreateViewHolder
                // builds only that type for this mode.
                ScanProgressViewHolder holder = (ScanProgressViewHolder) vh;
                FileRecord fileRecord = (FileRecord) ((ArrayList) this.items).get(position);
                // A null entry binds nothing, so the holder keeps whatever it showed before.
                if (fileRecord != null) {
                    holder.item = fileRecord;
                    // The holder's owner is this adapter. Its context must already be the Context
                    // that onCreateViewHolder stored, or the casts below fail.
                    HistoryAdapter adapter = holder.owner;
                    // The expand state is restored on every bind, so a reused holder follows its
                    // new record and not the one it showed before.
                    if (holder.selectedItems.contains(fileRecord)) {
                        holder.expand();
                    } else {
                        holder.collapse();
                    }

                    // The default icon is set first so a reused holder does not keep the previous
                    // row's image.
                    holder.iconView.setImageResource(R.mipmap.ic_default_launcher);
                    ShortApkInfo apkInfo = fileRecord.info;
                    String appName = apkInfo.appName;
                    holder.sizeView.setText(AppHelpers.highlightMatch(((Context) adapter.context), sourceTag, appName));
                    long type = apkInfo.type;
                    // The type is narrowed from long to int. Values 0 to 4 pick a label, and any
                    // other value gives an empty string.
                    String text = switch ((int) type) {
                        case 0 -> ((Context) adapter.context).getString(R.string.application_type_was_in_memory);
                        case 1 -> ((Context) adapter.context).getString(R.string.application_type_system);
                        case 2 -> ((Context) adapter.context).getString(R.string.application_type_autorun);
                        case 3 -> ((Context) adapter.context).getString(R.string.application_type_installed);
                        case 4 -> ((Context) adapter.context).getString(R.string.quarantine_file_type);
                        default -> "";
                    };
                    holder.dateView.setText(text);

                    // These three texts are cleared so that a reused holder does not show the
                    // previous record's values.
                    holder.countView.setText("");
                    holder.statusView.setText("");
                    holder.titleView.setText("");

                    // APK files hide the whole parent container of the install-date label and get
                    // no date. Other files show the installationTime formatted by
                    // CachedApkMetadata.
                    boolean isApkFile = FileEntry.isApkFile(fileRecord);
                    ((View) holder.countLabelView.getParent()).setVisibility(isApkFile ? View.GONE : View.VISIBLE);
                    holder.countLabelView.setText(isApkFile ? "" : CachedApkMetadata.formatShortDate(apkInfo.installationTime));
                    // INVISIBLE hides the squares but keeps their layout space.
                    holder.squaresView.setVisibility(View.INVISIBLE);

                    // The work is keyed by holder, and onViewRecycled cancels by the same key.
                    // While detached the runner is null and nothing is submitted.
                    TaskRunner taskRunner = (TaskRunner) adapter.taskRunner;
                    if (taskRunner != null) {
                        taskRunner.submit(holder, new ScanTask(4, holder, fileRecord), new PurchaseUpdateListener(12, holder));
                    }
                }
            }
            // Positions below the wrapped count go to the wrapped adapter. The one extra last
            // position binds the summary panel through the ScanResultAdapter.
            case 1 -> {
                androidx.recyclerview.widget.RecyclerView.Adapter adapter = (androidx.recyclerview.widget.RecyclerView.Adapter) this.items;
                if (position < adapter.getItemCount()) {
                    adapter.onBindViewHolder(vh, position);
                } else {
                    ((ScanResultAdapter) this.helper).bindSummary((ScanSummaryViewHolder) vh, 1);
                }
            }
            case 2 -> {
                ArrayList<?> arrayList = (ArrayList<?>) this.items;
                // The switch uses the holder's view type, not the item's class. The two agree
                // because getItemViewType derived the type from the class.
                switch (vh.getItemViewType()) {
                    case 0 -> {
                        SwitcherViewHolder holder = (SwitcherViewHolder) vh;
                        ScanGroup scanGroup = (ScanGroup) arrayList.get(position);
                        holder.callback = scanGroup;
                        holder.icon.setImageResource(scanGroup.total);
                        holder.label.setText(scanGroup.name);
                        // The group shows the path of the child at index progress, so progress
                        // must be a valid index into children.
                        String path = ((scan.model.ScanRecord) scanGroup.children.get(scanGroup.progress)).path;
                        holder.switcher.setText(path);
                    }
                    case 1 -> {
                        SettingsCheckBoxViewHolder holder = (SettingsCheckBoxViewHolder) vh;
                        ScanItem scanItem = (ScanItem) arrayList.get(position);
                        holder.setting = scanItem;
                        holder.iconView.setImageResource(scanItem.count);
                        holder.titleView.setText(scanItem.label);
                        holder.checkBox.setChecked(scanItem.selected);

                    }
                    case 2 -> {
                        SettingsViewHolder holder = (SettingsViewHolder) vh;
                        ScanTitle scanTitle = (ScanTitle) arrayList.get(position);
                        holder.setting = scanTitle;
                        ImageView imageView = holder.iconView;

                        // Title rows always use the delete-data icon. Only the text comes from the
                        // item.
                        imageView.setImageResource(R.drawable.ic_settings_delete_data);
                        holder.titleView.setText(scanTitle.title);

                    }
                    case 3 -> {
                        AdapterViewHolder holder = (AdapterViewHolder) vh;
                        ScanDetail scanDetail = (ScanDetail) arrayList.get(position);
                        View itemView = holder.itemView;
                        ((ImageView) itemView.findViewById(R.id.navigationIcon)).setImageResource(scanDetail.level);
                        ((TextView) itemView.findViewById(R.id.navigationTitle)).setText(scanDetail.threatName);
                        ((TextView) itemView.findViewById(R.id.navigationDescription)).setText(scanDetail.filePath);
                        // A new listener is set on every bind and replaces the one left by the
                        // previous item on this view.
                        itemView.setOnClickListener(new ActionClickListener(2, holder, scanDetail));
                    }
                    case 4 -> {
                        // For type 4 the inflated root is itself the TextView, so the text is set
                        // on itemView directly.
                        TextView textView = (TextView) vh.itemView;
                        ScanTag scanTag = (ScanTag) arrayList.get(position);
                        textView.setText(scanTag.value);
                    }

                    default -> {
                    }
                }
            }
            // Used for mode 3 and for any mode value other than 0, 1 and 2. The bind branch
            // depends on the record's raw version: 1 is a saved report, 2 is an auto-scan finding,
            // and anything else is a protection run.
            default -> {
                ScanViewHolder holder = (ScanViewHolder) vh;
                ScanRecord record = (ScanRecord) ((ArrayList) this.items).get(position);
                View itemView = holder.itemView;
                Context context = itemView.getContext();
                int entryType = record.version;
                String state = record.state;
                String source = record.label;
                // Report rows always show the manual source label and ignore the record's own
                // source label.
                if (entryType == 1) {
                    app.records2.ScanRecord report = record.detail;
                    int kindValue = record.kind;
                    TextView sourceView = (TextView) itemView.findViewById(R.id.reportSource);
                    sourceView.setVisibility(View.VISIBLE);
                    sourceView.setText(R.string.protection_history_manual);
                    ((TextView) itemView.findViewById(R.id.reportDate))
                            .setText(formatDateTime(context, report.entity.getTime_stamp()));
                    TextView reportState = (TextView) itemView.findViewById(R.id.reportState);
                    Report scanEntity = report.entity;
                    Boolean complete = scanEntity.getComplete();
                    Long detected = scanEntity.getThreats_count();
                    boolean isComplete = Boolean.TRUE.equals(complete);
                    String stateKey = isComplete ? "clean" : "error";
                    // The status key gives the label its "clean" or "error" styling, and then its
                    // text is replaced by the complete or incomplete string.
                    new AutoScanStore(context, 1).bindStatusLabel(reportState, stateKey);
                    reportState.setText(isComplete
                            ? R.string.reports_activity_item_state_complete
                            : R.string.reports_activity_item_state_incomplete);
                    ((TextView) itemView.findViewById(R.id.reportScanned))
                            .setText(context.getString(R.string.reports_activity_scanned, nonNegativeLong(scanEntity.getScanned_apps())));
                    ((TextView) itemView.findViewById(R.id.reportScanTime))
                            .setText(context.getString(R.string.reports_activity_item_scan_time,
                                    CachedApkMetadata.formatTime(nonNegativeLong(scanEntity.getScan_time()))));
                    TextView reportDetected = (TextView) itemView.findViewById(R.id.reportDetected);
                    reportDetected.setText(String.valueOf(nonNegativeLong(detected)));
                    // More than zero detected threats uses the danger color. Null and negative
                    // counts count as 0 here.
                    reportDetected.setTextColor(context.getColor(nonNegativeLong(detected) > 0
                            ? R.color.history_record_danger : R.color.history_record_primary));
                    ((TextView) itemView.findViewById(R.id.reportRemoved))
                            .setText(String.valueOf(nonNegativeLong(scanEntity.getFixed_threats_count())));
                    View reportDetailsView = itemView.findViewById(R.id.reportDetails);
                    // Kind 1 hides the details button, removes its listener and shows "not saved".
                    // Kind 2 shows the button and hides the missing label. Any other kind, such as
                    // 0, shows both the button and "load failed".
                    boolean manualOnlyRecord = kindValue == 1;
                    reportDetailsView.setVisibility(manualOnlyRecord ? View.GONE : View.VISIBLE);
                    // Setting null clears a listener left from an earlier bind of this reused
                    // view.
                    reportDetailsView.setOnClickListener(manualOnlyRecord
                            ? null : new ClickHandler(this, record, 0));
                    TextView reportMissing = (TextView) itemView.findViewById(R.id.reportDetailsMissing);
                    reportMissing.setVisibility(kindValue == 2 ? View.GONE : View.VISIBLE);
                    reportMissing.setText(manualOnlyRecord
                            ? R.string.scan_history_details_not_saved
                            : R.string.scan_history_details_load_failed);
                } else if (entryType == 2) {
                    ScanFinding findingData = record.source;
                    HashSet<Long> hashSet = (HashSet) this.helper;
                    // Expansion is stored as run ids in the helper set, so it survives rebinding
                    // and holder reuse.
                    boolean expanded = hashSet.contains(record.runId);
                    DetailsCallback detailsAction = new DetailsCallback(25, this, record);
                    AutoScanStore statusController = new AutoScanStore(context, 1);
                    TextView appName = (TextView) itemView.findViewById(R.id.autoEntryName);
                    long scanTime = findingData.time;
                    String label = findingData.label;
                    String category = findingData.packageName;
                    String surveillanceReason = findingData.rule;
                    String resultId = findingData.outcome;
                    // An empty label falls back to the package name.
                    appName.setText(label.isEmpty() ? category : findingData.label);
                    TextView resultView = (TextView) itemView.findViewById(R.id.autoEntryResult);
                    statusController.bindStatusLabel(resultView, resultId);
                    boolean isStalkerware = app.scan.utils.CommonUtils.isSurveillanceThreat(surveillanceReason);
                    // This flag is true only for outcome "risk" with non-empty domain evidence.
                    // The link-risk text then replaces the text set by bindStatusLabel.
                    boolean showVirusTotalAction = resultId.equals("risk") && !findingData.domainEvidence.isEmpty();
                    if (resultId.equals("risk") && showVirusTotalAction) {
                        resultView.setText(R.string.link_app_risk);
                    }
                    // The surveillance check comes after the link-risk step, so its text wins when
                    // both apply. A known SHA-256 gets the known label and any other surveillance
                    // rule gets the generic finding label.
                    if (isStalkerware) {
                        resultView.setText(app.util3.CommonUtils.isKnownStalkerwareSha256(surveillanceReason)
                                ? R.string.surveillance_known_label : R.string.surveillance_finding_label);
                    }
                    // Warnings tint the text and every non-null compound drawable with the danger
                    // color.
                    boolean warning = resultId.equals("threat") || resultId.equals("risk") || isStalkerware;
                    if (warning) {
                        int color = context.getColor(R.color.history_record_danger);
                        resultView.setTextColor(color);
                        for (Drawable drawable : resultView.getCompoundDrawablesRelative()) {
                            if (drawable != null) {
                                drawable.setTint(color);
                            }
                        }
                    }
                    // Uses the same locale fallback as formatDateTime. The date view's text is
                    // read back later to build the source line.
                    Locale dateLocale = androidx.core.os.ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
                    if (dateLocale == null) {
                        dateLocale = Locale.getDefault();
                    }
                    ((TextView) itemView.findViewById(R.id.autoEntryDate))
                            .setText(DateFormat.getDateTimeInstance(2, 3, dateLocale).format(new Date(scanTime)));
                    TextView reportView = (TextView) itemView.findViewById(R.id.autoEntryReason);
                    // The reason text is built only for warnings. Surveillance rules add the first
                    // line of their description, because split with limit 2 keeps the text before
                    // the first newline. "Heur.Permissions." rules add a mapped string, and domain
                    // evidence adds one more line. A "risk" with no lines gets the generic
                    // permission reason. A "threat" whose rule matches none of these gives an
                    // empty text, so the view is hidden.
                    String report = "";
                    if (warning) {
                        ArrayList<String> lines = new ArrayList<>();
                        if (isStalkerware) {
                            lines.add(AppHelpers.getSurveillanceDescription(context, surveillanceReason).split("\n", 2)[0]);
                        } else if (surveillanceReason.startsWith("Heur.Permissions.")) {
                            int reasonRes = switch (surveillanceReason) {
                                case "Heur.Permissions.PrivateDataExposure" -> R.string.permission_private;
                                case "Heur.Permissions.SmsOverlayInstaller" -> R.string.permission_sms;
                                case "Heur.Permissions.SmsInterceptionOverlay" -> R.string.permission_sms_interception;
                                case "Heur.Permissions.FilesSmsInstaller" -> R.string.permission_files_sms;
                                case "Heur.Permissions.BackgroundRecording" -> R.string.permission_background_recording;
                                default -> R.string.history_record_permission_reason;
                            };
                            lines.add(context.getString(reasonRes));
                        }
                        if (showVirusTotalAction) {
                            lines.add(context.getString(R.string.history_record_domain_reason));
                        }
                        if (lines.isEmpty() && resultId.equals("risk")) {
                            lines.add(context.getString(R.string.history_record_permission_reason));
                        }
                        report = TextUtils.join("\n", lines);
                    }
                    reportView.setText(report);
                    reportView.setVisibility(report.isEmpty() ? View.GONE : View.VISIBLE);
                    TextView infoView = (TextView) itemView.findViewById(R.id.autoEntryDetail);
                    // The detail paragraphs are joined with blank lines in this order: package,
                    // database date, check reason, description or heuristic note, then the domain
                    // summary.
                    ArrayList<String> lines = new ArrayList<>();
                    lines.add(context.getString(R.string.history_record_package, category));
                    long databaseTime = findingData.definitions;
                    // Zero or negative definition times show the unknown-database string.
                    // Otherwise style 3, DateFormat.SHORT, formats the date only.
                    lines.add(databaseTime > 0
                            ? context.getString(R.string.history_record_database_date, DateFormat
                            .getDateInstance(3, dateLocale).format(new Date(databaseTime)))
                            : context.getString(R.string.history_record_database_unknown));
                    if (!surveillanceReason.isEmpty()) {
                        lines.add(context.getString(R.string.history_record_check_reason, surveillanceReason));
                    }
                    if (isStalkerware) {
                        lines.add(AppHelpers.getSurveillanceDescription(context, surveillanceReason));
                    } else if (surveillanceReason.startsWith("Heur.Permissions.")) {
                        lines.add(context.getString(R.string.permission_heuristic_note));
                    }
                    // The evidence is JSON with a "rows" array and a "state" field. Only the first
                    // 20 rows are read. Rows with status NOT_LISTED are only counted, and each
                    // other row adds one domain line.
                    if (!findingData.domainEvidence.isEmpty()) {
                        String evidenceJson = findingData.domainEvidence;
                        Object summary;
                        if (evidenceJson.length() == 0) {
                            summary = "";
                        } else {
                            try {
                                JSONObject evidence = new JSONObject(evidenceJson);
                                JSONArray rows = evidence.optJSONArray("rows");
                                ArrayList<String> summaryLines = kotlin.collections.CollectionsKt.arrayListOf(new String[]{
                                        context.getString(R.string.link_evidence_title)});
                                // For example, 25 rows with 5 NOT_LISTED among the first 20 give
                                // the title, 15 domain lines, an unknown count of 5 and the state
                                // line. The last 5 rows are ignored.
                                int rowCount = Math.min(rows != null ? rows.length() : 0, 20);
                                int unknown = 0;
                                for (int index = 0; index < rowCount; index++) {
                                    JSONObject row = rows.getJSONObject(index);
                                    if (kotlin.jvm.internal.Intrinsics.areEqual(row.optString("status"), "NOT_LISTED")) {
                                        unknown++;
                                        continue;
                                    }
                                    String status2 = row.optString("status");
                                    // Statuses other than THREAT, ALLOWLIST and NOT_LISTED keep
                                    // the unavailable label. A THREAT row with an unrecognised
                                    // category reads as suspicious.
                                    int linkStatus = R.string.link_unavailable;

                                    if (status2 != null) {
                                        linkStatus = switch (status2) {
                                            case "THREAT" -> {
                                                String category2 = row.optString("category");
                                                yield category2 != null ? switch (category2) {
                                                    case "phishing" -> R.string.link_phishing;
                                                    case "scam" -> R.string.link_scam;
                                                    case "malware" -> R.string.link_malware;
                                                    default -> R.string.link_suspicious;
                                                } : R.string.link_suspicious;
                                            }
                                            case "ALLOWLIST" -> R.string.link_allowlist;
                                            case "NOT_LISTED" -> R.string.link_unknown;
                                            default -> linkStatus;
                                        };
                                    }
                                    // getString throws if a row has no "domain". The exception is
                                    // caught below, and the whole summary becomes the unavailable
                                    // string.
                                    summaryLines.add(context.getString(R.string.link_result,
                                            row.getString("domain"), context.getString(linkStatus)));
                                }
                                if (unknown > 0) {
                                    summaryLines.add(context.getString(R.string.link_unknown_count, unknown));
                                }
                                // The state line comes last. "access", "incomplete" and "empty"
                                // have their own strings, and any other value gives the APK-scope
                                // string.
                                String status3 = evidence.optString("state");
                                int stateLabel = R.string.link_apk_scope;
                                if (status3 != null) {
                                    stateLabel = switch (status3) {
                                        case "access" -> R.string.link_access;
                                        case "incomplete" -> R.string.link_partial;
                                        case "empty" -> R.string.link_apk_empty;
                                        default -> stateLabel;
                                    };
                                }
                                summaryLines.add(context.getString(stateLabel));
                                summary = String.join("\n", summaryLines);
                            } catch (Throwable error) {
                                // Any Throwable from parsing is wrapped as a failure and then
                                // replaced by the unavailable string, so one bad field discards
                                // all the summary lines.
                                summary = new kotlin.Result.Failure(error);
                            }
                            if (summary instanceof kotlin.Result.Failure) {
                                summary = context.getString(R.string.link_unavailable);
                            }
                        }
                        lines.add((String) summary);
                    }
                    infoView.setText(TextUtils.join("\n\n", lines));
                    // The expanded flag read from the helper set decides how the details toggle is
                    // shown. The toggle action holds this adapter and the record.
                    statusController.bindSettingsEntry(itemView, category, warning);
                    statusController.bindDetailsToggle(itemView, expanded, detailsAction);
                    // The date text must already be set, because it is copied into the source line
                    // as "source · date". After that the separate date view is hidden.
                    TextView sourceView = (TextView) itemView.findViewById(R.id.autoEntrySource);
                    TextView entryDate = (TextView) itemView.findViewById(R.id.autoEntryDate);
                    sourceView.setVisibility(View.VISIBLE);
                    sourceView.setText(sourceLabel(context, source) + " \u00b7 " + entryDate.getText());
                    entryDate.setVisibility(View.GONE);
                    // These state checks run last so that they override the result text set above.
                    // An error from a source other than automatic shows the check-error text. An
                    // ignored entry is restyled as skipped.
                    if ("error".equals(state) && !"automatic".equals(source)) {
                        ((TextView) itemView.findViewById(R.id.autoEntryResult)).setText(R.string.pro_check_error);
                    }
                    if ("ignored".equals(state)) {
                        TextView resultView2 = (TextView) itemView.findViewById(R.id.autoEntryResult);
                        new AutoScanStore(context, 1).bindStatusLabel(resultView2, "skipped");
                    }
                } else {
                    TextView runSource = (TextView) itemView.findViewById(R.id.historyRunSource);
                    long foundThreats = record.foundThreats;
                    long scannedItems = record.scannedItems;
                    long checkedItems = record.checkedItems;
                    runSource.setText(sourceLabel(context, source));
                    ((TextView) itemView.findViewById(R.id.historyRunDate))
                            .setText(formatDateTime(context, record.startedAt));
                    TextView runStatus = (TextView) itemView.findViewById(R.id.historyRunStatus);
                    // The key is chosen in this order: totalItems above 0 gives "threat", else
                    // scannedItems above 0 gives "risk", else foundThreats above 0, an incomplete
                    // run or zero checked items give "error", else "clean". For example, total 0,
                    // scanned 0, found 0, complete and 12 checked gives "clean".
                    long totalItems = record.totalItems;
                    String statusKey = totalItems > 0 ? "threat" : scannedItems > 0 ? "risk"
                            : foundThreats > 0 || record.isIncomplete() || checkedItems == 0 ? "error" : "clean";
                    new AutoScanStore(context, 1).bindStatusLabel(runStatus, statusKey);
                    // "running" and "interrupted" take precedence. Otherwise a run is complete
                    // only if it is not incomplete and checked at least one item.
                    int statusRes = "running".equals(state) ? R.string.pro_running
                            : "interrupted".equals(state) ? R.string.pro_interrupted
                            : !record.isIncomplete() && checkedItems != 0 ? R.string.pro_complete
                            : R.string.pro_incomplete;
                    // The status label's text is replaced only for the "error" key. For other keys
                    // it keeps the text set by bindStatusLabel. The counts line always begins with
                    // statusRes.
                    if ("error".equals(statusKey)) {
                        runStatus.setText(statusRes);
                    }
                    ((TextView) itemView.findViewById(R.id.historyRunCounts))
                            .setText(context.getString(statusRes) + "\n"
                                    + context.getString(R.string.pro_report_counts,
                                    checkedItems, totalItems, scannedItems, foundThreats, record.finishedAt));
                    View detailsRun = itemView.findViewById(R.id.historyRunDetails);
                    // The details button shows only when the record has items, but its listener is
                    // set in every case.
                    detailsRun.setVisibility(record.items.isEmpty() ? View.GONE : View.VISIBLE);
                    detailsRun.setOnClickListener(new ClickHandler(this, record, 1));
                    TextView missingRun = (TextView) itemView.findViewById(R.id.historyRunDetailsMissing);
                    // The missing-details text is always shown. It holds the item count plus any
                    // partial, unavailable or unknown note.
                    missingRun.setText(describeRunDetails(context, record));
                    missingRun.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = null;
        switch (this.mode) {
            // Each required child is looked up in turn, and viewId tracks the id being searched.
            // When a lookup fails, the report names the first missing id. If reportNull returns,
            // this mode returns a null holder.
            case 0 -> {
                View rootView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_quarantine, parent, false);
                int viewId = R.id.quarantineAddedTv;

                TextView quarantineAddedTv = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.quarantineAddedTv);
                if (quarantineAddedTv != null) {
                    viewId = R.id.quarantineAppNameTv;
                    TextView quarantineAppNameTv = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.quarantineAppNameTv);
                    if (quarantineAppNameTv != null) {
                        viewId = R.id.quarantineAppTypeTv;
                        TextView quarantineAppTypeTv = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.quarantineAppTypeTv);
                        if (quarantineAppTypeTv != null) {
                            viewId = R.id.quarantineDetailsLayout;
                            LinearLayout quarantineDetailsLayout = (LinearLayout) CommonHelpers.findViewInChildren(rootView, R.id.quarantineDetailsLayout);
                            if (quarantineDetailsLayout != null) {
                                viewId = R.id.quarantineIconIv;
                                ImageView quarantineIconIv = (ImageView) CommonHelpers.findViewInChildren(rootView, R.id.quarantineIconIv);
                                if (quarantineIconIv != null) {
                                    viewId = R.id.quarantineInstalledTv;
                                    TextView quarantineInstalledTv = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.quarantineInstalledTv);
                                    if (quarantineInstalledTv != null) {

                                        // The root is cast to LinearLayout and passed twice: once
                                        // as the binding root and once as one of the binding's
                                        // layout fields.
                                        LinearLayout rootViewLayout = (LinearLayout) rootView;
                                        viewId = R.id.quarantineSquaresView;
                                        SquaresView quarantineSquaresView = (SquaresView) CommonHelpers.findViewInChildren(rootView, R.id.quarantineSquaresView);
                                        if (quarantineSquaresView != null) {
                                            viewId = R.id.quarantineThreatLevelTv;
                                            TextView quarantineThreatLevelTv = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.quarantineThreatLevelTv);
                                            if (quarantineThreatLevelTv != null) {
                                                viewId = R.id.quarantineThreatRuleTv;
                                                TextView quarantineThreatRuleTv = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.quarantineThreatRuleTv);
                                                if (quarantineThreatRuleTv != null) {
                                                    QuarantineRowBinding binding = new QuarantineRowBinding(rootViewLayout,
                                                            quarantineAddedTv,
                                                            quarantineAppNameTv,
                                                            quarantineAppTypeTv,
                                                            quarantineDetailsLayout,
                                                            quarantineIconIv,
                                                            quarantineInstalledTv,
                                                            rootViewLayout,
                                                            quarantineSquaresView,
                                                            quarantineThreatLevelTv,
                                                            quarantineThreatRuleTv);

                                                    // Stored on every creation, because mode 0 binding
                                                    // casts context to Context when it builds texts.
                                                    context = parent.getContext();
                                                    // helper is the expanded items' list that all holders share.
                                                    if (helper == null) helper = new ArrayList();
                                                    holder = new ScanProgressViewHolder(this, binding);

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (holder == null) {
                    Diagnostics.reportNull("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
                }

                return holder;
            }
            case 1 -> {
                // Type 1 is the panel row. Every other type is shifted back down by 2 before the
                // wrapped adapter creates the holder.
                if (viewType == 1) {
                    return new ScanSummaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_result_panel_actions, parent, false));
                }
                return ((androidx.recyclerview.widget.RecyclerView.Adapter) this.items).onCreateViewHolder(parent, viewType - 2);
            }

            case 2 -> {
                // Replaced with the parent's context on each creation. Every case below inflates
                // through it.
                context = parent.getContext();

                switch (viewType) {
                    case 1 -> {
                        View rootView = LayoutInflater.from((Context) context).inflate(R.layout.item_check_box_setting, parent, false);

                        int viewId = R.id.checkBoxSettingCb;

                        CheckBox checkBoxSettingCb = (CheckBox) CommonHelpers.findViewInChildren(rootView, R.id.checkBoxSettingCb);
                        if (checkBoxSettingCb != null) {
                            viewId = R.id.checkBoxSettingIconIv;
                            ImageView checkBoxSettingIconIv = (ImageView) CommonHelpers.findViewInChildren(rootView, R.id.checkBoxSettingIconIv);
                            if (checkBoxSettingIconIv != null) {
                                viewId = R.id.checkBoxSettingNameTv;
                                TextView checkBoxSettingNameTv = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.checkBoxSettingNameTv);
                                if (checkBoxSettingNameTv != null) {

                                    CheckBoxSettingBinding binding = new CheckBoxSettingBinding((SettingsCheckBoxRow) rootView, checkBoxSettingCb, checkBoxSettingIconIv, checkBoxSettingNameTv);
                                    holder = new SettingsCheckBoxViewHolder(this, binding);
                                }
                            }
                        }

                        if (holder == null) {
                            Diagnostics.reportNull("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
                        }
                    }


                    case 2 -> {
                        View rootView = LayoutInflater.from((Context) context).inflate(R.layout.item_input_data_setting, parent, false);

                        int viewId = R.id.inputDataSettingIconIv;

                        ImageView inputDataSettingIconIv = (ImageView) CommonHelpers.findViewInChildren(rootView, R.id.inputDataSettingIconIv);
                        if (inputDataSettingIconIv != null) {
                            viewId = R.id.inputDataSettingNameTv;
                            TextView inputDataSettingNameTv = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.inputDataSettingNameTv);
                            if (inputDataSettingNameTv != null) {

                                InputDataSettingBinding binding = new InputDataSettingBinding((LinearLayout) rootView, inputDataSettingIconIv, inputDataSettingNameTv);
                                holder = new SettingsViewHolder(this, binding);
                            }
                        }

                        if (holder == null) {
                            Diagnostics.reportNull("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
                        }
                    }


                    // This holder wraps the plain view. Binding finds its icon, title and
                    // description by id each time.
                    case 3 -> {
                        holder = new AdapterViewHolder(this, LayoutInflater.from((Context) this.context)
                                .inflate(R.layout.item_navigation_setting, parent, false));
                    }


                    // Section rows are marked as accessibility headings so that screen readers can
                    // move between sections.
                    case 4 -> {
                        View v = LayoutInflater.from((Context) this.context).inflate(R.layout.item_settings_section, parent, false);
                        holder = new ChangeRowHolder(v);
                        androidx.core.view.ViewCompat.setAccessibilityHeading(v, true);
                    }


                    // Handles type 0 and any unrecognised type, such as -1. Both get a
                    // list-setting row with a text switcher.
                    default -> {
                        View rootView = LayoutInflater.from((Context) context).inflate(R.layout.item_list_setting, parent, false);

                        int viewId = R.id.settingForward;


                        ImageView settingForward = (ImageView) CommonHelpers.findViewInChildren(rootView, R.id.settingForward);
                        if (settingForward != null) {
                            viewId = R.id.settingIcon;
                            ImageView settingIcon = (ImageView) CommonHelpers.findViewInChildren(rootView, R.id.settingIcon);
                            if (settingIcon != null) {
                                viewId = R.id.settingName;
                                TextView settingName = (TextView) CommonHelpers.findViewInChildren(rootView, R.id.settingName);
                                if (settingName != null) {
                                    viewId = R.id.settingTextSwitcher;
                                    TextSwitcher settingTextSwitcher = (TextSwitcher) CommonHelpers.findViewInChildren(rootView, R.id.settingTextSwitcher);
                                    if (settingTextSwitcher != null) {

                                        ListSettingBinding binding = new ListSettingBinding((LinearLayout) rootView, settingIcon, settingName, settingTextSwitcher);

                                        holder = new SwitcherViewHolder(this, binding);
                                    }
                                }
                            }
                        }

                        if (holder == null) {
                            Diagnostics.reportNull("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
                        }
                    }
                }
            }

            default -> {
                // Type 0 uses the report layout and type 2 the run layout. Every other type, 1
                // included, uses the auto-scan layout.
                int layoutId = viewType == 0 ? R.layout.item_report
                        : viewType == 2 ? R.layout.item_protection_history_run : R.layout.item_auto_scan_history;
                View rootView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                // Only type 1 rows get margins: 16dp left and right and 6dp top and bottom,
                // rounded to pixels. At density 2.0 that is 32px and 12px.
                if (viewType == 1) {
                    // Inflating with the parent, without attaching, gives the root RecyclerView
                    // layout params, which the cast relies on.
                    ViewGroup.MarginLayoutParams params = (androidx.recyclerview.widget.RecyclerView.LayoutParams) rootView.getLayoutParams();
                    int horizontal = Math.round(16f * parent.getResources().getDisplayMetrics().density);
                    int vertical = Math.round(6f * parent.getResources().getDisplayMetrics().density);
                    params.setMargins(horizontal, vertical, horizontal, vertical);
                    rootView.setLayoutParams(params);
                }
                return new ScanViewHolder(rootView);
            }
        }

        // Reached by mode 2. If a required view was missing and reportNull returned, this is null.
        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // This mirrors onAttachedToRecyclerView. Mode 1 removes its observer and forwards the
        // detach, and mode 0 closes the runner.
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                ((ScanResultAdapter) this.helper).unregisterAdapterDataObserver((ScanObserver) this.context);
                ((androidx.recyclerview.widget.RecyclerView.Adapter) this.items).onDetachedFromRecyclerView(recyclerView);
                return;
            }
            return;
        }
        TaskRunner taskRunner = (TaskRunner) this.taskRunner;
        if (taskRunner != null) {
            taskRunner.close();
        }
        // Clearing the field stops later binds from submitting work and lets the next attach
        // create a new runner.
        this.taskRunner = null;
    }

    @Override
    public void onViewRecycled(androidx.recyclerview.widget.RecyclerView.ViewHolder vh) {
        int i = this.mode;
        if (i != 0) {
            // The summary holder came from this adapter, not the wrapped one, so it is not
            // forwarded.
            if (i == 1 && !(vh instanceof ScanSummaryViewHolder)) {
                ((androidx.recyclerview.widget.RecyclerView.Adapter) this.items).onViewRecycled(vh);
                return;
            }
            return;
        }
        // Cancels work submitted for this holder, so that work meant for its old record does not
        // land after the holder is reused.
        ScanProgressViewHolder holder = (ScanProgressViewHolder) vh;
        TaskRunner taskRunner = (TaskRunner) this.taskRunner;
        if (taskRunner != null) {
            taskRunner.cancelTask(holder);
        }
    }

    public HistoryAdapter(ScanResultAdapter scanResultAdapter, UncheckedAppsAdapter uncheckedAppsAdapter) {
        // The observer is built with this adapter and is registered on the ScanResultAdapter only
        // while attached. The wrapped adapter supplies every row except the final panel.
        this.mode = 1;
        this.context = new ScanObserver(1, this);
        this.helper = scanResultAdapter;
        this.items = uncheckedAppsAdapter;
    }

    /**
     * data, helper and context start as null. data must be assigned before the list is shown,
     * because a() casts and sizes it. In mode 0, helper and context are filled in when a holder is
     * created.
     */
    public HistoryAdapter(int mode) {
        // Only the mode is set here. Mode 0 fills in its task runner on attach, and fills in
        // helper and context when holders are created.
        this.mode = mode;
    }
}
