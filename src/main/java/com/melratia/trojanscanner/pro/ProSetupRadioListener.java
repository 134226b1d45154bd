/*
 * Saves a Pro setup radio choice as soon as it changes. The callback first copies the checked id
 * into the matching choice field on ProSetupActivity, then the key picks which of those fields is
 * turned into a stored value in the setup preferences, and the screen is redrawn. The callback has
 * to run first, because the switch reads the fields it has just set.
 */
package com.melratia.trojanscanner.pro;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import kotlin.jvm.functions.Function1;
import com.melratia.trojanscanner.R;

public final class ProSetupRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final Function1 callback;
    public final ProSetupActivity activity;
    public final String key;

    public ProSetupRadioListener(final Function1 callback, final ProSetupActivity activity, final String key) {
        this.callback = callback;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup radioGroup, final int n) {
        radioGroup.getClass();
        // RadioGroup reports -1 when its selection is cleared; that case stores and redraws
        // nothing.
        if (n != -1) {
            this.callback.invoke(n);
            final ProSetupActivity activity = this.activity;
            final String key = this.key;
            final int default_STEP = ProSetupActivity.DEFAULT_STEP;
            // Any real choice clears showSuggested before the screen is redrawn.
            activity.showSuggested = false;
            final SharedPreferences.Editor edit = activity.getSetupPrefs().edit();
            switch (key) {
                case "spy_on":
                    edit.putBoolean(key, activity.spyChoice == R.id.proSetupSpyOn);
                    break;
                case "interval":
                    final int intervalChoice = activity.scanChoice;
                    final int proSetupScanDaily = R.id.proSetupScanDaily;
                    // one day / one week in milliseconds
                    long interval;
                    // proSetupScanDaily stores 86400000 and proSetupScanWeekly 604800000; any
                    // other id stores 0.
                    if (intervalChoice == proSetupScanDaily) {
                        interval = 86400000L;
                    } else if (intervalChoice == R.id.proSetupScanWeekly) {
                        interval = 604800000L;
                    } else {
                        interval = 0L;
                    }
                    edit.putLong(key, interval);
                    break;
                case "update_mode":
                    final int updateChoice = activity.updateChoice;
                    // proSetupUpdateWifi maps to 1, proSetupUpdateAny to 2, and any other id keeps
                    // 0.
                    int updateMode = 0;
                    if (updateChoice == R.id.proSetupUpdateWifi) {
                        updateMode = 1;
                    } else if (updateChoice == R.id.proSetupUpdateAny) {
                        updateMode = 2;
                    }
                    edit.putInt(key, updateMode);
                    break;
                case "after_database":
                    edit.putBoolean(key, activity.afterDatabaseChoice == R.id.proSetupAfterOn);
                    break;
            }
            // A key outside the four cases writes nothing, but the empty edit is still applied and
            // the view refreshed.
            edit.apply();
            activity.refreshViews();
        }
    }
}
