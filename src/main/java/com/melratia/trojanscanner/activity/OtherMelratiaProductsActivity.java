/*
 * Builds a two-row navigation screen from the shared SecondaryDestinationsBinding layout. It fills
 * the first two rows with a title, a description, an icon and accessibility text, gives each row a
 * ProductsNavClickListener with its index, and hides the third and fourth rows. The toolbar
 * becomes the support action bar, so the up arrow reaches onSupportNavigateUp, which closes the
 * screen.
 */
package com.melratia.trojanscanner.activity;

import android.os.Bundle;
import android.view.View;
import app.ui2.SecondaryDestinationsBinding;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;

/**
 * Other products screen: two rows that open Cure my PC and the products screen
 * (ProductsNavClickListener 0 and 1).
 */
public class OtherMelratiaProductsActivity extends BaseThemedActivity {
    public static final int defaultCode = 0;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        SecondaryDestinationsBinding binding = SecondaryDestinationsBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);
        // The toolbar view is reached through binding.toolbar.target and cast to
        // AdaptiveTitleToolbar, so a different view type in the layout would throw
        // ClassCastException here.
        AdaptiveTitleToolbar toolbar = (AdaptiveTitleToolbar) binding.toolbar.target;
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar has run, which is
        // why that call comes first.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.other_products_title);
        setBackgroundViews(binding.rootView, binding.destinationsBody, toolbar);
        binding.destinationsDescription.setText(R.string.products_catalog_description);
        binding.firstTitle.setText(R.string.drawer_menu_item_cure_my_pc);
        binding.firstDescription.setText(R.string.products_cure_pc_description);
        binding.firstIcon.setImageResource(R.drawable.ic_drawer_pc);
        // Title and description are joined with ". " so a screen reader announces the whole row as
        // one item, for example "Title. Description".
        binding.first.setContentDescription(getString(R.string.drawer_menu_item_cure_my_pc) + ". "
                + getString(R.string.products_cure_pc_description));
        binding.first.setOnClickListener(new ProductsNavClickListener(this, 0));
        binding.secondTitle.setText(R.string.products_title);
        binding.secondDescription.setText(R.string.products_catalog_description);
        binding.secondIcon.setImageResource(R.drawable.ic_drawer_products);
        binding.second.setContentDescription(getString(R.string.products_title) + ". "
                + getString(R.string.products_catalog_description));
        binding.second.setOnClickListener(new ProductsNavClickListener(this, 1));
        // GONE, unlike INVISIBLE, also frees the rows' space, so only the two filled rows take up
        // room.
        binding.third.setVisibility(View.GONE);
        binding.fourth.setVisibility(View.GONE);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        // Returning true tells the framework the up navigation was handled; Boolean.TRUE is
        // unboxed to the primitive return type.
        return Boolean.TRUE;
    }
}
