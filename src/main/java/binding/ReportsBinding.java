/*
 * Carries the views of the protection history screen, handed in already found, so one object gives
 * access to the empty state, the load error text, the overview with its progress and summary
 * lines, the list, and the date filter row with its show-all button.
 */
package binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of activity_reports, the protection history screen: the empty state, the load
 * error, the overview with its progress and summary lines, the list, the body, the date filter
 * row with its label and show-all button, and the toolbar.
 */
public final class ReportsBinding {
    public final LinearLayout root;
    /**
     * emptyReports is the ScrollView of the empty state, and its title and description texts are
     * kept as separate fields.
     */
    public final ScrollView emptyReports;
    public final TextView emptyReportsDescription;
    public final TextView emptyReportsTitle;
    public final TextView historyLoadError;
    public final LinearLayout historyOverview;
    public final ProgressBar historyProgress;
    public final TextView historySummaryFindings;
    public final TextView historySummaryTitle;
    public final TextView historySummaryWork;
    public final RecyclerView recyclerView;
    public final LinearLayout reportsBody;
    public final LinearLayout reportsDateFilter;
    public final TextView reportsFilterDate;
    public final AppCompatButton reportsShowAll;
    public final ToolbarBinding toolbar;

    /**
     * Arguments come in the same order as the fields are declared: root first, then the views in
     * alphabetical order of name, with the toolbar binding last. Many of them share a type, so
     * swapping two TextView arguments still compiles and silently binds the wrong view.
     */
    public ReportsBinding(LinearLayout root, ScrollView emptyReports, TextView emptyReportsDescription,
            TextView emptyReportsTitle, TextView historyLoadError, LinearLayout historyOverview,
            ProgressBar historyProgress, TextView historySummaryFindings, TextView historySummaryTitle,
            TextView historySummaryWork, RecyclerView recyclerView, LinearLayout reportsBody,
            LinearLayout reportsDateFilter, TextView reportsFilterDate, AppCompatButton reportsShowAll,
            ToolbarBinding toolbar) {
        // No argument is checked, so a null passed in stays null in its field.
        this.root = root;
        this.emptyReports = emptyReports;
        this.emptyReportsDescription = emptyReportsDescription;
        this.emptyReportsTitle = emptyReportsTitle;
        this.historyLoadError = historyLoadError;
        this.historyOverview = historyOverview;
        this.historyProgress = historyProgress;
        this.historySummaryFindings = historySummaryFindings;
        this.historySummaryTitle = historySummaryTitle;
        this.historySummaryWork = historySummaryWork;
        this.recyclerView = recyclerView;
        this.reportsBody = reportsBody;
        this.reportsDateFilter = reportsDateFilter;
        this.reportsFilterDate = reportsFilterDate;
        this.reportsShowAll = reportsShowAll;
        this.toolbar = toolbar;
    }
}
