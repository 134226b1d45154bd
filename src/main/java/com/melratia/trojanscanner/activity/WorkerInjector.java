/*
 * Fills the dependency fields of a scan worker from four providers, with mode choosing between a
 * ProScanWorker and an AutoScanWorker. The providers map by position to the same four kinds of
 * value in both worker types: signature definitions, an APK metadata loader, a signature scanner
 * and a ShortApkInfoDao. inject casts the worker and each provided value, so a worker of the wrong
 * type for the mode, or a provider yielding another type, throws ClassCastException.
 */
package com.melratia.trojanscanner.activity;

import appscan.SignatureScanner;
import javax.inject.Provider;
import com.melratia.trojanscanner.autoscan.AutoScanWorker;
import com.melratia.trojanscanner.parser.ApkMetadataLoader;
import com.melratia.trojanscanner.pro.ProScanWorker;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;
import database.ShortApkInfoDao;

/** Injects provider values into the fields of the scan workers. */
public final class WorkerInjector {
    /** 1 = ProScanWorker, otherwise AutoScanWorker. */
    public final int mode;
    public final Provider signatureProvider;
    public final Provider parserProvider;
    public final Provider engineProvider;
    public final Provider configProvider;

    public WorkerInjector(
            Provider signatureProvider,
            Provider parserProvider,
            Provider engineProvider,
            Provider configProvider,
            int mode) {
        this.mode = mode;
        this.signatureProvider = signatureProvider;
        this.parserProvider = parserProvider;
        this.engineProvider = engineProvider;
        this.configProvider = configProvider;
    }

    public void inject(Object worker) {
        switch (mode) {
            case 1: {
                ProScanWorker w = (ProScanWorker) worker;
                // Each provider's get is called once per inject call, so whether workers share
                // instances depends on how each provider is scoped.
                w.signatureScanner = (SignatureDefinitions) signatureProvider.get();
                w.definitionParser = (ApkMetadataLoader) parserProvider.get();
                w.analyzer = (SignatureScanner) engineProvider.get();
                w.threatRecords = (ShortApkInfoDao) configProvider.get();
                break;
            }
            default: {
                AutoScanWorker w = (AutoScanWorker) worker;
                w.signatures = (SignatureDefinitions) signatureProvider.get();
                w.parser = (ApkMetadataLoader) parserProvider.get();
                w.signatureScanner = (SignatureScanner) engineProvider.get();
                w.whitelist = (ShortApkInfoDao) configProvider.get();
                break;
            }
        }
    }
}
