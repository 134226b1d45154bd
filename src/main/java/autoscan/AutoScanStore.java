/*
 * Binds auto-scan list rows and persists one auto-scan session as JSON under the "state" key. The
 * prefs field holds a Context when built with mode 1 and the "auto_scan" preferences otherwise, so
 * the bind methods work only on a mode 1 instance and the state methods only on another; otherwise
 * the casts throw ClassCastException. All state reads and writes hold the static LOCK, so
 * ensureState, loadState and saveState see each other's changes in order, and saveState accepts a
 * session only when its id matches the stored one.
 */
package autoscan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.changes.DispatchClickListener;
import com.melratia.trojanscanner.changes.MultiActionClickListener;

import app.dispatch.DetailsCallback;
import androidx.core.view.ViewCompat;

import java.util.UUID;

public final class AutoScanStore {
    public static final Object LOCK = new Object();
    // Holds a Context in mode 1, the "auto_scan" preferences otherwise.
    public final Object prefs;

    public AutoScanStore(Context context, int mode) {
        switch (mode) {
            case 1:
                prefs = context;
                return;
            default:
                prefs = context.getSharedPreferences("auto_scan", Context.MODE_PRIVATE);
                return;
        }
    }

    /**
     * Shows exactly one of three views: with the package installed, the settings button when
     * showSettings is true or the entry menu when false; with it missing or flagged not installed,
     * only the app-missing notice.
     */
    public void bindSettingsEntry(View convertView, String packageName, boolean showSettings) {
        boolean packageInstalled = true;
        View settingsView = convertView.findViewById(R.id.autoEntrySettings);
        try {
            // ApplicationInfo.FLAG_INSTALLED
            if ((((Context) this.prefs).getPackageManager().getApplicationInfo(packageName, 0).flags & 8388608) == 0) {
                packageInstalled = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name lands here and is treated the same as the installed flag
            // being clear.
            packageInstalled = false;
        }
        settingsView.setVisibility(packageInstalled && showSettings ? View.VISIBLE : View.GONE);
        View entryMenu = convertView.findViewById(R.id.autoEntryMenu);
        entryMenu.setVisibility(packageInstalled && !showSettings ? View.VISIBLE : View.GONE);
        entryMenu.setOnClickListener(new DispatchClickListener(11, settingsView));
        convertView.findViewById(R.id.autoEntryAppMissing).setVisibility(packageInstalled ? View.GONE : View.VISIBLE);
        settingsView.setOnClickListener(new MultiActionClickListener(this, packageName, convertView, showSettings, 2));
    }

    /**
     * Maps a status string to a label and icon, with unknown values falling to the check-failed
     * text; status must be non-null, since a switch on a null string throws.
     */
    public void bindStatusLabel(TextView textView, String status) {
        Context ctx = (Context) this.prefs;
        int textRes;
        int iconRes;

        switch (status) {
            case "clean":
                textRes = R.string.auto_scan_clean;
                iconRes = R.drawable.ic_scan_stage_complete;
                break;
            case "threat":
                textRes = R.string.auto_scan_threat;
                iconRes = R.drawable.ic_auto_scan_threat;
                break;
            case "risk":
                textRes = R.string.auto_scan_risk;
                iconRes = R.drawable.ic_scan_stage_warning;
                break;
            case "skipped":
                textRes = R.string.pro_skipped;
                iconRes = R.drawable.ic_result_metric_skip;
                break;
            default:
                textRes = R.string.history_record_check_failed;
                iconRes = R.drawable.ic_scan_stage_warning;
                break;
        }

        int primaryColor = ctx.getColor(R.color.history_record_primary);
        textView.setText(textRes);
        textView.setTextColor(primaryColor);
        textView.setBackgroundTintList(null);
        textView.setBackground(null);
        // mutate gives this drawable its own state, so the tint is not shared with other drawables
        // loaded from the same resource.
        Drawable iconDrawable = ctx.getDrawable(iconRes).mutate();
        iconDrawable.setTint(primaryColor);
        float density = ctx.getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2.0 the icon is 48 by 48 pixels and the padding is 16
        // pixels.
        int iconSize = Math.round(24.0f * density);
        iconDrawable.setBounds(0, 0, iconSize, iconSize);
        textView.setCompoundDrawablesRelative(iconDrawable, null, null, null);
        textView.setCompoundDrawablePadding(Math.round(8.0f * density));
    }

    /**
     * Writes a fresh idle session with a new random id only when no state is stored, and returns
     * true in that case; apply writes asynchronously, unlike the commit in saveState.
     */
    public boolean ensureState() {
        synchronized (LOCK) {
            if (!((SharedPreferences) prefs).contains("state")) {
                ScanSession session = new ScanSession();
                session.enabledAt = System.currentTimeMillis();
                session.sessionId = UUID.randomUUID().toString();
                session.initialized = false;
                session.knownFingerprints.clear();
                session.status = "idle";
                ((SharedPreferences) prefs).edit().putString("state", session.toJson()).apply();
                return true;
            }
            return false;
        }
    }

    /**
     * An empty id returns false before any read, so it never matches.
     */
    public boolean isCurrentSession(String sessionId) {
        return !sessionId.isEmpty() && sessionId.equals(loadState().sessionId);
    }

    public ScanSession loadState() {
        synchronized (LOCK) {
            return ScanSession.fromJson(((SharedPreferences) prefs).getString("state", "{}"));
        }
    }

    public void bindDetailsToggle(View convertView, boolean detailsVisible, DetailsCallback detailsCallback) {
        View container = convertView.findViewById(R.id.autoEntryDetailsContainer);
        container.setVisibility(detailsVisible ? View.VISIBLE : View.GONE);
        View toggle = convertView.findViewById(R.id.autoEntryDetailsToggle);

        int detailsTextRes = detailsVisible ? R.string.history_record_hide_details : R.string.history_record_details;

        ((TextView) convertView.findViewById(R.id.autoEntryDetailsLabel)).setText(detailsTextRes);
        // The chevron turns 180 degrees when expanded and sits at 0 when collapsed; the toggle's
        // content description reuses the label text.
        convertView.findViewById(R.id.autoEntryDetailsChevron).setRotation(detailsVisible ? 180.0f : 0.0f);
        toggle.setContentDescription(((Context) prefs).getString(detailsTextRes));

        String stateDesc = ((Context) prefs).getString(detailsVisible ? R.string.history_record_expanded : R.string.history_record_collapsed);

        // State description, applied from API 30 on
        androidx.core.view.ViewCompat.setStateDescription(toggle, stateDesc);
        ViewCompat.setAccessibilityDelegate(toggle, new ButtonAccessDelegate(detailsVisible));

        toggle.setOnClickListener(new MultiActionClickListener(this, detailsCallback, convertView, detailsVisible, 1));
    }

    /**
     * Rejects a state with no session or one whose id differs from the stored id, so a superseded
     * session cannot overwrite a newer one; commit writes synchronously and returns whether it
     * succeeded.
     */
    public boolean saveState(ScanSession state) {
        synchronized (LOCK) {
            if (!state.hasSession() || !state.sessionId.equals(loadState().sessionId)) {
                return false;
            }
            return ((SharedPreferences) prefs).edit().putString("state", state.toJson()).commit();
        }
    }
}
