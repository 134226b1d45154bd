/*
 * Routes a switch's checked change to one of three handlers chosen by kind, casting target to the
 * type that handler needs. Kind 0 (a HomeFragment) and any other kind (a ProActivity) pass
 * isChecked to rotateSession and call scheduleProInspection, but only when
 * DexPatternUtils.hasFeature holds. Kind 1 (a HomeFragment) rewrites the stored auto-scan state
 * under AutoScanStore.LOCK, then schedules or cancels background work, logs an analytics event and
 * rebinds the switch.
 */
package app.scan.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.work.WorkManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melratia.trojanscanner.pro.ProActivity;

import app.scan.utils.ScanHelper;
import app.scan2.DexPatternUtils;
import app.support.AppHelpers;
import autoscan.AutoScanStore;
import autoscan.ScanSession;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

public final class CompoundToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Kinds 0 and 1 expect target to be a HomeFragment and any other value a ProActivity; a
     * mismatch throws ClassCastException at the cast.
     */
    public final int kind;
    public final Object target;

    public CompoundToggleListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                HomeFragment homeFragment = (HomeFragment) target;
                ExecutorService executorService = HomeFragment.EXECUTOR;
                // Without the feature the new value is not saved: bindSpyCheck is called and then
                // the purchase screen opens with the "home_spy_check" source tag.
                if (!DexPatternUtils.hasFeature(homeFragment.requireContext())) {
                    homeFragment.bindSpyCheck();
                    AppHelpers.openProPurchase(homeFragment.requireContext(), "home_spy_check");
                    return;
                }
                // The value is saved first, so the scheduled inspection and the rebind that follow
                // both run after it is stored.
                homeFragment.scanSessionPrefs.rotateSession(isChecked);
                ScanHelper.scheduleProInspection(homeFragment.requireContext());
                homeFragment.bindSpyCheck();
                return;
            case 1:
                HomeFragment homeFragment2 = (HomeFragment) target;
                ExecutorService executorService2 = HomeFragment.EXECUTOR;
                Context context = homeFragment2.requireContext();
                AutoScanStore autoScanStore = new AutoScanStore(context, 0);
                // Load, change and save all happen under the shared lock, so two writers of the
                // "state" entry cannot interleave.
                synchronized (AutoScanStore.LOCK) {
                    ScanSession loadState = autoScanStore.loadState();
                    // Writes only when the stored session disagrees with the switch or no "state"
                    // entry exists yet; turning on while hasSession() is already true and a state
                    // is saved keeps the old session id and knownFingerprints.
                    if (loadState.hasSession() != isChecked || !((SharedPreferences) autoScanStore.prefs).contains("state")) {
                        String emptyId = "";
                        // Enabling starts a fresh session; disabling clears the session id
                        if (isChecked) {
                            long currentTimeMillis = System.currentTimeMillis();
                            loadState.sessionId = UUID.randomUUID().toString();
                            loadState.enabledAt = currentTimeMillis;
                            loadState.initialized = false;
                            loadState.knownFingerprints.clear();
                            loadState.status = "idle";
                        } else {
                            // Disabling keeps enabledAt and knownFingerprints; only the id is
                            // emptied and the status reset.
                            loadState.sessionId = emptyId;
                            loadState.status = "idle";
                        }
                        ((SharedPreferences) autoScanStore.prefs).edit().putString("state", loadState.toJson()).apply();
                    }
                }
                if (isChecked) {
                    autoscan.ScanHelper.schedulePeriodicInstalledAppCheck(context);
                    autoscan.ScanHelper.enqueueInstalledAppCheck(context);
                } else {
                    WorkManager.getInstance(context).cancelUniqueWork("installed-app-check");
                }
                Bundle params = new Bundle();
                // The flag is logged as 1 for on and 0 for off.
                params.putLong("enabled", isChecked ? 1L : 0L);
                FirebaseAnalytics.getInstance(context).logEvent("auto_scan_toggle", params);
                homeFragment2.bindAutoScanSwitch();
                return;
            default:
                ProActivity proActivity = (ProActivity) target;
                // A change that arrives while refreshing is true or the activity is not resumed is
                // dropped without saving or rebinding.
                if (!proActivity.refreshing && proActivity.resumed && DexPatternUtils.hasFeature(proActivity)) {
                    proActivity.prefs.rotateSession(isChecked);
                    ScanHelper.scheduleProInspection(proActivity);
                    proActivity.refreshViews();
                    return;
                }
                return;
        }
    }
}
