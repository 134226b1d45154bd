package app.di;

import android.content.Context;

import appcontext.ContextProvider;

import cache.MultiTypeHolder;

import com.melratia.trojanscanner.activity.ActivityProvider;
import com.melratia.trojanscanner.activity.ScannerFactoryProvider;

import common.Preconditions;

import component.AppComponent;
import component.ComponentSource;

import app.scan5.ComponentHolder;
import app.scan5.HudTextRenderer;
import app.scan5.ObjectHolder;
import app.scan5.ScanHelpers;

import http.HttpRequest;

import inject.Provider;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import loader.LoaderRunnable;

import app.scan.ServiceHub;

import scope.Providers;

import app.setup.ConfigFactory;

import app.sound.DependencyFactory;

import startup.Initializer;
import startup.NamedThreadFactory;

import storage.FileStore;

/**
 * Holds the application context and builds the AppComponent graph from it. It also schedules
 * loading on a background executor.
 */
public final class StartupInitializer implements Initializer {

    public Context appContext;

    // Mode 3 keeps the application context without the null checks.
    public StartupInitializer(Context context, int mode) {
        switch (mode) {
            case 3:
                appContext = context.getApplicationContext();
                return;
            default:
                {
                    // Any other mode fails fast on a null context or application context, so
                    // appContext is never null after this branch.
                    Preconditions.checkNotNull(context);
                    Context applicationContext = context.getApplicationContext();
                    Preconditions.checkNotNull(applicationContext);
                    appContext = applicationContext;
                    return;
                }
        }
    }

    @Override
    public void load(ScanHelpers callback) {
        // With zero core threads and at most one worker, tasks run one at a time on a thread named
        // "EmojiCompatInitializer".
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                0, 1, 15L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(),
                new NamedThreadFactory("EmojiCompatInitializer"));
        // With the 15 second keep-alive, the idle thread ends and the pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        // The runnable gets this initializer, the callback and the executor that runs it.
        executor.execute(new LoaderRunnable(this, callback, executor, 15));
    }

    /**
     * Throws if appContext is null, which is possible after the no-argument constructor. Each
     * provider is built before anything that takes it.
     */
    public AppComponent buildComponent() {
        final Context context = appContext;
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        AppComponent component = new AppComponent();
        component.sourceProvider = Providers.wrap(ComponentSource.INSTANCE);
        ContextProvider contextProvider = new ContextProvider(context);
        component.contextProvider = contextProvider;
        ConfigFactory configFactory = new ConfigFactory(29, contextProvider);
        component.objectProvider = Providers.wrap(new ObjectHolder(contextProvider, configFactory, 12, false));
        component.dependencyFactory = new DependencyFactory(component.contextProvider, 10);
        // In this method activityProvider is used only to build factoryProvider.
        Provider activityProvider = Providers.wrap(new ActivityProvider(component.contextProvider, 7));
        // This one factoryProvider instance fills several argument slots of the services below.
        Provider factoryProvider = Providers.wrap(new ScannerFactoryProvider(component.dependencyFactory, activityProvider));
        component.factoryProvider = factoryProvider;
        MultiTypeHolder multiTypeHolder = new MultiTypeHolder(20);
        // ServiceHub, FileStore and HudTextRenderer all share this httpRequest.
        HttpRequest httpRequest = new HttpRequest(component.contextProvider, factoryProvider, multiTypeHolder, 4);
        ServiceHub serviceHub = new ServiceHub(component.sourceProvider, component.objectProvider, httpRequest,
                factoryProvider, factoryProvider, 13);
        FileStore fileStore = new FileStore(component.contextProvider, component.objectProvider, factoryProvider,
                httpRequest, component.sourceProvider, factoryProvider, factoryProvider);
        HudTextRenderer renderer = new HudTextRenderer(component.sourceProvider, factoryProvider, httpRequest,
                factoryProvider, 16);
        component.componentProvider = Providers.wrap(new ComponentHolder(serviceHub, fileStore, renderer, 27));
        return component;
    }

    public StartupInitializer() {}
}
