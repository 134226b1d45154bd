/*
 * Opens one of two web pages in the browser from the products screen, chosen by the kind number.
 * Kind 0 opens the web protection page, and every other value opens the website reputation
 * checker.
 */
package com.melratia.trojanscanner.activity;

import android.view.View;

import app.support2.CommonUtils;

public final class ProductsLinkClickListener implements View.OnClickListener {
    /**
     * Only 0 is tested, so any other value picks the reputation checker link.
     */
    public final int kind;
    public final ProductsActivity activity;

    public ProductsLinkClickListener(ProductsActivity productsActivity, int kind) {
        this.kind = kind;
        this.activity = productsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        ProductsActivity productsActivity = this.activity;
        switch (kind) {
            case 0: {
                int code = ProductsActivity.defaultCode;
                CommonUtils.openLinkInBrowser(productsActivity, "https://vendor.example/web-protection");
                return;
            }
            default: {
                int code = ProductsActivity.defaultCode;
                CommonUtils.openLinkInBrowser(productsActivity, "https://vendor.example/website-reputation-checker");
                return;
            }
        }
    }
}
