/*
 * Supplies DeviceInformation through DataModule.provideDeviceInfo; the factory is named after the
 * module method, not the DeviceInformation type.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.info.DeviceInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideDeviceInfoFactory implements Factory<DeviceInformation> {
    private final DataModule module;

    public DataModule_ProvideDeviceInfoFactory(DataModule module) {

        this.module = module;
    }

    @Override
    public DeviceInformation get() {
        // Builds a fresh DeviceInformation from the module's Context on each call, throwing
        // NullPointerException if the module returns null.
        return Preconditions.checkNotNull(module.provideDeviceInfo(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DeviceInformation> create(DataModule module) {
        return new DataModule_ProvideDeviceInfoFactory(module);
    }

    /**
     * Skips the null check.
     */
    public static DeviceInformation proxyProvideDeviceInfo(DataModule instance) {
        return instance.provideDeviceInfo();
    }
}
