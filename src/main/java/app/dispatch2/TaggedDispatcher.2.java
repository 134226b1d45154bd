// The library roles of app.dispatch2.TaggedDispatcher: copies of Firebase Analytics (consent,
// event logging), Crashlytics (settings, reports, breadcrumbs), the emoji EditText helper, ASN.1
// reading and Dagger/Tasks helpers, merged into the class by the optimizer. Nothing in the app
// calls them; the file stays out of the build.
package app.dispatch2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import androidx.lifecycle.t0_2;
import com.melratia.trojanscanner.processor.ScanTaskMarker;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import com.google.android.gms.internal.play_billing.p1_2;
import common.CommonUtils;
import app.scan.utils.ResultListener;
import j$.util.Objects;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.TimeoutException;
import app.scan5.AnalyticsEvent;
import org.json.JSONException;
import org.json.JSONObject;
import app.billing.TaskDispatcher;
import collections.CollectionUtils;
import analytics.Transformer;
import crashreports.AnalyticsConnector;
import crashreports.AnalyticsSession;
import crashreports.BreadcrumbWriteTask;
import crashreports.CrashMarkerManager;
import crashreports.ExceptionReportTask;
import crashreports.ReportSender;
import providers.LazyWrapper;
import providers.Provider;
import providers.ProviderWrapper;
import measurement.AnalyticsManager;
import measurement.ConsentManager;
import measurement.ConsentObserver;
import measurement.ConsentRegistry;
import measurement.ConsentSession;
import measurement.ConsentSource;
import measurement.ConsentType;
import tasks.Callable2;
import tasks.Completable;
import tasks.Task;
import tasks.TaskHolder;
import tasks.TaskSource;
import config.Settings2;
import edittext.EditableFactoryHolder;
import edittext.TextChangeWatcher;
import app.reflect.Supplier;
import breadcrumbs.ConfigReceiver;
import inject.ProviderHolder;
import inject.SupplierHolder;
import lazyload.Lazy;
import provision.SettingsProvider;
import diagnostics.Diagnostics;
import actions.ClickAction;
import app.core2.ServiceAdapter;
import holders.Holder;
import app.listeners.ProviderModule;
import continuations.TaskCompletionSource;
import outcomes.ExceptionWrapper;
import app.tasks.CompiledDefinitions;
import app.tasks.ScanConfig;
import taskutil.TaskUtils;
import format.Messages;
import asn1.ParseException;
import timing.TimeRange;
import logwriters.EventSink;

/**
 * Constructors fix type and fill target: 21 wraps an EditText, 9 holds a consent map, 13 a
 * TimeRange, 1 a copied collection, 18 an analytics adapter, 26 a ByteBuffer to parse, and the int
 * constructor picks 16, 19 or a fresh consent map.
 */
public final class TaggedDispatcher implements ResultListener, Transformer, ConfigReceiver, TaskSource, ProviderHolder, ScanTaskMarker, ConsentObserver, Lazy, Completable, Callable2, SettingsProvider, Supplier {

    /**
     * Pairs the EditText with a TextChangeWatcher in one holder, registers the watcher, and
     * installs a shared editable factory that is created at most once per process.
     */
    public TaggedDispatcher(EditText editText) {
        this.type = 21;
        AnalyticsEvent holder = new AnalyticsEvent();
        holder.first = editText;
        TextChangeWatcher tcw = new TextChangeWatcher(editText);
        holder.second = tcw;
        editText.addTextChangedListener(tcw);
        // The outer check skips the lock once the factory exists; the inner check stops two
        // threads that both passed the outer check from each building one.
        if (EditableFactoryHolder.instance == null) {
            Object obj;
            obj = EditableFactoryHolder.lock;
            synchronized (obj) {
                if (EditableFactoryHolder.instance == null) {
                    EditableFactoryHolder editableFactory = new EditableFactoryHolder();
                    try {
                        // Passing false loads the class without running its static initializers;
                        // any Throwable is swallowed, so the factory is still created and
                        // installed when the lookup fails.
                        EditableFactoryHolder.watcherClass = Class
                                .forName(
                                        "android.text.DynamicLayout$ChangeWatcher",
                                        false,
                                        EditableFactoryHolder.class
                                                .getClassLoader());
                    } catch (Throwable ignored) {
                    }
                    // The factory is published only after the class lookup has been tried.
                    EditableFactoryHolder.instance = editableFactory;
                }
            }
        }
        // Every EditText built this way shares this single factory instance.
        editText.setEditableFactory(EditableFactoryHolder.instance);
        this.target = holder;
    }

