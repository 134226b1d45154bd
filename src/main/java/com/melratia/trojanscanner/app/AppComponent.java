/*
 * Declares the Dagger component that supplies dependencies to objects the framework or the app
 * creates itself, such as activities, fragments, services, view holders, storages and helpers.
 * Dagger generates the implementation from the five listed modules and fails at compile time if a
 * required binding is missing. Each object calls the overload matching its own type, as the usage
 * statistics holder does from its constructor. That call fills the object's @Inject members from
 * the graph. Overloads are picked by the static parameter type, so a subclass passed through a
 * supertype reference gets only the supertype's members.
 */
package com.melratia.trojanscanner.app;

import com.melratia.trojanscanner.activity.AboutActivity;
import com.melratia.trojanscanner.activity.AddApkToIgnoreListActivity;
import com.melratia.trojanscanner.activity.IgnoreListActivity;
import com.melratia.trojanscanner.activity.MainScanActivity;
import com.melratia.trojanscanner.activity.QuarantineActivity;
import com.melratia.trojanscanner.activity.RatingActivity;
import com.melratia.trojanscanner.activity.ReportsActivity;
import com.melratia.trojanscanner.activity.SettingsActivity;
import com.melratia.trojanscanner.activity.ThreatsListInfoActivity;
import com.melratia.trojanscanner.activity.UsageStatisticsActivity;
import com.melratia.trojanscanner.activity.cure_my_pc.CureMyPcActivity;
import com.melratia.trojanscanner.activity.cure_my_pc.CureMyPcActivityMain;
import com.melratia.trojanscanner.activity.scan.FragmentScanCancelled;
import com.melratia.trojanscanner.activity.scan.FragmentSignaturesInfo;
import com.melratia.trojanscanner.activity.start.StartActivity;
import com.melratia.trojanscanner.adapter.AddIgnoreRecyclerViewAdapter;
import com.melratia.trojanscanner.adapter.DetectRecyclerViewAdapter;
import com.melratia.trojanscanner.adapter.IgnoreRecyclerViewAdapter;
import com.melratia.trojanscanner.adapter.QuarantineRecyclerViewAdapter;
import com.melratia.trojanscanner.adapter.RatingListRecyclerViewAdapter;
import com.melratia.trojanscanner.adapter.ReportsRecyclerViewAdapter;
import com.melratia.trojanscanner.adapter.UsageStatisticsRecyclerViewAdapter;
import com.melratia.trojanscanner.app.module.ApplicationModule;
import com.melratia.trojanscanner.app.module.DataModule;
import com.melratia.trojanscanner.app.module.NotificationModule;
import com.melratia.trojanscanner.app.module.ProcessorModule;
import com.melratia.trojanscanner.app.module.StorageModule;
import com.melratia.trojanscanner.authorization.AuthManager;
import com.melratia.trojanscanner.database.delight.helper.ApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.IgnoreListApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.QuarantineListApkDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.ReportsDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.SignaturesDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.ThreatsDatabaseHelper;
import com.melratia.trojanscanner.database.delight.helper.UnsentLogDatabaseHelper;
import com.melratia.trojanscanner.database.storage.ApkStorage;
import com.melratia.trojanscanner.database.storage.IgnoreStorage;
import com.melratia.trojanscanner.database.storage.QuarantineStorage;
import com.melratia.trojanscanner.database.storage.SignaturesStorage;
import com.melratia.trojanscanner.database.storage.ThreatsStorage;
import com.melratia.trojanscanner.database.storage.UnsentLogStorage;
import com.melratia.trojanscanner.drawer.NavigationDrawerManager;
import com.melratia.trojanscanner.feedback.collect.Collector;
import com.melratia.trojanscanner.feedback.log.ScanLogger;
import com.melratia.trojanscanner.feedback.rate.RateAppDialog;
import com.melratia.trojanscanner.feedback.rest.RestManager;
import com.melratia.trojanscanner.feedback.stats.StatsManager;
import com.melratia.trojanscanner.feedback.user.UserDataCollector;
import com.melratia.trojanscanner.info.DeviceInformation;
import com.melratia.trojanscanner.loader.AsyncTkExeLoader;
import com.melratia.trojanscanner.parser.ApkDataParser;
import com.melratia.trojanscanner.processor.Processor;
import com.melratia.trojanscanner.rating.executor.RatingExecutorService;
import com.melratia.trojanscanner.report.Reporter;
import com.melratia.trojanscanner.scan.executor.AsyncThreadPoolScanner;
import com.melratia.trojanscanner.scan.manager.ScanManager;
import com.melratia.trojanscanner.scan.scanner.InitialFullScanner;
import com.melratia.trojanscanner.scan.scanner.QuickInitialScanner;
import com.melratia.trojanscanner.scan.signatures.SignaturesLoader;
import com.melratia.trojanscanner.scan.signatures.SignaturesManager;
import com.melratia.trojanscanner.scan.treat.remove.RemoveThreatEventHandler;
import com.melratia.trojanscanner.scan.treat.remove.receiver.ApkRemovingViewModel;
import com.melratia.trojanscanner.scan.treat.restore.RestoreEventHandler;
import com.melratia.trojanscanner.scan.treat.restore.receiver.ApkRestoringViewModel;
import com.melratia.trojanscanner.service.CleanForegroundService;
import com.melratia.trojanscanner.service.CleanIntentService;
import com.melratia.trojanscanner.service.ScanNotificationService;
import com.melratia.trojanscanner.sound.SoundEffectsManager;
import com.melratia.trojanscanner.util.LocaleUtil;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {
        ApplicationModule.class,
        StorageModule.class,
        DataModule.class,
        NotificationModule.class,
        ProcessorModule.class
})
@Singleton
public interface AppComponent {

