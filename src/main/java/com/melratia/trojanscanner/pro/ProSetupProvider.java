/*
 * Kotlin Function0 callback for ProSetupActivity, created with a selector that fixes what invoke
 * does: refresh the setup views, or return the setup draft preferences.
 */
package com.melratia.trojanscanner.pro;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Callbacks for ProSetupActivity: refreshes the views or returns the draft preferences. */
public final class ProSetupProvider implements Function0 {
	public final int which;
	public final ProSetupActivity activity;

	public ProSetupProvider(ProSetupActivity activity, int which) {
		this.which = which;
		this.activity = activity;
	}

	@Override
	public final Object invoke() {
		ProSetupActivity activity = this.activity;
		switch (which) {
			// Refreshes the views and returns Unit, as Kotlin expects for a callback with no
			// result.
			case 0:
				activity.refreshViews();
				return Unit.INSTANCE;
			// Any selector other than 0 returns the private "pro_setup_draft" SharedPreferences.
			default:
				return activity.getSharedPreferences("pro_setup_draft", Context.MODE_PRIVATE);
		}
	}
}
