/*
 * Supplies the Dagger graph with one shared Context and the app-wide services built on demand from
 * it. Six providers pass the stored Context into the object they build, and six build their object
 * with no arguments. The ApplicationModule_*Factory classes call these methods and throw if one
 * returns null. The constructor must run first, because every Context-taking provider reads the
 * field it sets.
 */
package com.melratia.trojanscanner.app.module;

import android.content.Context;

import com.melratia.trojanscanner.feedback.collect.Collector;
import com.melratia.trojanscanner.feedback.collect.ICollector;
import com.melratia.trojanscanner.feedback.log.IScanLogger;
import com.melratia.trojanscanner.feedback.log.ScanLogger;
import com.melratia.trojanscanner.parser.ApkDataParser;
import com.melratia.trojanscanner.processor.collector.AutoScanInfoCollector;
import com.melratia.trojanscanner.receiver.NetworkReceiverManager;
import com.melratia.trojanscanner.report.IReporter;
import com.melratia.trojanscanner.report.Reporter;
import com.melratia.trojanscanner.scan.analyzer.ThreatsAnalyzer;
import com.melratia.trojanscanner.scan.signatures.ISignaturesManager;
import com.melratia.trojanscanner.scan.signatures.SignaturesManager;
import com.melratia.trojanscanner.scan.treat.restore.receiver.ApkRestoringLiveData;
import com.melratia.trojanscanner.sound.ISoundEffects;
import com.melratia.trojanscanner.sound.SoundEffectsManager;
import com.melratia.trojanscanner.util.ApplicationUtil;
import com.melratia.trojanscanner.util.PermissionUtil;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Application module class
 */
@Module
public class ApplicationModule {

    /**
     * Set only by the constructor and never checked for null; provideContext returns it, and six
     * other providers pass it on.
     */
    private Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }

    //region Provides

    @Singleton
    @Provides
    Context provideContext() {
        // Returns the module's own reference rather than a new object, so every consumer of
        // Context shares the one the module was given.
        return context;
    }

    @Singleton
    @Provides
    IReporter provideIReporter() {
        return new Reporter();
    }

    @Singleton
    @Provides
    IScanLogger provideIScanLogger() {
        return new ScanLogger();
    }

    @Singleton
    @Provides
    ICollector provideICollector() {
        return new Collector();
    }

    @Singleton
    @Provides
    ISignaturesManager provideSignaturesManager() {
        return new SignaturesManager();
    }

    /**
     * The first of the providers that take the stored Context; a null Context reaches these
     * constructors unchecked.
     */
    @Singleton
    @Provides
    ISoundEffects provideISoundEffects() {
        return new SoundEffectsManager(context);
    }

    /**
     * Bound by return type, so injection sites ask for PermissionUtil, whatever the method is
     * called.
     */
    @Singleton
    @Provides
    PermissionUtil providePermissionsManager() {
        return new PermissionUtil(context);
    }

    @Singleton
    @Provides
    NetworkReceiverManager provideNetworkReceiverManager() {
        return new NetworkReceiverManager(context);
    }

    /**
     * The method name and the returned type differ: it supplies ApkRestoringLiveData, and its
     * factory class is named after the method.
     */
    @Singleton
    @Provides
    ApkRestoringLiveData provideApkBroadcastReceiverManager() {
        return new ApkRestoringLiveData(context);
    }

    @Singleton
    @Provides
    ApplicationUtil provideApplicationUtil() {
        return new ApplicationUtil(context);
    }

    @Singleton
    @Provides
    ThreatsAnalyzer provideThreatsAnalyzer() {
        return new ThreatsAnalyzer();
    }

    @Singleton
    @Provides
    ApkDataParser provideApkDataParser() {
        return new ApkDataParser(context);
    }

    /**
     * Takes no Context, like the reporter, logger, collector, signatures and analyzer providers.
     */
    @Singleton
    @Provides
    AutoScanInfoCollector provideAutoScanInfoCollector() {
        return new AutoScanInfoCollector();
    }
    //endregion
}
