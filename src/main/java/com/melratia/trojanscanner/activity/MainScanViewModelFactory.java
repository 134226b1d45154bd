/*
 * A ViewModelProvider factory that builds a Handler2 from the activity's application context,
 * accountRepo and scanProcessor, whatever class is requested. cls.cast throws ClassCastException
 * for any class that Handler2 is not assignable to.
 */
package com.melratia.trojanscanner.activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import mainscan.Handler2;

public final class MainScanViewModelFactory implements ViewModelProvider.Factory {
    public final MainScanActivity activity;

    public MainScanViewModelFactory(MainScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final ViewModel create(Class cls) {
        Object instance = cls.cast(
                new Handler2(activity.getApplicationContext(), activity.accountRepo, activity.scanProcessor));
        return (ViewModel) instance;
    }

}
