// The roles of app.scan.ServiceHub that the built class does not hold: copies of library code
// merged into the class by the optimizer (Retrofit and OkHttp builders, Firebase components and
// transport-runtime factories, WorkManager constraint trackers, resource chunk reading, ...).
// The file stays out of the build.
package app.scan;

import android.content.Context;
import android.os.Build;
import androidx.lifecycle.t0_2;
import com.google.android.gms.internal.measurement.ae_2;
import com.google.android.gms.internal.measurement.gb_2;
import com.google.android.gms.internal.measurement.y9_2;
import com.google.android.gms.internal.measurement.ze_2;
import clients.ClientSettings;
import j$.util.DesugarCollections;
import j$.util.Objects;
import j$.util.concurrent.ConcurrentHashMap;
import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import engine.Engine;
import engine.Repository;

public final class ServiceHub implements inject.ServiceLocator, components.DependencyResolver, transportfactory.FactoryResolver, factory.ProviderHolder {
    public static ServiceHub sharedInstance;

    public ServiceHub(components.ComponentBuilder componentBuilder, components.DependencyResolver dependencyResolver) {
        this.kind = 10;
        HashSet directKeys = new HashSet();
        HashSet providerKeys = new HashSet();
        HashSet deferredKeys = new HashSet();
        HashSet setKeys = new HashSet();
        HashSet setProviderKeys = new HashSet();
        Set bindings = componentBuilder.bindings;
        Set subcomponents = componentBuilder.subcomponents;
        Iterator it = bindings.iterator();
        while (it.hasNext()) {
            components.Binding binding = (components.Binding) it.next();
            int type = binding.type;
            int cardinality = binding.cardinality;
            boolean direct = type == 0;
            components.DependencyKey dependencyKey = binding.key;
            if (direct) {
                if (cardinality == 2) {
                    setKeys.add(dependencyKey);
                } else {
                    directKeys.add(dependencyKey);
                }
            } else if (type == 2) {
                deferredKeys.add(dependencyKey);
            } else {
                if (cardinality == 2) {
                    setProviderKeys.add(dependencyKey);
                } else {
                    providerKeys.add(dependencyKey);
                }
            }
        }
        if (!subcomponents.isEmpty()) {
            directKeys.add(components.DependencyKey.of(publish.ComponentMarker.class));
        }
        this.primary = DesugarCollections.unmodifiableSet(directKeys);
        this.secondary = DesugarCollections.unmodifiableSet(providerKeys);
        this.tertiary = DesugarCollections.unmodifiableSet(deferredKeys);
        this.converters = DesugarCollections.unmodifiableSet(setKeys);
        DesugarCollections.unmodifiableSet(setProviderKeys);
        this.adapters = dependencyResolver;
    }

    public static ServiceHub getInstance() {
        if (sharedInstance == null) {
            ServiceHub parseComponent = new ServiceHub(15, false);
            timeconvert.Format iso = timeconvert.Format.ISO;
            timeconvert.Format rfc = timeconvert.Format.RFC;
            timeconvert.Format epoch = timeconvert.Format.EPOCH;
            timeconvert.Format date = timeconvert.Format.DATE;
            timeconvert.Format time = timeconvert.Format.TIME;
            timeconvert.Format zoned = timeconvert.Format.ZONED;
            parseComponent.primary = new timeconvert.ConverterArray(new timeconvert.Converter[]{iso, rfc, epoch, date, time, zoned});
            parseComponent.secondary = new timeconvert.ConverterArray(new timeconvert.Converter[]{timeconvert.Lookup.DEFAULT, iso, rfc, epoch, date, time, zoned});
            timeconvert.Mode fixed = timeconvert.Mode.FIXED;
            timeconvert.Mode floating = timeconvert.Mode.FLOATING;
            parseComponent.tertiary = new timeconvert.ConverterArray(new timeconvert.Converter[]{fixed, floating, rfc, time, zoned});
            parseComponent.converters = new timeconvert.ConverterArray(new timeconvert.Converter[]{fixed, timeconvert.Mode.PERIOD, floating, rfc, zoned});
            parseComponent.adapters = new timeconvert.ConverterArray(new timeconvert.Converter[]{floating, rfc, zoned});
            sharedInstance = parseComponent;
        }
        return sharedInstance;
    }

