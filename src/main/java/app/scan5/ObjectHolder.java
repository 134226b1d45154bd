package app.scan5;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.work.impl.WorkDatabase_Impl;

import app.dispatch2.TaggedDispatcher;

import app.records.FunctionDispatch;

import backend.BackendRegistry;

import calls.ParsedResponse;
import calls.ResponseParser;
import calls.ResultSink;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.common.util.concurrent.ListenableFuture;

import com.melratia.trojanscanner.pro.FunnelEventSink;
import com.melratia.trojanscanner.scan.persistence.TextJoiner;

import common.HttpRequest;
import common.SpanEntry;

import contexts.ContextHolder;

import coroutines.Scopes;

import emoji.ChangeItem;
import emoji.GlyphInfo;
import emoji.MarkerSpan;
import emoji.SpanProcessor;

import futures.AsyncTaskCallable;
import futures.FunnelLogger;
import futures.FutureUtils;
import futures.InlineExecutor;
import futures.PendingFuture;
import futures.RunState;
import futures.TaskDelegate;
import futures.TaskFuture;
import futures.TaskRunner;

import http.DownloadResponse;
import http.ResponseCallback;

import java.util.Objects;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import jobs.CompletionRunnable;
import jobs.LoaderRunnable;
import jobs.StartExtras;

import measurement.ConfigFlags;
import measurement.ConsentRegistry;
import measurement.ConsentSession;
import measurement.DelayedTask;
import measurement.SpanFactory;
import measurement.Trigger;
import measurement.TriggerRegistrar;

import provision.ValueProvider;

import providers.ProviderHolder;
import providers.SupplierHolder;

import runners.StopRunnable;

import runtime.ExecutionContext;

import scopes.Scope;

import serial.PrefsSerializer;

import stacktrace.TrimStrategy;

import storage.Holder;

import stores.ContextFileSource;
import stores.StoreFactory;

import cache.MultiTypeHolder;

import tasks.Completable;
import tasks.Task;
import tasks.TaskHolder;

import tracing.Sentinel;

import work.WorkProcessor;
import work.WorkToken;

/**
 * One class serves many roles. kind records which constructor ran, and primary and secondary hold
 * different types in each role. Every method casts them, so call only the methods that fit this
 * holder's role.
 */
public final class ObjectHolder implements TrimStrategy, ResponseCallback, Completable, ValueProvider, ProviderHolder, SpanProcessor {
    public final int kind;
    public Object primary;
    public Object secondary;

    @Override
    public Object getResult() {
        return ((ChangeItem) primary);
    }

    /**
     * kind 10: passes an EventRelay wrapping this holder to the SDK and starts primary as an empty
     * set.
     */
    public ObjectHolder(AppMeasurementSdk sdk, EventRegistry controller) {
        this.kind = 10;
        secondary = controller;
        sdk.a(new app.events.EventRelay(0, this));
        primary = new HashSet<>();
    }

    /**
     * kind 0: primary is the database, and secondary holds settings built from it.
     */
    public ObjectHolder(WorkDatabase_Impl database) {
        this.kind = 0;
        primary = database;
        secondary = new SettingsParams(database, 3);
    }

    /**
     * kind 1: primary holds the trim strategies, and secondary holds the Sentinel fallback that
     * trim uses.
     */
    public ObjectHolder(TrimStrategy[] strategies) {
        this.kind = 1;
        primary = strategies;
        secondary = new Sentinel(3);
    }

    /**
     * Generic form. The argument order puts value1 in secondary and value2 in primary.
     */
    public ObjectHolder(int value, Object value1, Object value2) {
        this.kind = value;
        secondary = value1;
        primary = value2;
    }

    /**
     * kind 2: both arguments are null-checked. Used by scheduleRun (renderer) and enqueue
     * (processor and renderer).
     */
    public ObjectHolder(WorkProcessor assetManager, HudTextRenderer hudTextRenderer) {
        this.kind = 2;
        assetManager.getClass();
        hudTextRenderer.getClass();
        primary = assetManager;
        secondary = hudTextRenderer;
    }

