/*
 * Shows the signature-loading screen: a status line, a progress bar, a rule count, a hint and an
 * icon that becomes a retry button on failure. Progress arrives through applyState, which copies
 * an UpdateState into fields and calls refreshViews. The same fields are saved to and restored
 * from the instance-state bundle. refreshViews caches the last applied resources and layout flags,
 * so repeated updates only touch what changed. onDestroyView resets those caches so that a newly
 * created view gets every value applied again.
 */
package app.scan.ui2;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.scan.ServiceHub;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.changes.DispatchClickListener;
import com.melratia.trojanscanner.scan.signatures.UpdateState;

import androidx.core.os.ConfigurationCompat;
import androidx.viewbinding.ViewBindings;

import app.ui.ScanNode;

import java.text.NumberFormat;
import java.util.Locale;

public class SignaturesLoadingFragment extends ScanNode {
    private static final String KEY_COUNT = "signature_count";
    private static final String KEY_TOTAL = "signature_total";
    private static final String KEY_PHASE = "signature_phase";
    private static final String KEY_LOADED = "signature_loaded";
    private static final String KEY_FAILED = "signature_failed";
    private static final String KEY_INLINE = "signature_inline";

    /**
     * signatureCount is progress so far; signatureTotal of zero or less means the total is unknown
     * and the bar runs indeterminate.
     */
    public int signatureCount;
    public int signatureTotal;
    // Phase: 1 checking, 2 downloading, 3 verifying, 4 installing
    public int phase = 1;
    public boolean loaded;
    public boolean failed;
    public boolean inline;

    public ServiceHub binding;

    public TextView hintTextView;
    public TextView rulesCountTextView;

    public ProgressBar progressBar;

    /**
     * A value of -1 matches no resource, so the first refresh after view creation always sets the
     * status, hint and icon.
     */
    public int lastStatusRes = -1;
    public int lastHintRes = -1;
    public int lastIconRes = -1;
    public ScanRetryHandler listener;
    /**
     * These three flags record the inline and failed values the paddings and icon size were last
     * computed for.
     */
    public boolean paddingApplied;
    public boolean lastInline;
    public boolean lastFailed;

    public SignaturesLoadingFragment() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ScanRetryHandler; any other context fails at attach time.
        if (context instanceof ScanRetryHandler) {
            listener = (ScanRetryHandler) context;
            return;
        }
        throw new IllegalArgumentException("Activity should implement FailedSignaturesLoadingBtnClickListener");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start there is no bundle, and the field defaults stay: phase 1, not loaded,
        // not failed.
        if (savedInstanceState != null) {
            signatureCount = savedInstanceState.getInt(KEY_COUNT);
            signatureTotal = savedInstanceState.getInt(KEY_TOTAL);
            // Phase is stored by name; when the key is absent, phase keeps its default of 1, and
            // an unrecognised name throws.
            String phaseName = savedInstanceState.getString(KEY_PHASE);
            if (phaseName != null) {
                int parsedPhase;
                if (phaseName != null) {
                    if (phaseName.equals("CHECKING")) {
                        parsedPhase = 1;
                    } else if (phaseName.equals("DOWNLOADING")) {
                        parsedPhase = 2;
                    } else if (phaseName.equals("VERIFYING")) {
                        parsedPhase = 3;
                    } else if (phaseName.equals("INSTALLING")) {
                        parsedPhase = 4;
                    } else {
                        throw new IllegalArgumentException(
                                "No enum constant com.melratia.trojanscanner.scan.signatures.SignaturesLoadingListener.Phase."
                                        .concat(phaseName));
                    }
                } else {
                    throw new NullPointerException("Name is null");
                }
                phase = parsedPhase;
            }
            loaded = savedInstanceState.getBoolean(KEY_LOADED);
            failed = savedInstanceState.getBoolean(KEY_FAILED);
            // The current value is the fallback when the inline key is absent.
            inline = savedInstanceState.getBoolean(KEY_INLINE, inline);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_scan_signatures_loading, container, false);

