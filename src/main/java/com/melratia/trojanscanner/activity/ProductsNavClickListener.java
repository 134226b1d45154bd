/*
 * Click handler on OtherMelratiaProductsActivity. Kind 0 starts CureMyPcActivityMain and any other
 * kind starts ProductsActivity. Each new screen opens on top of the current one, which stays in
 * the back stack.
 */
package com.melratia.trojanscanner.activity;

import android.content.Intent;
import android.view.View;

import com.melratia.trojanscanner.activity.cure_my_pc.CureMyPcActivityMain;

/**
 * Opens the Cure My PC screen or the products screen.
 */
public final class ProductsNavClickListener implements View.OnClickListener {
    public final int kind;
    public final OtherMelratiaProductsActivity activity;

    public ProductsNavClickListener(OtherMelratiaProductsActivity otherMelratiaProductsActivity, int i) {
        this.kind = i;
        this.activity = otherMelratiaProductsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                int i = OtherMelratiaProductsActivity.defaultCode;
                activity.startActivity(new Intent(activity, CureMyPcActivityMain.class));
                return;
            default:
                int i2 = OtherMelratiaProductsActivity.defaultCode;
                activity.startActivity(new Intent(activity, ProductsActivity.class));
                return;
        }
    }
}
