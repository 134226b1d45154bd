/*
 * Applies a finished scan result to one ScanResultHolder row. When showButton is false, the action
 * button appears only for threats and opens the quarantine screen through ActionClickListener mode
 * 2. When the result carries a ThreatRecord with a rule name, that rule sets the row's label,
 * whether a reason text shows, the reason wording and the threat-level text. The details container
 * is then made visible. Surveillance rules also count as heuristic, but they get their own labels
 * and description.
 */
package app.history.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.util.ResultConsumer;

import app.apkinfo.ApkInfo;
import app.scan.utils.CommonUtils;
import app.scan5.ActionHandler;
import app.support.AppHelpers;
import app.surveillance.WeightedOsvChecker;
import threat.model.ThreatRecord;

public final class ResultBinder implements ResultConsumer {
    public final ScanResultHolder holder;
    public final boolean showButton;
    public final ApkInfo item;

    public ResultBinder(ScanResultHolder scanResultHolder, boolean showButton, ApkInfo item) {
        this.holder = scanResultHolder;
        this.showButton = showButton;
        this.item = item;
    }

    @Override
    public final void accept(Object obj) {
        String threatRule;
        boolean heuristic;
        boolean surveillance;
        ResultState resultState = (ResultState) obj;
        ActionHandler actionHandler = this.holder.presenter;
        if (!this.showButton) {
            Button button = (Button) actionHandler.button;

            // With showButton true the button is left exactly as it was.
            int visibility = resultState.hasThreat ? 0 : 8;
            button.setVisibility(visibility);

            button = (Button) actionHandler.button;
            // Clearing the listener for results with no threat keeps a reused row from acting on
            // an earlier item.
            View.OnClickListener onClickListener = resultState.hasThreat ? new ActionClickListener(this.holder, this.item, 2) : null;
            button.setOnClickListener(onClickListener);
        }
        if (resultState.details != null) {
            String threatLevel;
            int threatLevelRes;
            ThreatRecord threatRecord = (ThreatRecord) resultState.details.delegate;
            threatRule = threatRecord.threatRule;
            threatLevel = threatRecord.threatLevel;
            // Without a rule name nothing else changes, not even the container's visibility.
            if (threatRule != null) {
                surveillance = CommonUtils.isSurveillanceThreat(threatRule);
                // Surveillance findings count as heuristic too, so they also get unlimited lines
                // and the reason text.
                heuristic = surveillance || threatRule.startsWith("Heur.Permissions.");
                ScanResultHolder scanResultHolder = this.holder;
                // Heuristic rows let the text grow without limit; all others are cut off at two
                // lines.
                scanResultHolder.sizeView.setMaxLines(heuristic ? Integer.MAX_VALUE : 2);
                TextView textView = scanResultHolder.sizeView;
                String label;
                if (surveillance) {
                    Context context = this.holder.host.context;
                    int labelRes;
                    // The rule string itself is passed to isKnownStalkerwareSha256; a match
                    // selects the known label, and anything else selects the generic finding
                    // label.
                    if (WeightedOsvChecker.isKnownStalkerwareSha256(threatRule)) {
                        labelRes = R.string.surveillance_known_label;
                    } else {
                        labelRes = R.string.surveillance_finding_label;
                    }
                    label = context.getString(labelRes);
                } else {
                    // A plain detection, meaning a rule not starting with "Heur.Permissions.",
                    // shows its rule name word for word.
                    label = heuristic ? this.holder.host.context.getString(R.string.permission_heuristic_label) : threatRule;
                }
                textView.setText(label);
                TextView textView2 = (TextView) scanResultHolder.itemView.findViewById(R.id.detectHeuristicReason);
                int reasonVisibility = heuristic ? 0 : 8;
                textView2.setVisibility(reasonVisibility);
                int reasonRes;
                if (surveillance) {
                    textView2.setText(AppHelpers.getSurveillanceDescription(this.holder.host.context, threatRule));
                } else if (heuristic) {
                    StringBuilder stringBuilder = new StringBuilder();
                    Context use = this.holder.host.context;
                    int reasonIndex;
                    // A switch on a String would throw on null, but threatRule is non-null here.
                    // For example "Heur.Permissions.FilesSmsInstaller" gives index 1 and
                    // permission_files_sms, while any other heuristic rule falls through to
                    // permission_private.
                    switch (threatRule) {
                        case "Heur.Permissions.BackgroundRecording":
                            reasonIndex = 0;
                            break;
                        case "Heur.Permissions.FilesSmsInstaller":
                            reasonIndex = 1;
                            break;
                        case "Heur.Permissions.SmsOverlayInstaller":
                            reasonIndex = 2;
                            break;
                        case "Heur.Permissions.SmsInterceptionOverlay":
                            reasonIndex = 3;
                            break;
                        default:
                            reasonIndex = -1;
                            break;
                    }
                    switch (reasonIndex) {
                        case 0:
                            reasonRes = R.string.permission_background_recording;
                            break;
                        case 1:
                            reasonRes = R.string.permission_files_sms;
                            break;
                        case 2:
                            reasonRes = R.string.permission_sms;
                            break;
                        case 3:
                            reasonRes = R.string.permission_sms_interception;
                            break;
                        default:
                            reasonRes = R.string.permission_private;
                            break;
                    }
                    // The reason is followed on a new line by the shared heuristic note.
                    stringBuilder.append(use.getString(reasonRes)).append("\n").append(this.holder.host.context.getString(R.string.permission_heuristic_note));
                    textView2.setText(stringBuilder.toString());
                }

                // Level "3" is high and "2" is medium; every other value reads as low, null
                // included, because equals is called on the constant.
                if ("3".equals(threatLevel)) {
                    threatLevelRes = R.string.quarantine_activity_threat_level_high;
                } else {
                    threatLevelRes = "2".equals(threatLevel) ? R.string.quarantine_activity_threat_level_medium : R.string.quarantine_activity_threat_level_low;
                }
                this.holder.threatView.setText(threatLevelRes);
                ScanResultHolder scanResultHolder2 = this.holder;
                // The spoken description is the level caption, a colon, and the level word.
                scanResultHolder2.threatView.setContentDescription((scanResultHolder2.host.context.getString(R.string.quarantine_activity_threat_level) + ": ") + scanResultHolder2.host.context.getString(threatLevelRes));
                ((LinearLayout) actionHandler.container).setVisibility(0);
            }
        }
    }
}
