/*
 * Fills the removal summary screen from the fragment's argument Bundle: counts of checked,
 * threatened, excluded and unreadable apps, the definitions timestamp and an incomplete flag. The
 * Details control asks the host activity to open the saved result of the current scan.
 */
package app.scan.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.ScanNode;

import com.melratia.trojanscanner.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Removal finished fragment
 */
public class RemovalFinishedFragment extends ScanNode {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        var layout = inflater.inflate(R.layout.fragment_removing_finished, container, false);
        // With no arguments every count reads 0, the timestamp 0 and the flag false, so the screen
        // shows an unknown definitions date and the incomplete scope text.
        var args = getArguments() != null ? getArguments() : new Bundle();

        final var sChecked = getString(R.string.scan_summary_checked, args.getInt("checked"));
        ((TextView) layout.findViewById(R.id.summaryChecked)).setText(sChecked);

        final var sThreats = getString(R.string.scan_summary_threats, args.getInt("threats"));
        ((TextView) layout.findViewById(R.id.summaryThreats)).setText(sThreats);

        final var sExcluded = getString(R.string.scan_summary_excluded, args.getInt("excluded"));
        ((TextView) layout.findViewById(R.id.summaryExcluded)).setText(sExcluded);

        final var sUnchecked= getString(R.string.scan_unchecked_apps, args.getInt("unreadable"));
        ((TextView) layout.findViewById(R.id.summaryUnchecked)).setText(sUnchecked);

        // Read as epoch milliseconds, since it is passed to new Date(long); zero or a negative
        // value shows the unknown string instead of a date.
        final var definitionsDate = args.getLong("definitions");
        final var dateTime = definitionsDate > 0
                ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                .format(new Date(definitionsDate))
                : getString(R.string.scan_summary_unknown);
        final var sDefinitions = getString(R.string.scan_summary_definitions, dateTime);
        ((TextView) layout.findViewById(R.id.summaryDefinitions)).setText(sDefinitions);

        final int sScopeId;
        // Either an explicit incomplete flag or zero checked apps selects the incomplete text; for
        // example checked 0 with incomplete false still reads as incomplete.
        if (args.getBoolean("incomplete") || (args.getInt("checked") == 0))
            sScopeId = R.string.scan_summary_incomplete;
        else
            sScopeId = R.string.scan_summary_scope;
        final var sScope = getString(sScopeId);
        ((TextView) layout.findViewById(R.id.summaryScope)).setText(sScope);
        // Details opens the saved result of the scan's run.
        layout.findViewById(R.id.summaryDetails).setOnClickListener(v -> {
            // The host must be a MainScanActivity or the click fails on the cast; the scan id is
            // read from buildResultModel when clicked, not when the view was built.
            var screen = (com.melratia.trojanscanner.activity.MainScanActivity) requireActivity();
            screen.openSavedResult(screen.buildResultModel().scanId);
        });

        return layout;
    }
}
