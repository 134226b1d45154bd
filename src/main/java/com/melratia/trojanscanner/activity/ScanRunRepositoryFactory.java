/*
 * Builds a new scan-run repository each time get is called. Each one gets a lazy database
 * connection, a report-links operation on the application context, a diagnostics token and a fresh
 * random run id. The lazy connection is shared by the repository and its component holder, so both
 * resolve the same connection on first use.
 */
package com.melratia.trojanscanner.activity;

import android.content.Context;

import com.melratia.trojanscanner.scan.persistence.ReportLinksOperation;
import com.melratia.trojanscanner.scan.persistence.ScanRunRepository;

import app.scan5.ComponentHolder;
import sentinel.Sentinel;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import java.util.UUID;

public final class ScanRunRepositoryFactory implements Provider {
    public final Provider contextProvider;
    public final Provider connectionProvider;

    public ScanRunRepositoryFactory(Provider contextSource, Provider connectionSource) {
        contextProvider = contextSource;
        connectionProvider = connectionSource;
    }

    @Override
    public Object get() {
        Context context = (Context) contextProvider.get();
        Provider provider = connectionProvider;
        // The provider is reused when it already is lazy, so it is not wrapped twice.
        Lazy lazyConnection = DoubleCheck.lazy(provider);
        // The report-links operation holds the application context, so it does not keep an
        // activity alive; the component holder gets the context as provided.
        Context context2 = context.getApplicationContext();
        ReportLinksOperation reportLinksOperation = new ReportLinksOperation(2, context2);
        // The repository only checks that its clock token is present.
        Object defaultDiagnostics = new Object();
        // A new random UUID per call gives each repository its own run id.
        String scanRunId = UUID.randomUUID().toString();
        ComponentHolder componentHolder = new ComponentHolder(context, lazyConnection);
        return new ScanRunRepository(lazyConnection, reportLinksOperation, defaultDiagnostics, scanRunId, componentHolder);
    }

    /**
     * The Sentinel argument is not stored; only the two providers are kept.
     */
    public ScanRunRepositoryFactory(Sentinel sentinel, Provider contextSource, Provider connectionSource) {
        contextProvider = contextSource;
        connectionProvider = connectionSource;
    }
}
