/*
 * Shows a menu of four secondary destinations. onCreate inflates the binding and installs the
 * toolbar as the action bar with an up arrow. It then sets the title, backgrounds and description
 * and fills in four rows, each with a title, description, icon, spoken description and an
 * AdditionalToolsClickListener carrying its index from 0 to 3. Up navigation closes the screen.
 */
package com.melratia.trojanscanner.activity;

import android.os.Bundle;
import android.view.View;

import app.ui2.SecondaryDestinationsBinding;

import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;

public class AdditionalToolsActivity extends BaseThemedActivity {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        SecondaryDestinationsBinding binding = SecondaryDestinationsBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);
        {
            AdaptiveTitleToolbar toolbar = (AdaptiveTitleToolbar) binding.toolbar.target;
            setSupportActionBar(toolbar);
            // getSupportActionBar() is checked for null here, so a null result skips the call rather than throwing.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // The title is set once during creation, not on every resume.
            setTitle(R.string.additional_tools_title);
            setBackgroundViews(binding.rootView, binding.destinationsBody, toolbar);
            binding.destinationsDescription.setText(R.string.additional_tools_description);
        }
        binding.firstTitle.setText(R.string.tools_unused_apps);
        binding.firstDescription.setText(R.string.tools_unused_apps_description);
        binding.firstIcon.setImageResource(R.drawable.ic_tools_unused_apps);
        // The spoken description joins title and description with ". ", so a screen reader reads
        // the whole row as one phrase, such as "Title. Description".
        binding.first.setContentDescription(getString(R.string.tools_unused_apps) + ". "
                + getString(R.string.tools_unused_apps_description));
        // Each row's listener gets a distinct index, from 0 for the first row to 3 for the fourth.
        binding.first.setOnClickListener(new AdditionalToolsClickListener(this, 0));
        binding.secondTitle.setText(R.string.tools_installed_ratings);
        binding.secondDescription.setText(R.string.tools_installed_ratings_description);
        binding.secondIcon.setImageResource(R.drawable.ic_tools_ratings);
        binding.second.setContentDescription(getString(R.string.tools_installed_ratings) + ". "
                + getString(R.string.tools_installed_ratings_description));
        binding.second.setOnClickListener(new AdditionalToolsClickListener(this, 1));
        // The third and fourth rows are made visible here, so they show whatever visibility the
        // layout gives them.
        binding.third.setVisibility(View.VISIBLE);
        binding.thirdTitle.setText(R.string.drawer_menu_item_cure_my_pc);
        binding.thirdDescription.setText(R.string.products_cure_pc_description);
        binding.thirdIconView.setImageResource(R.drawable.ic_drawer_pc);
        binding.third.setContentDescription(getString(R.string.drawer_menu_item_cure_my_pc)
                + ". " + getString(R.string.products_cure_pc_description));
        binding.third.setOnClickListener(new AdditionalToolsClickListener(this, 2));
        binding.fourth.setVisibility(View.VISIBLE);
        binding.fourthTitle.setText(R.string.products_title);
        binding.fourthDescription.setText(R.string.products_catalog_description);
        binding.fourthIcon.setImageResource(R.drawable.ic_drawer_products);
        binding.fourth.setContentDescription(getString(R.string.products_title)
                + ". " + getString(R.string.products_catalog_description));
        binding.fourth.setOnClickListener(new AdditionalToolsClickListener(this, 3));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation closes this screen, and returning true marks the event as handled.
        finish();
        return Boolean.TRUE;
    }
}
