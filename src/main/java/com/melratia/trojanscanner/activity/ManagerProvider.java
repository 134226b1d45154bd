package com.melratia.trojanscanner.activity;

import android.content.Context;

import device.DeviceInfo;
import di.InstanceFactory;
import inject.InstanceProvider;
import modules.AppModule;
import stats.StatsTracker;
import app.telemetry.StatsReporter;

/**
 * Builds a new StatsTracker on every get(). Nothing is cached.
 */
public final class ManagerProvider implements InstanceFactory {
    public final InstanceProvider contextProvider;
    public final InstanceProvider dataProvider;
    public final InstanceProvider configProvider;

    public ManagerProvider(InstanceProvider context, InstanceProvider data, InstanceProvider config) {
        this.contextProvider = context;
        this.dataProvider = data;
        this.configProvider = config;
    }

    @Override
    public Object get() {
        // Provider order matters: context, then DeviceInfo, then StatsReporter. A provider of the
        // wrong type throws ClassCastException.
        return new StatsTracker((Context) contextProvider.get(), (DeviceInfo) dataProvider.get(), (StatsReporter) configProvider.get());
    }

    /**
     * The module argument is not kept, so this matches the three-argument constructor.
     */
    public ManagerProvider(AppModule module, InstanceProvider context, InstanceProvider data, InstanceProvider config) {
        this.contextProvider = context;
        this.dataProvider = data;
        this.configProvider = config;
    }
}