    // Activities are built by the platform, not by Dagger, so each one must call its own overload
    // to get its @Inject members filled.
    void inject(AboutActivity activity);
    void inject(AddApkToIgnoreListActivity activity);
    // Nested helper types need their own overloads; injecting the outer activity does not reach
    // into them.
    void inject(AddApkToIgnoreListActivity.AsyncApkSaver apkSaver);
    void inject(AddApkToIgnoreListActivity.AsyncApkSearcher apkSearcher);
    void inject(IgnoreListActivity activity);
    void inject(MainScanActivity activity);
    void inject(QuarantineActivity activity);
    void inject(RatingActivity activity);
    void inject(ReportsActivity activity);
    void inject(SettingsActivity activity);
    void inject(ThreatsListInfoActivity activity);
    void inject(UsageStatisticsActivity activity);
    // Same rule for the nested analyzer: it is injected separately from its activity.
    void inject(UsageStatisticsActivity.UsageAnalyzer usageAnalyzer);

    void inject(CureMyPcActivity activity);
    // Only the parameter type selects the overload; the parameter name has no effect.
    void inject(CureMyPcActivityMain cureMyPcActivitySmall);

    // Fragments are injected the same way as activities, by calling the overload with themselves.
    void inject(FragmentScanCancelled fragment);
    void inject(FragmentSignaturesInfo fragment);

    void inject(StartActivity startActivity);

    // Each adapter declares its own nested holder type, so each holder type needs a separate
    // overload.
    void inject(AddIgnoreRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder);
    void inject(DetectRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder);
    void inject(IgnoreRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder);
    void inject(QuarantineRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder);
    void inject(ReportsRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder);
    void inject(RatingListRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder);
    // Called from the usage statistics holder's constructor, once per created holder rather than
    // per bind.
    void inject(UsageStatisticsRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder);

    // The members injector for App sets the two preference fields and throws NullPointerException
    // on a null instance.
    void inject(App app);
    void inject(AuthManager authManager);

    // Database helpers are injected members-only, so whatever constructs them must call this
    // before using injected fields.
    void inject(ApkDatabaseHelper apkDatabaseHelper);
    void inject(IgnoreListApkDatabaseHelper ignoreListApkDatabaseHelper);
    void inject(QuarantineListApkDatabaseHelper quarantineListApkDatabaseHelper);
    void inject(ReportsDatabaseHelper reportsDatabaseHelper);
    void inject(SignaturesDatabaseHelper signaturesDatabaseHelper);
    void inject(ThreatsDatabaseHelper threatsDatabaseHelper);
    void inject(UnsentLogDatabaseHelper unsentLogDatabaseHelper);

    // Storages follow the same pattern as the helpers: they are created outside the graph and
    // filled afterwards.
    void inject(ApkStorage apkStorage);
    void inject(IgnoreStorage ignoreStorage);
    void inject(QuarantineStorage quarantineStorage);
    void inject(SignaturesStorage signaturesStorage);
    void inject(ThreatsStorage threatsStorage);
    void inject(UnsentLogStorage unsentLogStorage);

    void inject(NavigationDrawerManager navigationDrawerManager);

    // The nested finisher is listed separately from Collector for the same reason as other nested
    // types.
    void inject(Collector.AsyncCollectCompleterFinisher asyncCollectCompleterFinisher);
    void inject(Collector collector);
    void inject(ScanLogger scanLogger);
    void inject(RateAppDialog rateAppDialog);

    // Feedback and reporting objects share singleton bindings with the rest of the graph when
    // those bindings are scoped.
    void inject(RestManager restManager);
    void inject(StatsManager statsManager);
    void inject(UserDataCollector userDataCollector);
    void inject(DeviceInformation deviceInformation);

    // Background loader types are injected on whichever thread calls this; the component itself is
    // not tied to the main thread.
    void inject(AsyncTkExeLoader asyncTkExeLoader);

    void inject(ApkDataParser apkDataParser);
    void inject(Processor processor);
    void inject(RatingExecutorService ratingExecutorService);
    void inject(Reporter reporter);

    // Scanner and signature types each get a distinct overload, including the nested saver inside
    // the loader.
    void inject(AsyncThreadPoolScanner asyncThreadPoolScanner);
    void inject(ScanManager scanManager);
    void inject(InitialFullScanner initialFullScanner);
    void inject(QuickInitialScanner quickInitialScanner);
    void inject(SignaturesLoader.AsyncSignaturesSaver asyncSignaturesSaver);
    void inject(SignaturesLoader signaturesLoader);
    void inject(SignaturesManager signaturesManager);

    // The remove and restore handlers and their view models are injected separately; injecting one
    // does not fill the other.
    void inject(RemoveThreatEventHandler removeThreatEventHandler);
    void inject(ApkRemovingViewModel apkRemovingViewModel);
    // Only the RestoreEventHandler parameter type decides which overload applies here.
    void inject(RestoreEventHandler removeThreatEventHandler);
    void inject(ApkRestoringViewModel apkRestoringViewModel);

    // Services, like activities, are created by the platform and inject themselves.
    void inject(CleanForegroundService cleanForegroundService);
    void inject(CleanIntentService cleanIntentService);
    void inject(ScanNotificationService scanNotificationService);

    // Members injection only; the component does not construct this manager here.
    void inject(SoundEffectsManager soundEffectsManager);

    // Final overload; any type not listed in this interface cannot be members-injected through
    // this component.
    void inject(LocaleUtil localeUtil);
}
