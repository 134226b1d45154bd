/*
 * A Runnable that does one of two jobs, chosen by taskId: id 0 boots the app from an App payload,
 * and any other id calls runWhenUnlocked on a UserUnlockWaiter payload. The boot path turns
 * analytics collection on or off from manifest metadata and installs the Joda time zone provider
 * once per process. It then wires the MainComponent from DoubleCheck-cached and plain providers,
 * publishes it to App.component, applies the language setting, clears first-launch data and
 * schedules scan and Pro entitlement work. Settings are read only through the published component,
 * so they come after the wiring.
 */
package com.melratia.trojanscanner.app;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.di.CacheProviderFactory;
import app.di.ContextHolder;
import app.di.ParserProviderFactory;
import app.di.ScannerProviderFactory;
import app.di.StartupInitializer;
import app.di.UtilProviderFactory;
import app.di.VersionProviderFactory;


import app.scan.ServiceHub;

import app.scan.utils.ScanHelper;

import app.scan2.DexPatternUtils;

import app.setup.ConfigFactory;

import app.prefs.SignatureStore;
import app.prefs.SoundSettings;

import app.support.AppHelpers;

import app.util3.CommonUtils;

import cache.MultiTypeHolder;


import app.di.AppItemDependencies;
import app.di.IgnoreListDependencies;

import app.sound.DependencyFactory;

import factories.IndexedFactory;

import com.melratia.trojanscanner.activity.ActivityProviderFactory;
import com.melratia.trojanscanner.activity.BindingFactory;
import com.melratia.trojanscanner.activity.ScanRunRepositoryFactory;
import com.melratia.trojanscanner.activity.ScannerFactoryProvider;
import com.melratia.trojanscanner.activity.ManagerProvider;
import com.melratia.trojanscanner.activity.CureMyPcBinding;
import com.melratia.trojanscanner.activity.WorkerInjector;

import com.melratia.trojanscanner.commerce.ProLeaseWorker;
import com.melratia.trojanscanner.commerce.funnel.FunnelConstants;
import com.melratia.trojanscanner.commerce.funnel.FunnelManager;
import com.melratia.trojanscanner.feedback.scanner.ScannerExecutors;
import com.melratia.trojanscanner.pro.FunnelEventSink;

import sentinel.Sentinel;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import dagger.internal.DoubleCheck;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import net.danlew.android.joda.ResourceZoneInfoProvider;
import net.danlew.android.joda.TimeZoneChangedReceiver;

import org.joda.time.DateTimeZone;

import timber.log.Timber;

public final class AppBootstrapTask implements Runnable {
    /** Set once the time zone provider was tried in this process. */
    static boolean timeZonesInitialized;

    /**
     * 0 selects the bootstrap path; every other value takes the default branch.
     */
    public final int taskId;
    /**
     * An App for id 0 and a UserUnlockWaiter otherwise; the casts in run() throw
     * ClassCastException on a mismatch.
     */
    public final Object payload;

