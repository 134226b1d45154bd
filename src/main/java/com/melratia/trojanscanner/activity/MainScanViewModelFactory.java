package com.melratia.trojanscanner.activity;

import extras.CreationParams;
import factory.SourceNames;
import mainscan.Handler2;
import types.BaseSource;

/**
 * View-model factory for the main scan screen. Every requested class gets a new Handler2 built
 * from the activity's store and controller.
 */
public final class MainScanViewModelFactory implements androidx.lifecycle.y0_2 {
    public final MainScanActivity activity;

    public MainScanViewModelFactory(MainScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final androidx.lifecycle.w0_2 a(Class cls) {
        // cls.cast throws ClassCastException unless cls is Handler2 or one of its supertypes.
        Object instance = cls.cast(
                new Handler2(activity.getApplicationContext(), activity.scanStore, activity.scanController));
        return (androidx.lifecycle.w0_2) instance;
    }

    @Override
    public final androidx.lifecycle.w0_2 b(BaseSource source, CreationParams params) {
        return SourceNames.create(this, source, params);
    }

    @Override
    public final androidx.lifecycle.w0_2 c(Class cls, CreationParams params) {
        // params are ignored, so this behaves exactly like a(cls).
        return a(cls);
    }
}
