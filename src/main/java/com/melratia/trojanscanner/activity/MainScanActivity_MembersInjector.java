/*
 * Supplies a MainScanActivity with eleven collaborators: two preference stores, the processor,
 * reporter, signatures manager, scan-progress notification manager, sound effects, permission
 * helper, network receiver manager, scan logger and APK storage. The eleven providers are held
 * from construction. injectMembers pulls one value from each in a fixed order and writes it into
 * the activity's matching field. Each static inject method does the same for a single field, using
 * a provider the caller passes.
 */
package com.melratia.trojanscanner.activity;

import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.feedback.log.IScanLogger;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.preferences.SettingsInfoSharedPreferences;
import com.melratia.trojanscanner.processor.Processor;
import com.melratia.trojanscanner.receiver.NetworkReceiverManager;
import com.melratia.trojanscanner.report.IReporter;
import com.melratia.trojanscanner.scan.signatures.ISignaturesManager;
import com.melratia.trojanscanner.service.ScanProgressNotificationManager;
import com.melratia.trojanscanner.sound.ISoundEffects;
import com.melratia.trojanscanner.util.PermissionUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainScanActivity_MembersInjector implements MembersInjector<MainScanActivity> {
  /**
   * Each field holds a provider rather than a value, so a value is fetched from it again on every
   * injection; whether that yields a fresh object depends on its binding.
   */
  private final Provider<AppSharedPreferences> mAppSharedPreferencesProvider;

  private final Provider<SettingsInfoSharedPreferences> mSettingsSharedPreferencesProvider;

  private final Provider<Processor> mProcessorProvider;

  private final Provider<IReporter> mReporterProvider;

  private final Provider<ISignaturesManager> mSignaturesManagerProvider;

  private final Provider<ScanProgressNotificationManager> mNotificationManagerProvider;

  private final Provider<ISoundEffects> mISoundEffectsProvider;

  private final Provider<PermissionUtil> mPermissionUtilProvider;

  private final Provider<NetworkReceiverManager> mNetworkReceiverManagerProvider;

  private final Provider<IScanLogger> mScanLoggerProvider;

  private final Provider<IApkStorage> mApkStorageProvider;

  /**
   * All eleven provider types differ, so routing a parameter into the wrong field fails to
   * compile; callers must still match this parameter order, which create repeats exactly.
   */
  public MainScanActivity_MembersInjector(
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<SettingsInfoSharedPreferences> mSettingsSharedPreferencesProvider,
      Provider<Processor> mProcessorProvider, Provider<IReporter> mReporterProvider,
      Provider<ISignaturesManager> mSignaturesManagerProvider,
      Provider<ScanProgressNotificationManager> mNotificationManagerProvider,
      Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<PermissionUtil> mPermissionUtilProvider,
      Provider<NetworkReceiverManager> mNetworkReceiverManagerProvider,
      Provider<IScanLogger> mScanLoggerProvider,
      Provider<IApkStorage> mApkStorageProvider) {
    this.mAppSharedPreferencesProvider = mAppSharedPreferencesProvider;
    this.mSettingsSharedPreferencesProvider = mSettingsSharedPreferencesProvider;
    this.mProcessorProvider = mProcessorProvider;
    this.mReporterProvider = mReporterProvider;
    this.mSignaturesManagerProvider = mSignaturesManagerProvider;
    this.mNotificationManagerProvider = mNotificationManagerProvider;
    this.mISoundEffectsProvider = mISoundEffectsProvider;
    this.mPermissionUtilProvider = mPermissionUtilProvider;
    this.mNetworkReceiverManagerProvider = mNetworkReceiverManagerProvider;
    this.mScanLoggerProvider = mScanLoggerProvider;
    this.mApkStorageProvider = mApkStorageProvider;
  }

  /**
   * create only forwards its arguments to the constructor in the same order, so a new dependency
   * has to be added to both signatures and to the forwarding call.
   */
  public static MembersInjector<MainScanActivity> create(
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider,
      Provider<SettingsInfoSharedPreferences> mSettingsSharedPreferencesProvider,
      Provider<Processor> mProcessorProvider, Provider<IReporter> mReporterProvider,
      Provider<ISignaturesManager> mSignaturesManagerProvider,
      Provider<ScanProgressNotificationManager> mNotificationManagerProvider,
      Provider<ISoundEffects> mISoundEffectsProvider,
      Provider<PermissionUtil> mPermissionUtilProvider,
      Provider<NetworkReceiverManager> mNetworkReceiverManagerProvider,
      Provider<IScanLogger> mScanLoggerProvider,
      Provider<IApkStorage> mApkStorageProvider) {
    return new MainScanActivity_MembersInjector(mAppSharedPreferencesProvider, mSettingsSharedPreferencesProvider, mProcessorProvider, mReporterProvider, mSignaturesManagerProvider, mNotificationManagerProvider, mISoundEffectsProvider, mPermissionUtilProvider, mNetworkReceiverManagerProvider, mScanLoggerProvider, mApkStorageProvider);
  }

  @Override
  public void injectMembers(MainScanActivity instance) {
    // Throwing before any get() means a null activity never causes a provider to build an object.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment runs top to bottom in field order. If any provider's get() throws, the fields
    // above it are already set and those below keep their previous values, so the activity can be
    // left partly injected.
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
    // This is a second, separate preference type: mSettingsSharedPreferences holds a
    // SettingsInfoSharedPreferences, distinct from the AppSharedPreferences set just above.
    instance.mSettingsSharedPreferences = mSettingsSharedPreferencesProvider.get();
    instance.mProcessor = mProcessorProvider.get();
    instance.mReporter = mReporterProvider.get();
    instance.mSignaturesManager = mSignaturesManagerProvider.get();
    // The field is named mNotificationManager but takes a ScanProgressNotificationManager, not the
    // platform's NotificationManager.
    instance.mNotificationManager = mNotificationManagerProvider.get();
    instance.mISoundEffects = mISoundEffectsProvider.get();
    instance.mPermissionUtil = mPermissionUtilProvider.get();
    instance.mNetworkReceiverManager = mNetworkReceiverManagerProvider.get();
    instance.mScanLogger = mScanLoggerProvider.get();
    instance.mApkStorage = mApkStorageProvider.get();
  }

  /**
   * The static inject methods have no null check; with a null instance the provider's get() runs
   * first, and only then does the field write throw NullPointerException.
   */
  public static void injectMAppSharedPreferences(MainScanActivity instance,
      Provider<AppSharedPreferences> mAppSharedPreferencesProvider) {
    instance.mAppSharedPreferences = mAppSharedPreferencesProvider.get();
  }

  /**
   * Each single-field method writes the same field injectMembers does, so using both on one
   * activity replaces the earlier value.
   */
  public static void injectMSettingsSharedPreferences(MainScanActivity instance,
      Provider<SettingsInfoSharedPreferences> mSettingsSharedPreferencesProvider) {
    instance.mSettingsSharedPreferences = mSettingsSharedPreferencesProvider.get();
  }

  public static void injectMProcessor(MainScanActivity instance,
      Provider<Processor> mProcessorProvider) {
    instance.mProcessor = mProcessorProvider.get();
  }

  public static void injectMReporter(MainScanActivity instance,
      Provider<IReporter> mReporterProvider) {
    instance.mReporter = mReporterProvider.get();
  }

  public static void injectMSignaturesManager(MainScanActivity instance,
      Provider<ISignaturesManager> mSignaturesManagerProvider) {
    instance.mSignaturesManager = mSignaturesManagerProvider.get();
  }

  public static void injectMNotificationManager(MainScanActivity instance,
      Provider<ScanProgressNotificationManager> mNotificationManagerProvider) {
    instance.mNotificationManager = mNotificationManagerProvider.get();
  }

  public static void injectMISoundEffects(MainScanActivity instance,
      Provider<ISoundEffects> mISoundEffectsProvider) {
    instance.mISoundEffects = mISoundEffectsProvider.get();
  }

  public static void injectMPermissionUtil(MainScanActivity instance,
      Provider<PermissionUtil> mPermissionUtilProvider) {
    instance.mPermissionUtil = mPermissionUtilProvider.get();
  }

  public static void injectMNetworkReceiverManager(MainScanActivity instance,
      Provider<NetworkReceiverManager> mNetworkReceiverManagerProvider) {
    instance.mNetworkReceiverManager = mNetworkReceiverManagerProvider.get();
  }

  public static void injectMScanLogger(MainScanActivity instance,
      Provider<IScanLogger> mScanLoggerProvider) {
    instance.mScanLogger = mScanLoggerProvider.get();
  }

  /**
   * Like the other static setters, it reads from the passed provider, not from this injector's
   * stored mApkStorageProvider, so it works without an injector instance.
   */
  public static void injectMApkStorage(MainScanActivity instance,
      Provider<IApkStorage> mApkStorageProvider) {
    instance.mApkStorage = mApkStorageProvider.get();
  }
}
