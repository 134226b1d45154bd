/*
 * Shows the result of scanning one APK document picked by the user, and keeps that result when the
 * activity is recreated. A ScanViewModel holds the current ScanRecord in stateLive and a busy flag
 * in busyLive. Observers registered in onCreate react to both, and showResult turns a record into
 * the visibility, text and colour of the bound views. onSaveInstanceState flattens the record into
 * a nested bundle under "apkResult", using string names for its int codes, and onCreate rebuilds
 * the record from that bundle. A cloud-consent flag, read from saved state or the launching
 * intent, is used up once in onResume to offer the consent dialog.
 */
package com.melratia.trojanscanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.account.AccountManager;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;

import app.scan6.ScanRecord;
import app.scan6.ScanViewModel;
import app.cloud.CloudConsentDialog;
import binding.ApkFileBinding;
import indexing.BitIndex;
import app.support.AppHelpers;
import app.util3.CommonUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ApkFileActivity extends BaseThemedActivity {
    public static final int INITIAL_FLAGS = 0;
    /**
     * Created in onCreate and shared with the listener and observer objects built there; its
     * stateLive is assumed to always hold a record, because every reader dereferences it without a
     * null check.
     */
    public ScanViewModel viewModel;
    public ApkFileBinding binding;
    /**
     * Set from saved state or the "fileCloudConnected" intent extra, and cleared in onResume after
     * its single use, so the consent dialog is offered at most once per request.
     */
    public boolean cloudConsentRequested;
    /**
     * Registered in a field initializer so that registerForActivityResult runs before the activity
     * starts, which the AndroidX result API requires; the picked document goes to an
     * ApkUriPickerListener bound to this activity.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.OpenDocument(), new ApkUriPickerListener(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ApkFileBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        setBackgroundViews(binding.root, binding.body, binding.toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.apk_file_title);

        viewModel = new ViewModelProvider(this).get(ScanViewModel.class);
        if (savedInstanceState != null) {
            // The keys read here must match those written in onSaveInstanceState; some key names
            // differ from the field names, for example "package" holds hash and "files" holds
            // detectionCount.
            Bundle bundle = savedInstanceState.getBundle("apkResult");
            ScanRecord state = viewModel.stateLive.getValue();
            // Only an idle screen takes over the saved result (1 = idle)
            if (bundle != null && state.id == 1) {
                String status = bundle.getString("status", "IDLE");
                // getString returns its default only when the key is absent, so this check catches
                // a key that was stored with a null value.
                if (status == null) {
                    throw new NullPointerException("Name is null");
                }
                // Status names map back to the same int codes written in onSaveInstanceState,
                // except RUNNING: the scan thread did not survive, so RUNNING becomes 10, and the
                // screen never shows a spinner with no work behind it.
                state = new ScanRecord(
                        switch (status) {
                            case "IDLE" -> 1;
                            // A scan interrupted by the restart is restored as cancelled
                            case "RUNNING" -> 10;
                            case "CLEAN" -> 3;
                            case "THREAT" -> 4;
                            case "RISK" -> 5;
                            case "PARTIAL" -> 6;
                            case "ERROR" -> 7;
                            case "NO_DEFINITIONS" -> 8;
                            case "TOO_LARGE" -> 9;
                            case "CANCELLED" -> 10;
                            default -> throw new IllegalArgumentException(
                                    "No enum constant com.melratia.trojanscanner.apkfile.ApkFileResult.Status."
                                            .concat(status));
                        },
                        bundle.getString("file", ""),
                        bundle.getString("package", ""),
                        bundle.getString("detection", ""),
                        bundle.getLong("definitions")
                );
                // The defaults apply to a bundle that lacks a key: version falls back to "1",
                // scanned to true, and the other flags and counters to false or 0.
                state.version = bundle.getString("level", "1");
                state.scanned = bundle.getBoolean("apk", true);
                state.infected = bundle.getBoolean("bundle");
                state.quarantined = bundle.getBoolean("split");
                state.detectionCount = bundle.getInt("files");
                state.retryCount = bundle.getInt("checkedFiles");
                state.attempts = bundle.getInt("apks");
                state.skipCount = bundle.getInt("checkedApks");
                state.comment = bundle.getString("detectionFile", "");
                // Each of the four check layers is stored by name and parsed back with its own
                // default, so a missing key reads as UNAVAILABLE for local, OFF for cloud and
                // NOT_APPLICABLE for heuristics and anti-spy.
                state.level = ManualScanCodes.parseCheckResult(
                        bundle.getString("localCheck", "UNAVAILABLE"));
                state.priority = ManualScanCodes.parseCheckResult(
                        bundle.getString("cloudCheck", "OFF"));
                state.score = ManualScanCodes.parseCheckResult(
                        bundle.getString("heuristicsCheck", "NOT_APPLICABLE"));
                state.weight = ManualScanCodes.parseCheckResult(
                        bundle.getString("antiSpyCheck", "NOT_APPLICABLE"));
                String source = bundle.getString("source", "NONE");
                if (source == null) {
                    throw new NullPointerException("Name is null");
                }
                state.mode = switch (source) {
                    case "NONE" -> 1;
                    case "LOCAL" -> 2;
                    case "CLOUD" -> 3;
                    case "PERMISSIONS" -> 4;
                    case "ANTI_SPY" -> 5;
                    default -> throw new IllegalArgumentException(
                            "No enum constant com.melratia.trojanscanner.apkfile.ApkFileResult.Source."
                                    .concat(source));
                };
                // Added to the existing events list of the new record rather than assigned, so
                // entries already in that list are kept.
                ArrayList<String> items = bundle.getStringArrayList("domains");
                if (items != null) state.events.addAll(items);
                state.enabled = bundle.getBoolean("domainsInspected");
                state.verified = bundle.getBoolean("domainsIncomplete");
                viewModel.stateLive.setValue(state);
            }
            // Read even when the saved result was ignored, so a pending consent request survives a
            // rotation.
            cloudConsentRequested = savedInstanceState.getBoolean("cloudConsentRequested");
        }

        Intent intent = getIntent();
        // The intent extra overrides the saved flag and is then removed, so a later recreation
        // with the same intent does not ask again.
        if (intent.hasExtra("fileCloudConnected")) {
            cloudConsentRequested = intent.getBooleanExtra("fileCloudConnected", false);
            intent.removeExtra("fileCloudConnected");
        }

        binding.cancelButton.setOnClickListener(new ApkFileClickListener(this, 0));
        binding.secondaryButton.setOnClickListener(new ApkFileClickListener(this, 1));
        binding.actionButton.setOnClickListener(new ApkFileClickListener(this, 2));
        binding.spacer.setOnClickListener(new ApkFileClickListener(this, 3));
        binding.divider.setOnClickListener(new ApkFileClickListener(this, 4));
        getSupportFragmentManager().setFragmentResultListener(
                "fileCloudConsentResult", this, new ApkUriPickerListener(this));
        // Both observers are bound to this lifecycle, so they only deliver while the activity is
        // at least started.
        viewModel.stateLive.observe(this, new StateObserver(this, 0));
        viewModel.busyLive.observe(this, new StateObserver(this, 1));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent and the extra check below see the new
        // request, not the one that first launched the activity.
        setIntent(intent);
        if (intent.hasExtra("fileCloudConnected")) {
            cloudConsentRequested = intent.getBooleanExtra("fileCloudConnected", false);
            intent.removeExtra("fileCloudConnected");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs on the view model's executor, off the main thread. showResult then
        // renders the value held right now, which the refresh may not have updated yet.
        viewModel.executor.execute(viewModel::refresh);
        showResult(viewModel.stateLive.getValue());
        if (cloudConsentRequested) {
            cloudConsentRequested = false;
            // The dialog is offered only when an account is signed in and no consent has been
            // stored; otherwise the request is dropped, since the flag was already cleared.
            if (AccountManager.getInstance(this).isSignedIn()
                    && AppHelpers.getConsent(this).isEmpty())
                CloudConsentDialog.showIfNeeded(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ScanRecord state = viewModel.stateLive.getValue();
        Bundle bundle = new Bundle();
        // Int codes are saved as names so that onCreate can decode them with its string switch;
        // the two switches must stay in step.
        bundle.putString("status", switch (state.id) {
            case 1 -> "IDLE";
            case 2 -> "RUNNING";
            case 3 -> "CLEAN";
            case 4 -> "THREAT";
            case 5 -> "RISK";
            case 6 -> "PARTIAL";
            case 7 -> "ERROR";
            case 8 -> "NO_DEFINITIONS";
            case 9 -> "TOO_LARGE";
            case 10 -> "CANCELLED";
            default -> throw new NullPointerException();
        });
        bundle.putString("file", state.name);
        bundle.putString("package", state.hash);
        bundle.putString("detection", state.source);
        bundle.putLong("definitions", state.timestamp);
        bundle.putString("level", state.version);
        bundle.putBoolean("apk", state.scanned);
        bundle.putBoolean("bundle", state.infected);
        bundle.putBoolean("split", state.quarantined);
        bundle.putInt("files", state.detectionCount);
        bundle.putInt("checkedFiles", state.retryCount);
        bundle.putInt("apks", state.attempts);
        bundle.putInt("checkedApks", state.skipCount);
        bundle.putString("detectionFile", state.comment);
        bundle.putString("localCheck", ManualScanCodes.doneStateName(state.level));
        bundle.putString("cloudCheck", ManualScanCodes.doneStateName(state.priority));
        bundle.putString("heuristicsCheck", ManualScanCodes.doneStateName(state.score));
        bundle.putString("antiSpyCheck", ManualScanCodes.doneStateName(state.weight));
        bundle.putString("source", switch (state.mode) {
            case 1 -> "NONE";
            case 2 -> "LOCAL";
            case 3 -> "CLOUD";
            case 4 -> "PERMISSIONS";
            case 5 -> "ANTI_SPY";
            default -> throw new NullPointerException();
        });
        // The events list is put into the bundle directly, so any later change to that list before
        // the state is written out would also show in the saved copy.
        bundle.putStringArrayList("domains", state.events);
        bundle.putBoolean("domainsInspected", state.enabled);
        bundle.putBoolean("domainsIncomplete", state.verified);
        outState.putBundle("apkResult", bundle);
        outState.putBoolean("cloudConsentRequested", cloudConsentRequested);
        // The nested bundle is added before calling the superclass, so it is in outState when the
        // framework stores it.
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void showResult(ScanRecord entry) {
        // Status 1 = idle, 2 = running
        boolean intent = entry.id == 2;
        binding.subtitle.setVisibility(entry.id == 1 ? View.VISIBLE : View.GONE);
        binding.progress.setVisibility(intent ? View.VISIBLE : View.GONE);
        binding.secondaryButton.setVisibility(intent ? View.VISIBLE : View.GONE);
        binding.cancelButton.setEnabled(!intent);
        binding.spacer.setEnabled(!intent);

        // Refreshed here as well as from the busy observer, because its visibility depends on both
        // the status and busyLive.
        updateUpdateButton();

        int detail;
        // Defaults that the switch cases for error, missing definitions and too-large leave in
        // place: those states show the incomplete headline in dark text.
        int subtitle = R.string.apk_file_incomplete;
        int color = getColor(R.color.dark_text);
        // The cases are keyed on BitIndex.ordinal of the status, not on the raw id, so their
        // numbers are not the id numbers used in the other checks in this method.
        switch (BitIndex.ordinal(entry.id)) {
            case 1 -> {
                detail = R.string.apk_file_running_detail;
                subtitle = R.string.apk_file_running;
            }
            case 2 -> {
                detail = R.string.apk_file_clean_detail;
                subtitle = R.string.apk_file_clean;
                color = getColor(R.color.reports_activity_state_complete_text_color);
            }
            case 3 -> {
                detail = R.string.apk_file_threat_detail;
                subtitle = R.string.apk_file_threat;
                color = getColor(R.color.reports_activity_red_text_color);
            }
            case 4 -> {
                detail = R.string.apk_file_risk_detail;
                subtitle = R.string.apk_file_risk;
                // A fixed ARGB literal, not a colour resource, so it does not follow any theme
                // colour overrides.
                color = 0xFF935500;
            }
            case 5 -> {
                detail = R.string.apk_file_partial_detail;
                subtitle = R.string.apk_file_partial;
            }
            case 6 -> detail = R.string.apk_file_error;
            case 7 -> detail = R.string.apk_file_no_definitions;
            case 8 -> detail = R.string.apk_file_too_large;
            case 9 -> {
                detail = R.string.apk_file_cancelled_detail;
                subtitle = R.string.apk_file_cancelled;
            }
            default -> {
                detail = R.string.apk_file_ready_detail;
                subtitle = R.string.apk_file_ready;
            }
        }
        // A clean result whose file was not actually scanned keeps the clean headline but swaps in
        // the hash-only explanation.
        if (entry.id == 3 && !entry.scanned)
            detail = R.string.apk_file_hash_only_detail;
        // Source 4 = permissions, 5 = anti-spy
        if (entry.mode == 5) {
            subtitle = R.string.apk_file_antispy_risk;
            detail = R.string.apk_file_antispy_detail;
        }
        // Checked after the anti-spy override, so a match on the known stalkerware hash list
        // replaces both the headline and the detail, whatever the status or source.
        boolean element = CommonUtils.isKnownStalkerwareSha256(entry.source);
        if (element) {
            subtitle = R.string.surveillance_known_label;
            detail = R.string.surveillance_known_note;
        }
        binding.summary.setText(subtitle);
        binding.summary.setTextColor(color);

        String message = getString(detail);
        if (entry.mode == 4) {
            // For permission findings the detection name in source picks an explanatory paragraph;
            // any name not listed falls back to the general private-data text.
            message += "\n\n" + getString(switch (entry.source) {
                case "Heur.Permissions.BackgroundRecording" -> R.string.permission_background_recording;
                case "Heur.Permissions.FilesSmsInstaller" -> R.string.permission_files_sms;
                case "Heur.Permissions.SmsOverlayInstaller" -> R.string.permission_sms;
                case "Heur.Permissions.SmsInterceptionOverlay" -> R.string.permission_sms_interception;
                default -> R.string.permission_private;
            });
        }
        // Each extra paragraph goes after the message built so far, through newBuilderWith with a
        // blank-line separator, in a fixed order: anti-spy reason, known-surveillance reason,
        // split note, archive counts, cloud note.
        if (entry.mode == 5)
            message = ManualScanCodes.newBuilderWith(message, "\n\n")
                    .append(AppHelpers.getSurveillanceReason(this, entry.source)).toString();
        if (element)
            message = ManualScanCodes.newBuilderWith(message, "\n\n")
                    .append(getString(R.string.surveillance_known_reason)).toString();
        if (entry.quarantined)
            message = ManualScanCodes.newBuilderWith(message, "\n\n")
                    .append(getString(R.string.apk_file_split_detail)).toString();
        // Two lines of counts. For example, retryCount 3, detectionCount 5, skipCount 1 and
        // attempts 2 fill the archive string with (3, 5) and the bundle string with (1, 2).
        if (entry.infected) 
            message = ManualScanCodes.newBuilderWith(message, "\n\n")
                    .append(getString(R.string.apk_file_archive_summary, entry.retryCount, entry.detectionCount))
                    .append("\n").append(getString(R.string.apk_file_bundle_summary, entry.skipCount, entry.attempts)).toString();
        // Threat or risk found while the cloud check was unavailable
        if ((entry.id == 4 || entry.id == 5) && entry.priority == 2)
            message = ManualScanCodes.newBuilderWith(message, "\n\n")
                    .append(getString(R.string.apk_file_cloud_incomplete)).toString();
        binding.label.setText(message);
        setTextOrHide(binding.detail, entry.name);
        // An empty package or detection yields an empty string, so setTextOrHide hides that row
        // instead of showing a label with no value.
        setTextOrHide(binding.counter, entry.hash.isEmpty()
                ? ""
                : getString(R.string.apk_file_package, entry.hash));
        setTextOrHide(binding.message, entry.source.isEmpty()
                ? ""
                : getString(R.string.apk_file_detection, entry.source)
                + (entry.comment.isEmpty()
                ? ""
                : "\n" + getString(R.string.apk_file_detection_file, entry.comment)));

        // Finished scans: clean, threat, risk, partial, error, no definitions
        boolean important = entry.id == 3
                || entry.id == 5
                || entry.id == 4
                || entry.id == 6
                || entry.id == 7
                || entry.id == 8;
        // Layer lines appear only for finished states; for idle, running, too-large and cancelled,
        // every layer row receives an empty string and is hidden.
        setTextOrHide(binding.footer, important
                ? getString(R.string.apk_file_layers) + "\n" + formatCheckStatus(
                R.string.apk_file_layer_local, entry.level)
                : "");
        setTextOrHide(binding.statusText, important
                ? formatCheckStatus(R.string.apk_file_layer_cloud, entry.priority)
                : "");
        // When the cloud layer reports code 3 on a finished scan, one of two views appears:
        // container when consent is missing or no one is signed in, errorText when both are
        // present.
        boolean cloudConsent = important && entry.priority == 3;
        boolean authentication = !AppHelpers.getConsent(this).isEmpty()
                && AccountManager.getInstance(this).isSignedIn();
        binding.container.setVisibility(
                cloudConsent && !authentication ? View.VISIBLE : View.GONE);
        binding.errorText.setVisibility(
                cloudConsent && authentication ? View.VISIBLE : View.GONE);
        setTextOrHide(binding.title, important
                ? formatCheckStatus(R.string.apk_file_layer_heuristics, entry.score) + "\n"
                + formatCheckStatus(R.string.apk_file_layer_antispy, entry.weight)
                : "");

        binding.primaryButton.setVisibility(
                entry.enabled ? View.VISIBLE : View.GONE);
        // The label shows the number of collected events; the other text is set only while the
        // button is hidden.
        binding.primaryButton.setText(entry.enabled
                ? getString(R.string.link_apk_found, entry.events.size())
                : getString(R.string.link_apk_pro));
        // A new listener is attached on every render so that it captures the record shown now.
        binding.primaryButton.setOnClickListener(new ActionClickListener(0, this, entry));
        // A timestamp of 0 or less means the definitions date is unknown; otherwise it is
        // formatted with the device locale as a medium date and short time.
        setTextOrHide(binding.hint, important
                ? entry.timestamp <= 0L
                ? getString(R.string.apk_file_definitions_unknown)
                : getString(R.string.apk_file_definitions,
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                        .format(new Date(entry.timestamp)))
                : "");
    }

    public void updateUpdateButton() {
        // Shown only when no scan is running and busyLive holds TRUE; a null busy value counts as
        // false through Boolean.TRUE.equals.
        boolean success = viewModel.stateLive.getValue().id == 2;
        binding.actionButton.setVisibility(
                !success && Boolean.TRUE.equals(viewModel.busyLive.getValue())
                        ? View.VISIBLE
                        : View.GONE);
    }

    /**
     * The second argument is one of the record's check-state codes (level, priority, score or
     * weight), not a time. Ordinal 2 and any value not listed read as off, so an unknown code
     * never throws.
     */
    public String formatCheckStatus(int name, int lastScanTime) {
        int flag = switch (BitIndex.ordinal(lastScanTime)) {
            case 0 -> R.string.apk_file_check_done;
            case 1 -> R.string.apk_file_check_unavailable;
            case 3 -> R.string.apk_file_check_not_applicable;
            case 4 -> R.string.apk_file_check_pro;
            default -> R.string.apk_file_check_off;
        };
        return getString(name) + ": " + getString(flag);
    }

    public static void setTextOrHide(TextView entry, String files) {
        // An empty string hides the view but still sets its text; a null string would fail at
        // isEmpty after setText.
        entry.setText(files);
        entry.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
