/*
 * Holds sixteen providers as plain Objects and casts each one to javax.inject.Provider only when
 * get() runs. Every get() asks each provider once, in the argument order of the ScanController
 * constructor, casts each result to the type that slot expects, and passes them all to a new
 * ScanController. A provider that builds a new object per call therefore yields a fresh dependency
 * for each controller. A provider that returns a shared instance hands the same object to every
 * controller.
 */
package app.di;

import android.content.Context;

import com.melratia.trojanscanner.feedback.scanner.ScannerExecutors;
import com.melratia.trojanscanner.processor.ScanController;
import com.melratia.trojanscanner.scan.persistence.ScanRunRepository;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;

import app.prefs.SignatureStore;
import app.prefs.SoundSettings;

import database.IgnoreDao;
import database.QuarantineDao;
import database.ShortApkInfoDao;

import app.ignorelist.IgnoreListModel;

import preflight.ScanResultStore;

import results.ResultsHolder;

import stats.StatsTracker;

import scan.notification.ScanNotifier;

import snapshot.ScanSession;

import javax.inject.Provider;

/**
 * Builds a new ScanController on every get(), taking one value from each stored provider. The
 * constructor's parameter order decides which provider feeds which argument: it is the order of
 * the ScanController constructor.
 */
public final class ScannerProviderFactory implements Provider {

    /**
     * The field names do not describe what each provider yields; the casts in get() do. For
     * example, prefsProvider must yield a StatsTracker, statsProvider an IgnoreDao and
     * cacheProvider a SoundSettings.
     */
    public final Object contextProvider;
    public final Object prefsProvider;
    public final Object cacheProvider;
    public final Object dbProvider;
    public final Object loaderProvider;
    public final Object storeProvider;
    public final Object signatureProvider;
    public final Object versionProvider;
    public final Object signatureSourceProvider;
    public final Object historyProvider;
    public final Object queryProvider;
    public final Object requestProvider;
    public final Object reporterProvider;
    public final Object feedbackProvider;
    public final Object statsProvider;
    public final Object configProvider;

    /**
     * Nothing here checks the arguments, so a non-Provider or a wrongly typed provider is stored
     * without error and fails later with a ClassCastException in get().
     */
    public ScannerProviderFactory(
            Object owner,
            Object contextProvider,
            Object configProvider,
            Object prefsProvider,
            Object feedbackProvider,
            Object requestProvider,
            Object reporterProvider,
            Object dbProvider,
            Object queryProvider,
            Object historyProvider,
            Object signatureSourceProvider,
            Object cacheProvider,
            Object versionProvider,
            Object loaderProvider,
            Object signatureProvider,
            Object storeProvider,
            Object statsProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.prefsProvider = prefsProvider;
        this.feedbackProvider = feedbackProvider;
        this.requestProvider = requestProvider;
        this.reporterProvider = reporterProvider;
        this.dbProvider = dbProvider;
        this.queryProvider = queryProvider;
        this.historyProvider = historyProvider;
        this.signatureSourceProvider = signatureSourceProvider;
        this.cacheProvider = cacheProvider;
        this.versionProvider = versionProvider;
        this.loaderProvider = loaderProvider;
        this.signatureProvider = signatureProvider;
        this.storeProvider = storeProvider;
        this.statsProvider = statsProvider;
    }

    @Override
    public Object get() {
        // configProvider must yield app.scan8.ScanSession, while loaderProvider must yield the
        // imported snapshot.ScanSession. These are two distinct types, so swapping those providers
        // fails at the casts.
        return new ScanController(
                (Context) ((Provider) contextProvider).get(),
                (app.scan8.ScanSession) ((Provider) configProvider).get(),
                (StatsTracker) ((Provider) prefsProvider).get(),
                (ScannerExecutors) ((Provider) feedbackProvider).get(),
                (ScanResultStore) ((Provider) requestProvider).get(),
                (IgnoreListModel) ((Provider) reporterProvider).get(),
                (ShortApkInfoDao) ((Provider) dbProvider).get(),
                (QuarantineDao) ((Provider) queryProvider).get(),
                (ResultsHolder) ((Provider) historyProvider).get(),
                (ScanNotifier) ((Provider) signatureSourceProvider).get(),
                (SoundSettings) ((Provider) cacheProvider).get(),
                (SignatureStore) ((Provider) versionProvider).get(),
                (ScanSession) ((Provider) loaderProvider).get(),
                (SignatureDefinitions) ((Provider) signatureProvider).get(),
                (ScanRunRepository) ((Provider) storeProvider).get(),
                (IgnoreDao) ((Provider) statsProvider).get());
    }
}
