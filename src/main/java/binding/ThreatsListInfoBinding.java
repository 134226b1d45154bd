package binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

/**
 * View binding of activity_threats_list_info, the threat database screen. The constructor takes
 * the views in layout id order; the fields name their role on the screen.
 */
public final class ThreatsListInfoBinding {
    public final LinearLayout root;
    /** Pro background update status line. */
    public final TextView backgroundStatus;
    /** Pro background updates switch. */
    public final SwitchCompat counter;
    /** When the database was last checked. */
    public final TextView subtitle;
    /** Automatic updates switch. */
    public final SwitchCompat summary;
    /** When the database was installed. */
    public final TextView detail;
    /** The network migration notice. */
    public final TextView errorText;
    /** Network mode button. */
    public final AppCompatButton primaryButton;
    /** Network mode explanation. */
    public final TextView statusText;
    /** Status of a running operation. */
    public final TextView hint;
    /** Pro offer action. */
    public final AppCompatButton secondaryButton;
    /** Pro controls, shown with Pro. */
    public final LinearLayout container;
    /** Pro offer, shown without Pro. */
    public final LinearLayout divider;
    public final ProgressBar progress;
    /** Number of records. */
    public final TextView label;
    /** Rescan-after-update row, shown with Pro. */
    public final LinearLayout spacer;
    /** Rescan-after-update switch. */
    public final SwitchCompat actionButton;
    /** Database status. */
    public final TextView message;
    /** Database version. */
    public final TextView versionLabel;
    public final ScrollView body;
    /** Check for updates button. */
    public final Button cancelButton;
    public final ToolbarBinding presenter;

    public ThreatsListInfoBinding(LinearLayout root, TextView backgroundStatus, SwitchCompat backgroundSwitch,
            TextView checked, SwitchCompat foregroundSwitch, TextView installed, TextView migrationNote,
            AppCompatButton networkButton, TextView networkSummary, TextView operationStatus,
            AppCompatButton proAction, LinearLayout proControls, LinearLayout proOffer, ProgressBar progressBar,
            TextView records, LinearLayout rescanContainer, SwitchCompat rescanSwitch, TextView status,
            TextView version, ScrollView body, Button updateNowButton, ToolbarBinding toolbar) {
        this.root = root;
        this.backgroundStatus = backgroundStatus;
        this.counter = backgroundSwitch;
        this.subtitle = checked;
        this.summary = foregroundSwitch;
        this.detail = installed;
        this.errorText = migrationNote;
        this.primaryButton = networkButton;
        this.statusText = networkSummary;
        this.hint = operationStatus;
        this.secondaryButton = proAction;
        this.container = proControls;
        this.divider = proOffer;
        this.progress = progressBar;
        this.label = records;
        this.spacer = rescanContainer;
        this.actionButton = rescanSwitch;
        this.message = status;
        this.versionLabel = version;
        this.body = body;
        this.cancelButton = updateNowButton;
        this.presenter = toolbar;
    }
}