    /**
     * Builds {"name": eventName, "parameters": {...}} with one entry per bundle key; for example
     * "scan" with {count: 3} gives {"name":"scan","parameters":{"count":3}}, though key order in
     * the output is not fixed. JSONObject.put throws JSONException for values it rejects, such as
     * NaN doubles.
     */
    public static String toJsonPayload(String eventName, Bundle params) throws JSONException {
        JSONObject root = new JSONObject();
        JSONObject paramsJson = new JSONObject();
        for (String key : params.keySet()) {
            paramsJson.put(key, params.get(key));
        }
        root.put("name", eventName);
        root.put("parameters", paramsJson);
        return root.toString();
    }

    @Override
    public Object getSettings() {
        // The delegate's settings pass straight through; a null result is reported and, if
        // reportNull returns, null is still handed back.
        Settings2 result = (Settings2) ((SettingsProvider) this.target).getSettings();
        if (result != null) {
            return result;
        }
        Diagnostics.reportNull("Cannot return null from a non-@Nullable @Provides method");
        return null;
    }

    @Override
    public void logEvent(String eventType, String eventName, Bundle params) {
        // TextUtils.isEmpty is true for both null and "", so an event without an app id is never
        // posted; it is only logged as an error when a session exists.
        boolean empty = TextUtils.isEmpty(eventType);
        AnalyticsManager manager = (AnalyticsManager) this.target;
        if (empty) {
            ConsentSession session = manager.session;
            if (session != null) {
                ConsentRegistry registry = session.registry;
                ConsentSession.checkInitialized(registry);
                registry.error.writeOne("AppId not known when logging event", eventName);
            }
            return;
        }
        // Logging happens later on the manager's scheduler, so this call returns before the event
        // is recorded.
        manager.getScheduler().post(new ClickAction(this, eventType, eventName, params, 10));
    }

    @Override
    public void onComplete(Object object) {
        // The value carries no data; the cast only fails if something other than a Void or null
        // arrives.
        Void task2 = (Void) object;
        TaskHolder holder = (TaskHolder) ((ServiceAdapter) this.target).delegate;
        holder.pending.finish();
    }

