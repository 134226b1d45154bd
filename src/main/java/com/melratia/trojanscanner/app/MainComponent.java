package com.melratia.trojanscanner.app;

import nb.a_2;

import com.melratia.trojanscanner.activity.ComponentFactory;
import com.melratia.trojanscanner.activity.ComponentProvider;
import com.melratia.trojanscanner.activity.CureMyPcBinding;
import com.melratia.trojanscanner.activity.ManagerProvider;
import com.melratia.trojanscanner.activity.ScannerFactoryProvider;
import com.melratia.trojanscanner.activity.WorkerInjector;
import com.melratia.trojanscanner.pro.FunnelEventSink;

/**
 * Holds the providers and factories of the application's dependency graph.
 */
public final class MainComponent implements AppMarker {

    /**
     * No field has an initializer, so each one stays null until it is assigned from outside this
     * class.
     */
    public WorkerInjector workerInjector1;

    public ab.f_2 factory1;

    public ManagerProvider managerProvider1;

    public a_2 provider1;

    public ManagerProvider managerProvider2;

    public a_2 provider2;

    public b9.c_2 dependency1;

    public a_2 provider3;

    public a_2 provider4;

    public ScannerFactoryProvider scannerFactoryProvider1;

    public ComponentProvider componentProvider1;

    public ab.f_2 factory2;

    public a_2 provider5;

    public ComponentFactory componentFactory1;

    public ManagerProvider managerProvider3;

    public ComponentProvider componentProvider2;

    public ManagerProvider managerProvider4;

    public WorkerInjector workerInjector2;

    public ManagerProvider managerProvider5;

    public b9.d_2 dependencyBinding1;

    public ManagerProvider managerProvider6;

    public ScannerFactoryProvider scannerFactoryProvider2;

    public ComponentProvider componentProvider3;

    public ab.f_2 factory3;

    public ab.f_2 factory4;

    public a_2 provider6;

    public a_2 provider7;

    public CureMyPcBinding binding;

    public a_2 provider8;

    public ManagerProvider managerProvider7;

    public a_2 provider9;

    public ManagerProvider managerProvider8;

    public a_2 provider10;

    public ManagerProvider managerProvider9;

    public a_2 provider11;

    public ab.f_2 factory5;

    public a_2 provider12;

    public b9.c_2 dependency2;

    public a_2 provider13;

    public ComponentProvider componentProvider4;

    public a_2 provider14;

    public ab.f_2 factory6;

    public a_2 provider15;

    public ComponentProvider componentProvider5;

    public a_2 provider16;

    public ScannerFactoryProvider scannerFactoryProvider3;

    public a_2 provider17;

    public ManagerProvider managerProvider10;

    public a_2 provider18;

    public ComponentProvider componentProvider6;

    public a_2 provider19;

    public ComponentProvider componentProvider7;

    public a_2 provider20;

    public ComponentFactory componentFactory2;

    public a_2 provider21;

    public WorkerInjector workerInjector3;

    public a_2 provider22;

    public ManagerProvider managerProvider11;

    public a_2 provider23;

    public cf.d0_2 serviceHub;

    public a_2 provider24;

    public ab.f_2 factory7;

    public a_2 provider25;

    public b9.d_2 dependencyBinding2;

    public a_2 provider26;

    public ab.f_2 factory8;

    public FunnelEventSink pro;

    public ComponentProvider componentProvider8;

    public ab.f_2 factory9;

    public ComponentProvider componentProvider9;

    /**
     * Has the same ReceiverHolder type that UserUnlockWaiter uses to hold its unlock receiver.
     */
    public ReceiverHolder receiverHolder;

    public b9.d_2 dependencyBinding3;

    public a_2 provider27;

    public b9.c_2 dependency3;

    public a_2 provider28;

    public ManagerProvider managerProvider12;

    public WorkerInjector workerInjector4;

    public ab.f_2 factory10;

}
