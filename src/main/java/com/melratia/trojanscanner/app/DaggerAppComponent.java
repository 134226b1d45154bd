/*
 * Builds and holds the app's dependency graph with the Dagger library. A Builder collects five
 * modules, the constructor runs initialize once to turn each module factory into a caching
 * provider, and each inject method passes its target to a members injector that fills the target's
 * fields from those providers. Every provider field wraps its factory in DoubleCheck, so each
 * dependency is created on first request and the same instance is then shared by every object
 * injected through one component. The assignments in initialize follow one rule: a provider is
 * assigned before any injector or factory that takes it. Several inject overloads use a no-op
 * injector and leave their target unchanged.
 */
package com.melratia.trojanscanner.app;

import android.content.Context;

import com.melratia.trojanscanner.activity.AboutActivity;
import com.melratia.trojanscanner.activity.AboutActivity_MembersInjector;
import com.melratia.trojanscanner.activity.AddApkToIgnoreListActivity;
import com.melratia.trojanscanner.activity.AddApkToIgnoreListActivity_AsyncApkSaver_MembersInjector;
import com.melratia.trojanscanner.activity.AddApkToIgnoreListActivity_AsyncApkSearcher_MembersInjector;
import com.melratia.trojanscanner.activity.AddApkToIgnoreListActivity_MembersInjector;
import com.melratia.trojanscanner.activity.IgnoreListActivity;
import com.melratia.trojanscanner.activity.IgnoreListActivity_MembersInjector;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.activity.MainScanActivity_MembersInjector;
import com.melratia.trojanscanner.activity.QuarantineActivity;
import com.melratia.trojanscanner.activity.QuarantineActivity_MembersInjector;
import com.melratia.trojanscanner.activity.RatingActivity;
import com.melratia.trojanscanner.activity.RatingActivity_MembersInjector;
import com.melratia.trojanscanner.activity.ReportsActivity;
import com.melratia.trojanscanner.activity.ReportsActivity_MembersInjector;
import com.melratia.trojanscanner.activity.SettingsActivity;
import com.melratia.trojanscanner.activity.SettingsActivity_MembersInjector;
import com.melratia.trojanscanner.activity.ThreatsListInfoActivity;
import com.melratia.trojanscanner.activity.ThreatsListInfoActivity_MembersInjector;
import com.melratia.trojanscanner.activity.UsageStatisticsActivity;
import com.melratia.trojanscanner.activity.UsageStatisticsActivity_MembersInjector;
import com.melratia.trojanscanner.activity.UsageStatisticsActivity_UsageAnalyzer_MembersInjector;
import com.melratia.trojanscanner.activity.cure_my_pc.CureMyPcActivity;
import com.melratia.trojanscanner.activity.cure_my_pc.CureMyPcActivityMain;
import com.melratia.trojanscanner.activity.cure_my_pc.CureMyPcActivityMain_MembersInjector;
import com.melratia.trojanscanner.activity.cure_my_pc.CureMyPcActivity_MembersInjector;
import com.melratia.trojanscanner.activity.scan.FragmentScanCancelled;
import com.melratia.trojanscanner.activity.scan.FragmentScanCancelled_MembersInjector;
import com.melratia.trojanscanner.activity.scan.FragmentSignaturesInfo;
import com.melratia.trojanscanner.activity.scan.FragmentSignaturesInfo_MembersInjector;
import com.melratia.trojanscanner.activity.start.StartActivity;
import com.melratia.trojanscanner.activity.start.StartActivity_MembersInjector;
import com.melratia.trojanscanner.adapter.AddIgnoreRecyclerViewAdapter;
import com.melratia.trojanscanner.adapter.AddIgnoreRecyclerViewAdapter_RecyclerViewHolder_MembersInjector;
import com.melratia.trojanscanner.adapter.DetectRecyclerViewAdapter;
import com.melratia.trojanscanner.adapter.DetectRecyclerViewAdapter_RecyclerViewHolder_MembersInjector;
import com.melratia.trojanscanner.adapter.IgnoreRecyclerViewAdapter;
import com.melratia.trojanscanner.adapter.IgnoreRecyclerViewAdapter_RecyclerViewHolder_MembersInjector;
import com.melratia.trojanscanner.adapter.QuarantineRecyclerViewAdapter;
import com.melratia.trojanscanner.adapter.QuarantineRecyclerViewAdapter_RecyclerViewHolder_MembersInjector;
import com.melratia.trojanscanner.adapter.RatingListRecyclerViewAdapter;
import com.melratia.trojanscanner.adapter.ReportsRecyclerViewAdapter;
import com.melratia.trojanscanner.adapter.ReportsRecyclerViewAdapter_RecyclerViewHolder_MembersInjector;
import com.melratia.trojanscanner.adapter.UsageStatisticsRecyclerViewAdapter;
import com.melratia.trojanscanner.app.module.ApplicationModule;
import com.melratia.trojanscanner.app.module.ApplicationModule_ProvideApkBroadcastReceiverManagerFactory;
import com.melratia.trojanscanner.app.module.ApplicationModule_ProvideApkDataParserFactory;
import com.melratia.trojanscanner.app.module.ApplicationModule_ProvideApplicationUtilFactory;
import com.melratia.trojanscanner.app.module.ApplicationModule_ProvideAutoScanInfoCollectorFactory;
import com.melratia.trojanscanner.app.module.ApplicationModule_ProvideContextFactory;
import com.melratia.trojanscanner.app.module.ApplicationModule_ProvideICollectorFactory;
import com.melratia.trojanscanner.app.module.ApplicationModule_ProvideIReporterFactory;
import com.melratia.trojanscanner.app.module.ApplicationModule_ProvideIScanLoggerFactory;
import com.melratia.trojanscanner.app.module.ApplicationModule_ProvideISoundEffectsFactory;
import com.melratia.trojanscanner.app.module.ApplicationModule_ProvideNetworkReceiverManagerFactory;
import com.melratia.trojanscanner.app.module.ApplicationModule_ProvidePermissionsManagerFactory;
import com.melratia.trojanscanner.app.module.ApplicationModule_ProvideSignaturesManagerFactory;
import com.melratia.trojanscanner.app.module.ApplicationModule_ProvideThreatsAnalyzerFactory;
import com.melratia.trojanscanner.app.module.DataModule;
import com.melratia.trojanscanner.app.module.DataModule_GetMySharedPreferencesFactory;
import com.melratia.trojanscanner.app.module.DataModule_GetSettingsInfoSharedPreferencesFactory;
import com.melratia.trojanscanner.app.module.DataModule_ProvideApkDatabaseHelperFactory;
import com.melratia.trojanscanner.app.module.DataModule_ProvideDeviceInfoFactory;
import com.melratia.trojanscanner.app.module.DataModule_ProvideIgnoreListApkDatabaseHelperFactory;
import com.melratia.trojanscanner.app.module.DataModule_ProvidePlayRatingProviderFactory;
import com.melratia.trojanscanner.app.module.DataModule_ProvideQuarantineListApkDatabaseHelperFactory;
import com.melratia.trojanscanner.app.module.DataModule_ProvideSignaturesDatabaseHelperFactory;
import com.melratia.trojanscanner.app.module.DataModule_ProvideThreatsDatabaseHelperFactory;
import com.melratia.trojanscanner.app.module.DataModule_ProvideUnsentLogDatabaseHelperFactory;
import com.melratia.trojanscanner.app.module.NotificationModule;
import com.melratia.trojanscanner.app.module.NotificationModule_ProvideScanProgressNotificationManagerFactory;
import com.melratia.trojanscanner.app.module.ProcessorModule;
import com.melratia.trojanscanner.app.module.ProcessorModule_ProvideProcessorFactory;
import com.melratia.trojanscanner.app.module.StorageModule;
import com.melratia.trojanscanner.app.module.StorageModule_ProvideIApkStorageFactory;
import com.melratia.trojanscanner.app.module.StorageModule_ProvideIIgnoreStorageFactory;
import com.melratia.trojanscanner.app.module.StorageModule_ProvideIQuarantineStorageFactory;
import com.melratia.trojanscanner.app.module.StorageModule_ProvideIReportsStorageFactory;
import com.melratia.trojanscanner.app.module.StorageModule_ProvideISignaturesStorageFactory;
import com.melratia.trojanscanner.app.module.StorageModule_ProvideIThreatsStorageFactory;
import com.melratia.trojanscanner.app.module.StorageModule_ProvideIUnsentLogStorageFactory;
import com.melratia.trojanscanner.authorization.AuthManager;
import com.melratia.trojanscanner.authorization.AuthManager_MembersInjector;
import com.melratia.trojanscanner.database.delight.helper.ApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.IgnoreListApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.QuarantineListApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.ReportsDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.SignaturesDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.ThreatsDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.UnsentLogDatabaseHelper;
import com.melratia.trojanscanner.database.storage.ApkStorage;
import com.melratia.trojanscanner.database.storage.ApkStorage_MembersInjector;
import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IIgnoreStorage;
import com.melratia.trojanscanner.database.storage.IQuarantineStorage;
import com.melratia.trojanscanner.database.storage.IReportsStorage;
import com.melratia.trojanscanner.database.storage.ISignaturesStorage;
import com.melratia.trojanscanner.database.storage.IThreatsStorage;
import com.melratia.trojanscanner.database.storage.IUnsentLogStorage;
import com.melratia.trojanscanner.database.storage.IgnoreStorage;
import com.melratia.trojanscanner.database.storage.IgnoreStorage_MembersInjector;
import com.melratia.trojanscanner.database.storage.QuarantineStorage;
import com.melratia.trojanscanner.database.storage.QuarantineStorage_MembersInjector;
import com.melratia.trojanscanner.database.storage.SignaturesStorage;
import com.melratia.trojanscanner.database.storage.SignaturesStorage_MembersInjector;
import com.melratia.trojanscanner.database.storage.ThreatsStorage;
import com.melratia.trojanscanner.database.storage.ThreatsStorage_MembersInjector;
import com.melratia.trojanscanner.database.storage.UnsentLogStorage;
import com.melratia.trojanscanner.database.storage.UnsentLogStorage_MembersInjector;
import com.melratia.trojanscanner.drawer.NavigationDrawerManager;
import com.melratia.trojanscanner.drawer.NavigationDrawerManager_MembersInjector;
import com.melratia.trojanscanner.feedback.collect.Collector;
import com.melratia.trojanscanner.feedback.collect.Collector_AsyncCollectCompleterFinisher_MembersInjector;
import com.melratia.trojanscanner.feedback.collect.Collector_MembersInjector;
import com.melratia.trojanscanner.feedback.collect.ICollector;
import com.melratia.trojanscanner.feedback.log.IScanLogger;
import com.melratia.trojanscanner.feedback.log.ScanLogger;
import com.melratia.trojanscanner.feedback.log.ScanLogger_MembersInjector;
import com.melratia.trojanscanner.feedback.rate.RateAppDialog;
import com.melratia.trojanscanner.feedback.rate.RateAppDialog_MembersInjector;
import com.melratia.trojanscanner.feedback.rest.RestManager;
import com.melratia.trojanscanner.feedback.rest.RestManager_MembersInjector;
import com.melratia.trojanscanner.feedback.stats.StatsManager;
import com.melratia.trojanscanner.feedback.stats.StatsManager_MembersInjector;
import com.melratia.trojanscanner.feedback.user.UserDataCollector;
import com.melratia.trojanscanner.feedback.user.UserDataCollector_MembersInjector;
import com.melratia.trojanscanner.info.DeviceInformation;
import com.melratia.trojanscanner.loader.AsyncTkExeLoader;
import com.melratia.trojanscanner.parser.ApkDataParser;
import com.melratia.trojanscanner.parser.ApkDataParser_MembersInjector;
import com.melratia.trojanscanner.preferences.AppSharedPreferences;
import com.melratia.trojanscanner.preferences.SettingsInfoSharedPreferences;
import com.melratia.trojanscanner.processor.Processor;
import com.melratia.trojanscanner.processor.Processor_MembersInjector;
import com.melratia.trojanscanner.processor.collector.AutoScanInfoCollector;
import com.melratia.trojanscanner.rating.PlayRatingProvider;
import com.melratia.trojanscanner.rating.executor.RatingExecutorService;
import com.melratia.trojanscanner.rating.executor.RatingExecutorService_MembersInjector;
import com.melratia.trojanscanner.receiver.NetworkReceiverManager;
import com.melratia.trojanscanner.report.IReporter;
import com.melratia.trojanscanner.report.Reporter;
import com.melratia.trojanscanner.report.Reporter_MembersInjector;
import com.melratia.trojanscanner.scan.analyzer.ThreatsAnalyzer;
import com.melratia.trojanscanner.scan.executor.AsyncThreadPoolScanner;
import com.melratia.trojanscanner.scan.executor.AsyncThreadPoolScanner_MembersInjector;
import com.melratia.trojanscanner.scan.manager.ScanManager;
import com.melratia.trojanscanner.scan.manager.ScanManager_MembersInjector;
import com.melratia.trojanscanner.scan.scanner.InitialFullScanner;
import com.melratia.trojanscanner.scan.scanner.InitialFullScanner_MembersInjector;
import com.melratia.trojanscanner.scan.scanner.QuickInitialScanner;
import com.melratia.trojanscanner.scan.scanner.QuickInitialScanner_MembersInjector;
import com.melratia.trojanscanner.scan.signatures.ISignaturesManager;
import com.melratia.trojanscanner.scan.signatures.SignaturesLoader;
import com.melratia.trojanscanner.scan.signatures.SignaturesLoader_AsyncSignaturesSaver_MembersInjector;
import com.melratia.trojanscanner.scan.signatures.SignaturesLoader_MembersInjector;
import com.melratia.trojanscanner.scan.signatures.SignaturesManager;
import com.melratia.trojanscanner.scan.signatures.SignaturesManager_MembersInjector;
import com.melratia.trojanscanner.scan.treat.remove.RemoveThreatEventHandler;
import com.melratia.trojanscanner.scan.treat.remove.RemoveThreatEventHandler_MembersInjector;
import com.melratia.trojanscanner.scan.treat.remove.receiver.ApkRemovingViewModel;
import com.melratia.trojanscanner.scan.treat.remove.receiver.ApkRemovingViewModel_MembersInjector;
import com.melratia.trojanscanner.scan.treat.restore.RestoreEventHandler;
import com.melratia.trojanscanner.scan.treat.restore.RestoreEventHandler_MembersInjector;
import com.melratia.trojanscanner.scan.treat.restore.receiver.ApkRestoringLiveData;
import com.melratia.trojanscanner.scan.treat.restore.receiver.ApkRestoringViewModel;
import com.melratia.trojanscanner.scan.treat.restore.receiver.ApkRestoringViewModel_MembersInjector;
import com.melratia.trojanscanner.service.CleanForegroundService;
import com.melratia.trojanscanner.service.CleanForegroundService_MembersInjector;
import com.melratia.trojanscanner.service.CleanIntentService;
import com.melratia.trojanscanner.service.CleanIntentService_MembersInjector;
import com.melratia.trojanscanner.service.ScanNotificationService;
import com.melratia.trojanscanner.service.ScanNotificationService_MembersInjector;
import com.melratia.trojanscanner.service.ScanProgressNotificationManager;
import com.melratia.trojanscanner.sound.ISoundEffects;
import com.melratia.trojanscanner.sound.SoundEffectsManager;
import com.melratia.trojanscanner.sound.SoundEffectsManager_MembersInjector;
import com.melratia.trojanscanner.util.ApplicationUtil;
import com.melratia.trojanscanner.util.LocaleUtil;
import com.melratia.trojanscanner.util.LocaleUtil_MembersInjector;
import com.melratia.trojanscanner.util.PermissionUtil;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements AppComponent. The cached dependencies live in instance fields, so one component owns
 * one copy of each. Two components built separately hand out separate objects, while everything
 * injected through the same component shares them.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Holds the AppSharedPreferences object from DataModule. It is one of the most widely read
   * providers here: the App, Processor, scan screen, settings, signatures, logging, auth, rating,
   * collector, reporter and REST injectors all take it, so they all see one instance.
   */
  private Provider<AppSharedPreferences> getMySharedPreferencesProvider;

  /**
   * Holds the settings preferences from DataModule. The sound effects manager, locale utility,
   * start screen, scan screen, settings screen, threats info screen, App and Processor all receive
   * this same object.
   */
  private Provider<SettingsInfoSharedPreferences> getSettingsInfoSharedPreferencesProvider;

  /**
   * Fills App's fields from the two preference providers alone. It is the first injector built
   * because it needs nothing else.
   */
  private MembersInjector<App> appMembersInjector;

  private Provider<IReporter> provideIReporterProvider;

  private Provider<ICollector> provideICollectorProvider;

  private Provider<IApkStorage> provideIApkStorageProvider;

  private Provider<IQuarantineStorage> provideIQuarantineStorageProvider;

  private Provider<IScanLogger> provideIScanLoggerProvider;

  /**
   * Holds the scan progress notification manager, the only object supplied by NotificationModule.
   * The Processor, ScanNotificationService and MainScanActivity injectors share it.
   */
  private Provider<ScanProgressNotificationManager> provideScanProgressNotificationManagerProvider;

  private Provider<ThreatsAnalyzer> provideThreatsAnalyzerProvider;

  private Provider<AutoScanInfoCollector> provideAutoScanInfoCollectorProvider;

  private Provider<ISignaturesManager> provideSignaturesManagerProvider;

  /**
   * Holds the application Context from ApplicationModule. Several injectors take it, and it is
   * also the one provider passed into another module factory, the reports storage factory. It must
   * therefore be assigned before that factory is created.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Holds the field-filling logic for Processor, built from twelve providers. It runs only through
   * inject(Processor).
   */
  private MembersInjector<Processor> processorMembersInjector;

  /**
   * Holds one Processor per component. The scan screen, start screen, scan notification service
   * and both clean services all receive this same instance.
   */
  private Provider<Processor> provideProcessorProvider;

  private MembersInjector<ScanNotificationService> scanNotificationServiceMembersInjector;

  private Provider<IThreatsStorage> provideIThreatsStorageProvider;

  /**
   * Holds the sound effects object. Every activity injector except StartActivity's takes it, as do
   * most fragment and view holder injectors, so all of them play through one instance.
   */
  private Provider<ISoundEffects> provideISoundEffectsProvider;

  private MembersInjector<QuarantineRecyclerViewAdapter.RecyclerViewHolder>
      quarantineRecyclerViewHolderMembersInjector;

  private MembersInjector<SignaturesLoader> signaturesLoaderMembersInjector;

  private Provider<IgnoreListApkDatabaseHelper> provideIgnoreListApkDatabaseHelperProvider;

  private Provider<ApkDatabaseHelper> provideApkDatabaseHelperProvider;

  private MembersInjector<IgnoreStorage> ignoreStorageMembersInjector;

  private MembersInjector<ApkStorage> apkStorageMembersInjector;

  private Provider<SignaturesDatabaseHelper> provideSignaturesDatabaseHelperProvider;

  private MembersInjector<SignaturesStorage> signaturesStorageMembersInjector;

  private Provider<ThreatsDatabaseHelper> provideThreatsDatabaseHelperProvider;

  private MembersInjector<ThreatsStorage> threatsStorageMembersInjector;

  private Provider<QuarantineListApkDatabaseHelper> provideQuarantineListApkDatabaseHelperProvider;

  private MembersInjector<QuarantineStorage> quarantineStorageMembersInjector;

  private MembersInjector<AddApkToIgnoreListActivity> addApkToIgnoreListActivityMembersInjector;

  /**
   * Supplies an ApkRestoringLiveData from ApplicationModule's broadcast receiver manager factory.
   * Only QuarantineActivity's injector reads it.
   */
  private Provider<ApkRestoringLiveData> provideApkBroadcastReceiverManagerProvider;

  private Provider<ApplicationUtil> provideApplicationUtilProvider;

  private MembersInjector<QuarantineActivity> quarantineActivityMembersInjector;

  private Provider<NetworkReceiverManager> provideNetworkReceiverManagerProvider;

  private MembersInjector<ThreatsListInfoActivity> threatsListInfoActivityMembersInjector;

  private MembersInjector<IgnoreRecyclerViewAdapter.RecyclerViewHolder>
      ignoreRecyclerViewHolderMembersInjector;

  private Provider<IIgnoreStorage> provideIIgnoreStorageProvider;

  private MembersInjector<ScanManager> scanManagerMembersInjector;

  private Provider<IReportsStorage> provideIReportsStorageProvider;

  private MembersInjector<Reporter> reporterMembersInjector;

  private MembersInjector<IgnoreListActivity> ignoreListActivityMembersInjector;

  private MembersInjector<ReportsActivity> reportsActivityMembersInjector;

  private MembersInjector<InitialFullScanner> initialFullScannerMembersInjector;

  private MembersInjector<QuickInitialScanner> quickInitialScannerMembersInjector;

  private MembersInjector<FragmentSignaturesInfo> fragmentSignaturesInfoMembersInjector;

  private Provider<PermissionUtil> providePermissionsManagerProvider;

  private MembersInjector<MainScanActivity> mainScanActivityMembersInjector;

  private MembersInjector<NavigationDrawerManager> navigationDrawerManagerMembersInjector;

  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

  private Provider<ISignaturesStorage> provideISignaturesStorageProvider;

  private MembersInjector<SignaturesManager> signaturesManagerMembersInjector;

  private MembersInjector<SoundEffectsManager> soundEffectsManagerMembersInjector;

  private MembersInjector<ReportsRecyclerViewAdapter.RecyclerViewHolder>
      reportsRecyclerViewHolderMembersInjector;

  private MembersInjector<AddIgnoreRecyclerViewAdapter.RecyclerViewHolder>
      addIgnoreRecyclerViewHolderMembersInjector;

  private MembersInjector<CureMyPcActivityMain> cureMyPcActivityMainMembersInjector;

  private MembersInjector<CureMyPcActivity> cureMyPcActivityMembersInjector;

  private MembersInjector<AboutActivity> aboutActivityMembersInjector;

  private MembersInjector<AuthManager> authManagerMembersInjector;

  private MembersInjector<StartActivity> startActivityMembersInjector;

  private MembersInjector<DetectRecyclerViewAdapter.RecyclerViewHolder>
      detectRecyclerViewHolderMembersInjector;

  private MembersInjector<LocaleUtil> localeUtilMembersInjector;

  private MembersInjector<FragmentScanCancelled> fragmentScanCancelledMembersInjector;

  /**
   * ApkDataParser is both provided and injectable. The provided instance goes to
   * AsyncThreadPoolScanner. The separate injector below fills a parser only when
   * inject(ApkDataParser) is called.
   */
  private Provider<ApkDataParser> provideApkDataParserProvider;

  private MembersInjector<ApkDataParser> apkDataParserMembersInjector;

  private MembersInjector<UsageStatisticsActivity> usageStatisticsActivityMembersInjector;

  private Provider<DeviceInformation> provideDeviceInfoProvider;

  private MembersInjector<ScanLogger> scanLoggerMembersInjector;

  private Provider<PlayRatingProvider> providePlayRatingProvider;

  private MembersInjector<RatingActivity> ratingActivityMembersInjector;

  private MembersInjector<AsyncThreadPoolScanner> asyncThreadPoolScannerMembersInjector;

  private MembersInjector<AddApkToIgnoreListActivity.AsyncApkSearcher>
      asyncApkSearcherMembersInjector;

  private MembersInjector<AddApkToIgnoreListActivity.AsyncApkSaver> asyncApkSaverMembersInjector;

  private MembersInjector<UsageStatisticsActivity.UsageAnalyzer> usageAnalyzerMembersInjector;

  private MembersInjector<RateAppDialog> rateAppDialogMembersInjector;

  private Provider<UnsentLogDatabaseHelper> provideUnsentLogDatabaseHelperProvider;

  private MembersInjector<UnsentLogStorage> unsentLogStorageMembersInjector;

  private MembersInjector<SignaturesLoader.AsyncSignaturesSaver> asyncSignaturesSaverMembersInjector;

  private MembersInjector<CleanIntentService> cleanIntentServiceMembersInjector;

  private MembersInjector<CleanForegroundService> cleanForegroundServiceMembersInjector;

  private MembersInjector<Collector> collectorMembersInjector;

  private MembersInjector<Collector.AsyncCollectCompleterFinisher>
      asyncCollectCompleterFinisherMembersInjector;

  private MembersInjector<ApkRestoringViewModel> apkRestoringViewModelMembersInjector;

  private MembersInjector<UserDataCollector> userDataCollectorMembersInjector;

  private Provider<IUnsentLogStorage> provideIUnsentLogStorageProvider;

  private MembersInjector<RestManager> restManagerMembersInjector;

  private MembersInjector<RemoveThreatEventHandler> removeThreatEventHandlerMembersInjector;

  private MembersInjector<RestoreEventHandler> restoreEventHandlerMembersInjector;

  private MembersInjector<ApkRemovingViewModel> apkRemovingViewModelMembersInjector;

  private MembersInjector<StatsManager> statsManagerMembersInjector;

  private MembersInjector<RatingExecutorService> ratingExecutorServiceMembersInjector;

  /**
   * The constructor is private, so components come only from Builder.build. By the time initialize
   * runs, build has already checked or defaulted every module it reads.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point to building a component. Set the data, application and notification modules before
   * calling build, or build throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns every field once, in dependency order. Each create call captures the provider objects
   * it is given at that moment. If an injector were created before a provider it takes, it would
   * hold a null and fail on its first injectMembers call.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The preference providers come first because App, Processor and many later injectors take
    // them. DoubleCheck makes the first get() call the DataModule factory and every later get()
    // return that cached object. It uses double-checked locking, so concurrent first calls still
    // yield one instance.
    this.getMySharedPreferencesProvider =
        DoubleCheck.provider(DataModule_GetMySharedPreferencesFactory.create(builder.dataModule));
    this.getSettingsInfoSharedPreferencesProvider =
        DoubleCheck.provider(
            DataModule_GetSettingsInfoSharedPreferencesFactory.create(builder.dataModule));
    this.appMembersInjector =
        App_MembersInjector.create(
            getMySharedPreferencesProvider, getSettingsInfoSharedPreferencesProvider);
    // The reporter, collector, both storages, logger, notification manager, analyzer, auto-scan
    // collector and signatures manager below each come from a module factory with no provider
    // arguments. Their relative order does not matter; they only have to precede
    // processorMembersInjector.
    this.provideIReporterProvider =
        DoubleCheck.provider(ApplicationModule_ProvideIReporterFactory.create(builder.applicationModule));
    this.provideICollectorProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideICollectorFactory.create(builder.applicationModule));
    this.provideIApkStorageProvider =
        DoubleCheck.provider(StorageModule_ProvideIApkStorageFactory.create(builder.storageModule));
    this.provideIQuarantineStorageProvider =
        DoubleCheck.provider(
            StorageModule_ProvideIQuarantineStorageFactory.create(builder.storageModule));
    this.provideIScanLoggerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideIScanLoggerFactory.create(builder.applicationModule));
    // This is the only place builder.notificationModule is used, which is why build insists that
    // it be set.
    this.provideScanProgressNotificationManagerProvider =
        DoubleCheck.provider(
            NotificationModule_ProvideScanProgressNotificationManagerFactory.create(
                builder.notificationModule));
    this.provideThreatsAnalyzerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideThreatsAnalyzerFactory.create(builder.applicationModule));
    this.provideAutoScanInfoCollectorProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAutoScanInfoCollectorFactory.create(builder.applicationModule));
    this.provideSignaturesManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSignaturesManagerFactory.create(builder.applicationModule));
    // Context is wrapped like the rest, so every injector and factory that takes it receives the
    // same object from ApplicationModule.
    this.provideContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));
    // Each argument's provider type must line up with the matching parameter of create. Swapping
    // two providers of different types fails to compile. At this point all twelve providers have
    // just been assigned above.
    this.processorMembersInjector =
        Processor_MembersInjector.create(
            provideIReporterProvider,
            provideICollectorProvider,
            provideIApkStorageProvider,
            provideIQuarantineStorageProvider,
            provideIScanLoggerProvider,
            provideScanProgressNotificationManagerProvider,
            getSettingsInfoSharedPreferencesProvider,
            getMySharedPreferencesProvider,
            provideThreatsAnalyzerProvider,
            provideAutoScanInfoCollectorProvider,
            provideSignaturesManagerProvider,
            provideContextProvider);
    // ProcessorModule's factory receives only the module. Nothing in this class passes the
    // Processor it returns through processorMembersInjector, so that instance's injected fields
    // are set only if some code hands it to inject(Processor).
    this.provideProcessorProvider =
        DoubleCheck.provider(ProcessorModule_ProvideProcessorFactory.create(builder.processorModule));
    // Placed after provideProcessorProvider because this is the first injector that takes the
    // Processor.
    this.scanNotificationServiceMembersInjector =
        ScanNotificationService_MembersInjector.create(
            provideProcessorProvider,
            provideScanProgressNotificationManagerProvider,
            provideSignaturesManagerProvider);
    // Threats storage is needed from here on by the quarantine view holder, the scan manager and
    // the detect view holder injectors.
    this.provideIThreatsStorageProvider =
        DoubleCheck.provider(StorageModule_ProvideIThreatsStorageFactory.create(builder.storageModule));
    this.provideISoundEffectsProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideISoundEffectsFactory.create(builder.applicationModule));
    // Quarantine list rows get the threats and quarantine storages and the sound effects. These
    // are the shared instances created above, so every row works on the same storage objects.
    this.quarantineRecyclerViewHolderMembersInjector =
        QuarantineRecyclerViewAdapter_RecyclerViewHolder_MembersInjector.create(
            provideIThreatsStorageProvider,
            provideIQuarantineStorageProvider,
            provideISoundEffectsProvider);
    // The signatures loader needs only the app preferences.
    this.signaturesLoaderMembersInjector =
        SignaturesLoader_MembersInjector.create(getMySharedPreferencesProvider);
    // The database helper providers come from DataModule and are read only by the storage
    // injectors that follow. The storage objects from StorageModule are separate providers, and
    // nothing in this class links the two. A storage's helper fields are filled only when inject
    // is called for that storage type.
    this.provideIgnoreListApkDatabaseHelperProvider =
        DoubleCheck.provider(
            DataModule_ProvideIgnoreListApkDatabaseHelperFactory.create(builder.dataModule));
    // The APK database helper is the most shared helper. The ignore, APK, threats and quarantine
    // storage injectors all take it, so they work against one helper instance.
    this.provideApkDatabaseHelperProvider =
        DoubleCheck.provider(DataModule_ProvideApkDatabaseHelperFactory.create(builder.dataModule));
    this.ignoreStorageMembersInjector =
        IgnoreStorage_MembersInjector.create(
            provideIgnoreListApkDatabaseHelperProvider, provideApkDatabaseHelperProvider);
    this.apkStorageMembersInjector =
        ApkStorage_MembersInjector.create(provideApkDatabaseHelperProvider);
    this.provideSignaturesDatabaseHelperProvider =
        DoubleCheck.provider(
            DataModule_ProvideSignaturesDatabaseHelperFactory.create(builder.dataModule));
    this.signaturesStorageMembersInjector =
        SignaturesStorage_MembersInjector.create(provideSignaturesDatabaseHelperProvider);
    this.provideThreatsDatabaseHelperProvider =
        DoubleCheck.provider(
            DataModule_ProvideThreatsDatabaseHelperFactory.create(builder.dataModule));
    // Threats storage reads both the APK helper and the threats helper. The threats helper
    // provider is therefore created just before it.
    this.threatsStorageMembersInjector =
        ThreatsStorage_MembersInjector.create(
            provideApkDatabaseHelperProvider, provideThreatsDatabaseHelperProvider);
    this.provideQuarantineListApkDatabaseHelperProvider =
        DoubleCheck.provider(
            DataModule_ProvideQuarantineListApkDatabaseHelperFactory.create(builder.dataModule));
    // Quarantine storage needs three helpers. The quarantine list helper is created only now
    // because nothing earlier uses it.
    this.quarantineStorageMembersInjector =
        QuarantineStorage_MembersInjector.create(
            provideQuarantineListApkDatabaseHelperProvider,
            provideThreatsDatabaseHelperProvider,
            provideApkDatabaseHelperProvider);
    this.addApkToIgnoreListActivityMembersInjector =
        AddApkToIgnoreListActivity_MembersInjector.create(provideISoundEffectsProvider);
    this.provideApkBroadcastReceiverManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApkBroadcastReceiverManagerFactory.create(
                builder.applicationModule));
    this.provideApplicationUtilProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationUtilFactory.create(builder.applicationModule));
    // The quarantine screen needs the quarantine and APK storages, the sound effects, the
    // ApkRestoringLiveData and the application utility. The last two providers are created just
    // before this injector.
    this.quarantineActivityMembersInjector =
        QuarantineActivity_MembersInjector.create(
            provideIQuarantineStorageProvider,
            provideIApkStorageProvider,
            provideISoundEffectsProvider,
            provideApkBroadcastReceiverManagerProvider,
            provideApplicationUtilProvider);
    // The network receiver manager is read by the threats info screen, the scan screen and the
    // auth manager injectors.
    this.provideNetworkReceiverManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideNetworkReceiverManagerFactory.create(builder.applicationModule));
    this.threatsListInfoActivityMembersInjector =
        ThreatsListInfoActivity_MembersInjector.create(
            provideSignaturesManagerProvider,
            getMySharedPreferencesProvider,
            getSettingsInfoSharedPreferencesProvider,
            provideISoundEffectsProvider,
            provideNetworkReceiverManagerProvider);
    // The ignore storage provider is assigned here because the first injector that takes it, the
    // ignore list view holder, comes right after.
    this.provideIIgnoreStorageProvider =
        DoubleCheck.provider(StorageModule_ProvideIIgnoreStorageFactory.create(builder.storageModule));
    this.ignoreRecyclerViewHolderMembersInjector =
        IgnoreRecyclerViewAdapter_RecyclerViewHolder_MembersInjector.create(
            provideIIgnoreStorageProvider, provideISoundEffectsProvider, provideApplicationUtilProvider);
    // The scan manager combines the application utility, signatures manager, threats storage and
    // APK storage, all created earlier.
    this.scanManagerMembersInjector =
        ScanManager_MembersInjector.create(
            provideApplicationUtilProvider,
            provideSignaturesManagerProvider,
            provideIThreatsStorageProvider,
            provideIApkStorageProvider);
    // Unlike the other storage factories, this one is given provideContextProvider. It therefore
    // has to follow the Context assignment made earlier in this method.
    this.provideIReportsStorageProvider =
        DoubleCheck.provider(
            StorageModule_ProvideIReportsStorageFactory.create(builder.storageModule, provideContextProvider));
    // Reporter's injector gets the reports storage just created plus the app preferences. The
    // IReporter handed out by provideIReporterProvider comes from ApplicationModule and is not
    // passed through this injector in this class.
    this.reporterMembersInjector =
        Reporter_MembersInjector.create(
            provideIReportsStorageProvider, getMySharedPreferencesProvider);
    this.ignoreListActivityMembersInjector =
        IgnoreListActivity_MembersInjector.create(
            provideIIgnoreStorageProvider, provideIApkStorageProvider, provideISoundEffectsProvider);
    this.reportsActivityMembersInjector =
        ReportsActivity_MembersInjector.create(
            provideIReportsStorageProvider, provideISoundEffectsProvider);
    // Both initial scanners read only the APK storage.
    this.initialFullScannerMembersInjector =
        InitialFullScanner_MembersInjector.create(provideIApkStorageProvider);
    this.quickInitialScannerMembersInjector =
        QuickInitialScanner_MembersInjector.create(provideIApkStorageProvider);
    this.fragmentSignaturesInfoMembersInjector =
        FragmentSignaturesInfo_MembersInjector.create(
            provideISoundEffectsProvider, provideSignaturesManagerProvider);
    // The permission utility provider is used only by MainScanActivity's injector, which follows
    // it.
    this.providePermissionsManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePermissionsManagerFactory.create(builder.applicationModule));
    // The scan screen has the widest injector after Processor's, with eleven providers. It shares
    // the Processor, notification manager, logger, reporter, signatures manager and APK storage
    // with the scan pipeline, so the screen and Processor see the same objects.
    this.mainScanActivityMembersInjector =
        MainScanActivity_MembersInjector.create(
            getMySharedPreferencesProvider,
            getSettingsInfoSharedPreferencesProvider,
            provideProcessorProvider,
            provideIReporterProvider,
            provideSignaturesManagerProvider,
            provideScanProgressNotificationManagerProvider,
            provideISoundEffectsProvider,
            providePermissionsManagerProvider,
            provideNetworkReceiverManagerProvider,
            provideIScanLoggerProvider,
            provideIApkStorageProvider);
    this.navigationDrawerManagerMembersInjector =
        NavigationDrawerManager_MembersInjector.create(
            getMySharedPreferencesProvider, provideISoundEffectsProvider, provideContextProvider);
    this.settingsActivityMembersInjector =
        SettingsActivity_MembersInjector.create(
            getMySharedPreferencesProvider,
            getSettingsInfoSharedPreferencesProvider,
            provideISoundEffectsProvider);
    // Signatures storage feeds SignaturesManager's injector here and the async signatures saver
    // injector later.
    this.provideISignaturesStorageProvider =
        DoubleCheck.provider(
            StorageModule_ProvideISignaturesStorageFactory.create(builder.storageModule));
    // SignaturesManager's own fields (preferences, signatures storage, context) are filled through
    // this injector. The ISignaturesManager handed out by provideSignaturesManagerProvider is not
    // passed through it in this class.
    this.signaturesManagerMembersInjector =
        SignaturesManager_MembersInjector.create(
            getMySharedPreferencesProvider, provideISignaturesStorageProvider, provideContextProvider);
    // The sound manager reads the settings preferences, the same instance the settings screen and
    // the scan screen receive.
    this.soundEffectsManagerMembersInjector =
        SoundEffectsManager_MembersInjector.create(getSettingsInfoSharedPreferencesProvider);
    this.reportsRecyclerViewHolderMembersInjector =
        ReportsRecyclerViewAdapter_RecyclerViewHolder_MembersInjector.create(
            provideISoundEffectsProvider);
    this.addIgnoreRecyclerViewHolderMembersInjector =
        AddIgnoreRecyclerViewAdapter_RecyclerViewHolder_MembersInjector.create(
            provideISoundEffectsProvider, provideApplicationUtilProvider);
    this.cureMyPcActivityMainMembersInjector =
        CureMyPcActivityMain_MembersInjector.create(provideISoundEffectsProvider);
    this.cureMyPcActivityMembersInjector =
        CureMyPcActivity_MembersInjector.create(provideISoundEffectsProvider);
    this.aboutActivityMembersInjector =
        AboutActivity_MembersInjector.create(provideISoundEffectsProvider);
    // The auth manager's injector pairs the app preferences with the network receiver manager.
    this.authManagerMembersInjector =
        AuthManager_MembersInjector.create(
            getMySharedPreferencesProvider, provideNetworkReceiverManagerProvider);
    // The start screen receives the shared Processor along with the settings preferences.
    this.startActivityMembersInjector =
        StartActivity_MembersInjector.create(
            getSettingsInfoSharedPreferencesProvider, provideProcessorProvider);
    this.detectRecyclerViewHolderMembersInjector =
        DetectRecyclerViewAdapter_RecyclerViewHolder_MembersInjector.create(
            provideISoundEffectsProvider, provideIThreatsStorageProvider, provideIApkStorageProvider);
    this.localeUtilMembersInjector =
        LocaleUtil_MembersInjector.create(getSettingsInfoSharedPreferencesProvider);
    this.fragmentScanCancelledMembersInjector =
        FragmentScanCancelled_MembersInjector.create(provideISoundEffectsProvider);
    // The parser provider is read by the thread pool scanner injector further down. The parser's
    // own injector on the next line serves only inject(ApkDataParser).
    this.provideApkDataParserProvider =
        DoubleCheck.provider(ApplicationModule_ProvideApkDataParserFactory.create(builder.applicationModule));
    this.apkDataParserMembersInjector =
        ApkDataParser_MembersInjector.create(provideApplicationUtilProvider);
    this.usageStatisticsActivityMembersInjector =
        UsageStatisticsActivity_MembersInjector.create(
            provideApplicationUtilProvider, provideISoundEffectsProvider);
    // Device information is read by the scan logger, the collect finisher, the user data collector
    // and the stats manager injectors, which all get one instance.
    this.provideDeviceInfoProvider =
        DoubleCheck.provider(DataModule_ProvideDeviceInfoFactory.create(builder.dataModule));
    this.scanLoggerMembersInjector =
        ScanLogger_MembersInjector.create(
            provideContextProvider,
            getMySharedPreferencesProvider,
            provideApplicationUtilProvider,
            provideDeviceInfoProvider);
    // The Play rating provider goes only to RatingActivity's injector.
    this.providePlayRatingProvider =
        DoubleCheck.provider(DataModule_ProvidePlayRatingProviderFactory.create(builder.dataModule));
    this.ratingActivityMembersInjector =
        RatingActivity_MembersInjector.create(
            provideISoundEffectsProvider, provideApplicationUtilProvider, providePlayRatingProvider);
    // The thread pool scanner gets the parser, the threats analyzer and the collector. The
    // analyzer and collector are the same instances Processor receives.
    this.asyncThreadPoolScannerMembersInjector =
        AsyncThreadPoolScanner_MembersInjector.create(
            provideApkDataParserProvider, provideThreatsAnalyzerProvider, provideICollectorProvider);
    this.asyncApkSearcherMembersInjector =
        AddApkToIgnoreListActivity_AsyncApkSearcher_MembersInjector.create(
            provideIApkStorageProvider);
    this.asyncApkSaverMembersInjector =
        AddApkToIgnoreListActivity_AsyncApkSaver_MembersInjector.create(
            provideIApkStorageProvider, provideIIgnoreStorageProvider);
    this.usageAnalyzerMembersInjector =
        UsageStatisticsActivity_UsageAnalyzer_MembersInjector.create(
            provideApplicationUtilProvider);
    this.rateAppDialogMembersInjector =
        RateAppDialog_MembersInjector.create(getMySharedPreferencesProvider, provideContextProvider);
    // The unsent log helper serves only the UnsentLogStorage injector. The IUnsentLogStorage
    // provider created further down comes from StorageModule alone.
    this.provideUnsentLogDatabaseHelperProvider =
        DoubleCheck.provider(
            DataModule_ProvideUnsentLogDatabaseHelperFactory.create(builder.dataModule));
    this.unsentLogStorageMembersInjector =
        UnsentLogStorage_MembersInjector.create(provideUnsentLogDatabaseHelperProvider);
    this.asyncSignaturesSaverMembersInjector =
        SignaturesLoader_AsyncSignaturesSaver_MembersInjector.create(
            provideISignaturesStorageProvider);
    // Both clean services share the one Processor.
    this.cleanIntentServiceMembersInjector =
        CleanIntentService_MembersInjector.create(provideProcessorProvider);
    this.cleanForegroundServiceMembersInjector =
        CleanForegroundService_MembersInjector.create(provideProcessorProvider);
    this.collectorMembersInjector =
        Collector_MembersInjector.create(getMySharedPreferencesProvider, provideApplicationUtilProvider);
    this.asyncCollectCompleterFinisherMembersInjector =
        Collector_AsyncCollectCompleterFinisher_MembersInjector.create(
            provideDeviceInfoProvider, getMySharedPreferencesProvider);
    this.apkRestoringViewModelMembersInjector =
        ApkRestoringViewModel_MembersInjector.create(
            provideIApkStorageProvider, provideIQuarantineStorageProvider);
    this.userDataCollectorMembersInjector =
        UserDataCollector_MembersInjector.create(
            provideDeviceInfoProvider, getMySharedPreferencesProvider);
    // Created here, just before RestManager's injector, which is its only reader.
    this.provideIUnsentLogStorageProvider =
        DoubleCheck.provider(
            StorageModule_ProvideIUnsentLogStorageFactory.create(builder.storageModule));
    // RestManager gets the Context, the app preferences and the unsent log storage.
    this.restManagerMembersInjector =
        RestManager_MembersInjector.create(
            provideContextProvider,
            getMySharedPreferencesProvider,
            provideIUnsentLogStorageProvider);
    // The threat removal handler gets the quarantine storage, reporter, APK storage and
    // application utility.
    this.removeThreatEventHandlerMembersInjector =
        RemoveThreatEventHandler_MembersInjector.create(
            provideIQuarantineStorageProvider,
            provideIReporterProvider,
            provideIApkStorageProvider,
            provideApplicationUtilProvider);
    // The restore handler reads the same APK and quarantine storages as ApkRestoringViewModel, so
    // both work on one set of storage objects.
    this.restoreEventHandlerMembersInjector =
        RestoreEventHandler_MembersInjector.create(
            provideIApkStorageProvider,
            provideIQuarantineStorageProvider,
            provideApplicationUtilProvider);
    this.apkRemovingViewModelMembersInjector =
        ApkRemovingViewModel_MembersInjector.create(provideIReporterProvider);
    this.statsManagerMembersInjector =
        StatsManager_MembersInjector.create(provideDeviceInfoProvider, provideContextProvider);
    // This is the last assignment. After it every injector field used by the inject methods below
    // is non-null.
    this.ratingExecutorServiceMembersInjector =
        RatingExecutorService_MembersInjector.create(provideApplicationUtilProvider);
  }

  /**
   * Each inject overload forwards its target to the matching injector, which fills the target's
   * fields by calling get() on its providers. Because every provider is DoubleCheck, repeated
   * calls hand over the same objects, and one inject overload may run on any number of instances.
   */
  @Override
  public void inject(App app) {
    appMembersInjector.injectMembers(app);
  }

  /**
   * Fills any Processor passed in. This is the only route by which processorMembersInjector runs.
   */
  @Override
  public void inject(Processor processor) {
    processorMembersInjector.injectMembers(processor);
  }

  /**
   * No-op: the ApkDatabaseHelper passed in is left unchanged, with no fields set by this
   * component. The same holds for the other database helper overloads that use noOp.
   */
  @Override
  public void inject(ApkDatabaseHelper apkDatabaseHelper) {
    MembersInjectors.<ApkDatabaseHelper>noOp().injectMembers(apkDatabaseHelper);
  }

  @Override
  public void inject(IgnoreListApkDatabaseHelper ignoreListApkDatabaseHelper) {
    MembersInjectors.<IgnoreListApkDatabaseHelper>noOp()
        .injectMembers(ignoreListApkDatabaseHelper);
  }

  @Override
  public void inject(QuarantineListApkDatabaseHelper quarantineListApkDatabaseHelper) {
    MembersInjectors.<QuarantineListApkDatabaseHelper>noOp()
        .injectMembers(quarantineListApkDatabaseHelper);
  }

  /**
   * ReportsDatabaseHelper has no provider or injector field in this class. This overload accepts
   * one and does nothing to it.
   */
  @Override
  public void inject(ReportsDatabaseHelper reportsDatabaseHelper) {
    MembersInjectors.<ReportsDatabaseHelper>noOp().injectMembers(reportsDatabaseHelper);
  }

  @Override
  public void inject(SignaturesDatabaseHelper signaturesDatabaseHelper) {
    MembersInjectors.<SignaturesDatabaseHelper>noOp().injectMembers(signaturesDatabaseHelper);
  }

  /**
   * Gives the scan notification service the shared Processor, notification manager and signatures
   * manager.
   */
  @Override
  public void inject(ScanNotificationService scanNotificationService) {
    scanNotificationServiceMembersInjector.injectMembers(scanNotificationService);
  }

  @Override
  public void inject(ThreatsDatabaseHelper threatsDatabaseHelper) {
    MembersInjectors.<ThreatsDatabaseHelper>noOp().injectMembers(threatsDatabaseHelper);
  }

  /**
   * Called once per view holder. Every holder receives the same storage and sound instances.
   */
  @Override
  public void inject(QuarantineRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder) {
    quarantineRecyclerViewHolderMembersInjector.injectMembers(recyclerViewHolder);
  }

  @Override
  public void inject(SignaturesLoader signaturesLoader) {
    signaturesLoaderMembersInjector.injectMembers(signaturesLoader);
  }

  /**
   * Sets the two database helper fields of the IgnoreStorage passed in.
   */
  @Override
  public void inject(IgnoreStorage ignoreStorage) {
    ignoreStorageMembersInjector.injectMembers(ignoreStorage);
  }

  @Override
  public void inject(ApkStorage apkStorage) {
    apkStorageMembersInjector.injectMembers(apkStorage);
  }

  @Override
  public void inject(SignaturesStorage signaturesStorage) {
    signaturesStorageMembersInjector.injectMembers(signaturesStorage);
  }

  @Override
  public void inject(ThreatsStorage threatsStorage) {
    threatsStorageMembersInjector.injectMembers(threatsStorage);
  }

  @Override
  public void inject(QuarantineStorage quarantineStorage) {
    quarantineStorageMembersInjector.injectMembers(quarantineStorage);
  }

  @Override
  public void inject(AddApkToIgnoreListActivity addApkToIgnoreListActivity) {
    addApkToIgnoreListActivityMembersInjector.injectMembers(addApkToIgnoreListActivity);
  }

  @Override
  public void inject(QuarantineActivity quarantineActivity) {
    quarantineActivityMembersInjector.injectMembers(quarantineActivity);
  }

  @Override
  public void inject(ThreatsListInfoActivity threatsListInfoActivity) {
    threatsListInfoActivityMembersInjector.injectMembers(threatsListInfoActivity);
  }

  @Override
  public void inject(IgnoreRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder) {
    ignoreRecyclerViewHolderMembersInjector.injectMembers(recyclerViewHolder);
  }

  /**
   * Fills the scan manager from the application utility, signatures manager, threats storage and
   * APK storage providers.
   */
  @Override
  public void inject(ScanManager scanManager) {
    scanManagerMembersInjector.injectMembers(scanManager);
  }

  @Override
  public void inject(Reporter reporter) {
    reporterMembersInjector.injectMembers(reporter);
  }

  @Override
  public void inject(IgnoreListActivity ignoreListActivity) {
    ignoreListActivityMembersInjector.injectMembers(ignoreListActivity);
  }

  @Override
  public void inject(ReportsActivity reportsActivity) {
    reportsActivityMembersInjector.injectMembers(reportsActivity);
  }

  @Override
  public void inject(InitialFullScanner initialFullScanner) {
    initialFullScannerMembersInjector.injectMembers(initialFullScanner);
  }

  @Override
  public void inject(QuickInitialScanner quickInitialScanner) {
    quickInitialScannerMembersInjector.injectMembers(quickInitialScanner);
  }

  @Override
  public void inject(FragmentSignaturesInfo fragmentSignaturesInfo) {
    fragmentSignaturesInfoMembersInjector.injectMembers(fragmentSignaturesInfo);
  }

  /**
   * Each call fills the eleven fields from cached providers. A scan screen recreated later gets
   * the same Processor and storage objects as the one before.
   */
  @Override
  public void inject(MainScanActivity mainScanActivity) {
    mainScanActivityMembersInjector.injectMembers(mainScanActivity);
  }

  @Override
  public void inject(NavigationDrawerManager navigationDrawerManager) {
    navigationDrawerManagerMembersInjector.injectMembers(navigationDrawerManager);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    settingsActivityMembersInjector.injectMembers(settingsActivity);
  }

  @Override
  public void inject(SignaturesManager signaturesManager) {
    signaturesManagerMembersInjector.injectMembers(signaturesManager);
  }

  @Override
  public void inject(SoundEffectsManager soundEffectsManager) {
    soundEffectsManagerMembersInjector.injectMembers(soundEffectsManager);
  }

  @Override
  public void inject(ReportsRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder) {
    reportsRecyclerViewHolderMembersInjector.injectMembers(recyclerViewHolder);
  }

  @Override
  public void inject(AddIgnoreRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder) {
    addIgnoreRecyclerViewHolderMembersInjector.injectMembers(recyclerViewHolder);
  }

  @Override
  public void inject(CureMyPcActivityMain cureMyPcActivityMain) {
    cureMyPcActivityMainMembersInjector.injectMembers(cureMyPcActivityMain);
  }

  @Override
  public void inject(CureMyPcActivity cureMyPcActivity) {
    cureMyPcActivityMembersInjector.injectMembers(cureMyPcActivity);
  }

  @Override
  public void inject(AboutActivity aboutActivity) {
    aboutActivityMembersInjector.injectMembers(aboutActivity);
  }

  /**
   * Gives the auth manager the app preferences and the network receiver manager.
   */
  @Override
  public void inject(AuthManager authManager) {
    authManagerMembersInjector.injectMembers(authManager);
  }

  @Override
  public void inject(StartActivity startActivity) {
    startActivityMembersInjector.injectMembers(startActivity);
  }

  @Override
  public void inject(DetectRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder) {
    detectRecyclerViewHolderMembersInjector.injectMembers(recyclerViewHolder);
  }

  @Override
  public void inject(LocaleUtil localeUtil) {
    localeUtilMembersInjector.injectMembers(localeUtil);
  }

  @Override
  public void inject(FragmentScanCancelled fragmentScanCancelled) {
    fragmentScanCancelledMembersInjector.injectMembers(fragmentScanCancelled);
  }

  /**
   * No-op for usage statistics rows. Unlike the other view holder overloads, nothing is set on
   * them here.
   */
  @Override
  public void inject(UsageStatisticsRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder) {
    MembersInjectors.<UsageStatisticsRecyclerViewAdapter.RecyclerViewHolder>noOp()
        .injectMembers(recyclerViewHolder);
  }

  @Override
  public void inject(ApkDataParser apkDataParser) {
    apkDataParserMembersInjector.injectMembers(apkDataParser);
  }

  @Override
  public void inject(UsageStatisticsActivity usageStatisticsActivity) {
    usageStatisticsActivityMembersInjector.injectMembers(usageStatisticsActivity);
  }

  @Override
  public void inject(ScanLogger scanLogger) {
    scanLoggerMembersInjector.injectMembers(scanLogger);
  }

  @Override
  public void inject(RatingActivity ratingActivity) {
    ratingActivityMembersInjector.injectMembers(ratingActivity);
  }

  /**
   * No-op for rating list rows, which get nothing from this component.
   */
  @Override
  public void inject(RatingListRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder) {
    MembersInjectors.<RatingListRecyclerViewAdapter.RecyclerViewHolder>noOp()
        .injectMembers(recyclerViewHolder);
  }

  /**
   * No-op; AsyncTkExeLoader gets nothing from this component.
   */
  @Override
  public void inject(AsyncTkExeLoader asyncTkExeLoader) {
    MembersInjectors.<AsyncTkExeLoader>noOp().injectMembers(asyncTkExeLoader);
  }

  @Override
  public void inject(AsyncThreadPoolScanner asyncThreadPoolScanner) {
    asyncThreadPoolScannerMembersInjector.injectMembers(asyncThreadPoolScanner);
  }

  @Override
  public void inject(AddApkToIgnoreListActivity.AsyncApkSearcher asyncApkSearcher) {
    asyncApkSearcherMembersInjector.injectMembers(asyncApkSearcher);
  }

  @Override
  public void inject(AddApkToIgnoreListActivity.AsyncApkSaver asyncApkSaver) {
    asyncApkSaverMembersInjector.injectMembers(asyncApkSaver);
  }

  @Override
  public void inject(UsageStatisticsActivity.UsageAnalyzer usageAnalyzer) {
    usageAnalyzerMembersInjector.injectMembers(usageAnalyzer);
  }

  @Override
  public void inject(RateAppDialog rateAppDialog) {
    rateAppDialogMembersInjector.injectMembers(rateAppDialog);
  }

  @Override
  public void inject(UnsentLogStorage unsentLogStorage) {
    unsentLogStorageMembersInjector.injectMembers(unsentLogStorage);
  }

  @Override
  public void inject(UnsentLogDatabaseHelper unsentLogDatabaseHelper) {
    MembersInjectors.<UnsentLogDatabaseHelper>noOp().injectMembers(unsentLogDatabaseHelper);
  }

  @Override
  public void inject(SignaturesLoader.AsyncSignaturesSaver asyncSignaturesSaver) {
    asyncSignaturesSaverMembersInjector.injectMembers(asyncSignaturesSaver);
  }

  @Override
  public void inject(CleanIntentService cleanIntentService) {
    cleanIntentServiceMembersInjector.injectMembers(cleanIntentService);
  }

  @Override
  public void inject(CleanForegroundService cleanForegroundService) {
    cleanForegroundServiceMembersInjector.injectMembers(cleanForegroundService);
  }

  @Override
  public void inject(Collector collector) {
    collectorMembersInjector.injectMembers(collector);
  }

  @Override
  public void inject(Collector.AsyncCollectCompleterFinisher asyncCollectCompleterFinisher) {
    asyncCollectCompleterFinisherMembersInjector.injectMembers(asyncCollectCompleterFinisher);
  }

  /**
   * No-op; a DeviceInformation passed here is left unchanged, even though the one from
   * provideDeviceInfoProvider is handed to other injectors.
   */
  @Override
  public void inject(DeviceInformation deviceInformation) {
    MembersInjectors.<DeviceInformation>noOp().injectMembers(deviceInformation);
  }

  @Override
  public void inject(ApkRestoringViewModel apkRestoringViewModel) {
    apkRestoringViewModelMembersInjector.injectMembers(apkRestoringViewModel);
  }

  @Override
  public void inject(UserDataCollector userDataCollector) {
    userDataCollectorMembersInjector.injectMembers(userDataCollector);
  }

  @Override
  public void inject(RestManager restManager) {
    // Fills RestManager with the context, app preferences and unsent log storage.
    restManagerMembersInjector.injectMembers(restManager);
  }

  @Override
  public void inject(RemoveThreatEventHandler removeThreatEventHandler) {
    removeThreatEventHandlerMembersInjector.injectMembers(removeThreatEventHandler);
  }

  @Override
  public void inject(RestoreEventHandler restoreEventHandler) {
    restoreEventHandlerMembersInjector.injectMembers(restoreEventHandler);
  }

  @Override
  public void inject(ApkRemovingViewModel apkRemovingViewModel) {
    apkRemovingViewModelMembersInjector.injectMembers(apkRemovingViewModel);
  }

  @Override
  public void inject(StatsManager statsManager) {
    statsManagerMembersInjector.injectMembers(statsManager);
  }

  /**
   * Gives the rating executor service the shared application utility.
   */
  @Override
  public void inject(RatingExecutorService ratingExecutorService) {
    ratingExecutorServiceMembersInjector.injectMembers(ratingExecutorService);
  }

  /**
   * Collects module instances for one component. Calling build twice creates two independent
   * components that share the same module objects but keep separate cached dependencies.
   */
  public static final class Builder {
    /**
     * Required, along with applicationModule and notificationModule. build throws if any of them
     * is still null.
     */
    private DataModule dataModule;

    private ApplicationModule applicationModule;

    private StorageModule storageModule;

    private NotificationModule notificationModule;

    /**
     * Optional, like storageModule. build default-constructs it when it is absent.
     */
    private ProcessorModule processorModule;

    /**
     * Private, so builders come only from DaggerAppComponent.builder().
     */
    private Builder() {}

    /**
     * Required modules must have been set through their setters, while the optional ones are
     * created with no-argument constructors. The component is then constructed from this builder,
     * and initialize reads its module fields.
     */
    public AppComponent build() {
      // Example: builder().applicationModule(a).notificationModule(n).build() stops here with an
      // IllegalStateException naming DataModule, before the later checks run.
      if (dataModule == null) {
        throw new IllegalStateException(DataModule.class.getCanonicalName() + " must be set");
      }
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // Replaces a null with a StorageModule from its no-argument constructor before initialize
      // reads builder.storageModule.
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      // Checked after storageModule is defaulted. If the notification module is missing, build
      // throws here, but the builder already holds the default StorageModule.
      if (notificationModule == null) {
        throw new IllegalStateException(
            NotificationModule.class.getCanonicalName() + " must be set");
      }
      // Replaces a null with a ProcessorModule from its no-argument constructor, which the
      // Processor provider factory then receives.
      if (processorModule == null) {
        this.processorModule = new ProcessorModule();
      }
      // All five module fields are non-null at this point.
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException at once on null, so a null module
     * never reaches build's checks. Passing a module again replaces the earlier one. Returns this
     * for chaining.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Overrides the default StorageModule that build would otherwise create.
     */
    public Builder storageModule(StorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    /**
     * Sets the required DataModule, rejecting null immediately.
     */
    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    /**
     * Sets the required NotificationModule, rejecting null immediately.
     */
    public Builder notificationModule(NotificationModule notificationModule) {
      this.notificationModule = Preconditions.checkNotNull(notificationModule);
      return this;
    }

    /**
     * Overrides the default ProcessorModule that build would otherwise create.
     */
    public Builder processorModule(ProcessorModule processorModule) {
      this.processorModule = Preconditions.checkNotNull(processorModule);
      return this;
    }
  }
}
