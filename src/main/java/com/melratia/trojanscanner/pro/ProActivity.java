/*
 * Settings screen for Pro scanning. It lets the user pick a scan schedule, toggle surveillance
 * scanning, see access and scan status, and open related screens. Without the Pro feature,
 * onCreate opens the purchase flow and sets exitRequested; onStart then finishes the activity.
 * With the feature, refreshViews writes all view state from ScanSessionPrefs and TrialManager. The
 * refreshing and resumed flags let ScheduleCheckListener ignore changes the code makes itself. A
 * SharedPreferences listener is registered between onStart and onStop so the screen can react to
 * preference changes.
 */
package com.melratia.trojanscanner.pro;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.ConfigurationCompat;

import app.scan2.DexPatternUtils;
import app.billing.TrialManager;
import app.support.AppHelpers;
import app.scan.ui2.CompoundToggleListener;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.BaseThemedActivity;
import com.melratia.trojanscanner.changes.PreferenceChangeListener;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;

import java.text.DateFormat;

/**
 * Pro settings screen: scan schedule, surveillance toggle, status and shortcuts.
 */
public final class ProActivity extends BaseThemedActivity {

	/**
	 * Stays null when onCreate exits early; onResume, onStart and onStop use this to detect that
	 * path.
	 */
	public ScanSessionPrefs prefs;
	/**
	 * True only while refreshViews is setting view state, so the schedule listener does not treat
	 * programmatic checks as user input.
	 */
	public boolean refreshing;
	public boolean resumed;
	/**
	 * Set when the activity has redirected to purchase and should close at the next onStart.
	 */
	public boolean exitRequested;
	public final PreferenceChangeListener prefsListener = new PreferenceChangeListener(this, 1);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		boolean hasPro = DexPatternUtils.hasFeature(this);
		// Without Pro, the saved state is discarded, so nothing from a previous instance is
		// restored into a screen that is about to close.
		super.onCreate(hasPro ? savedInstanceState : null);
		if (!hasPro) {
			exitRequested = true;
			AppHelpers.openProPurchase(this, "settings");
			return;
		}
		setContentView(R.layout.activity_pro);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setBackgroundViews(findViewById(R.id.proPage), findViewById(R.id.proBody), toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		setTitle(R.string.pro_title);
		prefs = new ScanSessionPrefs(this);

		((RadioGroup) findViewById(R.id.proSchedule)).setOnCheckedChangeListener(
				new ScheduleCheckListener(this));

		((SwitchCompat) findViewById(R.id.proSurveillanceScan)).setOnCheckedChangeListener(
				new CompoundToggleListener(2, this));

		findViewById(R.id.proSubscription).setOnClickListener(
				new ProNavigationListener(this, 0));

		findViewById(R.id.proQuickSetup).setOnClickListener(
				new ProNavigationListener(this, 1));

		findViewById(R.id.proDatabase).setOnClickListener(
				new ProNavigationListener(this, 2));

		findViewById(R.id.proLinks).setOnClickListener(
				new ProNavigationListener(this, 3));

		findViewById(R.id.proHistory).setOnClickListener(
				new ProNavigationListener(this, 4));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// A null prefs means onCreate took the no-Pro path, and onStart is already finishing the
		// activity.
		if (prefs == null) {
			return;
		}
		// Handles losing Pro access while the screen was in the background: redirect to purchase
		// and close.
		if (!DexPatternUtils.hasFeature(this)) {
			exitRequested = false;
			AppHelpers.openProPurchase(this, "settings");
			finish();
			return;
		}
		// resumed is set only after refreshViews, so the checks it makes during this first refresh
		// are ignored by ScheduleCheckListener.
		refreshViews();
		resumed = true;
	}

