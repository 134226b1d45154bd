package com.melratia.trojanscanner.pro;

import android.content.Intent;

import com.melratia.trojanscanner.activity.BaseThemedActivity;
import com.melratia.trojanscanner.activity.ReportsActivity;

/** Forwards to the scan reports screen and closes itself. */
public final class ProHistoryActivity extends BaseThemedActivity {
	/**
	 * Opens the reports screen and finishes, so this screen never stays on the back stack.
	 */
	@Override
	public final void onStart() {
		super.onStart();
		startActivity(new Intent(this, ReportsActivity.class));
		finish();
	}
}
