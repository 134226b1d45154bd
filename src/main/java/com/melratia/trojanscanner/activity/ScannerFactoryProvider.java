package com.melratia.trojanscanner.activity;

import executor.TaskExecutor;
import executor.TaskHost;
import executor.TaskOption;
import factory.InstanceFactory;
import inject.DependencyProvider;
import pool.TaskPool;
import pricing.PriceFormatter;

/**
 * Each get builds a new TaskExecutor. The host is fetched at that moment, while the file provider
 * is passed on as a provider.
 */
public final class ScannerFactoryProvider implements InstanceFactory {
    public final DependencyProvider hostProvider;
    public final DependencyProvider fileProvider;

    public ScannerFactoryProvider(DependencyProvider hostProvider, DependencyProvider fileProvider) {
        this.hostProvider = hostProvider;
        this.fileProvider = fileProvider;
    }

    @Override
    public Object get() {
        TaskPool taskPool = new TaskPool(4);
        PriceFormatter clock = new PriceFormatter(3);
        TaskHost task = (TaskHost) this.hostProvider.get();
        TaskOption option = TaskOption.INSTANCE;
        return new TaskExecutor(taskPool, clock, option, task, this.fileProvider);
    }
}