	@Override
	public final void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (exitRequested) {
			exitRequested = false;
			finish();
			return;
		}
		if (prefs != null) {
			// Registered here and removed in onStop, so preference callbacks arrive only while the
			// screen is visible.
			prefs.prefs.registerOnSharedPreferenceChangeListener(prefsListener);
		}
	}

	@Override
	public final void onStop() {
		if (prefs != null) {
			prefs.prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
		}
		super.onStop();
	}

	@Override
	public final boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	public final void refreshViews() {
		refreshing = true;
		boolean hasPro = DexPatternUtils.hasFeature(this);
		boolean paymentReady = TrialManager.isPurchaseEnabled(this);
		((TextView) findViewById(R.id.proAccessStatus)).setText(TrialManager.isActive(this)
				? R.string.pro_billing_active : R.string.pro_title);
		// When the trial is renewable, this replaces the status text set just above. The value
		// from getRemainingDays is multiplied by 1000 and formatted as a Date in the first
		// configured locale.
		if (TrialManager.isRenewable(this)) {
			((TextView) findViewById(R.id.proAccessStatus)).setText(getString(R.string.pro_trial_until,
					DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,
							ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0))
							.format(new java.util.Date(TrialManager.getRemainingDays() * 1000L))));
		}
		((TextView) findViewById(R.id.proDescription)).setText(TrialManager.isActive(this)
				? R.string.pro_billing_ready : R.string.pro_settings_active_summary);
		findViewById(R.id.proDescription).setVisibility(paymentReady ? View.GONE : View.VISIBLE);
		findViewById(R.id.proSubscription).setVisibility((TrialManager.isActive(this)
				&& !paymentReady) ? View.VISIBLE : View.GONE);
		// Overrides the description text chosen above when the trial is renewable.
		if (TrialManager.isRenewable(this)) {
			((TextView) findViewById(R.id.proDescription)).setText(R.string.pro_trial_note);
		}
		// An interval of 86,400,000 ms (24 h) selects Daily, any other nonzero interval selects
		// Weekly, and 0 selects Off.
		boolean scheduled = hasPro && prefs.getInterval() != 0L;
		((RadioGroup) findViewById(R.id.proSchedule)).check(!scheduled ? R.id.proOff
				: prefs.getInterval() == 24 * 3600 * 1000L ? R.id.proDaily : R.id.proWeekly);
		// Without Pro these controls are disabled and drawn at half opacity.
		int[] controls = {R.id.proSurveillanceScan, R.id.proOff, R.id.proDaily, R.id.proWeekly};
		for (int control : controls) {
			findViewById(control).setEnabled(hasPro);
			findViewById(control).setAlpha(hasPro ? 1f : 0.5f);
		}
		((SwitchCompat) findViewById(R.id.proSurveillanceScan)).setChecked(prefs.isSurveillanceEnabled());
		String state = prefs.prefs.getString("status", "idle");
		// Maps the stored status string to a label. Any value not listed, including the default
		// "idle", shows the idle text.
		int status = state.equals("running") ? R.string.pro_running
				: state.equals("complete") ? R.string.pro_complete
				: state.equals("incomplete") ? R.string.pro_incomplete
				: state.equals("no_definitions") ? R.string.pro_wait_database : R.string.pro_idle;
		String text = hasPro ? getString(status) : "";
		findViewById(R.id.proStatus).setVisibility(hasPro ? View.VISIBLE : View.GONE);
		// A positive next_at epoch-millisecond value is appended on a new line as the next
		// scheduled time.
		if (hasPro && prefs.prefs.getLong("next_at", 0L) > 0L) {
			text = ManualScanCodes.newBuilderWith(text, "\n")
					.append(getString(R.string.pro_next,
							DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,
									ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0))
									.format(new java.util.Date(prefs.prefs.getLong("next_at", 0L))))).toString();
		}
		((TextView) findViewById(R.id.proStatus)).setText(text);
		// Cleared at the end, so listener callbacks fired during the refresh see refreshing ==
		// true and return.
		refreshing = false;
	}

}
