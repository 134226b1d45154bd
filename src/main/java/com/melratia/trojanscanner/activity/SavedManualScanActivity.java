/*
 * Shows a saved manual scan result, loaded off the main thread either by a numeric report id or by
 * a run id string taken from the launching intent. load() advances a generation counter, shows a
 * loading message and hands a consumer carrying that generation to the tertiary executor.
 * onDestroy also advances the counter, so a pending consumer's generation no longer matches the
 * current one. showState swaps the body for an error message and, except for state 2, a retry
 * button. Presentation state (expanded findings, the definitions flag, scroll position) is kept
 * under one bundle key across recreation.
 */
package com.melratia.trojanscanner.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import app.history.ScanResultList;
import app.scan.ServiceHub;
import com.melratia.trojanscanner.scan.persistence.LoadRunByRunIdOperation;
import com.melratia.trojanscanner.scan.persistence.ScanRunRepository;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.processor.ScanController;
import snapshot.DispatchTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;

public final class SavedManualScanActivity extends BaseActivity {
    static final String EXTRA_REPORT_ID = "saved_manual_report_id";

    private static final String KEY_PRESENTATION = "savedManualPresentation";

    public static final int DEFAULT_STATE = 0;
    public FrameLayout bodyContainer;
    public ScanResultList resultList;
    public Bundle savedBundle;
    public String runId;
    /**
     * Raised by each load call and by onDestroy; the value captured in load is passed to the
     * consumer.
     */
    public int generation;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the nested presentation bundle is kept; onSaveInstanceState passes it on unchanged
        // while no result list exists yet.
        savedBundle = (savedInstanceState == null)
                ? null
                : savedInstanceState.getBundle(KEY_PRESENTATION);
        setContentView(R.layout.activity_saved_manual_scan);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        bodyContainer = findViewById(R.id.savedScanBody);

        setSupportActionBar(toolbar);
        setTitle(R.string.scan_saved_title);
        setBackgroundViews(findViewById(R.id.savedScanPage), bodyContainer, toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        load();
    }

    @Override
    public final void onDestroy() {
        // Advancing here makes the generation held by any still-running load out of date.
        generation++;
        if (resultList != null) {
            resultList.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        if (resultList != null) {
            Bundle presentation = new Bundle();
            if (resultList.adapter != null) {
                // The expanded finding set is copied into an ArrayList because a Bundle stores
                // string lists, not sets; the cast requires adapter.extra to be a HashSet of
                // strings.
                presentation.putStringArrayList(
                        "savedFindingDetails",
                        new ArrayList<>((HashSet<String>) resultList.adapter.extra));
                presentation.putBoolean(
                        "savedDefinitionsDetails", resultList.adapter.expanded);
                presentation.putParcelable("savedResultScroll",
                        resultList.getLayoutManager().onSaveInstanceState());
            }
            presentation.putString("runId", runId);
            savedInstanceState.putBundle(KEY_PRESENTATION, presentation);
        } else if (savedBundle != null) {
            savedInstanceState.putBundle(KEY_PRESENTATION, savedBundle);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public final void load() {
        // For example, the load from onCreate makes generation 1, a retry makes it 2, and a later
        // onDestroy makes it 3.
        final int currentGeneration = ++generation;
        resultList = null;
        bodyContainer.removeAllViews();
        bodyContainer.addView(createMessageView(R.string.history_overview_loading));

        final boolean hasReportId = getIntent().hasExtra(EXTRA_REPORT_ID);
        final long reportId = getIntent().getLongExtra(EXTRA_REPORT_ID, -1L);
        final String currentRunId = getIntent().getStringExtra("com.melratia.trojanscanner.extra.RESULT_RUN_ID");
        // With a report id, ids of zero or below, including the -1 default, are rejected;
        // otherwise the run id must be non-null and non-empty. An intent with neither extra gives
        // showState(2, false, false), the unavailable message with no retry.
        if (hasReportId ? reportId <= 0 : currentRunId == null || currentRunId.isEmpty()) {
            showState(2, hasReportId, currentRunId != null);
            return;
        }

        final SavedScanResultConsumer consumer = new SavedScanResultConsumer(
                this, currentGeneration, hasReportId, currentRunId);
        if (hasReportId) {
            // The report id path delegates to DispatchTask with the consumer, the id and a 0
            // argument.
            ServiceHub executorHelper = ((ScanController) App.getComponent().scannerBinding.provider.get()).executorHelper;
            ((ExecutorService) executorHelper.tertiary).execute(
                    new DispatchTask(executorHelper, consumer, reportId, 0));
        } else {
            ServiceHub executorHelper = ((ScanController) App.getComponent().scannerBinding.provider.get()).executorHelper;
            ((ExecutorService) executorHelper.tertiary).execute(() -> consumer.accept(
                    ((ScanRunRepository) executorHelper.primary).execute(null, false, new LoadRunByRunIdOperation(currentRunId))));
        }
    }

    public final TextView createMessageView(int textResourceId) {
        TextView textView = new TextView(this);
        textView.setText(textResourceId);
        textView.setTextSize(16f);
        textView.setTextColor(Color.WHITE);
        // 20 dp converted to pixels; at density 2.0 this is 40 px on every side.
        int padding = Math.round(20 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    // State 6 means a corrupt saved report; state 2 means there is nothing to load and offers no retry.
    public final void showState(int state, boolean hasReportId, boolean hasRunId) {
        bodyContainer.removeAllViews();
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // State 2 with a report id but no run id selects the not-saved message, any other state 2
        // selects unavailable, and every state other than 2 or 6 selects the load-failed message.
        int messageRes = (state == 6)
                ? R.string.scan_saved_corrupt
                : (state == 2)
                ? hasReportId && !hasRunId
                ? R.string.scan_history_details_not_saved
                : R.string.scan_saved_unavailable
                : R.string.scan_history_details_load_failed;
        content.addView(createMessageView(messageRes));
        if (state != 2) {
            AppCompatButton retry = new AppCompatButton(this);
            retry.setText(R.string.signatures_retry);
            // Retry calls load again, which clears the body and starts a new generation.
            retry.setOnClickListener(v -> load());
            content.addView(retry);
        }
        bodyContainer.addView(content);
    }
}
