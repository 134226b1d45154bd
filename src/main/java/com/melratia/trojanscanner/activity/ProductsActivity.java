/*
 * Builds the products screen from the same SecondaryDestinationsBinding layout as the
 * other-products screen. It sets the toolbar as the action bar with an up arrow, fills two rows
 * with titles, descriptions and joined accessibility text, and gives each row a
 * ProductsLinkClickListener with its index. The third and fourth rows are hidden. Unlike the
 * other-products screen, no icon resource is set on either row here.
 */
package com.melratia.trojanscanner.activity;

import android.os.Bundle;
import android.view.View;
import app.ui2.SecondaryDestinationsBinding;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;

/**
 * Products screen: two rows that open the vendor's web protection and website reputation pages
 * in the browser (ProductsLinkClickListener 0 and 1).
 */
public class ProductsActivity extends BaseThemedActivity {
    public static final int defaultCode = 0;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        SecondaryDestinationsBinding binding = SecondaryDestinationsBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);
        // The cast to AdaptiveTitleToolbar throws ClassCastException if the layout holds another
        // view type at that slot.
        AdaptiveTitleToolbar toolbar = (AdaptiveTitleToolbar) binding.toolbar.target;
        setSupportActionBar(toolbar);
        // This check only finds a bar because setSupportActionBar ran on the line before.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.products_title);
        setBackgroundViews(binding.rootView, binding.destinationsBody, toolbar);
        binding.destinationsDescription.setText(R.string.products_catalog_description);
        binding.firstTitle.setText(R.string.products_web_protection);
        binding.firstDescription.setText(R.string.products_web_protection_description);
        // The row's content description is "title. description", so a screen reader reads both
        // parts as one item.
        binding.first.setContentDescription(getString(R.string.products_web_protection) + ". "
                + getString(R.string.products_web_protection_description));
        binding.first.setOnClickListener(new ProductsLinkClickListener(this, 0));
        binding.secondTitle.setText(R.string.products_reputation_checker);
        binding.secondDescription.setText(R.string.products_reputation_checker_description);
        binding.second.setContentDescription(getString(R.string.products_reputation_checker) + ". "
                + getString(R.string.products_reputation_checker_description));
        binding.second.setOnClickListener(new ProductsLinkClickListener(this, 1));
        // GONE removes the unused rows from layout entirely, not just from view.
        binding.third.setVisibility(View.GONE);
        binding.fourth.setVisibility(View.GONE);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        // true marks the up event as handled after the screen finishes.
        return Boolean.TRUE;
    }
}
