/*
 * Handles clicks on the Pro settings rows. ProActivity creates one listener per row, each with a
 * fixed action code, and onClick starts the matching activity from the hosting ProActivity.
 */
package com.melratia.trojanscanner.pro;

import android.content.Intent;
import android.view.View;

import com.melratia.trojanscanner.activity.ReportsActivity;
import com.melratia.trojanscanner.activity.ThreatsListInfoActivity;
import com.melratia.trojanscanner.commerce.ProPurchaseActivity;
import com.melratia.trojanscanner.linkcheck.LinkCheckActivity;

/** Dispatches clicks from Pro settings navigation rows to their destinations. */
public final class ProNavigationListener implements View.OnClickListener {
	/**
	 * Action codes as ProActivity assigns them: 0 subscription, 1 quick setup, 2 database info, 3
	 * link check, 4 history.
	 */
	public final int action;
	public final ProActivity activity;

	public ProNavigationListener(ProActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ProActivity activity = this.activity;
		switch (action) {
			case 0:
				activity.startActivity(new Intent(activity, ProPurchaseActivity.class));
				break;
			case 1:
				activity.startActivity(new Intent(activity, ProSetupActivity.class));
				break;
			case 2:
				activity.startActivity(new Intent(activity, ThreatsListInfoActivity.class));
				break;
			case 3:
				activity.startActivity(new Intent(activity, LinkCheckActivity.class));
				break;
			// Catches code 4 and any unlisted code, so every code opens the reports screen.
			default:
				activity.startActivity(new Intent(activity, ReportsActivity.class));
				break;
		}
	}
}
