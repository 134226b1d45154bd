/*
 * Keeps signature definitions in memory and runs definitions update requests against the metadata
 * endpoint. requestUpdate, checkManually and checkFromScreen all go through startRequest. It
 * creates at most one UpdateRequest at a time, checks it with isReadyToFinish and enqueues an
 * OkHttp call. notifyProgress publishes phase and progress, and finishRequest ends the request by
 * resetting the shared updating, activeRequest and state fields under this object's monitor, then
 * notifies observers. getSnapshot lazily loads stored records plus checksum and time preferences
 * into a cached snapshot. Availability checks take a separate path that returns a
 * SignatureUpdateTask, and parseMetadata reads the metadata response.
 */
package com.melratia.trojanscanner.scan.signatures;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melratia.trojanscanner.activity.ManagerProvider;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.processor.JobScheduleTask;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import com.melratia.trojanscanner.util.FlagProvider;
import com.melratia.trojanscanner.util.LoggingInterceptor;
import com.melratia.trojanscanner.util.StackTraceIOException;

import app.scan5.HudTextRenderer;

import database.SignatureDao;

import app.billing.TaskDispatcher;

import java.util.Collections;




import app.scan7.CancelScope;

import app.prefs.SignatureStore;


import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DefinitionsRepository implements SignatureDefinitions {

    public final Context context;
    public final SignatureStore prefs;
    public final SignatureDao threatStore;
    public final okhttp3.OkHttpClient http;
    public final app.scan.ServiceHub requestBuilder;
    /**
     * Must be enabled for any update request or availability check to proceed; secondaryGate is
     * additionally needed by conditions registered with fromUser set.
     */
    public final AvailabilityCheck primaryGate = new AvailabilityCheck(this, 0);
    public final AvailabilityCheck secondaryGate = new AvailabilityCheck(this, 1);

    /**
     * Set only after a new request passes isReadyToFinish and cleared together with activeRequest
     * in finishRequest, so at monitor boundaries it is true exactly while a request is running.
     */
    public volatile boolean updating;
    /**
     * The request that notifyProgress and finishRequest act on; calls carrying any other request
     * are ignored.
     */
    public volatile UpdateRequest activeRequest;
    /**
     * Replaced whole and never mutated, so a reader of getState sees matching status and progress.
     * Generation grows by one per new request, and status is 1 initially, 2 while running, 3 after
     * success and 4 after failure.
     */
    public volatile UpdateState state = new UpdateState(0L, 1);
    /**
     * Holds the DefinitionsSnapshot once getSnapshot has loaded it; while null, the next read
     * loads it from storage.
     */
    public final AtomicReference snapshotCache = new AtomicReference<>();
    public final Object cacheLock = new Object();
    /**
     * ListenerHolder entries; copy-on-write lets notifyProgress and finishRequest iterate while
     * observers are added or removed.
     */
    public final CopyOnWriteArrayList observers = new CopyOnWriteArrayList<>();

    /**
     * Builds its own OkHttp client with a logging interceptor tagged for metadata requests, and
     * takes the preferences, the signature DAO and the Context from the application component.
     */
    public DefinitionsRepository() {
        okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
        LoggingInterceptor interceptor = new LoggingInterceptor("definitions-metadata");
        clientBuilder.addInterceptor(interceptor);
        this.http = clientBuilder.build();
        ManagerProvider module = App.getComponent().configManager;
        this.prefs = (SignatureStore) module.contextProvider.get();
        this.threatStore = (SignatureDao) module.dataProvider.get();
        this.context = (Context) module.configProvider.get();
        this.requestBuilder = new app.scan.ServiceHub(3);
    }

    @Override
    public synchronized boolean requestUpdate(TransferListener listener, boolean fromUser, FlagProvider allowBackground) {
       // Because updating and activeRequest change together under this monitor, passing this check
       // means startRequest creates a new background request rather than joining one.
       if (updating || !allowBackground.isEnabled()) return false;
       startRequest(listener, fromUser, allowBackground, true, false);
       return true;
    }

    @Override
    public boolean isUpdating() {
       return updating;
    }

    @Override
    public DefinitionsSnapshot getSnapshot() {
       // Cancellation is checked before the fast path, after taking the lock and again after the
       // storage read, so a read cancelled during listAll throws without caching its result.
       if (CancelScope.isCancelledInScope())
          throw new CancellationException("Definitions read cancelled");
       DefinitionsSnapshot current = (DefinitionsSnapshot)snapshotCache.get();
       if (current != null) return current;
       // Double-checked: threads that waited on cacheLock re-read the cache, so storage is read
       // once per empty cache.
       synchronized(cacheLock) {
          if (CancelScope.isCancelledInScope())
             throw new CancellationException("Definitions read cancelled");
          current = (DefinitionsSnapshot)snapshotCache.get();
          if (current != null) return current;
          List records = threatStore.listAll();
          if (CancelScope.isCancelledInScope())
             throw new CancellationException("Definitions read cancelled");
          // An absent checksum becomes an empty string and an absent update time becomes 0.
          DefinitionsSnapshot loaded = new DefinitionsSnapshot(records,
                prefs.prefs.getString("threats_list_info_md5", ""),
                prefs.prefs.getLong("last_signatures_update_time", 0L));
          snapshotCache.set(loaded);
          return loaded;
       }
    }

    @Override
    public synchronized void checkManually(TransferListener listener, boolean fromUser) {
        // Manual checks set manualCheck, so a successful finish records
        // signatures_manual_checked_at; while another request runs, the caller joins it as a
        // waiter instead.
        startRequest(listener, fromUser, new SecureUrlConnector(), false, true);
    }

    @Override
    public boolean isConfigured() {
        return threatStore.count() != 0;
    }

    @Override
    public SignatureUpdateTask checkAvailability(SignatureCallback event) {
       // Same request as checkAvailabilityAsync, except that startDownload is true and the caller
       // gets the task back.
       return dispatchAvailabilityCheck(event, true);
    }

    @Override
    public synchronized void checkFromScreen(TransferListener listener, boolean allowBackground) {
       // The boolean becomes the request's fromUser flag. Because neither manualCheck nor
       // backgroundCheck is set, a call made while a request runs only registers the listener as
       // an observer.
       startRequest(listener, allowBackground, new SecureUrlConnector(), false, false);
    }

    @Override
    public void checkAvailabilityAsync(SignatureCallback callback) {
       dispatchAvailabilityCheck(callback, false);
    }

    @Override
    public long getLastUpdateTime() {
        // Prefers the loaded snapshot so the value matches getSnapshot; before the first load it
        // reads the stored preference, 0 if absent.
        DefinitionsSnapshot snapshot = (DefinitionsSnapshot)snapshotCache.get();
        if (snapshot == null)
            return prefs.prefs.getLong("last_signatures_update_time", 0L);
        return snapshot.updatedAt;
    }

    @Override
    public UpdateState getState() {
        return state;
    }

    @Override
    public synchronized void addObserver(TransferListener listener) {
        Iterator existing = observers.iterator();
        while (existing.hasNext()) {
            // Compared by identity, not equals.
            if (((ListenerHolder)existing.next()).listener == listener) return;
        }
        ListenerHolder holder = new ListenerHolder();
        holder.listener = listener;
        observers.add(holder);
    }

    @Override
    public synchronized void removeObserver(TransferListener listener) {
        Iterator iterator = observers.iterator();
        while (iterator.hasNext()) {
            ListenerHolder holder = (ListenerHolder)iterator.next();
            if (holder.listener == listener) {
                // Nulling the listener first makes copies already taken by finishRequest, and
                // iterators already open in notifyProgress, skip it; this is why both re-read
                // holder.listener before each call.
                holder.listener = null;
                observers.remove(holder);
            }
        }
    }

    @Override
    public long getNewRecordsCount() {
        DefinitionsSnapshot snapshot = (DefinitionsSnapshot)snapshotCache.get();
        // With a snapshot this is its total record count; otherwise it is the stored new-records
        // count.
        if (snapshot != null) return snapshot.threats.size();
        return prefs.prefs.getLong("threats_list_info_new_records_count", 0L);
    }

   /**
    * Decides whether a request may proceed. It must still be the active request with primaryGate
    * open, and a notifyUser request also needs secondaryGate. Then at least one condition must be
    * enabled, with fromUser conditions counting only while secondaryGate is open. Example: a
    * worker request with fromUser false passes once primaryGate is open and its CancelCondition is
    * enabled.
    */
   public final boolean isReadyToFinish(UpdateRequest request) {
       if (activeRequest != request || !primaryGate.isEnabled()) return false;
       boolean visible = secondaryGate.isEnabled();
       if (request.notifyUser && !visible) return false;
       Iterator listeners = request.listeners.iterator();
       while (listeners.hasNext()) {
          SignatureListener holder = (SignatureListener)listeners.next();
          if (!holder.fromUser || visible) if (holder.listener.isEnabled()) return true;
       }
       return false;
    }

    public final void finishRequest(UpdateRequest request, boolean succeeded, Integer code) {
       List terminal;
       synchronized(this) {
          // A request that was already finished or replaced is ignored, so a second finish for the
          // same request does nothing.
          if (activeRequest != request) return;
          if (succeeded && request.manualCheck) {
             long now = System.currentTimeMillis();
             prefs.prefs.edit().putLong("signatures_manual_checked_at", now).apply();
          }
          // Observers are copied inside this block and notified after it, so their callbacks do
          // not run inside this block.
          terminal = Collections.unmodifiableList(new ArrayList(observers));
          request.listeners.clear();
          activeRequest = null;
          updating = false;
          // Generation, phase, progress and total are kept, so observers can still read how far
          // the finished request got.
          state = new UpdateState(state.generation, succeeded ? 3 : 4, state.phase, state.progress, state.total);
       }

       Iterator iterator = terminal.iterator();
       while (iterator.hasNext()) {
          ListenerHolder holder = (ListenerHolder)iterator.next();
          // An exception from one observer is logged and the loop moves on, so the remaining
          // observers are still told.
          try {
             // A success with a code calls reportProgress and reportFailure with it before
             // showMessage; a failure only calls hideMessage.
             if (succeeded) {
                 if (code != null) {
                     TransferListener first = holder.listener;
                     if (first != null) first.reportProgress(code);
                     TransferListener second = holder.listener;
                     if (second != null) second.reportFailure(code);
                 }
                 TransferListener current = holder.listener;
                 if (current != null) current.showMessage();
             } else {
                 TransferListener current = holder.listener;
                 if (current != null) current.hideMessage();
             }
          } catch (RuntimeException err) {
             timber.log.Timber.w(err, "Definitions terminal observer failed");
          }
       }
    }

   /**
    * Holds this monitor for the whole start, so two callers cannot both create a request. With no
    * active request it creates one; with a request already running, only manual checks join it.
    */
   public final void startRequest(TransferListener listener, boolean fromUser,
                                  FlagProvider allowBackground, boolean backgroundCheck,
                                  boolean manualCheck) {
       Integer zero = 0;
       synchronized(this) {
          // Every caller becomes an observer first, so even a request rejected at once reaches
          // this listener through finishRequest.
          addObserver(listener);
          if (activeRequest == null) {
             UpdateRequest request = new UpdateRequest(manualCheck, backgroundCheck, fromUser, allowBackground);
             activeRequest = request;
             // Example: generation 4 becomes 5, with status 2, phase 1, progress 0 and total 0.
             state = new UpdateState(state.generation + 1L, 2);
             // A rejected request goes through finishRequest, which clears activeRequest again and
             // reports failure, leaving updating false.
             if (!isReadyToFinish(request)) { finishRequest(request, false, null); return; }
             updating = true;
             // Publishes phase 1 with zero progress and zero total before the network call is
             // made.
             notifyProgress(request, 1, zero, zero, new SecureUrlConnector());
             // If building or enqueuing the call throws, the request is failed through
             // finishRequest so that updating and activeRequest do not stay set.
             try {
                okhttp3.OkHttpClient client = this.http;
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
                builder.url("https://cdn.scanner.example/getbases/");
                builder.addHeader("CHS", "FADE0000000000000000000000FADEDD");
                okhttp3.Request httpRequest = builder.build();
                client.newCall(httpRequest).enqueue(new app.scan5.SignatureUpdateTask(4, this, request));
             } catch (RuntimeException err) {
                timber.log.Timber.w(err, "Cannot dispatch definitions metadata request");
                finishRequest(request, false, null);
             }
             return;
          }
          if (manualCheck) {
             UpdateRequest request = activeRequest;
             // At most one extra waiter of each kind is added, one with fromUser and one without,
             // tracked by the two flags. Example: two manual user checks during one update add a
             // single user waiter.
             if (fromUser ? !request.hasManualWaiter : !request.hasBackgroundWaiter) {
                request.listeners.add(new SignatureListener(new SecureUrlConnector(), fromUser));
                if (fromUser) request.hasManualWaiter = true;
                else request.hasBackgroundWaiter = true;
             }
          }
       }
    }

    /**
     * Returns the task at once, and the result arrives later through its callback. When
     * primaryGate is closed or the call cannot be created, the task is finished immediately with
     * JobScheduleTask(0) and both flags false.
     */
    public final SignatureUpdateTask dispatchAvailabilityCheck(SignatureCallback callback, boolean startDownload) {
       SignatureUpdateTask result = new SignatureUpdateTask();
       result.callback = callback;
       if (!primaryGate.isEnabled()) {
          result.finish(new JobScheduleTask(0), false, false);
          return result;
       }
       try {
          okhttp3.OkHttpClient client = this.http;
          okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
          builder.url("https://cdn.scanner.example/getbases/");
          builder.addHeader("CHS", "FADE0000000000000000000000FADEDD");
          okhttp3.Request httpRequest = builder.build();
          okhttp3.Call call = client.newCall(httpRequest);
          boolean closed;
          // closed is read and handle is written under the task's own monitor.
          synchronized (result) {
             closed = result.closed;
             if (!closed) {
                result.handle = call;
             }
          }
          // A task closed before the call was attached cancels the call right away.
          if (closed) {
             call.cancel();
          }
          // OkHttp reports an already cancelled call to its callback as a failure, so the handler
          // still runs for a closed task.
          call.enqueue(new DefinitionsResponseHandler(this, result, startDownload));
          return result;
       } catch (RuntimeException err) {
          timber.log.Timber.w(err, "Cannot dispatch definitions availability request");
          result.finish(new JobScheduleTask(0), false, false);
          return result;
       }
    }

    /**
     * Publishes progress for the active request only, folding null values and phase 0 into the
     * previous state, then passes each live observer to dispatcher.
     */
    public final synchronized void notifyProgress(UpdateRequest request, int phase, Integer downloaded,
                                                  Integer expected, ListenerAction dispatcher) {
       if (activeRequest != request) return;
       UpdateState current = state;
       // Null keeps the previous value and a negative value clamps to 0; expected is treated the
       // same way for total below.
       int progress = downloaded == null ? current.progress : Math.max(0, downloaded.intValue());
       int effectivePhase = phase == 0 ? current.phase : phase;
       // Any progress moves phase 1 to phase 2. Example: from phase 1 and progress 0, a call with
       // phase 0, downloaded 512 and expected null gives phase 2, progress 512 and the old total.
       if (progress > 0 && effectivePhase == 1) effectivePhase = 2;
       int total = expected == null ? current.total : Math.max(0, expected.intValue());
       state = new UpdateState(current.generation, 2, effectivePhase, progress, total);
       Iterator iterator = observers.iterator();
       // Stops dispatching as soon as the request is finished or replaced, even midway through the
       // observers.
       while (iterator.hasNext() && activeRequest == request) {
          TransferListener listener = ((ListenerHolder)iterator.next()).listener;
          if (listener != null) dispatcher.dispatch(listener);
       }
    }

   /**
    * Logs a failed metadata call as a warning after wrapping it with the endpoint URL, the URL
    * actually executed and the response code; both size arguments are -1.
    */
   public static void reportMetadataError(DefinitionsRepository repository, Exception err,
                                          String executedUrl, int responseCode) {
      StackTraceIOException error = app.scan.utils.ScanHelper.wrapNetworkFailure(
            "https://cdn.scanner.example/getbases/", "definitions-metadata", executedUrl, 1,
            responseCode, -1L, -1L, err);
       timber.log.Timber.w(error);
    }

    /**
     * Turns a metadata response into a HudTextRenderer, or fails through
     * TaskDispatcher.throwIoMessage or a JSONException.
     */
    public static HudTextRenderer parseMetadata(DefinitionsRepository repository,
                                                okhttp3.Response response, boolean warningLogged)
            throws JSONException, IOException {
        boolean successful = response.isSuccessful();
        int code = response.code();
        okhttp3.ResponseBody body = response.body();
        if (!successful) {
            // When warningLogged is set, no log or toast is produced and only the error below is
            // raised.
            if (!warningLogged) {
                try {
                    // Keeps the IOException handler reachable for the compiler.
                    if (false) {
                        throw (IOException) null;
                    }
                    // Only 401 and 403 responses have their body shown as a toast; other codes are
                    // just logged with the code.
                    if (code != 403 && code != 401) {
                        timber.log.Timber.e("Unexpected code %d", code);
                    } else {
                        String message;
                        if (body != null) {
                            // The charset of the content type (UTF-8 when none or unknown).
                            message = body.string();
                        } else {
                            message = "";
                        }
                        if (!message.isEmpty()) {
                            // Posted through a main-looper Handler, so the toast is shown on the
                            // UI thread whatever thread parses the response.
                            new Handler(Looper.getMainLooper()).post(new ToastRunnable(repository, message));
                        }
                    }
                } catch (IOException e) {
                    timber.log.Timber.e(e);
                }
            }
            // Raised for every unsuccessful code, after any logging or toast above.
            TaskDispatcher.throwIoMessage(ManualScanCodes.concatWithIndex(code, "Definitions metadata HTTP "));
            return null;
        }
        if (body == null) {
            TaskDispatcher.throwIoMessage("Missing definitions metadata body");
            return null;
        }
        // The charset of the content type (UTF-8 when none or unknown).
        String content = body.string();
        // Expects a JSON array and uses only its first object; an empty array or a non-array body
        // throws JSONException.
        JSONObject root = new JSONArray(content).getJSONObject(0);
        // Each of the five keys must be present, since these getters throw JSONException on a
        // missing key; filename is checked this way even though its value is discarded.
        root.getString("filename");
        String md5 = root.getString("md5");
        Long size = root.getLong("size");
        String version = root.getString("version");
        String https = root.getString("https");
        HudTextRenderer metadata = new HudTextRenderer(18, false);
        metadata.md5 = md5;
        metadata.size = size;
        metadata.version = version;
        metadata.downloadUrl = https;
        return metadata;
    }

}