    public final Converter responseBodyConverter(Type type, Annotation[] annotations) {
        Preconditions.requireNonNull("type == null", type);
        Preconditions.requireNonNull("annotations == null", annotations);
        List list = (List) this.converters;
        int startIndex = list.indexOf(null) + 1;
        int size = list.size();
        for (int i = startIndex; i < size; i++) {
            Converter converter = ((InstalledAppsLoader) list.get(i)).responseConverter(type, annotations);
            if (converter != null) {
                return converter;
            }
        }
        StringBuilder sb = new StringBuilder("Could not locate ResponseBody converter for ");
        sb.append(type);
        sb.append(".\n  Tried:");
        for (int index = startIndex; index < size; index++) {
            sb.append("\n   * ");
            sb.append(((InstalledAppsLoader) list.get(index)).getClass().getName());
        }
        throw new IllegalArgumentException(sb.toString());
    }

    public final void sendWithTransform(eventapi.Input input, eventapi.Callback callback) {
        eventruntime.ScanComponents scanComponents = (eventruntime.ScanComponents) this.adapters;
        eventruntime.ScanRequest scanRequest = (eventruntime.ScanRequest) this.primary;
        String str = (String) this.secondary;
        eventapi.Transformer transformer = (eventapi.Transformer) this.converters;
        if (transformer == null) {
            diagnostics.Diagnostics.logError("Null transformer");
            return;
        }
        eventapi.PayloadFormat payloadFormat = (eventapi.PayloadFormat) this.tertiary;
        scheduling.ScanExecutor scanExecutor = scanComponents.scheduler;
        eventruntime.ScanRequest boundRequest = scanRequest.bind(input.source);
        ze_2 eventBuilder = new ze_2();
        eventBuilder.f = new HashMap();
        eventBuilder.d = scanComponents.clientInfoProvider.now();
        eventBuilder.e = scanComponents.deviceInfoProvider.now();
        eventBuilder.a = str;
        eventBuilder.c = new eventruntime.ScanPayload(payloadFormat, (byte[]) transformer.apply(input.payload));
        eventBuilder.b = null;
        eventruntime.LoggingEventBuilder event = eventBuilder.b();
        scanExecutor.executorService.execute(new tasks.ScanTask(scanExecutor, boundRequest, callback, event, 3));
    }

    public final Set setOf(Class cls) {
        return setOf(components.DependencyKey.of(cls));
    }