    public AppBootstrapTask(final int taskId, final Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    public final void run() {
        switch (this.taskId) {
            case 0: {
                final App app = (App) this.payload;
                final MainComponent component = App.component;
                final int funnelFlag = FunnelConstants.NONE;

                // Holding the FunnelConstants class lock serializes this block with any other code
                // that locks the same class.
                synchronized (FunnelConstants.class) {
                    boolean analyticsDisabled = false;
                    try {
                        // GET_META_DATA is needed for info.metaData to be filled; without it
                        // metaData is null and collection stays enabled.
                        final ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                        // getBoolean defaults to false, so a missing key leaves collection
                        // enabled.
                        if (info.metaData != null && info.metaData.getBoolean("firebase_analytics_collection_deactivated", false)) {
                            analyticsDisabled = true;
                        }
                    } catch (final PackageManager.NameNotFoundException | RuntimeException ignored) {
                        // A failed lookup turns collection off.
                        analyticsDisabled = true;
                    }
                    FunnelManager.setEnabled(!analyticsDisabled);
                }

                // Install the time zone provider once and follow system time zone changes
                final Context ctx = app.getApplicationContext();
                // The flag is set before the attempt, so a failed attempt is not retried later in
                // this process.
                if (!timeZonesInitialized) {
                    timeZonesInitialized = true;
                    try {
                        // Its constructor reads the zone index from the app's resources; an
                        // IOException there is rethrown below.
                        final ResourceZoneInfoProvider provider = new ResourceZoneInfoProvider(ctx);
                        // Checks the SecurityManager permission, validates and installs the provider.
                        DateTimeZone.setProvider(provider);
                        // Registered on the application context so the receiver lives as long as
                        // the process and keeps Joda's default zone in step with system changes.
                        ctx.getApplicationContext().registerReceiver(new TimeZoneChangedReceiver(), new IntentFilter("android.intent.action.TIMEZONE_CHANGED"));
                    } catch (final IOException e) {
                        // Throwing here leaves App.component unassigned and skips everything
                        // below, including settings, locale and work scheduling.
                        throw new RuntimeException("Could not read ZoneInfoMap. You are probably using Proguard wrong.", e);
                    }
                }

                // These three carry the app context into the factories below: contextHolder gets
                // it through its constructor, contextHolder2 through its field.
                final StartupInitializer initializer = new StartupInitializer();
                initializer.appContext = app;

                final ContextHolder contextHolder = new ContextHolder(app);

                final ContextHolder contextHolder2 = new ContextHolder();
                contextHolder2.context = app;

                // s and sentinel are each passed to several factories below, so those factories
                // share one instance of each.
                final ConfigFactory s = new ConfigFactory(12);
                final Sentinel sentinel = new Sentinel(13);

                // DoubleCheck.provider wraps a factory so that get() builds the object once,
                // thread-safely, and then returns that same instance.
                final MainComponent main = new MainComponent();
                main.providerA = DoubleCheck.provider(new ParserProviderFactory(initializer, 1));
                main.providerB = DoubleCheck.provider(new UtilProviderFactory(initializer, 0));
                main.providerC = DoubleCheck.provider(new ConfigFactory(11, initializer));
                main.providerDd = DoubleCheck.provider(new IndexedFactory(14, sentinel));
                main.providerE = DoubleCheck.provider(new ConfigFactory(13, sentinel));
                // A provider must be assigned before any factory that takes it; ServiceHub reads
                // A, B, C, Dd and E here, so their lines must stay above this one.
                main.providerFf = DoubleCheck.provider(new ServiceHub(main.providerA, main.providerB, main.providerC, main.providerDd, main.providerE, 9));
                main.providerG = DoubleCheck.provider(new CacheProviderFactory(contextHolder, 1));
                // The inner IndexedFactory(12, s) provider is cached but not stored on main, so
                // only this ManagerProvider reaches it.
                main.providerHh = DoubleCheck.provider(new ManagerProvider(s, main.providerA, main.providerG, DoubleCheck.provider(new IndexedFactory(12, s))));
                main.providerIi = DoubleCheck.provider(new ActivityProviderFactory(s, main.providerA, 5));
                main.providerJ = DoubleCheck.provider(new IndexedFactory(10, initializer));
                main.providerK = DoubleCheck.provider(new ConfigFactory(10, initializer));
                main.providerL = DoubleCheck.provider(new Sentinel(14, sentinel));
                main.providerMm = DoubleCheck.provider(new Sentinel(11, initializer));
                main.providerN = DoubleCheck.provider(new MultiTypeHolder(21, contextHolder2));
                main.providerO = DoubleCheck.provider(new CacheProviderFactory(contextHolder, 0));
                main.screenP = DoubleCheck.provider(new VersionProviderFactory(contextHolder, 0));
                main.providerQ = DoubleCheck.provider(new Sentinel(10, initializer));
                // The nested ActivityProviderFactory provider is likewise kept only inside
                // providerR.
                main.providerR = DoubleCheck.provider(new ScanRunRepositoryFactory(sentinel, main.providerA, DoubleCheck.provider(new ActivityProviderFactory(sentinel, main.providerA, 6))));
                main.cacheS = DoubleCheck.provider(new IndexedFactory(13, sentinel));
                // providerT takes seventeen inputs; each is assigned above, and moving this line
                // up would pass still-null fields.
                main.providerT = DoubleCheck.provider(
                        new ScannerProviderFactory(s, main.providerA, main.providerFf, main.providerHh,
                                main.providerIi, main.providerJ, main.providerK, main.providerE,
                                main.providerL, main.providerMm, main.providerN, main.providerO,
                                main.screenP, main.providerQ, main.providerC, main.providerR, main.cacheS));

                // From here some fields hold plain factories that are not passed through DoubleCheck.provider.
                main.pro = new FunnelEventSink(main.providerC);

                // Without DoubleCheck, each get() goes straight to the factory, so any reuse of
                // objects is left to that class.
                main.helperV = new DependencyFactory(main.providerC, 4);
                main.stateW = new ReceiverHolder(main.screenP, main.providerO);

                // providerX and providerY are assigned here, before the two WorkerInjectors that
                // take them.
                main.providerX = DoubleCheck.provider(new ParserProviderFactory(initializer, 0));
                main.providerY = DoubleCheck.provider(new IndexedFactory(11, initializer));
                // Both injectors get the same four providers and differ only in the trailing int.
                main.screenZ = new WorkerInjector(main.providerC, main.providerX, main.providerY, main.providerE, 3);
                main.screenA = new WorkerInjector(main.providerC, main.providerX, main.providerY, main.providerE, 1);
                main.helperB = new DependencyFactory(main.providerC, 8);

                main.screenC = new ManagerProvider(main.providerT, main.providerN, main.providerC);
                // providerD is used by most of the bindings that follow, so it must stay above
                // them.
                main.providerD = DoubleCheck.provider(new UtilProviderFactory(initializer, 1));
                main.screenE = new ManagerProvider(main.providerDd, main.providerL, main.providerD);
                main.providerF = DoubleCheck.provider(new ConfigFactory(14, sentinel));
                main.cacheG = new AppItemDependencies(main.screenP, main.providerF);
                // providerI feeds scannerFactoryProvider, componentK, screenN and managerProvider
                // below.
                main.providerH = DoubleCheck.provider(new VersionProviderFactory(contextHolder, 2));
                main.providerI = DoubleCheck.provider(new VersionProviderFactory(contextHolder, 1));
                main.scannerFactoryProvider = new ScannerFactoryProvider(main.providerH, main.providerI);
                main.componentK = new ActivityProviderFactory(main.providerI, 9);
                main.helperL = new DependencyFactory(DoubleCheck.provider(new VersionProviderFactory(contextHolder, 3)), 12);
                main.providerM = DoubleCheck.provider(new CacheProviderFactory(contextHolder, 3));
                main.screenN = new BindingFactory(main.providerI, main.providerM);
                main.managerProvider = new ManagerProvider(DoubleCheck.provider(new CacheProviderFactory(contextHolder, 2)), main.providerM, main.providerI);
                main.componentP = new ActivityProviderFactory(main.providerD, 1);
                main.screenQ = new ManagerProvider(main.providerL, main.providerE, main.providerD);
                main.workerInjector = new WorkerInjector(main.providerC, main.screenP, main.providerO, main.providerD, 0);
                main.screenS = new ManagerProvider(main.cacheS, main.providerD, main.providerB);
                // A local cached provider shared by cacheT and screenV, so both receive the same
                // instance.
                final Provider sentinelDependencies = DoubleCheck.provider(new DependencyFactory(sentinel, main.providerA));
                main.cacheT = new IgnoreListDependencies(sentinelDependencies, main.screenP);
                main.screenU = new ManagerProvider(main.cacheS, main.providerE, main.providerD);
                main.screenV = new ScannerFactoryProvider(sentinelDependencies, main.providerD);
                main.componentW = new ActivityProviderFactory(main.providerE, 8);
                main.helperX = new DependencyFactory(main.providerE, 11);
                main.helperY = new DependencyFactory(main.providerC, 6);
                main.providerZ = DoubleCheck.provider(new UtilProviderFactory(initializer, 2));
                // Held only by cureMyPcBinding.
                final Provider parserProvider = DoubleCheck.provider(new ParserProviderFactory(initializer, 2));
                main.cureMyPcBinding = new CureMyPcBinding(main.screenP, main.providerO, main.providerT, main.providerJ, main.providerC, main.providerN, main.providerD, main.providerZ, parserProvider, main.providerMm, main.providerE);
                main.startManager = new ManagerProvider(main.screenP, main.providerD, main.providerA);
                main.cacheManager = new ManagerProvider(main.screenP, main.providerO, main.providerD);
                main.configManager = new ManagerProvider(main.screenP, main.providerF, main.providerA);
                main.cacheDependencies = new DependencyFactory(main.providerO, 0);
                main.itemDependencies = new AppItemDependencies(main.providerD, main.providerB);
                main.activityFactory = new ActivityProviderFactory(main.providerD, 3);
                main.dependencyFactory = new DependencyFactory(main.providerD, 5);
                main.activityBinding = new ActivityProviderFactory(main.providerD, 0);
                // StartActivity reads this field through App.getComponent().scannerFactory.
                main.scannerFactory = new ScannerFactoryProvider(main.providerO, main.providerT);
                main.sentinelManager = new ManagerProvider(main.providerD, main.providerDd, main.providerE);
                main.activityHelper = new ActivityProviderFactory(main.providerD, 4);
                main.utilFactory = new ActivityProviderFactory(main.providerB, 2);
                main.utilBinding = new BindingFactory(main.providerB, main.providerD);
                main.parserWorkerInjector = new WorkerInjector(main.providerA, main.screenP, main.providerB, main.providerG, 2);
                main.contextManager = new ManagerProvider(main.providerD, main.providerB, DoubleCheck.provider(new Sentinel(12, contextHolder)));
                // The fifth input is a new DependencyFactory that nothing else on main holds.
                main.parserServiceHub = new ServiceHub(main.providerA, main.providerX, main.providerY, main.providerK, new DependencyFactory(main.providerA, 1), 12);
                main.configDependencies = new DependencyFactory(main.providerE, 2);
                main.ignoreListDependencies = new IgnoreListDependencies(main.providerE, main.cacheS);
                main.utilDependencies = new DependencyFactory(main.providerB, 3);
                main.versionFactory = new ActivityProviderFactory(DoubleCheck.provider(new VersionProviderFactory(contextHolder, 4)), 10);
                main.scannerBinding = new ActivityProviderFactory(main.providerT, 11);
                main.screenIgnoreList = new IgnoreListDependencies(main.screenP, main.providerB);
                main.cacheItemDependencies = new AppItemDependencies(main.providerG, main.screenP);
                main.parserManager = new ManagerProvider(main.providerA, main.screenP, DoubleCheck.provider(new Sentinel(15, sentinel)));
                main.helperZ0 = new DependencyFactory(main.providerB, 7);

                // Published only after every field is set; because the field is volatile, other
                // threads that read it see the completed wiring.
                App.component = main;

                // settings
                final ReceiverHolder stateW = App.component.stateW;
                // stateW was built from screenP and providerO; its fields are read as providers
                // and cast, and a provider of another type throws ClassCastException.
                app.settings = (SignatureStore) ((Provider) stateW.context).get();

                final SoundSettings prefs = (SoundSettings) ((Provider) stateW.receiver).get();
                // 0 means no language was chosen; any other id is passed to
                // AppHelpers.localeFromId.
                final long id = prefs.prefs.getLong("setting_language", 0L);
                Locale locale = null;
                // Example: with id 0 and system language "nn", locale becomes localeFromId(22);
                // "sr" yields localeFromId(26) only with the Latn script; any other language
                // leaves locale null and the default is kept.
                if (id == 0L) {
                    locale = Locale.getDefault();
                    final String lang = locale.getLanguage();
                    if ("no".equals(lang) || "nn".equals(lang)) {
                        locale = AppHelpers.localeFromId(22L);
                    } else if ("sr".equals(lang) && "Latn".equals(locale.getScript())) {
                        locale = AppHelpers.localeFromId(26L);
                    } else {
                        locale = null;
                    }
                } else {
                    locale = AppHelpers.localeFromId(id);
                }
                if (locale != null) {
                    Timber.d("locale test: setLocale %s", CommonUtils.overrideLocale);
                    // A reference comparison: setDefault runs only when a different Locale object
                    // is about to be stored.
                    if (CommonUtils.overrideLocale != locale) {
                        CommonUtils.overrideLocale = locale;
                        Locale.setDefault(locale);
                    }
                }
                // Runs whether or not the locale changed above.
                CommonUtils.updateConfigLocale(app, app.getResources().getConfiguration());

                // first_launch defaults to true, so on a fresh install this deletes the database
                // and blanks the stored hash. The flag is cleared last, so if the process dies
                // earlier the cleanup repeats on the next start.
                if (app.settings.prefs.getBoolean("first_launch", true)) {
                    app.getApplicationContext().deleteDatabase("trojan_killer.db");
                    app.settings.prefs.edit().putString("threats_list_info_md5", "").apply();
                    app.settings.prefs.edit().putBoolean("first_launch", false).apply();
                }

                // Fully qualified because the imported ScanHelper is the app.scan.utils class, a
                // different one.
                autoscan.ScanHelper.initializeScanning(app);
                autoscan.ScanHelper.enqueueInitialDefinitions(app);

                ScanHelper.scheduleProInspection(app);

                // Schedule periodic Pro entitlement refresh (every 3 hours)
                // and a one-shot refresh at startup when required
                final WorkManager wm = WorkManager.getInstance(app);

                // Both entitlement requests need a connected network, so they wait while the
                // device is offline.
                final Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED).build();

                final PeriodicWorkRequest periodicRequest =
                        new PeriodicWorkRequest.Builder(ProLeaseWorker.class, 3L, TimeUnit.HOURS)
                                .setConstraints(constraints).build();
                // KEEP leaves an existing schedule with this name untouched, so running the boot
                // again does not restart the 3-hour period.
                wm.enqueueUniquePeriodicWork("pro-entitlement-refresh", ExistingPeriodicWorkPolicy.KEEP, periodicRequest);

                // The one-shot refresh is queued only when isUnknownState is true, runs at least
                // 30 seconds later, and with KEEP is dropped while one with the same name is still
                // pending or running.
                if (DexPatternUtils.isUnknownState(app)) {
                    wm.enqueueUniqueWork("pro-entitlement-startup", ExistingWorkPolicy.KEEP,
                            new OneTimeWorkRequest.Builder(ProLeaseWorker.class)
                                    .setConstraints(constraints)
                                    .setInitialDelay(30L, TimeUnit.SECONDS).build());
                }

                final int flag = ScannerExecutors.MARKER;

                break;
            }
            // Any other taskId hands control back to the waiter passed as payload.
            default: {
                ((UserUnlockWaiter) this.payload).runWhenUnlocked();
            }
        }
    }
}
