package app.scan5;

import af.l0_2;

import android.animation.Animator;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import app.scan.ServiceHub;

import com.google.android.gms.internal.measurement.ld_2;
import com.google.android.gms.internal.measurement.q0_2;
import com.google.android.gms.internal.measurement.y9_2;
import com.google.android.gms.internal.play_billing.c4_2;
import com.google.android.gms.internal.play_billing.s_2;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import com.melratia.trojanscanner.scan.signatures.DefinitionsRepository;
import com.melratia.trojanscanner.scan.signatures.NetworkUnavailableException;
import com.melratia.trojanscanner.scan.signatures.ProgressRelay;
import com.melratia.trojanscanner.scan.signatures.SecureUrlConnector;
import com.melratia.trojanscanner.scan.signatures.TransferInterruptedException;
import com.melratia.trojanscanner.scan.signatures.TransferListener;
import com.melratia.trojanscanner.scan.signatures.TransferSession;
import com.melratia.trojanscanner.scan.signatures.UpdateRequest;

import g0.p0_2;

import h.f0_2;
import h.v_2;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import n.a0_2;

import o1.f1_2;

import org.json.JSONException;
import org.xmlpull.v1.XmlSerializer;

/**
 * One holder whose meaning depends on kind. first and second hold different objects for each use,
 * and each method casts them to the types it expects, so call only the methods that match how the
 * task was built.
 */
public class SignatureUpdateTask implements cf.e_2, fd.b_2, okhttp3.Callback, i3.c_2, x5.c_2, w4.c_2 {
    public int kind;
    public Object first;
    public Object second;

    public SignatureUpdateTask(int kind) {
        this.kind = kind;
        // kind 10 starts with two empty lists and 11 with an r.i map and an r.g_2 array. Any other
        // kind gets a SparseIntArray and the shared b4.e_2.d.
        switch (kind) {
            case 10:
                this.first = new ArrayList<>();
                this.second = new ArrayList<>();
                return;
            case 11:
                this.first = new r.i(0);
                this.second = new r.g_2();
                return;
            default:
                {
                    b4.e_2 shared = b4.e_2.d;
                    this.first = new SparseIntArray();
                    this.second = shared;
                    return;
                }
        }
    }

    @Override
    public Object a() {
        Context context = ((app.di.ContextHolder) ((app.core2.ServiceAdapter) first).delegate).context;
        Object provider = ((x5.c_2) this.second).a();
        return new w5.g_2(context, (w5.h_2) provider);
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException error) {
        UpdateRequest active = ((DefinitionsRepository) second).activeRequest;
        UpdateRequest req = (UpdateRequest) first;
        // Same guard as the response path: ignored unless this request is still active and no
        // other callback has claimed it. -1 is passed because this path has no response.
        if (active == req && req.started.compareAndSet(false, true)) {
            DefinitionsRepository.reportMetadataError((DefinitionsRepository) second, error, "download-metadata", -1);
            ((DefinitionsRepository) second).finishRequest((UpdateRequest) first, false, null);
        }
    }

    @Override
    public void c(SignatureUpdateTask task) {
        try {
            ((XmlSerializer) first).endTag(null, (String) task.second);
            return;
        } catch (IOException error) {
            throw new com.melratia.trojanscanner.parser.ZipRuntimeException(error);
        }
    }

