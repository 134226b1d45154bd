/*
 * Saves the Pro scan interval when the user picks a schedule radio button, reschedules Pro
 * inspection, and redraws the settings screen.
 */
package com.melratia.trojanscanner.pro;

import android.widget.RadioGroup;

import com.melratia.trojanscanner.R;

import app.scan2.DexPatternUtils;
import app.scan.utils.ScanHelper;

/** Saves Pro schedule selection from the settings radio group. */
public final class ScheduleCheckListener implements RadioGroup.OnCheckedChangeListener {
	public final ProActivity activity;

	public ScheduleCheckListener(ProActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int id) {
		ProActivity activity = this.activity;
		// Ignores checks made while the activity is not resumed, changes made during refreshViews,
		// and any change when the Pro feature is missing.
		if (!activity.resumed || activity.refreshing || !DexPatternUtils.hasFeature(activity)) {
			return;
		}
		ScanSessionPrefs prefs = activity.prefs;
		// Daily is 86,400,000 ms and Weekly is 604,800,000 ms. Any other id, including Off, yields
		// 0.
		long interval = id == R.id.proDaily ? 24 * 3600 * 1000L
				: id == R.id.proWeekly ? 7 * 24 * 3600 * 1000L : 0L;
		// Keeps the existing scan-after-database setting and changes only the interval.
		prefs.saveSchedule(prefs.isScanAfterDatabase(), interval);
		ScanHelper.scheduleProInspection(activity);
		activity.refreshViews();
	}
}
