package com.melratia.trojanscanner.activity;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the list screens: the themed activity with a toolbar as its action bar.
 */
public abstract class BaseActivity extends BaseThemedActivity {

    /** The screen's toolbar becomes its action bar. */
    public final void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public final ActionBar getScanHelper() {
        return getSupportActionBar();
    }

    /** The body, content and toolbar views whose backgrounds follow the Pro theme. */
    public final void setUpContentLayout(View darkBack, View lightBack, View statusBar) {
        setBackgroundViews(darkBack, lightBack, statusBar);
    }
}
