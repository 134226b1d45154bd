package com.melratia.trojanscanner.activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import mainscan.Handler2;

/**
 * View-model factory for the main scan screen. Every requested class gets a new Handler2 built
 * from the activity's store and controller.
 */
public final class MainScanViewModelFactory implements ViewModelProvider.Factory {
    public final MainScanActivity activity;

    public MainScanViewModelFactory(MainScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final ViewModel create(Class cls) {
        // cls.cast throws ClassCastException unless cls is Handler2 or one of its supertypes.
        Object instance = cls.cast(
                new Handler2(activity.getApplicationContext(), activity.scanStore, activity.scanProcessor));
        return (ViewModel) instance;
    }

    @Override
    public final ViewModel create(Class cls, CreationExtras params) {
        // params are ignored, so this behaves exactly like create(cls).
        return create(cls);
    }
}
