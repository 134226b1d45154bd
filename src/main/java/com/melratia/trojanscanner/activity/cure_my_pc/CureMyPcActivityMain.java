/*
 * Builds a static introduction screen. It inflates its layout, resolves each required view in turn
 * and fails with the name of the first one missing. It then wires the bottom button to a dispatch
 * listener and installs the toolbar as an up-enabled action bar. No screen state is kept besides
 * the binding, which is dropped in onDestroy, and up navigation simply closes the activity.
 */
package com.melratia.trojanscanner.activity.cure_my_pc;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;


import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.activity.BaseThemedActivity;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.changes.DispatchClickListener;
import com.melratia.trojanscanner.view.AdaptiveTitleToolbar;


import java.util.Objects;

import binding.CureMyPcMainBinding;
import binding.ToolbarBinding;

import app.sound.SoundEvents;

import androidx.appcompat.app.ActionBar;

import androidx.viewbinding.ViewBindings;

public class CureMyPcActivityMain extends BaseThemedActivity {
    public CureMyPcMainBinding binding = null;
    public AdaptiveTitleToolbar toolbar;

    public SoundEvents sound;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_cure_my_pc_main, null, false);
        // id tracks the lookup in progress so the exception at the end names the first missing
        // view. For example, a missing planTitleTv leaves id set to planTitleTv.
        int id = R.id.cureMyPcBottomButton;
        AppCompatButton bottomButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.cureMyPcBottomButton);
        if (bottomButton != null) {
            id = R.id.curePcBody;
            ScrollView curePcBody = (ScrollView) ViewBindings.findChildViewById(view, R.id.curePcBody);
            if (curePcBody != null) {
                id = R.id.planItemsTv;
                TextView planItems = (TextView) ViewBindings.findChildViewById(view, R.id.planItemsTv);
                if (planItems != null) {
                    id = R.id.planTitleTv;
                    TextView planTitle = (TextView) ViewBindings.findChildViewById(view, R.id.planTitleTv);
                    if (planTitle != null) {
                        id = R.id.quote;
                        TextView quote = (TextView) ViewBindings.findChildViewById(view, R.id.quote);
                        if (quote != null) {
                            id = R.id.toolbar;
                            View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
                            if (toolbarView != null) {
                                AdaptiveTitleToolbar adaptiveToolbar = (AdaptiveTitleToolbar) toolbarView;
                                ToolbarBinding toolbarBinding = new ToolbarBinding(adaptiveToolbar);
                                LinearLayout root = (LinearLayout) view;
                                binding = new CureMyPcMainBinding(root, bottomButton, curePcBody, planItems, planTitle, quote,
                                        toolbarBinding);

                                setContentView(root);
                                // Kept in a field because the toolbar is used both as the support
                                // action bar and as one of the background views below.
                                toolbar = (AdaptiveTitleToolbar) ((ToolbarBinding) binding.toolbarBinding).root;

                                //SetListeners
                                ((AppCompatButton) binding.bottomButton).setOnClickListener(new DispatchClickListener(1, this));

                                sound = (SoundEvents) App.getComponent().componentP.provider.get();

                                setSupportActionBar(toolbar);
                                //update toolbar
                                ActionBar actionBar = getSupportActionBar();
                                // Throws if no action bar was installed; setSupportActionBar just
                                // above is what makes one available.
                                Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
                                setBackgroundViews((LinearLayout) binding.root, (ScrollView) binding.scrollView, toolbar);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup in the nested chain returned null; the message uses the
        // resource name of id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set on every resume, so the title is reapplied each time this screen returns to the
        // foreground.
        setTitle(getString(R.string.cure_my_pc_activity_title));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Closes this screen instead of resolving a parent activity; returning true reports the up
        // event as handled.
        finish();
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared after destruction so this field no longer references the destroyed view
        // hierarchy.
        binding = null;
    }
}
