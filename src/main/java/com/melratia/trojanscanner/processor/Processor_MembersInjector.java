/*
 * Fills the dependency fields of a Processor from Dagger providers. The constructor and create()
 * only store one Provider per field. injectMembers then calls get() on each provider once, in a
 * fixed order, and writes the results straight into Processor's fields. The static injectM*
 * helpers do the same for a single field. Since providers rather than values are kept, every
 * injection asks each provider again, and whether that yields a new or a shared object is up to
 * the provider's binding.
 */
package com.melratia.trojanscanner.processor;

import android.content.Context;

import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IQuarantineStorage;
import com.melratia.trojanscanner.feedback.collect.ICollector;
import com.melratia.trojanscanner.feedback.log.IScanLogger;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.preferences.SettingsInfoSharedPreferences;
import com.melratia.trojanscanner.processor.collector.AutoScanInfoCollector;
import com.melratia.trojanscanner.report.IReporter;
import com.melratia.trojanscanner.scan.analyzer.ThreatsAnalyzer;
import com.melratia.trojanscanner.scan.signatures.ISignaturesManager;
import com.melratia.trojanscanner.service.ScanProgressNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * One injector can serve any number of Processor instances, because its only state is the twelve
 * providers, which are fixed at construction.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Processor_MembersInjector implements MembersInjector<Processor> {
  // Each provider field feeds the Processor field of the same name without the Provider suffix;
  // for example, mReporterProvider supplies mReporter.
  private final Provider<IReporter> mReporterProvider;

  private final Provider<ICollector> mCollectorProvider;

  private final Provider<IApkStorage> mApkStorageProvider;

  private final Provider<IQuarantineStorage> mQuarantineStorageProvider;

  private final Provider<IScanLogger> mScanLoggerProvider;

  private final Provider<ScanProgressNotificationManager> mNotificationProvider;

  private final Provider<SettingsInfoSharedPreferences> mSettingsSharedPreferencesProvider;

  private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

  private final Provider<ThreatsAnalyzer> mThreatsAnalyzerProvider;

  private final Provider<AutoScanInfoCollector> mAutoScanInfoCollectorProvider;

  private final Provider<ISignaturesManager> mSignaturesManagerProvider;

  private final Provider<Context> mContextProvider;

  // No get() is called here, so no dependency is created until injection. Null providers are not
  // checked and would only fail later, with a NullPointerException inside injectMembers or a
  // helper.
  public Processor_MembersInjector(Provider<IReporter> mReporterProvider,
      Provider<ICollector> mCollectorProvider, Provider<IApkStorage> mApkStorageProvider,
      Provider<IQuarantineStorage> mQuarantineStorageProvider,
      Provider<IScanLogger> mScanLoggerProvider,
      Provider<ScanProgressNotificationManager> mNotificationProvider,
      Provider<SettingsInfoSharedPreferences> mSettingsSharedPreferencesProvider,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<ThreatsAnalyzer> mThreatsAnalyzerProvider,
      Provider<AutoScanInfoCollector> mAutoScanInfoCollectorProvider,
      Provider<ISignaturesManager> mSignaturesManagerProvider, Provider<Context> mContextProvider) {
    this.mReporterProvider = mReporterProvider;
    this.mCollectorProvider = mCollectorProvider;
    this.mApkStorageProvider = mApkStorageProvider;
    this.mQuarantineStorageProvider = mQuarantineStorageProvider;
    this.mScanLoggerProvider = mScanLoggerProvider;
    this.mNotificationProvider = mNotificationProvider;
    this.mSettingsSharedPreferencesProvider = mSettingsSharedPreferencesProvider;
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
    this.mThreatsAnalyzerProvider = mThreatsAnalyzerProvider;
    this.mAutoScanInfoCollectorProvider = mAutoScanInfoCollectorProvider;
    this.mSignaturesManagerProvider = mSignaturesManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  // Takes the providers in the same order as the constructor. All twelve parameter types differ,
  // so passing them in the wrong order does not compile.
  public static MembersInjector<Processor> create(Provider<IReporter> mReporterProvider,
      Provider<ICollector> mCollectorProvider, Provider<IApkStorage> mApkStorageProvider,
      Provider<IQuarantineStorage> mQuarantineStorageProvider,
      Provider<IScanLogger> mScanLoggerProvider,
      Provider<ScanProgressNotificationManager> mNotificationProvider,
      Provider<SettingsInfoSharedPreferences> mSettingsSharedPreferencesProvider,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<ThreatsAnalyzer> mThreatsAnalyzerProvider,
      Provider<AutoScanInfoCollector> mAutoScanInfoCollectorProvider,
      Provider<ISignaturesManager> mSignaturesManagerProvider, Provider<Context> mContextProvider) {
    return new Processor_MembersInjector(mReporterProvider, mCollectorProvider, mApkStorageProvider, mQuarantineStorageProvider, mScanLoggerProvider, mNotificationProvider, mSettingsSharedPreferencesProvider, mAppSharedPreferencesProvider, mThreatsAnalyzerProvider, mAutoScanInfoCollectorProvider, mSignaturesManagerProvider, mContextProvider);
  }

  @Override
  public void injectMembers(Processor instance) {
    // The target is rejected before any provider is touched, so a null instance never causes a
    // dependency to be built.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set one after another. If some provider's get() throws, the fields assigned above
    // it keep their new values and the ones below keep whatever they held before.
    instance.mReporter = mReporterProvider.get();
    instance.mCollector = mCollectorProvider.get();
    instance.mApkStorage = mApkStorageProvider.get();
    instance.mQuarantineStorage = mQuarantineStorageProvider.get();
    instance.mScanLogger = mScanLoggerProvider.get();
    instance.mNotification = mNotificationProvider.get();
    instance.mSettingsSharedPreferences = mSettingsSharedPreferencesProvider.get();
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
    instance.mThreatsAnalyzer = mThreatsAnalyzerProvider.get();
    // Processor receives the AutoScanInfoCollector from this provider. It only sees the same
    // counters as other users of the collector if the binding hands out one shared instance.
    instance.mAutoScanInfoCollector = mAutoScanInfoCollectorProvider.get();
    instance.mSignaturesManager = mSignaturesManagerProvider.get();
    instance.mContext = mContextProvider.get();
  }

  // Unlike injectMembers, the single-field helpers do not check instance for null. Java evaluates
  // get() on the right-hand side first, so the dependency is still built before the
  // NullPointerException on the field write.
  public static void injectMReporter(Processor instance, Provider<IReporter> mReporterProvider) {
    instance.mReporter = mReporterProvider.get();
  }

  public static void injectMCollector(Processor instance, Provider<ICollector> mCollectorProvider) {
    instance.mCollector = mCollectorProvider.get();
  }

  public static void injectMApkStorage(Processor instance,
      Provider<IApkStorage> mApkStorageProvider) {
    instance.mApkStorage = mApkStorageProvider.get();
  }

  public static void injectMQuarantineStorage(Processor instance,
      Provider<IQuarantineStorage> mQuarantineStorageProvider) {
    instance.mQuarantineStorage = mQuarantineStorageProvider.get();
  }

  public static void injectMScanLogger(Processor instance,
      Provider<IScanLogger> mScanLoggerProvider) {
    instance.mScanLogger = mScanLoggerProvider.get();
  }

  public static void injectMNotification(Processor instance,
      Provider<ScanProgressNotificationManager> mNotificationProvider) {
    instance.mNotification = mNotificationProvider.get();
  }

  public static void injectMSettingsSharedPreferences(Processor instance,
      Provider<SettingsInfoSharedPreferences> mSettingsSharedPreferencesProvider) {
    instance.mSettingsSharedPreferences = mSettingsSharedPreferencesProvider.get();
  }

  public static void injectMAppSharedPreferences(Processor instance,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  public static void injectMThreatsAnalyzer(Processor instance,
      Provider<ThreatsAnalyzer> mThreatsAnalyzerProvider) {
    instance.mThreatsAnalyzer = mThreatsAnalyzerProvider.get();
  }

  public static void injectMAutoScanInfoCollector(Processor instance,
      Provider<AutoScanInfoCollector> mAutoScanInfoCollectorProvider) {
    instance.mAutoScanInfoCollector = mAutoScanInfoCollectorProvider.get();
  }

  public static void injectMSignaturesManager(Processor instance,
      Provider<ISignaturesManager> mSignaturesManagerProvider) {
    instance.mSignaturesManager = mSignaturesManagerProvider.get();
  }

  // Sets only mContext and leaves every other field of the instance unchanged.
  public static void injectMContext(Processor instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }
}
