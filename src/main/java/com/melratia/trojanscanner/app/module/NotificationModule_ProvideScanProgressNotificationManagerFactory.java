/*
 * Bridges NotificationModule.provideScanProgressNotificationManager to Dagger's Factory interface.
 * get() calls the held module and throws on null, create wraps a module in a new factory, and the
 * static proxy calls the module method on a given instance without any check.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.service.ScanProgressNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationModule_ProvideScanProgressNotificationManagerFactory implements Factory<ScanProgressNotificationManager> {
  private final NotificationModule module;

  public NotificationModule_ProvideScanProgressNotificationManagerFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public ScanProgressNotificationManager get() {
    // The module method always builds a new manager, so each direct get() on this factory yields a
    // distinct instance; the null check throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideScanProgressNotificationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ScanProgressNotificationManager> create(NotificationModule module) {
    return new NotificationModule_ProvideScanProgressNotificationManagerFactory(module);
  }

  public static ScanProgressNotificationManager proxyProvideScanProgressNotificationManager(
      NotificationModule instance) {
    return instance.provideScanProgressNotificationManager();
  }
}
