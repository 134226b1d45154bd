/*
 * Fills the four @Inject fields of a RemoveThreatEventHandler, one provider per field, calling
 * each provider's get once per injection. It assigns the package-private fields directly, so it
 * must live in the handler's package. The constructor and create produce the same injector. The
 * static inject methods set single fields without going through injectMembers. The Activity, the
 * Context and the listener are not handled here; the handler's constructor and setter supply them.
 */
package com.melratia.trojanscanner.scan.treat.remove;

import com.melratia.trojanscanner.database.storage.IApkStorage;
import com.melratia.trojanscanner.database.storage.IQuarantineStorage;
import com.melratia.trojanscanner.report.IReporter;
import com.melratia.trojanscanner.util.ApplicationUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoveThreatEventHandler_MembersInjector implements MembersInjector<RemoveThreatEventHandler> {
    /**
     * Each provider is asked for a value at injection time, so its scope decides whether handlers
     * share one storage, reporter or utility instance.
     */
    private final Provider<IQuarantineStorage> mQuarantineStorageProvider;
    private final Provider<IReporter> mReporterProvider;
    private final Provider<IApkStorage> mApkStorageProvider;
    private final Provider<ApplicationUtil> mApplicationUtilProvider;

    public RemoveThreatEventHandler_MembersInjector(
            Provider<IQuarantineStorage> mQuarantineStorageProvider,
            Provider<IReporter> mReporterProvider,
            Provider<IApkStorage> mApkStorageProvider,
            Provider<ApplicationUtil> mApplicationUtilProvider) {
        this.mQuarantineStorageProvider = mQuarantineStorageProvider;
        this.mReporterProvider = mReporterProvider;
        this.mApkStorageProvider = mApkStorageProvider;
        this.mApplicationUtilProvider = mApplicationUtilProvider;
    }

    public static MembersInjector<RemoveThreatEventHandler> create(
            Provider<IQuarantineStorage> mQuarantineStorageProvider,
            Provider<IReporter> mReporterProvider,
            Provider<IApkStorage> mApkStorageProvider,
            Provider<ApplicationUtil> mApplicationUtilProvider) {
        return new RemoveThreatEventHandler_MembersInjector(
            mQuarantineStorageProvider, mReporterProvider, mApkStorageProvider, mApplicationUtilProvider);
    }

    @Override
    public void injectMembers(RemoveThreatEventHandler instance) {
        // Rejects a null target before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assignments run in this order; if a provider throws, the fields after it stay unset.
        instance.mQuarantineStorage = mQuarantineStorageProvider.get();
        instance.mReporter = mReporterProvider.get();
        instance.mApkStorage = mApkStorageProvider.get();
        instance.mApplicationUtil = mApplicationUtilProvider.get();
    }

    /**
     * Sets only the quarantine storage field, from a provider given by the caller rather than the
     * injector's own.
     */
    public static void injectMQuarantineStorage(
            RemoveThreatEventHandler instance, Provider<IQuarantineStorage> mQuarantineStorageProvider) {
        instance.mQuarantineStorage = mQuarantineStorageProvider.get();
    }

    public static void injectMReporter(
            RemoveThreatEventHandler instance, Provider<IReporter> mReporterProvider) {
        instance.mReporter = mReporterProvider.get();
    }

    public static void injectMApkStorage(
            RemoveThreatEventHandler instance, Provider<IApkStorage> mApkStorageProvider) {
        instance.mApkStorage = mApkStorageProvider.get();
    }

    public static void injectMApplicationUtil(
            RemoveThreatEventHandler instance, Provider<ApplicationUtil> mApplicationUtilProvider) {
        instance.mApplicationUtil = mApplicationUtilProvider.get();
    }
}