    public final void validateConverters(java.lang.reflect.Type type, Annotation[] annotations) {
        Preconditions.requireNonNull("type == null", type);
        List list = (List) this.converters;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ((InstalledAppsLoader) list.get(i)).getClass();
        }
    }

    public final void setUrl(String str) {
        if (str.regionMatches(true, 0, "ws:", 0, 3)) {
            str = "http:".concat(str.substring(3));
        } else if (str.regionMatches(true, 0, "wss:", 0, 4)) {
            str = "https:".concat(str.substring(4));
        }
        http.HttpUrl httpUrlParse = http.HttpUrl.parse(str);
        if (httpUrlParse != null) {
            this.tertiary = httpUrlParse;
        } else {
            app.billing.TaskDispatcher.illegalArgumentMessage("unexpected url: ".concat(str));
        }
    }

    @Override
    public final Object get(Class cls) {
        if (((Set) this.primary).contains(components.DependencyKey.of(cls))) {
            Object obj = ((components.DependencyResolver) this.adapters).get(cls);
            if (!cls.equals(publish.ComponentMarker.class)) {
                return obj;
            }
            publish.ComponentMarker marker = (publish.ComponentMarker) obj;
            return new components.EmptyHolder();
        }
        diagnostics.Diagnostics.logUndeclared(cls, ".", "Attempting to request an undeclared dependency ");
        return null;
    }

    @Override
    public final Set setOf(components.DependencyKey dependencyKey) {
        if (((Set) this.converters).contains(dependencyKey)) {
            return ((components.DependencyResolver) this.adapters).setOf(dependencyKey);
        }
        diagnostics.Diagnostics.logUndeclared(dependencyKey, ">.", "Attempting to request an undeclared dependency Set<");
        return null;
    }

    @Override
    public final app.listeners.ProviderModule providerOf(components.DependencyKey dependencyKey) {
        if (((Set) this.secondary).contains(dependencyKey)) {
            return ((components.DependencyResolver) this.adapters).providerOf(dependencyKey);
        }
        diagnostics.Diagnostics.logUndeclared(dependencyKey, ">.", "Attempting to request an undeclared dependency Provider<");
        return null;
    }

    @Override
    public final Object resolve(components.DependencyKey dependencyKey) {
        if (((Set) this.primary).contains(dependencyKey)) {
            return ((components.DependencyResolver) this.adapters).resolve(dependencyKey);
        }
        diagnostics.Diagnostics.logUndeclared(dependencyKey, ".", "Attempting to request an undeclared dependency ");
        return null;
    }

    @Override
    public final app.listeners.ProviderModule providerOf(Class cls) {
        return providerOf(components.DependencyKey.of(cls));
    }

    @Override
    public final components.DeferredValue deferredOf(components.DependencyKey dependencyKey) {
        if (((Set) this.tertiary).contains(dependencyKey)) {
            return ((components.DependencyResolver) this.adapters).deferredOf(dependencyKey);
        }
        diagnostics.Diagnostics.logUndeclared(dependencyKey, ">.", "Attempting to request an undeclared dependency Deferred<");
        return null;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 13: {
                Executor executor = (Executor) ((provider.DelayedProvider) this.primary).get();
                backend.BackendRegistry backendRegistry = (backend.BackendRegistry) ((provider.DelayedProvider) this.secondary).get();
                requests.HttpRequest httpRequest = (requests.HttpRequest) ((requests.HttpRequest) this.tertiary).get();
                timing.TaskExecutor taskExecutor = (timing.TaskExecutor) ((provider.DelayedProvider) this.converters).get();
                timing.TaskExecutor secondTaskExecutor = (timing.TaskExecutor) ((provider.DelayedProvider) this.adapters).get();
                scheduling.ScanExecutor scanExecutor = new scheduling.ScanExecutor(executor, backendRegistry, httpRequest, taskExecutor, secondTaskExecutor);
                return scanExecutor;
            }
            case 14: {
                appcore.Scheduler scheduler = (appcore.Scheduler) ((holder.Holder) this.primary).value;
                queue.TaskQueue taskQueue = (queue.TaskQueue) ((factory.SupplierHolder) this.secondary).get();
                sessions.Clock clock = (sessions.Clock) ((factory.SupplierHolder) this.tertiary).get();
                engine.LazyWrapper lazyWrapper = (engine.LazyWrapper) ((factory.SupplierHolder) this.converters).get();
                health.Monitor monitor = (health.Monitor) ((factory.SupplierHolder) this.adapters).get();
                Engine scanEngine = new Engine(scheduler, taskQueue, clock, lazyWrapper, monitor);
                return scanEngine;
            }
            default: {
                Repository repository = (Repository) ((factory.SupplierHolder) this.primary).get();
                queue.TaskQueue taskQueue = (queue.TaskQueue) ((factory.SupplierHolder) this.secondary).get();
                engine.Options options = (engine.Options) ((factory.SupplierHolder) this.tertiary).get();
                sessions.Storage storage = (sessions.Storage) ((factory.SupplierHolder) this.converters).get();
                sessions.Policy policy = (sessions.Policy) ((factory.SupplierHolder) this.adapters).get();
                return new sessions.ProcessorImpl(repository, taskQueue, options, storage, policy);
            }
        }
    }

    public final void setBaseUrl(String relative) {
        http.HttpUrl httpUrl = http.HttpUrl.parse(relative);
        if (httpUrl == null) {
            app.billing.TaskDispatcher.illegalArgumentMessage("Illegal URL: ".concat(relative));
            return;
        }
        List list = httpUrl.pathSegments;
        if (!"".equals(list.get(list.size() - 1))) {
            t0_2.r("baseUrl must end in /: ", httpUrl);
            return;
        }
        this.tertiary = httpUrl;
    }

    public final ServiceHub build() {
        Platform platform = (Platform) this.primary;
        if (((http.HttpUrl) this.tertiary) == null) {
            app.billing.TaskDispatcher.illegalState("Base URL required.");
            return null;
        }
        http.ClientBuilder clientBuilder = (http.ClientBuilder) this.secondary;
        if (clientBuilder == null) {
            clientBuilder = new http.ClientBuilder();
        }
        Executor callbackExecutor = platform.defaultCallbackExecutor();
        ArrayList arrayList = new ArrayList((ArrayList) this.adapters);
        arrayList.add(platform.createAdapter(callbackExecutor));
        return new ServiceHub(clientBuilder, (http.HttpUrl) this.tertiary, new ArrayList((ArrayList) this.converters), arrayList);
    }

    public final http.CallBuilder newCall() {
        if (((http.HttpUrl) this.tertiary) != null) {
            return new http.CallBuilder(this);
        }
        app.billing.TaskDispatcher.illegalState("url == null");
        return null;
    }

    public final CallAdapter getCallAdapter(Type type, Annotation[] annotations) {
        Preconditions.requireNonNull("returnType == null", type);
        Preconditions.requireNonNull("annotations == null", annotations);
        List list = (List) this.adapters;
        int startIndex = list.indexOf(null) + 1;
        int size = list.size();
        for (int i = startIndex; i < size; i++) {
            CallAdapter callAdapter = ((CallAdapterFactory) list.get(i)).adapt(type);
            if (callAdapter != null) {
                return callAdapter;
            }
        }
        StringBuilder sb = new StringBuilder("Could not locate call adapter for ");
        sb.append(type);
        sb.append(".\n  Tried:");
        for (int index = startIndex; index < size; index++) {
            sb.append("\n   * ");
            sb.append(((CallAdapterFactory) list.get(index)).getClass().getName());
        }
        throw new IllegalArgumentException(sb.toString());
    }

    public final Object create(Class service) {
        if (service.isInterface()) {
            if (service.getInterfaces().length <= 0) {
                return Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new ServiceInvocationHandler(this, service));
            }
            app.billing.TaskDispatcher.illegalArgumentMessage("API interfaces must not extend other interfaces.");
            return null;
        }
        app.billing.TaskDispatcher.illegalArgumentMessage("API declarations must be interfaces.");
        return null;
    }

    public final components.DeferredValue deferredOf(Class cls) {
        return deferredOf(components.DependencyKey.of(cls));
    }

    public final void addHeader(String str, String value) {
        headers.HeaderBuilder builder = (headers.HeaderBuilder) this.secondary;
        builder.getClass();
        headers.HeaderBuilder.validateHeader(str, value);
        builder.removeHeader(str);
        builder.addValue(str, value);
    }

    @Override
    public final java.lang.String toString() {
        switch (this.kind) {
            case 7:
                StringBuilder sb = new StringBuilder("Attribute{name='");
                sb.append((String) this.secondary);
                sb.append("', namespace='");
                return strings.CursorReader.appendAndBuild(sb, (String) this.primary, "'}");
            case 15:
                return "ConverterManager[" + ((timeconvert.Converter[]) ((timeconvert.ConverterArray) this.primary).values).length + " instant," + ((timeconvert.Converter[]) ((timeconvert.ConverterArray) this.secondary).values).length + " partial," + ((timeconvert.Converter[]) ((timeconvert.ConverterArray) this.tertiary).values).length + " duration," + ((timeconvert.Converter[]) ((timeconvert.ConverterArray) this.converters).values).length + " period," + ((timeconvert.Converter[]) ((timeconvert.ConverterArray) this.adapters).values).length + " interval]";
            default:
                return super.toString();
        }
    }

    public final void setMethod(String str, http.RequestBody requestBody) {
        if (str == null) {
            diagnostics.Diagnostics.logError("method == null");
            return;
        }
        if (str.length() == 0) {
            app.billing.TaskDispatcher.illegalArgumentMessage("method.length() == 0");
            return;
        }
        if (requestBody != null && !y9_2.u(str)) {
            app.billing.TaskDispatcher.illegalArgumentMessage(strings.CursorReader.concatParts("method ", str, " must not have a request body."));
        } else if (requestBody == null && y9_2.C(str)) {
            app.billing.TaskDispatcher.illegalArgumentMessage(strings.CursorReader.concatParts("method ", str, " must have a request body."));
        } else {
            this.primary = str;
            this.converters = requestBody;
        }
    }

    public final resources.Chunk readChunk() {
        ByteBuffer buffer = (ByteBuffer) this.tertiary;
        long chunkStart = buffer.position();
        int chunkType = 65535 & buffer.getShort();
        int headerSize = 65535 & buffer.getShort();
        long chunkSize = 4294967295L & buffer.getInt();
        if (chunkType != 0) {
            if (chunkType != 1) {
                if (chunkType == 2) {
                    resourcechunks.KeyChunk keyChunk = new resourcechunks.KeyChunk(chunkType, headerSize, chunkSize);
                    keyChunk.entryCount = 4294967295L & buffer.getInt();
                    autoscan.ScanHelper.setPositionLong(buffer, chunkStart + headerSize);
                    return keyChunk;
                }
                if (chunkType != 512) {
                    if (chunkType != 513) {
                        if (chunkType != 514) {
                            if (chunkType == 515) {
                                resourcechunks.LibraryChunk libraryChunk = new resourcechunks.LibraryChunk(chunkType, headerSize, chunkSize);
                                libraryChunk.entryCount = 4294967295L & buffer.getInt();
                                autoscan.ScanHelper.setPositionLong(buffer, chunkStart + headerSize);
                                return libraryChunk;
                            }
                            throw new failures.ParseException("Unexpected chunk Type: 0x".concat(Integer.toHexString(chunkType)), 2);
                        }
                        resourcechunks.SpecChunk specChunk = new resourcechunks.SpecChunk(chunkType, headerSize, chunkSize);
                        specChunk.typeId = (short) (buffer.get() & 255);
                        buffer.get();
                        buffer.getShort();
                        specChunk.entryCount = 4294967295L & buffer.getInt();
                        autoscan.ScanHelper.setPositionLong(buffer, chunkStart + headerSize);
                        return specChunk;
                    }
                    resourcechunks.TypeChunk typeChunk = new resourcechunks.TypeChunk(chunkType, headerSize, chunkSize);
                    typeChunk.typeId = (short) (buffer.get() & 255);
                    buffer.get();
                    buffer.getShort();
                    typeChunk.entryCount = 4294967295L & buffer.getInt();
                    typeChunk.entriesStart = 4294967295L & buffer.getInt();
                    long configStart = buffer.position();
                    app.scan5.ObjectHolder objectHolder = new app.scan5.ObjectHolder(8);
                    long configSize = 4294967295L & buffer.getInt();
                    buffer.getShort();
                    buffer.getShort();
                    byte[] language = new byte[2];
                    buffer.get(language);
                    objectHolder.primary = new String(language).replace("\u0000", "");
                    byte[] country = new byte[2];
                    buffer.get(country);
                    objectHolder.secondary = new String(country).replace("\u0000", "");
                    buffer.get();
                    buffer.get();
                    buffer.getShort();
                    // Skip the remainder of the configuration block.
                    int remaining = (int) (configSize - (buffer.position() - configStart));
                    buffer.position(buffer.position() + remaining);
                    typeChunk.config = objectHolder;
                    autoscan.ScanHelper.setPositionLong(buffer, chunkStart + headerSize);
                    return typeChunk;
                }
                resourcechunks.PackageChunk packageChunk = new resourcechunks.PackageChunk(chunkType, headerSize, chunkSize);
                packageChunk.packageId = 4294967295L & buffer.getInt();
                Charset charset = encodings.Encodings.DEFAULT_CHARSET;
                // Package name: 128 NUL-padded UTF-16 chars.
                StringBuilder sb = new StringBuilder(128);
                for (int index = 0; index < 128; index++) {
                    sb.append(buffer.getChar());
                }
                String string = sb.toString();
                int position = 0;
                while (true) {
                    if (position >= string.length()) {
                        break;
                    }
                    if (string.charAt(position) == 0) {
                        string = string.substring(0, position);
                        break;
                    }
                    position++;
                }
                packageChunk.typeStrings = buffer.getInt() & 4294967295L;
                buffer.getInt();
                packageChunk.keyStrings = buffer.getInt() & 4294967295L;
                buffer.getInt();
                autoscan.ScanHelper.setPositionLong(buffer, chunkStart + headerSize);
                return packageChunk;
            }
            resources.TableChunk tableChunk = new resources.TableChunk(chunkType, headerSize, chunkSize);
            tableChunk.packageCount = 4294967295L & buffer.getInt();
            buffer.getInt();
            tableChunk.stringPoolOffset = 4294967295L & buffer.getInt();
            tableChunk.stringCount = 4294967295L & buffer.getInt();
            buffer.getInt();
            autoscan.ScanHelper.setPositionLong(buffer, chunkStart + headerSize);
            return tableChunk;
        }
        autoscan.ScanHelper.setPositionLong(buffer, chunkStart + headerSize);
        return new resourcechunks.UnknownChunk(chunkType, headerSize, chunkSize);
    }

    public final void clearHeader(String str) {
        ((headers.HeaderBuilder) this.secondary).removeHeader(str);
    }

    public final Converter requestBodyConverter(java.lang.reflect.Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        Preconditions.requireNonNull("type == null", type);
        Preconditions.requireNonNull("methodAnnotations == null", methodAnnotations);
        List list = (List) this.converters;
        int startIndex = list.indexOf(null) + 1;
        int size = list.size();
        for (int i = startIndex; i < size; i++) {
            Converter converter = ((InstalledAppsLoader) list.get(i)).requestConverter(type);
            if (converter != null) {
                return converter;
            }
        }
        StringBuilder sb = new StringBuilder("Could not locate RequestBody converter for ");
        sb.append(type);
        sb.append(".\n  Tried:");
        for (int index = startIndex; index < size; index++) {
            sb.append("\n   * ");
            sb.append(((InstalledAppsLoader) list.get(index)).getClass().getName());
        }
        throw new IllegalArgumentException(sb.toString());
    }

    public ServiceHub(boolean z) {
        this.kind = 8;
    }

    public ServiceHub(ClientSettings settings, ae_2 measurementClient, HashMap handlers) {
        this.kind = 2;
        this.primary = new ConcurrentHashMap();
        settings.getClass();
        this.secondary = settings;
        measurementClient.getClass();
        this.tertiary = measurementClient;
        this.adapters = handlers;
        appcore.Checks.checkArgument(!handlers.isEmpty());
        this.converters = gb_2.c;
    }

    public ServiceHub(int kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
                this.primary = "GET";
                this.secondary = new headers.HeaderBuilder();
                return;
            default: {
                Platform platform = Platform.INSTANCE;
                ArrayList arrayList = new ArrayList();
                this.converters = arrayList;
                this.adapters = new ArrayList();
                this.primary = platform;
                arrayList.add(new SettingsParams());
                return;
            }
        }
    }

    public ServiceHub(Context context, app.scan5.HudTextRenderer source) {
        this.kind = 6;
        trackers.BroadcastTracker broadcastTracker = new trackers.BroadcastTracker(java.util.Objects.requireNonNull(context.getApplicationContext()), source, 0);
        trackers.BroadcastTracker secondBroadcastTracker = new trackers.BroadcastTracker(java.util.Objects.requireNonNull(context.getApplicationContext()), source, 1);
        Context applicationContext = context.getApplicationContext();
        applicationContext.getClass();
        String tag = trackers.NetworkTrackers.TAG;
        trackers.StateTracker networkTracker = Build.VERSION.SDK_INT >= 24 ? new trackers.CallbackNetworkTracker(applicationContext, source)
                : new trackers.ReceiverNetworkTracker(applicationContext, source);
        trackers.BroadcastTracker thirdBroadcastTracker = new trackers.BroadcastTracker(java.util.Objects.requireNonNull(context.getApplicationContext()), source, 2);
        this.primary = context;
        this.secondary = broadcastTracker;
        this.tertiary = secondBroadcastTracker;
        this.converters = networkTracker;
        this.adapters = thirdBroadcastTracker;
    }

    public ServiceHub(wiring.AppModule module, provider.DelayedProvider contextProvider, provider.DelayedProvider packageHelperProvider,
            provider.DelayedProvider definitionsProvider, provider.DelayedProvider threatDaoProvider, provider.DelayedProvider shortApkInfoDaoProvider) {
        this.kind = 9;
        this.primary = contextProvider;
        this.secondary = packageHelperProvider;
        this.tertiary = definitionsProvider;
        this.converters = threatDaoProvider;
        this.adapters = shortApkInfoDaoProvider;
    }

    public ServiceHub(int kind, boolean z) {
        this.kind = kind;
    }

    public ServiceHub(http.ClientBuilder clientBuilder, http.HttpUrl baseUrl, ArrayList converterFactories, ArrayList adapterFactories) {
        this.kind = 1;
        this.primary = new ConcurrentHashMap();
        this.secondary = clientBuilder;
        this.tertiary = baseUrl;
        this.converters = DesugarCollections.unmodifiableList(converterFactories);
        this.adapters = DesugarCollections.unmodifiableList(adapterFactories);
    }
}
