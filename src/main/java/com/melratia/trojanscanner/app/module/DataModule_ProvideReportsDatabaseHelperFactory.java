/*
 * Exposes DataModule.provideReportsDatabaseHelper to Dagger as a Factory<ReportsDatabaseHelper>.
 * get() calls the held module and fails on null, create wraps a module in a new factory, and the
 * static proxy calls the module method on a given instance.
 */
package com.melratia.trojanscanner.app.module;

import com.melratia.trojanscanner.database.delight.helper.ReportsDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideReportsDatabaseHelperFactory implements Factory<ReportsDatabaseHelper> {
  private final DataModule module;

  public DataModule_ProvideReportsDatabaseHelperFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public ReportsDatabaseHelper get() {
    return Preconditions.checkNotNull(
        module.provideReportsDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReportsDatabaseHelper> create(DataModule module) {
    return new DataModule_ProvideReportsDatabaseHelperFactory(module);
  }

  public static ReportsDatabaseHelper proxyProvideReportsDatabaseHelper(DataModule instance) {
    // Returns the module's result unchecked, unlike get(), which throws on null.
    return instance.provideReportsDatabaseHelper();
  }
}
