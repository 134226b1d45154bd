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
        setContentView(binding.rootLayout);
        AdaptiveTitleToolbar toolbar = (AdaptiveTitleToolbar) binding.toolbar.toolbarView;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.products_title);
        setBackgroundViews(binding.rootLayout, binding.body, toolbar);
        binding.description.setText(R.string.products_catalog_description);
        binding.firstTitle.setText(R.string.products_web_protection);
        binding.firstDescription.setText(R.string.products_web_protection_description);
        binding.firstDestination.setContentDescription(getString(R.string.products_web_protection) + ". "
                + getString(R.string.products_web_protection_description));
        binding.firstDestination.setOnClickListener(new ProductsLinkClickListener(this, 0));
        binding.secondTitle.setText(R.string.products_reputation_checker);
        binding.secondDescription.setText(R.string.products_reputation_checker_description);
        binding.secondDestination.setContentDescription(getString(R.string.products_reputation_checker) + ". "
                + getString(R.string.products_reputation_checker_description));
        binding.secondDestination.setOnClickListener(new ProductsLinkClickListener(this, 1));
        binding.thirdDestination.setVisibility(View.GONE);
        binding.fourthDestination.setVisibility(View.GONE);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return Boolean.TRUE;
    }
}
