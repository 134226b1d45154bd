/*
 * Routes clicks on the Pro setup screen to ProSetupActivity, with the int given at construction
 * choosing the action: leave setup, apply settings, or toggle edit mode.
 */
package com.melratia.trojanscanner.pro;

import android.view.View;

import app.billing.BillingManager;
import app.scan2.DexPatternUtils;

public final class ProSetupClickHandler implements View.OnClickListener {
    public final ProSetupActivity activity;
    public final int action;

    public ProSetupClickHandler(final ProSetupActivity activity, final int action) {
        this.action = action;this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 1:
                final ProSetupActivity activity = this.activity;
                final int default_STEP = ProSetupActivity.DEFAULT_STEP;
                // With the feature present, settings are applied with true; without it the billing
                // flow is started instead and nothing is applied.
                if (DexPatternUtils.hasFeature(activity)) {
                    activity.applySettings(true);
                    return;
                }
                final BillingManager commerce = activity.commerce;
                // commerce must be set before this action runs; an unset property throws rather
                // than being skipped.
                if (commerce == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("commerce");
                    throw null;
                }
                commerce.startLoading();
                return;
            case 2:
                final ProSetupActivity activity2 = this.activity;
                final int default_STEP2 = ProSetupActivity.DEFAULT_STEP;
                activity2.applySettings(false);
                return;
            // Any action other than 0, 1 or 2 flips the editing flag and redraws, so repeated
            // clicks alternate between edit and view mode.
            default:
                final ProSetupActivity target = this.activity;
                target.editing ^= true;
                target.refreshViews();
                return;
            case 0:
                final ProSetupActivity activity3 = this.activity;
                final int default_STEP3 = ProSetupActivity.DEFAULT_STEP;
                activity3.exitSetup();
                return;
        }
    }
}