    @Override
        public void onFailure(IOException e) {
            // Errors thrown by the sink are printed, not rethrown, so the caller never sees them.
            try {
                ((ResultSink)primary).fail(e);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public boolean handleSpan(CharSequence source, int spanStart, int spanEnd, GlyphInfo paint) {

            // When bit 4 of flags is set, the span is accepted without adding a marker.
            int decoration = paint.flags &4;
            if (decoration > 0) {
                return  true;
            }
            // Created lazily on the first marked span. A Spannable source is used as is; other
            // text is copied into a SpannableString.
            if ((ChangeItem) primary == null) {
                primary = new ChangeItem(source instanceof Spannable ? (Spannable) source : new SpannableString(source));
            }

            ((SpanFactory) secondary).getClass();
            // secondary is null-checked as a SpanFactory before the marker is built.
            MarkerSpan span = new MarkerSpan(paint);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            ((ChangeItem) primary).setSpan(span, spanStart, spanEnd, 33);
            return  true;
        }

    /**
     * kind 4: secondary stays null until a deferred string is stored there for flushPending.
     */
    public ObjectHolder(FunnelEventSink funnelEventSink) {
        this.kind = 4;
        primary = funnelEventSink;
    }

    /**
     * kind 6: primary collects key=value strings for toString, and secondary supplies the class
     * name.
     */
    public  ObjectHolder(Object object) {
        this.kind = 6;
        secondary = object;
        primary = new ArrayList<String>();
    }

        /**
         * secondary is cleared before reporting, so each deferred string is sent at most once.
         * Sink failures are swallowed.
         */
        public void flushPending() {
            if (secondary != null) {
                String deferred = (String) secondary;
                secondary = null;
                try {
                    ((FunnelEventSink) primary).report(deferred);
                } catch (RuntimeException e) { }
            }
        }

    /**
     * kind 7: primary holds the tail future that chainAndRun replaces on each call.
     */
    public ObjectHolder() {
        this.kind = 7;
        primary = new AtomicReference<>(FunnelLogger.empty);
        secondary = new ComponentHolder(16, false);
    }

        /**
         * A parse failure goes to fail and skips deliver. Errors thrown by the sink itself are
         * only printed.
         */
        @Override
        public void onResponse(DownloadResponse response) {
            ResultSink ci = ((ResultSink)primary);
            ResponseParser response1 = (ResponseParser)(secondary);
            ParsedResponse parsedResponse;
            try {
                parsedResponse = response1.parse(response);
            } catch (Throwable e) {
                try {
                    ci.fail(e);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return;
            }
            try {
                ci.deliver(parsedResponse);
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }

    public  ObjectHolder(Context context)  {
        this.kind = 13;
        primary = context;
        secondary = null;
    }

    /**
     * Only kind is set; primary and secondary stay null.
     */
    public  ObjectHolder(int value) {
        this.kind = value;

    }

        /**
         * Traces of at most 1024 frames pass through unchanged.
         */
        @Override
        public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
            if (stackTrace.length <= 1024) {
                return stackTrace;
            }
            TrimStrategy[] strategies = (TrimStrategy[]) primary;
            StackTraceElement[] trimmed = stackTrace;
            // Only the first strategy is consulted, always on the untrimmed trace.
            for (int i = 0; i < 1; i++) {
                TrimStrategy decorator = strategies[i];
                if (trimmed.length <= 1024)
                    break;
                trimmed = decorator.trim(stackTrace);
            }
            // Anything still over 1024 frames falls back to the Sentinel's trim.
            if (trimmed.length > 1024) {
                return ((Sentinel)secondary).trim(trimmed);
            }
            return trimmed;
        }

    /**
     * The boolean is not stored; kind comes from value.
     */
    public ObjectHolder(Object object1, Object object2, int value, boolean flag){
        this.kind = value;
         primary = object1;
        secondary = object2;
    }

    /**
     * Appends "key=value", and a null value is written as the text null. Example: key "id" and
     * value 7 give "id=7", with the builder sized 2+1+1 = 4.
     */
    public void appendField(String key, Object value) {

        final int keyLength = key.length();
        final String stringValue = String.valueOf(value);
        final int valueLength = stringValue.length();
        String text = TextJoiner.join(new StringBuilder(keyLength + 1 + valueLength), key, "=", stringValue);

        ((ArrayList<String>)primary).add(text);
    }

        /**
         * Holders match when secondary is the same reference and the primary strings are equal;
         * two null strings count as equal.
         */
        final public boolean isSameAs(ObjectHolder other) {
            if (other == null) {
                return  false;
            }
            if (secondary != other.secondary || !Objects.equals((String)primary, (String)other.primary)) {
                return  false;
            }
            return true;
        }
        @Override
        final public void onComplete(Task task)
        {
            // Removes this task holder from the registry's entries once the task completes.
            Map match = (Map) ((EventRegistry)secondary).entries;
            match.remove(((TaskHolder)primary));
        }

    /**
     * Makes index2 a valid index into the int array in primary, filling new slots with -1. The
     * first allocation for index2 3 has length 11. Growth doubles: length 11 with index2 30 grows
     * to 44.
     */
    public void ensureCapacity(int index2) {
            int old[] = (int[]) primary;
            if (old == null) {
                int[] heap = new int[Math.max(index2, 10) + 1];
                primary = heap;
                Arrays.fill(heap, -1);
            } else {
                if (index2 >= old.length) {
                    int n = old.length;
                    while (n <= index2)
                        n *= 2;

                    primary = new int[n];
                    System.arraycopy(old, 0, primary, 0, old.length);
                    int[] heap = (int[]) primary;
                    Arrays.fill(heap, old.length, heap.length, -1);
                }
            }
        }

        /**
         * Shifts entries from index1 right by insertPositions and fills the opened range with -1;
         * the last insertPositions slots are overwritten. Span positions at or after index1 move
         * by the same amount. Does nothing when there is no array or index1 lies past its end.
         */
        public void insertGap(int index1, int insertPositions) {
            int[] oldHeap = (int[])primary;
            if (oldHeap == null) {
                return;
            }
            if (index1 >= oldHeap.length) {
                return;
            }
            int index2 = index1 + insertPositions;
            ensureCapacity(index2);
            int[] newHeap = (int[])primary;
            System.arraycopy(newHeap, index1, newHeap, index2, newHeap.length - index1 - insertPositions);
            Arrays.fill((int[])primary, index1, index2, -1);

            if (((ArrayList<SpanEntry>)secondary) != null) {
                for (int index = ((ArrayList<SpanEntry>)secondary).size() - 1; index >= 0; index--) {
                    SpanEntry runEntry = (SpanEntry)((ArrayList<SpanEntry>)secondary).get(index);
                    if (runEntry.position >= index1) {
                        runEntry.position += insertPositions;
                    }
                }
            }
        }

        /**
         * Re-queues the trigger and retries with a doubling delay in seconds: 1, 2, 4, and so on.
         * Once the delay exceeds the configured maximum, it resets to 1 and only warns, without
         * scheduling a retry.
         */
        public void onRegisterFailed(Throwable error) {
            TriggerRegistrar registrar = (TriggerRegistrar) secondary;
            registrar.checkOnWorker();
            ConsentSession session = (ConsentSession)registrar.session;
            registrar.registering = false;
            registrar.pendingTriggers().add((Trigger)primary);
            int intValue = (Integer)ConfigFlags.maxRetryDelay.read(null);
            if (registrar.retryDelay > intValue) {
                registrar.retryDelay = 1;
                ConsentRegistry registry = session.registry;
                ConsentSession.ensureInitialized(registry);
                registry.warn.report(ConsentRegistry.wrap(session.identity().appId()), ConsentRegistry.wrap(error.toString()), "registerTriggerAsync failed. May try later. App ID, throwable");
                return;
            }
            ConsentRegistry registry2 = session.registry;
            ConsentSession.ensureInitialized(registry2);
            registry2.warn.reportDetailed(ConsentRegistry.wrap(session.identity().appId()), ConsentRegistry.wrap(String.valueOf(registrar.retryDelay)), ConsentRegistry.wrap(error.toString()), "registerTriggerAsync failed. App ID, delay in seconds, throwable");
            int delay = registrar.retryDelay;
            if (registrar.retryTask == null) {
                registrar.retryTask = new DelayedTask(registrar, session, 1);
            }
            // The delay is widened to long before multiplying by 1000, so the millisecond value
            // cannot overflow int.
            registrar.retryTask.schedule(((long) delay) * 1000);
            int current = registrar.retryDelay;
            registrar.retryDelay = current + current;
        }


        /**
         * Shifts entries after the removed range left and fills the freed tail with -1. Spans
         * inside [index1, index2) are dropped and later ones move down. Example: index1 2 with
         * removePositions 3 drops spans at 2 to 4 and moves a span at 6 to 3.
         */
        public void removeGap(int index1, int removePositions) {
            int[] oldHeap = (int[])primary;
            if (oldHeap == null) {
                return;
            }
            if (index1 >= oldHeap.length) {
                return;
            }
            int index2 = index1 + removePositions;
            // Growing first guarantees the source range starting at index2 exists in the array.
            ensureCapacity(index2);
            int[] grownHeap = (int[])primary;
            System.arraycopy(grownHeap, index2, grownHeap, index1, grownHeap.length - index1 - removePositions);
            int newHeap[] = (int[])primary;
            Arrays.fill(newHeap, newHeap.length - removePositions, newHeap.length, -1);

            if (((ArrayList<SpanEntry>)secondary) != null) {

                // Iterating backward keeps the remaining indices valid while entries are removed.
                for (int index = ((ArrayList<SpanEntry>)secondary).size() - 1; index >= 0; index--) {
                    SpanEntry runEntry = (SpanEntry)((ArrayList<SpanEntry>)secondary).get(index);
                    if (runEntry.position >= index1) {
                        if (runEntry.position < index2) {
                            ((ArrayList<SpanEntry>)secondary).remove(index);
                        } else {
                            runEntry.position -= removePositions;
                        }
                    }
                }
            }
        }

        /**
         * Null-checks the scope on the calling thread, then posts the loader work to the renderer.
         */
        final public void scheduleRun(WorkToken lifecycleScope, StartExtras destination) {
            lifecycleScope.getClass();
            ((HudTextRenderer)secondary).post(new LoaderRunnable(this, lifecycleScope, destination, 3));
        }

        /**
         * Null-checks the token on the calling thread, then posts a StopRunnable for the processor
         * to the renderer.
         */
        final public void enqueue(WorkToken action, int mode) {
            action.getClass();
            ((HudTextRenderer)secondary).post(new StopRunnable((WorkProcessor)primary, action,  false, mode));
        }

        /**
         * Serialises tasks. Each call becomes the new tail and runs on the given executor only
         * after the previous tail completes. primary must be an AtomicReference holding a future,
         * as kind 7 sets up.
         */
        final public ListenableFuture chainAndRun(AsyncTaskCallable callable, Executor executor) {
            executor.getClass();
            TaskDelegate delegate = new TaskDelegate(RunState.NOT_RUN);
            delegate.owner = this;
            delegate.executor = executor;
            ResumeStep resumer = new ResumeStep(delegate, callable, 6, false);
            PendingFuture currentFuture = new PendingFuture();
            // getAndSet swaps atomically, so concurrent callers each get a distinct predecessor to
            // wait on.
            ListenableFuture nextFuture = (ListenableFuture)((AtomicReference)primary).getAndSet(currentFuture);
            TaskFuture afterRunning = new TaskFuture();
            TaskRunner coalescedTask = new TaskRunner(afterRunning, resumer);
            afterRunning.task = coalescedTask;
            nextFuture.addListener(afterRunning, delegate);
            ListenableFuture hub = FutureUtils.detachCancellation(afterRunning);
            CompletionRunnable resolution = new CompletionRunnable(afterRunning, currentFuture, nextFuture, hub, delegate, 3);
            // Resolution listens on both the returned future and afterRunning, running inline on
            // whichever completes.
            hub.addListener(resolution, InlineExecutor.INSTANCE);
            afterRunning.addListener(resolution, InlineExecutor.INSTANCE);
            return hub;
        }

    @Override
    public String toString() {
        // kind 6 prints SimpleName{k=v, k=v}; every other kind uses Object.toString.
        switch (kind) {
            case 6: {
                StringBuilder sb = new StringBuilder(100);
                sb.append(secondary.getClass().getSimpleName());
                sb.append('{');
                ArrayList<String> fields = (ArrayList<String>)primary;
                for (int i = 0, size = fields.size(); i < size; i++) {
                    String field = fields.get(i);
                    sb.append(field);
                    // The separator goes only between fields, never after the last one.
                    if ((i < (size - 1)))
                        sb.append(", ");
                }
                sb.append('}');
                return sb.toString();

            }
            default:
            }
            return super.toString();
    }

        @Override
        public Object get() {
            // kind 12 builds a BackendRegistry; every other kind builds a store, so primary and
            // secondary must hold the types cast below.
            switch (kind) {
                case 12:
                    Context context = (Context) ((ContextHolder)primary).value;
                    MultiTypeHolder clientConfigurator = (MultiTypeHolder) secondary;
                    return new BackendRegistry(context, (HttpRequest)clientConfigurator.get());
                default:
                Context context1 = (Context) ((Holder)primary).value;
                ExecutionContext timeSource = (ExecutionContext) ((SupplierHolder)secondary).get();
                // Both dependencies are null-checked before the dispatcher and scope are built.
                context1.getClass();
                timeSource.getClass();
                TaggedDispatcher dispatcher = new TaggedDispatcher(0, new FunctionDispatch(11));
                Scope scope = Scopes.scopeOf(timeSource);
                ContextFileSource coroutineScopeRunner = new ContextFileSource(context1, 0);
                return StoreFactory.create(PrefsSerializer.instance, dispatcher, scope, coroutineScopeRunner);
            }
        }
}
