/*
 * Click listener for the additional tools screen that starts one of four activities, chosen by the
 * kind fixed when the listener is built.
 */
package com.melratia.trojanscanner.activity;

import android.content.Intent;
import android.view.View;

import com.melratia.trojanscanner.activity.cure_my_pc.CureMyPcActivityMain;

public final class AdditionalToolsClickListener implements View.OnClickListener {

    public final int kind;
    public final AdditionalToolsActivity activity;

    /**
     * The same class serves every button on the screen, so kind must match the button it is
     * attached to.
     */
    public AdditionalToolsClickListener(AdditionalToolsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        // Kind 0 opens usage statistics, 1 the rating screen and 2 the cure-my-PC screen. Any
        // other value, including negatives or numbers above 2, falls through to the products
        // screen.
        switch (kind) {
            case 0:
                intent = new Intent(activity, UsageStatisticsActivity.class);
                activity.startActivity(intent);
                break;
            case 1:
                intent = new Intent(activity, RatingActivity.class);
                activity.startActivity(intent);
                break;
            case 2:
                intent = new Intent(activity, CureMyPcActivityMain.class);
                activity.startActivity(intent);
                break;
            default:
                intent = new Intent(activity, ProductsActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