    /**
     * Writes the start tag with only a fixed set of attributes. On manifest these are package and
     * split with no namespace, plus versionCode and versionCodeMajor in the android namespace.
     * Android name or process is kept where y9_2.q accepts the tag or validation requires
     * resolution. All other attributes are dropped.
     */
    @Override
    public void d(ComponentHolder holder) {
        XmlSerializer serializer = (XmlSerializer) first;
        com.melratia.trojanscanner.parser.ApkParser parser = (com.melratia.trojanscanner.parser.ApkParser) this.second;
        java.util.Locale locale = parser.locale;
        boolean validate = parser.validateManifest;
        try {
            serializer.startTag(null, (String) holder.second);
            for (ServiceHub entry : (ServiceHub[]) ((cache.MultiTypeHolder) holder.third).target) {
                String ns = (String) entry.primary;
                int pkgAttr;
                if ("manifest".equals((String) holder.second) && (ns == null || ns.isEmpty())
                        && ("package".equals((String) entry.secondary) || "split".equals((String) entry.secondary))) {
                    pkgAttr = 1;
                } else {
                    pkgAttr = 0;
                }
                int versionAttr = "manifest".equals((String) holder.second) && "http://schemas.android.com/apk/res/android".equals(ns)
                        && ("versionCode".equals((String) entry.secondary) || "versionCodeMajor".equals((String) entry.secondary)) ? 1 : 0;
                int sysAttr = "http://schemas.android.com/apk/res/android".equals(ns) && (("name".equals((String) entry.secondary)
                        || "process".equals((String) entry.secondary)) && y9_2.q((String) holder.second)
                        || validate && com.melratia.trojanscanner.parser.ApkParser.requiresResolution((String) holder.second, (String) entry.secondary)) ? 1 : 0;
                if (pkgAttr != 0 || versionAttr != 0 || sysAttr != 0) {
                    boolean isResourceRef = (l0_2) entry.converters instanceof gd.e_2;
                    if (validate && "application".equals((String) holder.second)
                            && ("enabled".equals((String) entry.secondary) || "hasCode".equals((String) entry.secondary)) && isResourceRef) {
                        // In validation mode, an application enabled or hasCode value given as a
                        // resource reference cannot be decided, so the whole write fails.
                        throw new IOException("APK enabled resource state unavailable");
                    }
                    l0_2 ref;
                    String value;
                    if (validate && !isResourceRef && (ref = (l0_2) entry.converters) != null) {
                        value = ref.s(null, locale);
                    } else {
                        value = (String) entry.adapters;
                    }
                    if (isResourceRef) {
                        if (validate && ("meta-data".equals((String) holder.second) && "resource".equals((String) entry.secondary)
                                || "enabled".equals((String) entry.secondary))) {
                            // The mask keeps the id unsigned 32-bit. An id of 0x80000001 (int
                            // -2147483647) becomes "@0x80000001", not "@0xffffffff80000001".
                            value = "@0x" + java.lang.Long.toHexString(((gd.e_2) (l0_2) entry.converters).a & 0xffffffffL);
                        } else {
                            // The resource table is loaded only on the first reference that needs
                            // resolving.
                            if (parser.resourceTable == null) {
                                com.melratia.trojanscanner.parser.ApkParser.loadResourceTable(parser);
                            }
                            value = ((l0_2) entry.converters).s(parser.resourceTable, locale);
                            // A value that still reads as a resource id or reference counts as
                            // unresolved and aborts the write.
                            if (value == null || value.startsWith("resourceId:") || value.startsWith("@")) {
                                throw new IOException("Unresolved manifest name resource");
                            }
                        }
                    }
                    // package and split are written with a null namespace, even when it arrived as
                    // an empty string.
                    if (pkgAttr != 0) {
                        ns = null;
                    }
                    serializer.attribute(ns, (String) entry.secondary, value);
                }
            }
            return;
        } catch (IOException error) {
            throw new com.melratia.trojanscanner.parser.ZipRuntimeException(error);
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        HudTextRenderer info;
        try {
            try (okhttp3.Response body = response) {
                // The compareAndSet on started lets exactly one of the response and failure
                // callbacks handle this request. A superseded request returns here, and the try
                // block still closes its response.
                if (((DefinitionsRepository) this.second).activeRequest != (UpdateRequest) first
                        || !((UpdateRequest) first).started.compareAndSet(false, true)) {
                    return;
                }
                info = DefinitionsRepository.parseMetadata((DefinitionsRepository) this.second, body, ((UpdateRequest) first).backgroundCheck);
            }
        } catch (IOException | JSONException | RuntimeException error) {
            // Parse failures are reported only while this request is active. A stale request just
            // returns.
            if (((DefinitionsRepository) this.second).activeRequest == (UpdateRequest) first) {
                DefinitionsRepository.reportMetadataError((DefinitionsRepository) this.second, error, "metadata-parse", response.code());
                ((DefinitionsRepository) this.second).finishRequest((UpdateRequest) first, false, null);
            }
            return;
        }
        // If the repository is not ready to finish this request, it ends as failed without
        // downloading.
        if (!((DefinitionsRepository) this.second).isReadyToFinish((UpdateRequest) first)) {
            ((DefinitionsRepository) this.second).finishRequest((UpdateRequest) first, false, null);
            return;
        }
        // A checksum equal to the stored threats_list_info_md5 means no download. The check time
        // is recorded and the update-available flag is cleared under the repository lock. Inside
        // that lock the request is checked again, so a superseded one writes nothing.
        if (((DefinitionsRepository) this.second).isConfigured() && ((String) info.n).equals(((DefinitionsRepository) this.second).prefs.a.getString("threats_list_info_md5", ""))) {
            synchronized ((DefinitionsRepository) this.second) {
                if (((DefinitionsRepository) this.second).activeRequest != (UpdateRequest) first) {
                    return;
                }
                ((DefinitionsRepository) this.second).prefs.a.edit()
                        .putLong("signatures_checked_at", System.currentTimeMillis())
                        .putBoolean("signatures_update_available", false).apply();
            }
            ((DefinitionsRepository) this.second).finishRequest((UpdateRequest) first, true, null);
            return;
        }
        DefinitionsRepository owner = (DefinitionsRepository) this.second;
        ServiceHub hub = owner.requestBuilder;
        String url = (String) info.q;
        List<TransferListener> listeners = java.util.Collections.singletonList((TransferListener) new ProgressRelay(0, owner, (UpdateRequest) first));
        UpdateRequest req = (UpdateRequest) first;
        TransferSession session = new TransferSession(this, req);
        TransferSession session2 = new TransferSession(this, req);
        hub.getClass();
        if (listeners.isEmpty()) listeners = (List<TransferListener>) hub.tertiary;
        q0_2 status = new q0_2();
        status.c = "metadata";
        status.d = -1;
        try {
            // Metadata is rejected before any transfer unless the size is within 1..67108864 bytes
            // (64 × 1024 × 1024, 64 MiB) and the checksum is exactly 32 hex digits in either case.
            if ((Long) info.o <= 0 || (Long) info.o > 67108864L
                    || (String) info.n == null || !((String) info.n).matches("(?i)[0-9a-f]{32}")) {
                throw new IOException("Invalid signature metadata");
            }
            long startedAt = System.currentTimeMillis();
            ArrayList downloaded = null;
            // At most two attempts. The second runs only when the first failed with a
            // TransferInterruptedException somewhere in its cause chain. Any other failure, or any
            // failure on the second attempt, propagates.
            for (int attempt = 0; attempt < 2; attempt++) {
                // The status fields are reset on every attempt, so the failure log reports the
                // stage and counters of the last attempt only.
                status.a = attempt + 1;
                status.c = "connect";
                status.b = 0;
                status.d = -1;
                if (Thread.currentThread().isInterrupted()) throw new InterruptedIOException("Update cancelled");
                if (!session.isNetworkAllowed()) throw new NetworkUnavailableException();
                for (TransferListener listener : listeners) listener.reportProgress(0);
                for (TransferListener listener : listeners) {
                    listener.reportStarted(2);
                }
                try {
                    downloaded = hub.downloadSignatures(info, url, startedAt, status, session, listeners);
                    break;
                } catch (IOException error) {
                    // Only an interrupted transfer on the first attempt is retried.
                    boolean transientFailure = false;
                    if (attempt != 1) {
                        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
                            if (cause instanceof TransferInterruptedException) {
                                transientFailure = true;
                                break;
                            }
                        }
                    }
                    if (transientFailure) {
                        timber.log.Timber.d("Definitions transfer interrupted; retrying once");
                        try {
                            ((SecureUrlConnector) hub.adapters).getClass();
                            Thread.sleep(500);
                        } catch (InterruptedException ignored) {
                            // The interrupt flag is restored before the wakeup becomes an
                            // InterruptedIOException, so callers further up still see the
                            // cancellation.
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException("Update retry cancelled");
                        }
                    } else throw error;
                }
            }
            // Checked again after the download, so a cancellation or a loss of the allowed network
            // during the transfer stops before anything is committed.
            if (Thread.currentThread().isInterrupted()) throw new InterruptedIOException("Update cancelled before commit");
            if (!session.isNetworkAllowed()) throw new NetworkUnavailableException();
            status.c = "persist";
            for (TransferListener listener : listeners) {
                listener.reportStarted(4);
            }
            // The commit runs even if another request has become active meanwhile. Only the finish
            // call and the pro check below require this request to still be active.
            session2.commit(downloaded, info, startedAt);
            if (((DefinitionsRepository) this.second).activeRequest == (UpdateRequest) first) {
                ((DefinitionsRepository) this.second).finishRequest((UpdateRequest) first, true, downloaded.size());
                if (((DefinitionsRepository) this.second).context != null) {
                    try {
                        // A failure while scheduling this is only logged and does not undo the
                        // finished update.
                        i3.n_2.l0(((DefinitionsRepository) this.second).context);
                    } catch (RuntimeException error) {
                        timber.log.Timber.d(error, "Pro check scheduling deferred");
                    }
                }
            }
            for (TransferListener listener : listeners) {
                listener.reportProgress(downloaded.size());
                listener.reportFailure(downloaded.size());
                listener.showMessage();
            }
            return;
        } catch (IOException | RuntimeException error) {
            Throwable cause = error;
            if (cause instanceof NetworkUnavailableException) {
                timber.log.Timber.d("Update deferred: allowed network unavailable");
            } else {
                timber.log.Timber.e(i3.n_2.z(url, "definitions-download", (String) status.c, status.a, status.d, status.b, (Long) info.o, cause), "Signature update failed before successful publication");
            }
            ((DefinitionsRepository) this.second).finishRequest((UpdateRequest) first, false, null);
            for (TransferListener listener : listeners) listener.hideMessage();
        }
    }

