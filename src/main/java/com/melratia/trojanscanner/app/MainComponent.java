/*
 * Groups dozens of public, non-final references to providers, factories and dependency holders for
 * the app's graph. The class declares no constructor or methods, so every field starts as null and
 * is assigned and read only by code outside it. Nothing here guards against reading a field before
 * it has been set. Several fields share a type, so callers must pick the right one by field name,
 * not by type.
 */
package com.melratia.trojanscanner.app;

import javax.inject.Provider;

import app.scan.ServiceHub;
import app.sound.DependencyFactory;

import com.melratia.trojanscanner.activity.ActivityProviderFactory;
import com.melratia.trojanscanner.activity.BindingFactory;
import com.melratia.trojanscanner.activity.CureMyPcBinding;
import com.melratia.trojanscanner.activity.ManagerProvider;
import com.melratia.trojanscanner.activity.ScannerFactoryProvider;
import com.melratia.trojanscanner.activity.WorkerInjector;
import app.di.AppItemDependencies;
import app.di.IgnoreListDependencies;
import com.melratia.trojanscanner.pro.FunnelEventSink;

/**
 * Holds the providers and factories of the application's dependency graph.
 */
public final class MainComponent implements AppMarker {

    /**
     * WorkerInjector appears here and in screenA, workerInjector and parserWorkerInjector. Being
     * public and non-final, any of them can be reassigned after startup.
     */
    public WorkerInjector screenZ;

    public DependencyFactory helperV;

    public ManagerProvider screenC;

    /**
     * Declared with the raw Provider type, so get() hands back Object and each caller casts it to
     * the type it expects.
     */
    public Provider providerA;

    public ManagerProvider screenE;

    public Provider providerB;

    public AppItemDependencies cacheG;

    public Provider providerC;

    public Provider providerDd;

    /**
     * One of three ScannerFactoryProvider fields, with screenV and scannerFactory. Mixing them up
     * still compiles, since the types match.
     */
    public ScannerFactoryProvider scannerFactoryProvider;

    public ActivityProviderFactory componentK;

    public DependencyFactory helperB;

    public Provider providerE;

    public BindingFactory screenN;

    public ManagerProvider managerProvider;

    public ActivityProviderFactory componentP;

    public ManagerProvider screenQ;

    public WorkerInjector screenA;

    public ManagerProvider screenS;

    public IgnoreListDependencies cacheT;

    public ManagerProvider screenU;

    public ScannerFactoryProvider screenV;

    public ActivityProviderFactory componentW;

    public DependencyFactory helperL;

    public DependencyFactory helperX;

    public Provider providerFf;

    public Provider providerG;

    public CureMyPcBinding cureMyPcBinding;

    public Provider providerHh;

    public ManagerProvider startManager;

    public Provider providerIi;

    public ManagerProvider cacheManager;

    public Provider providerJ;

    public ManagerProvider configManager;

    public Provider providerK;

    public DependencyFactory helperY;

    public Provider providerL;

    /**
     * One of three AppItemDependencies fields, alongside cacheG and cacheItemDependencies.
     */
    public AppItemDependencies itemDependencies;

    public Provider providerMm;

    public ActivityProviderFactory activityFactory;

    public Provider providerN;

    public DependencyFactory cacheDependencies;

    public Provider providerO;

    public ActivityProviderFactory activityBinding;

    public Provider screenP;

    public ScannerFactoryProvider scannerFactory;

    public Provider providerQ;

    public ManagerProvider sentinelManager;

    public Provider providerR;

    public ActivityProviderFactory activityHelper;

    public Provider cacheS;

    public ActivityProviderFactory utilFactory;

    public Provider providerT;

    public BindingFactory utilBinding;

    public Provider providerX;

    public WorkerInjector workerInjector;

    public Provider providerY;

    public ManagerProvider contextManager;

    public Provider providerD;

    public ServiceHub parserServiceHub;

    public Provider providerF;

    public DependencyFactory dependencyFactory;

    public Provider providerH;

    /**
     * One of three IgnoreListDependencies fields, with cacheT and screenIgnoreList.
     */
    public IgnoreListDependencies ignoreListDependencies;

    public Provider providerI;

    public DependencyFactory configDependencies;

    public FunnelEventSink pro;

    public ActivityProviderFactory versionFactory;

    public DependencyFactory utilDependencies;

    public ActivityProviderFactory scannerBinding;

    /**
     * Same holder type that UserUnlockWaiter builds from an App and whose receiver slot it fills
     * while waiting for unlock. This field stays null until outside code assigns one.
     */
    public ReceiverHolder stateW;

    public IgnoreListDependencies screenIgnoreList;

    public Provider providerM;

    public AppItemDependencies cacheItemDependencies;

    public Provider providerZ;

    public ManagerProvider parserManager;

    public WorkerInjector parserWorkerInjector;

    public DependencyFactory helperZ0;

}