    @Override
    public void setAnalyticsConnector(AnalyticsConnector analyticsConnector) {
        // Replaces target, so recordAnalyticsEvent starts forwarding breadcrumbs from this point
        // on; Log level 3 is DEBUG.
        this.target = analyticsConnector;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            String str = "Registered Firebase Analytics event receiver for breadcrumbs";
            Log.d("FirebaseCrashlytics", str, null);
        }
    }

    @Override
    public Object get() {
        // Type 6 wraps the ProviderModule held in a Holder lazily; every other type asks a
        // SupplierHolder for a Provider and wraps that instead.
        switch (this.type) {
            case 6: {
                ProviderModule module = (ProviderModule) ((Holder) this.target).value;
                return new LazyWrapper(module);
            }
            default: {
                Provider provider = (Provider) ((SupplierHolder) this.target).get();
                return new ProviderWrapper(provider);
            }
        }
    }

    @Override
    public void onTaskComplete(Task task) {
        // An exception takes precedence over cancellation; only an exception-free task is checked
        // for cancel, and a normal result is resumed unwrapped while a failure is resumed as an
        // ExceptionWrapper.
        Exception pretty = task.getException();
        if (pretty == null) {
            boolean canceled = task.canceled;
            TaskCompletionSource completionSource = (TaskCompletionSource) this.target;
            if (canceled) {
                completionSource.cancel(null);
            } else {
                completionSource.resumeWith(task.getResult());
            }
        } else {
            ((TaskCompletionSource) this.target).resumeWith(new ExceptionWrapper(pretty));
        }
    }

    @Override
    public Object get2() {
        Constructor ctor = (Constructor) this.target;
        try {
            // A null argument array is accepted as "no arguments", so this only succeeds for a
            // zero-parameter constructor.
            return ctor.newInstance(null);
        } catch (InstantiationException e) {
            // Each failure kind goes to its own helper; null is returned only when that helper
            // returns instead of throwing.
            t0_2.l("Failed to invoke ", ctor, " with no args", e);
        } catch (InvocationTargetException e) {
            TaskDispatcher.wrapRuntime("Failed to invoke " + ctor + " with no args", e.getTargetException());
        } catch (IllegalAccessException e) {
            TaskDispatcher.fail(e);
        }
        return null;
    }

    @Override
    public Task handleSettings(Object object) {
        ScanConfig settings = (ScanConfig) object;
        AnalyticsEvent analyticsEvent = (AnalyticsEvent) this.target;
        // Missing settings do not block startup: a warning is logged and an already-completed task
        // is returned.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            return TaskUtils.completedTask(null);
        }
        CrashMarkerManager crashMarkerManager = (CrashMarkerManager) analyticsEvent.second;
        CrashMarkerManager.checkState(crashMarkerManager);
        // Cached reports are sent on the common worker first, and only then is unsentReports
        // resolved, so anything waiting on it resumes after the send has been queued.
        crashMarkerManager.reportManager.sendReports(null, crashMarkerManager.workers.common);
        crashMarkerManager.unsentReports.trySetResult(null);
        return TaskUtils.completedTask(null);
    }

    @Override
    public void recordAnalyticsEvent(String event, Bundle params) {
        AnalyticsConnector connector = (AnalyticsConnector) this.target;
        // With no connector registered yet, the event is dropped silently instead of being
        // buffered.
        if (connector == null) {
            return;
        }
        try {
            // The "$A$:" prefix marks the breadcrumb as an analytics event ahead of the JSON
            // payload.
            String breadcrumb = "$A$:" + toJsonPayload(event, params);
            AnalyticsSession analyticsSession = connector.session;
            // The timestamp is relative to the session start, e.g. a start time of 1000 ms and a
            // current time of 4500 ms gives 3500.
            long timestamp = System.currentTimeMillis() - analyticsSession.startTime;
            // The write runs on the session's common worker, so it is ordered with other work
            // queued there.
            analyticsSession.workers.common.submit(new BreadcrumbWriteTask(analyticsSession, timestamp, breadcrumb));
        } catch (JSONException e) {
            Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
        }
    }

    public void handleUncaughtException(CompiledDefinitions settingsDataProvider, Thread thread, Throwable ex) {
        CrashMarkerManager crashMarkerManager = (CrashMarkerManager) this.target;
        // Locking on the marker manager makes concurrent uncaught exceptions handled one at a
        // time.
        synchronized (crashMarkerManager) {
            String message = "Handling uncaught exception \"" + ex + "\" from thread " + thread.getName();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
            CommonUtils.initSharedSession();
            // The time is taken here, before submission, so the report carries the handling time
            // rather than the time the worker runs.
            long l = System.currentTimeMillis();
            Task task = crashMarkerManager.workers.common.submit(new ExceptionReportTask(crashMarkerManager, l, ex, thread, settingsDataProvider));
            try {
                // Blocks the crashing thread until the report task finishes; a timeout and any
                // other failure are logged separately and never rethrown.
                ReportSender.awaitResult(task);
            } catch (TimeoutException e) {
                String message2 = "Cannot send reports. Timed out while fetching settings.";
                Log.e("FirebaseCrashlytics", message2, null);
            } catch (Exception e2) {
                String str3 = "Error handling uncaught exception";
                Log.e("FirebaseCrashlytics", str3, e2);
            }
        }
    }

    // Reads one tag-length-value element and advances the buffer past it.
    public p1_2 readElement() throws ParseException {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        // The start position is kept to compute the header length and to slice the whole element
        // afterwards.
        int i = byteBuffer.position();
        if (!byteBuffer.hasRemaining()) {
            // An exhausted buffer returns null, marking the end of input rather than an error.
            return null;
        }
        byte readOne = byteBuffer.get();
        // The low five bits hold the tag number; 31 means the number follows in extra bytes.
        int tagByte = readOne & 0x1f;
        if (tagByte == 31) {
            // High tag number form: base-128 digits follow.
            tagByte = 0;
            byte next;
            do {
                if (!byteBuffer.hasRemaining()) {
                    throw new ParseException("Truncated tag number");
                }
                next = byteBuffer.get();
                // The check runs before the shift: above 16777215 (2^24-1), shifting left by 7
                // would overflow an int. For example bytes 0x81 0x01 give (1<<7)|1 = 129.
                if (tagByte > 16777215) {
                    throw new ParseException("Tag number too large");
                }
                tagByte = tagByte << 7 | next & 0x7f;
            } while ((next & 0x80) != 0);
        }
        // Bit 0x20 marks a constructed element, which matters only for the indefinite-length scan
        // below.
        boolean constructed = (readOne & 0x20) != 0;
        if (!byteBuffer.hasRemaining()) {
            throw new ParseException("Missing length");
        }
        byte readOne2 = byteBuffer.get();
        int lengthValue = readOne2 & 0xff;
        int contentLength;
        int headerLength;
        // Short form: a length byte below 0x80 is the length itself, e.g. 0x05 means five content
        // bytes.
        if ((readOne2 & 0x80) == 0) {
            contentLength = readOne2 & 0x7f;
            headerLength = byteBuffer.position() - i;
            this.skipBytes(contentLength);
        } else if (lengthValue != 128) {
            int lengthBytes = readOne2 & 0x7f;
            if (lengthBytes > 4) {
                throw new ParseException(Messages.format(lengthBytes, "Length too large: ", " bytes"));
            }
            contentLength = 0;
            for (int n12 = 0; n12 < lengthBytes; n12++) {
                if (!byteBuffer.hasRemaining()) {
                    throw new ParseException("Truncated length");
                }
                byte n11 = byteBuffer.get();
                // Checking before the shift by 8 keeps the length within a non-negative int: above
                // 8388607 (2^23-1) the shift would overflow.
                if (contentLength > 8388607) {
                    throw new ParseException("Length too large");
                }
                contentLength = contentLength << 8 | n11 & 0xff;
            }
            headerLength = byteBuffer.position() - i;
            this.skipBytes(contentLength);
        } else {
            // Indefinite length: contents end with two zero bytes.
            headerLength = byteBuffer.position() - i;
            // A primitive element is scanned byte by byte for two consecutive zeros; contentLength
            // ends up excluding both. For A B 00 00 it counts 1, 2, 3 on the first zero, then the
            // second zero decrements it to 2.
            if (!constructed) {
                contentLength = 0;
                boolean previousZero = false;
                while (true) {
                    if (!byteBuffer.hasRemaining()) {
                        throw new ParseException(Messages.format(contentLength, "Truncated indefinite-length contents: ", " bytes read"));
                    }
                    byte value = byteBuffer.get();
                    int readCount = contentLength + 1;
                    // An int overflow of the running count is rejected instead of wrapping
                    // negative.
                    if (readCount < 0) {
                        throw new ParseException("Indefinite-length contents too long");
                    }
                    if (value == 0) {
                        if (previousZero) {
                            contentLength--;
                            break;
                        }
                        previousZero = true;
                    } else {
                        previousZero = false;
                    }
                    contentLength = readCount;
                }
            } else {
                // A constructed element is read as nested elements, recursing into readElement,
                // until the next two bytes are zero; getShort at an absolute index peeks without
                // moving the position.
                int n13 = byteBuffer.position();
                while (true) {
                    if (!byteBuffer.hasRemaining()) {
                        throw new ParseException("Truncated indefinite-length contents: " + (byteBuffer.position() - n13)
                                + " bytes read");
                    }
                    if (byteBuffer.remaining() > 1 && byteBuffer.getShort(byteBuffer.position()) == 0) {
                        // contentLength covers only the nested elements; the two-byte end marker
                        // is then skipped and sits outside the content slice.
                        contentLength = byteBuffer.position() - n13;
                        ((Buffer) byteBuffer).position(byteBuffer.position() + 2);
                        break;
                    }
                    this.readElement();
                }
            }
        }
        // The buffer's limit is narrowed temporarily so slice covers exactly this element;
        // position and limit are then restored, leaving the buffer just past the element.
        int endPosition = byteBuffer.position();
        ((Buffer) byteBuffer).position(i);
        int limit2 = byteBuffer.limit();
        ((Buffer) byteBuffer).limit(endPosition);
        ByteBuffer encodedBytes = byteBuffer.slice();
        ((Buffer) byteBuffer).position(byteBuffer.limit());
        ((Buffer) byteBuffer).limit(limit2);
        ((Buffer) encodedBytes).position(headerLength);
        ((Buffer) encodedBytes).limit(headerLength + contentLength);
        ByteBuffer contentBytes = encodedBytes.slice();
        ((Buffer) encodedBytes).clear();
        // The top two bits of the first byte give the class (0 to 3); both views share bytes with
        // the source buffer.
        return new p1_2(encodedBytes, contentBytes, (readOne & 0xff) >> 6, tagByte);
    }

    public void skipBytes(int n) throws ParseException {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        // Fails before moving, so a truncated element leaves the position where it was.
        if (byteBuffer.remaining() < n) {
            throw new ParseException(ManualScanCodes.buildMessage(n, "Truncated contents. Need: ",
                    " bytes, available: ").append(byteBuffer.remaining()).toString());
        }
        ((Buffer) byteBuffer).position(byteBuffer.position() + n);
    }

    /**
     * The level selects the sink; for levels 5 and 2 previousUser picks the service variant,
     * otherwise a false newUser picks the local variant, and the plain sink is used only when both
     * flags lead past those.
     */
    public void dispatchLog(int level, String message, List vararg, boolean previousUser, boolean newUser) {
        ConsentManager manager = (ConsentManager) this.target;
        ConsentRegistry registry;
        EventSink logger;
        switch (level) {
            case 5:
                if (previousUser) {
                    registry = ((ConsentSession) manager.host).registry;
                    ConsentSession.checkInitialized(registry);
                    logger = registry.serviceWarning;
                } else if (!newUser) {
                    registry = ((ConsentSession) manager.host).registry;
                    ConsentSession.checkInitialized(registry);
                    logger = registry.localWarning;
                } else {
                    registry = ((ConsentSession) manager.host).registry;
                    ConsentSession.checkInitialized(registry);
                    logger = registry.warning;
                }
                break;
            case 2:
                if (previousUser) {
                    registry = ((ConsentSession) manager.host).registry;
                    ConsentSession.checkInitialized(registry);
                    logger = registry.serviceError;
                } else if (!newUser) {
                    registry = ((ConsentSession) manager.host).registry;
                    ConsentSession.checkInitialized(registry);
                    logger = registry.localError;
                } else {
                    registry = ((ConsentSession) manager.host).registry;
                    ConsentSession.checkInitialized(registry);
                    logger = registry.error;
                }
                break;
            case 1:
                registry = ((ConsentSession) manager.host).registry;
                ConsentSession.checkInitialized(registry);
                logger = registry.debug;
                break;
            case 4:
                registry = ((ConsentSession) manager.host).registry;
                ConsentSession.checkInitialized(registry);
                logger = registry.verbose;
                break;
            default:
                registry = ((ConsentSession) manager.host).registry;
                ConsentSession.checkInitialized(registry);
                logger = registry.info;
                break;
        }
        // One to three arguments go to matching writers, whose argument order differs: writeOne
        // takes the message first, writeTwo and writeThree take it last. With zero or more than
        // three arguments only the message is written and the arguments are dropped; vararg must
        // not be null.
        int size = vararg.size();
        switch (size) {
            case 1:
                logger.writeOne(message, vararg.get(0));
                return;
            case 2:
                logger.writeTwo(vararg.get(0), vararg.get(1), message);
                return;
            case 3:
                logger.writeThree(vararg.get(0), vararg.get(1), vararg.get(2), message);
                return;
        }
        logger.write(message);
    }

    @Override
    public String toString() {
        int type2 = this.type;
        // Only type 9 holds a consent map; every other role uses the default Object string.
        if (type2 != 9) return super.toString();
        // The result is "1" followed by each ConsentType's source code in enum order, with a
        // missing entry written as UNSET's code; two types where only the first is set give "1" +
        // that source's code + UNSET's code.
        StringBuilder sb = new StringBuilder("1");
        for (ConsentType consentType : ConsentType.values()) {
            ConsentSource value = (ConsentSource) ((EnumMap) this.target).get(consentType);
            if (value == null) {
                value = ConsentSource.UNSET;
            }
            sb.append(value.code);
        }
        return sb.toString();
    }

    public void setConsentFromCode(ConsentType type, int code) {
        ConsentSource value;
        // Codes 0 and -20 both map to API; any code not listed becomes UNSET, and the entry
        // replaces whatever was stored for that type.
        switch (code) {
            case 30:
                value = ConsentSource.INITIALIZATION;
                break;
            case 0:
                value = ConsentSource.API;
                break;
            case -10:
                value = ConsentSource.MANIFEST;
                break;
            case -20:
                value = ConsentSource.API;
                break;
            case -30:
                value = ConsentSource.TCF;
                break;
            default:
                value = ConsentSource.UNSET;
        }
        ((EnumMap) this.target).put(type, value);
    }

    /**
     * EnumMap accepts a null value, which toString then reports as UNSET.
     */
    public void setConsent(ConsentType type, ConsentSource source) {
        ((EnumMap) this.target).put(type, source);
    }

    public TaggedDispatcher(EnumMap policy) {
        this.type = 9;
        // Copying into a fresh map keeps later setConsent calls from writing into the caller's
        // map; a null policy fails in putAll.
        this.target = new EnumMap(ConsentType.class);
        ((EnumMap) this.target).putAll(policy);
    }

    public TaggedDispatcher(int type) {
        this.type = type;
        // Type 16 starts with no target, 19 with a new Task, and any other value with an empty
        // consent map.
        switch (type) {
            case 16:
                this.target = null;
                break;
            case 19:
                this.target = new Task();
                break;
            default:
                this.target = new EnumMap<>(ConsentType.class);
        }
    }

    public TaggedDispatcher(TaggedDispatcher consentManager, ServiceAdapter analyticsManager) {
        this.type = 18;
        this.target = analyticsManager;
        // The consent manager is only null-checked here; it is not stored.
        Objects.requireNonNull(consentManager);
    }

    public TaggedDispatcher(long currentTime, long cachedSettingsTime, long cachedSettingsAge) {
        this.type = 13;
        this.target = new TimeRange(currentTime, cachedSettingsTime, cachedSettingsAge);
    }

    /**
     * The collection is copied, so later changes to the caller's collection are not seen here.
     */
    public TaggedDispatcher(Collection incomplete) {
        this.type = 1;
        this.target = CollectionUtils.copyOf(incomplete);
    }

    public TaggedDispatcher(ByteBuffer byteBuffer) {
        this.type = 26;
        // A null buffer is reported and then throw null raises a NullPointerException, so no
        // instance is built without one.
        if (byteBuffer == null) {
            Diagnostics.reportNull("buf == null");
            throw null;
        }
        this.target = byteBuffer;
    }
}