    @Override
    public Type f() {
        return (Type) first;
    }

    @Override
    public Object g(cf.p_2 p) {
        return new cf.k_2(((cf.l_2) second).a, p);
    }

    /**
     * Reuses the entry for key or takes one from f1_2.a(), then stores c and sets flag 8.
     */
    public void addPostInfo(androidx.recyclerview.widget.RecyclerView.ViewHolder key, ld_2 value) {
        r.i map = (r.i) first;
        f1_2 entry = (f1_2) map.get(key);
        if (entry == null) {
            entry = f1_2.a();
            map.put(key, entry);
        }
        entry.c = value;
        entry.a |= 8;
    }

    @Override
    public void i(app.scan.utils.ResultHolder result) {
        s_2.g("BillingClient", "Reconnection finished with result: " + result.a);
        // A failing completer is only logged, so the notification below still runs.
        try {
            ((c4_2) first).a(result);
        } catch (Throwable error) {
            s_2.i("BillingClient", "Exception setting completer.", error);
        }
        i3.b_2 owner = (i3.b_2) this.second;
        if (owner.C != null) {
            com.google.android.gms.internal.play_billing.u0_2 runnable = new com.google.android.gms.internal.play_billing.u0_2(7, this, result);
            // Runs inline on the main thread; otherwise it is posted through owner.f.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                owner.f.post(runnable);
            }
        }
    }

    @Override
    public void j() {
        s_2.g("BillingClient", "Reconnection attempt failed.");
        try {
            ((c4_2) first).a(i3.b0_2.h);
        } catch (Throwable error) {
            s_2.i("BillingClient", "Exception setting completer.", error);
        }
        i3.b_2 owner = (i3.b_2) this.second;
        if (owner.C != null) {
            ui.sheet.PollTask runnable = new ui.sheet.PollTask(8, this);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                owner.f.post(runnable);
            }
        }
    }

    @Override
    public void k(w4.o_2 task) {
        x5.m_2 holder = (x5.m_2) first;
        w4.TaskHolder owner = (w4.TaskHolder) this.second;
        // holder.f is the lock that guards holder.e.
        synchronized (holder.f) {
            holder.e.remove(owner);
        }
    }

    public void createMarker() {
        String name = (String) first;
        try {
            y6.d_2 store = (y6.d_2) this.second;
            store.getClass();
            // createNewFile returns false for an existing marker without an error. An I/O failure
            // is only logged.
            new File((File) store.o, name).createNewFile();
        } catch (IOException error) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(name), error);
        }
    }

    public ArrayList getDependentIds(String prerequisiteId) {
        p1.o_2 statement = p1.o_2.a(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        statement.e(1, prerequisiteId);
        WorkDatabase db = (WorkDatabase_Impl) first;
        db.b();
        Cursor cursor = db.m(statement);
        ArrayList list;
        try {
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            // The cursor and statement are released even if reading fails. No matching rows gives
            // an empty list.
            cursor.close();
            statement.t();
        }
        return list;
    }

    public void onDestroyActionMode(m.ActionModeCallback callback) {
        HudTextRenderer owner = (HudTextRenderer) first;
        ((ActionMode.Callback) owner.n).onDestroyActionMode(owner.u(callback));
        f0_2 bar = (f0_2) this.second;
        if (bar.I != null) {
            bar.x_2.getDecorView().removeCallbacks(bar.J);
        }
        if (bar.H != null) {
            // Any running animation is cancelled before the fade to 0 starts, so two animators
            // never drive bar.H at once.
            p0_2 running = bar.K;
            if (running != null) {
                running.b();
            }
            p0_2 animator = g0.l0_2.a(bar.H);
            animator.a(0.0f);
            bar.K = animator;
            animator.d(new v_2(2, this));
        }
        bar.G = null;
        ViewGroup group = bar.M;
        WeakHashMap cache = g0.l0_2.a;
        g0.b0_2.c(group);
        bar.K();
    }

    public boolean onPrepareActionMode(m.ActionModeCallback callback, Menu menu) {
        ViewGroup group = ((f0_2) this.second).M;
        WeakHashMap cache = g0.l0_2.a;
        g0.b0_2.c(group);
        HudTextRenderer owner = (HudTextRenderer) first;
        ActionMode.Callback wrapped = (ActionMode.Callback) owner.n;
        m.e_2 mode = owner.u(callback);
        r.i menus = (r.i) owner.q;
        // Wrappers are cached per Menu in owner.q, so repeated prepares pass the same wrapper.
        Menu menu1 = (Menu) menus.get(menu);
        if (menu1 == null) {
            menu1 = new a0_2((Context) owner.o, (n.m_2) menu);
            menus.put(menu, menu1);
        }
        return wrapped.onPrepareActionMode(mode, menu1);
    }

    /**
     * Clears the requested flag and returns b for 4 or c for 8. Once neither 4 nor 8 remains, the
     * entry is removed from the map, emptied and returned to the f1_2.d pool, so callers must not
     * keep a reference to it.
     */
    public ld_2 popInfo(androidx.recyclerview.widget.RecyclerView.ViewHolder key, int flags) {
        r.i map = (r.i) first;
        int index = map.c(key);
        // A missing key, or an entry without the requested flag, returns null and leaves the map
        // unchanged.
        if (index < 0) return null;
        f1_2 entry = (f1_2) map.h(index);
        if (entry == null) return null;
        int current = entry.a;
        if ((current & flags) == 0) return null;
        int remaining = entry.a = current & (~flags);
        ld_2 value;
        if (flags == 4) {
            value = entry.b;
        } else if (flags == 8) {
            value = entry.c;
        } else {
            p8.p_2.m("Must provide flag PRE or POST");
            return null;
        }
        if ((remaining & (4 | 8)) == 0) {
            map.f(index);
            entry.a = 0;
            entry.b = null;
            entry.c = null;
            f1_2.d.n(entry);
        }
        return value;
    }

    public void clearFirstFlag(androidx.recyclerview.widget.RecyclerView.ViewHolder key) {
        f1_2 entry = (f1_2) ((r.i) first).get(key);
        if (entry == null) return;
        // Only bit 1 is cleared. The entry stays in the map even with no flags left.
        entry.a = entry.a & (~1);
    }

    public void removeEntry(androidx.recyclerview.widget.RecyclerView.ViewHolder key) {
        // Marks the matching slot as deleted; the array is compacted lazily.
        for (int i = ((r.g_2) this.second).h() - 1; i >= 0; i--) {
            if (key == ((r.g_2) this.second).i(i)) {
                Object[] values = ((r.g_2) this.second).o;
                Object current = values[i];
                Object sentinel = r.h_2.a;
                // A slot that already holds the sentinel was removed earlier, so the scan stops
                // without setting m again.
                if (current == sentinel) break;
                values[i] = sentinel;
                ((r.g_2) this.second).m = true;
                break;
            }
        }
        f1_2 entry = (f1_2) ((r.i) first).remove(key);
        // The entry is emptied before going back to the pool, so the pool holds no references to
        // old values.
        if (entry != null) {
            entry.a = 0;
            entry.b = null;
            entry.c = null;
            f1_2.d.n(entry);
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 9:
                // kind 9 renders a closing tag: "</", then first and a colon when first is
                // non-null, then second. Other kinds use the default text.
                StringBuilder builder = new StringBuilder("</");
                String name = (String) first;
                if (name != null) {
                    builder.append(name);
                    builder.append(":");
                }
                return ManualScanCodes.d(builder, (String) this.second, '>');
            default:
                return super.toString();
        }
    }

    public SignatureUpdateTask(int kind, boolean unused) {
        this.kind = kind;
    }

    public SignatureUpdateTask(Object first, Object second, int kind, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public SignatureUpdateTask(int kind, Object second, Object first) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    public SignatureUpdateTask(WorkDatabase_Impl db) {
        kind = 0;
        this.first = db;
        this.second = new b_2(db, 0);
    }

    public SignatureUpdateTask(String[] names, mc.e_2 target) {
        kind = 12;
        this.second = target;
        this.kind = 12;
        // A null names array fails here with a NullPointerException.
        names.getClass();
        this.first = names;
    }

    public SignatureUpdateTask(Animation animation) {
        kind = 18;
        this.first = animation;
        this.second = null;
    }

    public SignatureUpdateTask(Animator animator) {
        kind = 18;
        this.first = null;
        this.second = animator;
    }

    /**
     * keys and values are paired by index. values needs at least keys.size() entries, and a null
     * element fails on unboxing.
     */
    public SignatureUpdateTask(java.util.ArrayList keys, java.util.ArrayList values) {
        kind = 17;
        int size = keys.size();
        this.first = new int[size];
        this.second = new float[size];
        for (int i = 0; i < size; ++i) {
            ((int[]) this.first)[i] = (Integer) keys.get(i);
            ((float[]) this.second)[i] = (Float) values.get(i);
        }
    }

    /**
     * Two stops at fractions 0 and 1. The three-stop form puts mid at 0.5.
     */
    public SignatureUpdateTask(int from, int to) {
        kind = 17;
        this.first = new int[]{from, to};
        this.second = new float[]{0.0f, 1.0f};
    }

    public SignatureUpdateTask(int from, int mid, int to) {
        kind = 17;
        this.first = new int[]{from, mid, to};
        this.second = new float[]{0.0f, 0.5f, 1.0f};
    }
}
