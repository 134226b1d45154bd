/*
 * A javax.inject Provider that builds a new StatsTracker on every get call. It takes the context,
 * DeviceInfo and StatsReporter from its three providers. Both constructors keep the same three
 * providers, and the four-argument form does not store its module argument.
 */
package com.melratia.trojanscanner.activity;

import android.content.Context;

import device.DeviceInfo;
import stats.StatsTracker;
import app.telemetry.StatsReporter;

import javax.inject.Provider;

public final class ManagerProvider implements Provider {
    public final Provider contextProvider;
    public final Provider dataProvider;
    public final Provider configProvider;

    public ManagerProvider(Provider context, Provider data, Provider config) {
        this.contextProvider = context;
        this.dataProvider = data;
        this.configProvider = config;
    }

    @Override
    public Object get() {
        // Each call asks all three providers again, and no tracker is cached here.
        return new StatsTracker((Context) contextProvider.get(), (DeviceInfo) dataProvider.get(), (StatsReporter) configProvider.get());
    }

    public ManagerProvider(Object module, Provider context, Provider data, Provider config) {
        this.contextProvider = context;
        this.dataProvider = data;
        this.configProvider = config;
    }
}