        // missingId always holds the ID being looked up, so the exception below names the first
        // view that was not found.
        int missingId = R.id.signatureLoadingAllCountTv;
        TextView allCountView = (TextView) ViewBindings.findChildViewById(view, R.id.signatureLoadingAllCountTv);
        if (allCountView != null) {
            missingId = R.id.signatureLoadingContent;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view,
                    R.id.signatureLoadingContent);
            if (contentLayout != null) {
                missingId = R.id.signatureLoadingCountTv;
                TextView countView = (TextView) ViewBindings.findChildViewById(view, R.id.signatureLoadingCountTv);
                if (countView != null) {
                    missingId = R.id.signatureLoadingIconLoad;
                    ImageView iconView = (ImageView) ViewBindings.findChildViewById(view,
                            R.id.signatureLoadingIconLoad);
                    if (iconView != null) {
                        missingId = R.id.signatureLoadingPanel;
                        LinearLayout panelLayout = (LinearLayout) ViewBindings.findChildViewById(view,
                                R.id.signatureLoadingPanel);
                        if (panelLayout != null) {
                            missingId = R.id.signatureLoadingPb;
                            ProgressBar bar = (ProgressBar) ViewBindings.findChildViewById(view,
                                    R.id.signatureLoadingPb);
                            if (bar != null) {
                                missingId = R.id.signatureLoadingStatusTv;
                                TextView statusView = (TextView) ViewBindings.findChildViewById(view,
                                        R.id.signatureLoadingStatusTv);
                                if (statusView != null) {
                                    missingId = R.id.signatureLoadingTitleTv;
                                    // The title view must exist, but no reference to it is kept.
                                    if ((TextView) ViewBindings.findChildViewById(view,
                                            R.id.signatureLoadingTitleTv) != null) {
                                        binding = new ServiceHub((ScrollView) view, allCountView, contentLayout,
                                                countView, iconView, panelLayout, bar, statusView);
                                        hintTextView = allCountView;
                                        rulesCountTextView = countView;
                                        progressBar = bar;
                                        // The listener is set once, but refreshViews makes the
                                        // icon clickable only in the failed state.
                                        iconView.setOnClickListener(new DispatchClickListener(3, this));
                                        // Applying state before returning makes restored progress
                                        // visible as soon as the view appears.
                                        refreshViews();
                                        return (ScrollView) binding.primary;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // refreshViews returns early while binding is null, so updates that arrive without a view
        // only change fields.
        binding = null;
        // Clearing the caches forces the next view to receive every text, icon and padding rather
        // than skipping them as unchanged.
        lastIconRes = -1;
        lastHintRes = -1;
        lastStatusRes = -1;
        paddingApplied = false;
        hintTextView = null;
        rulesCountTextView = null;
        progressBar = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_COUNT, signatureCount);
        outState.putInt(KEY_TOTAL, signatureTotal);
        // phaseName throws for any phase outside 1 to 4, so phase must stay in that range for
        // saving to succeed.
        outState.putString(KEY_PHASE, phaseName(phase));
        outState.putBoolean(KEY_LOADED, loaded);
        outState.putBoolean(KEY_FAILED, failed);
        outState.putBoolean(KEY_INLINE, inline);
    }

    public final void refreshViews() {
        ServiceHub binding = this.binding;
        if (binding == null) {
            return;
        }

        // Paddings and icon size are recomputed only after view creation or when inline or failed
        // changes.
        if (!paddingApplied || lastInline != inline || lastFailed != failed) {
            float density = getResources().getDisplayMetrics().density;
            // Sizes are in dp scaled by density: at density 2.0 a non-inline layout gets 56 px
            // horizontal and 16 px vertical padding, while inline gets 0 for both.
            int controlsHorizontalPadding = inline ? 0 : Math.round(28 * density);
            int controlsVerticalPadding = Math.round((inline ? 0 : 8) * density);
            ((LinearLayout) binding.secondary).setPadding(
                    controlsHorizontalPadding,
                    controlsVerticalPadding,
                    controlsHorizontalPadding,
                    controlsVerticalPadding
            );

            int contentPadding = Math.round((inline ? 12 : 16) * density);
            ((LinearLayout) binding.converters).setPadding(contentPadding, contentPadding, contentPadding,
                    contentPadding);

            // The icon is shrunk only when inline and not failed, so a failed screen always shows
            // the full 48 dp tappable icon.
            boolean compactIcon = inline && !failed;
            int iconSize = Math.round((compactIcon ? 32 : 48) * density);
            ViewGroup.LayoutParams iconParams = ((ImageView) binding.tertiary).getLayoutParams();
            // Layout params are reassigned only when the size differs, avoiding a needless
            // relayout.
            if (iconParams.width != iconSize || iconParams.height != iconSize) {
                iconParams.width = iconSize;
                iconParams.height = iconSize;
                ((ImageView) binding.tertiary).setLayoutParams(iconParams);
            }
            int iconPadding = Math.round((compactIcon ? 0 : 8) * density);
            ((ImageView) binding.tertiary).setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

            paddingApplied = true;
            lastInline = inline;
            lastFailed = failed;
        }

        // loaded takes priority over failed, which takes priority over phase; the switch uses
        // phase minus one, so phase 2 maps to downloading, and phase 1 or any unlisted value maps
        // to preparing.
        int statusText = loaded
                ? R.string.signature_loading_ready
                : failed
                ? R.string.signature_loading_failed
                : switch (phase - 1) {
                    case 1 -> R.string.signature_loading_downloading;
                    case 2 -> R.string.signature_loading_verifying;
                    case 3 -> R.string.signature_loading_installing;
                    default -> R.string.signature_loading_preparing;
                };
        if (lastStatusRes != statusText) {
            ((TextView) binding.adapters).setText(statusText);
            lastStatusRes = statusText;
        }

        // The bar is hidden once loading ends. It is indeterminate only while running with no
        // known total.
        boolean done = loaded || failed;
        boolean hasTotal = signatureTotal > 0;
        progressBar.setVisibility(done ? View.GONE : View.VISIBLE);
        progressBar.setIndeterminate(!done && !hasTotal);
        // With no total, max is 1 and progress is 0. Otherwise the count is clamped, so a count of
        // 150 against a total of 100 shows a full bar at 100.
        progressBar.setMax(hasTotal ? signatureTotal : 1);
        progressBar.setProgress(hasTotal ? Math.min(signatureCount, signatureTotal) : 0);

        // The rule count is shown only when positive and not failed. It uses the first configured
        // locale's grouping, for example 12345 becomes "12,345" in US English.
        boolean hasCount = signatureCount > 0 && !failed;
        rulesCountTextView.setVisibility(hasCount ? View.VISIBLE : View.GONE);
        if (hasCount) {
            Locale locale = ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0);
            String formatted = NumberFormat.getIntegerInstance(locale == null ? Locale.getDefault() : locale)
                    .format(signatureCount);
            rulesCountTextView.setText(getString(R.string.signature_loading_rules, formatted));
        } else {
            rulesCountTextView.setText("");
        }

        // The hint is hidden only in inline mode while loading is still running.
        hintTextView.setVisibility(inline && !done ? View.GONE : View.VISIBLE);
        int hint;
        // Hint priority: failure, then the pending_scan argument, then loaded, then the general
        // purpose text.
        if (failed) {
            hint = R.string.signature_loading_failed_hint;
        } else {
            BaseBundle arguments = getArguments();
            if (arguments != null && arguments.getBoolean("pending_scan")) {
                hint = R.string.signature_loading_pending_scan;
            } else if (loaded) {
                hint = R.string.signature_loading_ready_hint;
            } else {
                hint = R.string.signature_loading_purpose;
            }
        }
        if (lastHintRes != hint) {
            hintTextView.setText(hint);
            lastHintRes = hint;
        }

        int icon = loaded
                ? R.drawable.ic_scan_stage_complete
                : failed
                ? R.drawable.ic_scan_stage_warning
                : R.drawable.ic_signature_loading_hud;
        // Clickability, focus and accessibility are updated only together with an icon change.
        // Only the failed state turns the icon into a described retry control.
        if (lastIconRes != icon) {
            ((ImageView) binding.tertiary).setImageResource(icon);
            ((ImageView) binding.tertiary).setClickable(failed);
            ((ImageView) binding.tertiary).setFocusable(failed);
            ((ImageView) binding.tertiary).setContentDescription(failed ? getString(R.string.signatures_retry) : null);
            ((ImageView) binding.tertiary).setImportantForAccessibility(
                    failed ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO
            );
            lastIconRes = icon;
        }
    }

    /**
     * Each call replaces all progress fields from the update and redraws at once. The phase is
     * taken as is, so it must stay within 1 to 4 for state saving to work.
     */
    public final void applyState(UpdateState nextState) {
        signatureCount = nextState.progress;
        signatureTotal = nextState.total;
        phase = nextState.phase;
        // Status: 3 loaded, 4 failed
        int status = nextState.status;
        // Any status other than 3 or 4 clears both flags, and the screen shows in-progress state.
        loaded = status == 3;
        failed = status == 4;
        refreshViews();
    }

    /**
     * This is the inverse of the name parsing in onCreate, so a saved phase restores to the same
     * number.
     */
    private static String phaseName(int phase) {
        return switch (phase) {
            case 1 -> "CHECKING";
            case 2 -> "DOWNLOADING";
            case 3 -> "VERIFYING";
            case 4 -> "INSTALLING";
            default -> throw new NullPointerException();
        };
    }

}
