package com.melratia.trojanscanner.activity;

import android.content.Context;

import com.melratia.trojanscanner.scan.persistence.ReportLinksOperation;
import com.melratia.trojanscanner.scan.persistence.ScanRunRepository;

import app.scan5.ComponentHolder;
import diagnostics.Diagnostics;
import modules.Sentinel;

import java.util.UUID;

/**
 * Every get() builds a new repository with a freshly generated random run id, so separate calls
 * get different ids.
 */
public final class ScanRunRepositoryFactory implements mb.b_2 {
    public final nb.a_2 contextProvider;
    public final nb.a_2 connectionProvider;

    public ScanRunRepositoryFactory(nb.a_2 contextSource, nb.a_2 connectionSource) {
        contextProvider = contextSource;
        connectionProvider = connectionSource;
    }

    @Override
    public Object get() {
        Context context = (Context) contextProvider.get();
        nb.a_2 provider = connectionProvider;
        // The provider is reused when it already is an mb.a_2, so it is not wrapped twice.
        mb.a_2 lazyConnection = provider instanceof mb.a_2 ? (mb.a_2) provider : new mb.a_2(provider);
        Context context2 = context.getApplicationContext();
        ReportLinksOperation reportLinksOperation = new ReportLinksOperation(2, context2);
        Diagnostics defaultDiagnostics = new Diagnostics(12);
        String scanRunId = UUID.randomUUID().toString();
        // The holder receives the original context, while the report-links operation uses the
        // application context.
        ComponentHolder componentHolder = new ComponentHolder(context, lazyConnection);
        return new ScanRunRepository(lazyConnection, reportLinksOperation, defaultDiagnostics, scanRunId, componentHolder);
    }

    public ScanRunRepositoryFactory(Sentinel sentinel, nb.a_2 contextSource, nb.a_2 connectionSource) {
        contextProvider = contextSource;
        connectionProvider = connectionSource;
    }
}
