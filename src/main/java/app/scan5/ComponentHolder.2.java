// The roles of app.scan5.ComponentHolder that the built class does not hold: copies of library
// code merged into the class by the optimizer (Play Billing logging, Firebase measurement and
// transport, WorkManager, AppCompat styled attributes and popups, fonts, ViewModel stores,
// location, ...). The file stays out of the build.
package app.scan5;

import android.content.ClipDescription;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.o0_2;
import androidx.lifecycle.s0_2;
import androidx.lifecycle.v0_2;
import androidx.lifecycle.v_2;
import androidx.lifecycle.w0_2;
import androidx.lifecycle.y0_2;
import androidx.lifecycle.z0_2;
import androidx.work.impl.WorkDatabase_Impl;
import app.encoding.ProtobufDataEncoder;
import app.scan.ServiceHub;
import app.scan.utils.BillingLogger;
import app.scan.utils.BillingResults;
import app.scan.utils.CommonUtils;
import app.support.AppHelpers;
import app.util.CommonHelpers;
import async.PendingCall;
import backhandling.BackHelperApi33;
import backhandling.BackHelperApi34;
import cache.MultiTypeHolder;
import callbacks.FontCallbackTask;
import clocks.EventClock;
import colors.ColorLoader;
import com.google.android.gms.internal.measurement.ba_2;
import com.google.android.gms.internal.measurement.ca_2;
import com.google.android.gms.internal.measurement.da_2;
import com.google.android.gms.internal.measurement.ef_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.j5_2;
import com.google.android.gms.internal.measurement.jc_2;
import com.google.android.gms.internal.measurement.kc_2;
import com.google.android.gms.internal.measurement.n5;
import com.google.android.gms.internal.measurement.p5_2;
import com.google.android.gms.internal.measurement.t5_2;
import com.google.android.gms.internal.measurement.u0_2;
import com.google.android.gms.internal.measurement.z9_2;
import com.google.android.gms.internal.play_billing.p1_2;
import com.google.android.material.navigation.NavigationView;
import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.scan.persistence.ManualScanCodes;
import com.melratia.trojanscanner.scan.persistence.RecoveryMarker;
import compat.Diagnostics;
import compat.InputContent;
import config.HubConfig;
import app.scan2.Names;
import defaults.Defaults;
import delivery.Priority;
import drawables.DrawableLoader;
import encoders.Encoder;
import encoders.EncodingException;
import encoders.ObjectEncoder;
import errors.Errors;
import extras.ConsentHolder;
import extras.MutableExtras;
import fontres.FontFamilyEntry;
import fontres.FontXmlParser;
import fontres.ResourceTools;
import keys.ViewModelKeys;
import lru.MemoryCache;
import menu.MenuModel;
import menu.MenuPopup;
import messages.EncodedMessage;
import org.xmlpull.v1.XmlPullParserException;
import providers.UploaderFactory;
import provision.InstanceFactory;
import remote.RemoteCall;
import remote.ResultHolder;
import scheduling.Scheduler;
import supply.ValueSupplier;
import support.DismissListener;
import support.DrawableManager;
import support.StateRegistry;
import tasks.TaskHolder;
import timekeeping.SystemClocks;
import timing.UptimeClock;
import transport.TransportEngine;
import transport.TransportTarget;
import typeface.TypefaceTools;
import typing.BaseSource;
import typing.ClassLookup;
import typing.TypeChecks;
import ui.DrawerDelegate;
import ui.TwilightState;
import upload.Uploader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import j$.util.DesugarCollections;
import j$.util.concurrent.ConcurrentHashMap;
import j$.util.concurrent.ConcurrentMap$_EL;

/**
 * One class whose behaviour is chosen by the int kind set in each constructor. The three untyped
 * slots first, second and third hold different types per kind, and each method casts them to the
 * types its kind stored. Calling a method on a holder built for another kind therefore fails with
 * a ClassCastException. Only clone and toString switch on kind themselves.
 */
public final class ComponentHolder implements RemoteCall, RecoveryMarker, DrawerDelegate, InputContent, InstanceFactory {
    public static ComponentHolder instance;

    /**
     * Kind 7 prepares the state that store uses: a false AtomicBoolean in first and
     * ConcurrentHashMaps in second and third. Kind 24 puts a value built from a random UUID string
     * in first, Defaults.INITIAL in second and an empty list in third. Every other kind gets two
     * b_2 values, each made from an empty string and 0, plus an empty list.
     */
    public ComponentHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 7:
                this.first = new AtomicBoolean(false);
                new ConcurrentHashMap();
                this.second = new ConcurrentHashMap();
                new ConcurrentHashMap();
                this.third = new ConcurrentHashMap();
                return;
            case 24:
                String updateId = UUID.randomUUID().toString();
                Object baseWebloads = Defaults.INITIAL;
                ArrayList<Object> anchors = new ArrayList<>();
                HubConfig hubConfigProvider = HubConfig.INSTANCE;
                this.first = CommonHelpers.createFromText(updateId);
                this.second = baseWebloads;
                this.third = anchors;
                return;
            default:
                this.first = new com.google.android.gms.internal.measurement.b_2("", 0L, null);
                this.second = new com.google.android.gms.internal.measurement.b_2("", 0L, null);
                this.third = new ArrayList();
                return;
        }
    }

    /**
     * Kind 6 takes its clock from SystemClocks.DEFAULT. Second and third are j5_2 values built
     * around this holder and, in turn, the events collection and the string, each passed through
     * CommonUtils.ensureSerializable.
     */
    public ComponentHolder(u0_2 eventsCollection, String str) {
        this.kind = 6;
        this.first = SystemClocks.DEFAULT;
        this.second = CommonUtils.ensureSerializable(new j5_2(4, this, eventsCollection));
        this.third = CommonUtils.ensureSerializable(new j5_2(3, this, str));
    }

    /**
     * Kind 21 is used by onBillingOverrideError, which reads the logger from third and the
     * completion task from second. The pending call is stored in first.
     */
    public ComponentHolder(BillingLogger logger, PendingCall pendingCall, ef_2 onDone) {
        this.kind = 21;
        this.first = pendingCall;
        this.second = onDone;
        this.third = logger;
    }

    /**
     * Kind 3 keeps the source in first and a clone of it in second, so the two are separate
     * objects. The event list in third starts empty.
     */
    public ComponentHolder(com.google.android.gms.internal.measurement.b_2 source) {
        this.kind = 3;
        this.first = source;
        this.second = source.clone();
        this.third = new ArrayList();
    }

    /**
     * Kind 2 is used by postCallback. The no-argument Handler binds to the calling thread's
     * Looper, so this constructor must run on a thread that has one. Third starts null, which
     * means no dispatch is pending.
     */
    public ComponentHolder(v_2 owner) {
        this.kind = 2;
        this.first = new androidx.lifecycle.u_2(owner);
        this.second = new Handler();
    }

    /**
     * Kind 0 keeps the database in first and two DatabaseStatement objects, made with 2 and 3, in
     * second and third.
     */
    public ComponentHolder(WorkDatabase_Impl workDatabase_Impl) {
        this.kind = 0;
        this.first = workDatabase_Impl;
        new DatabaseAdapter(workDatabase_Impl, 4);
        this.second = new DatabaseStatement(workDatabase_Impl, 2);
        this.third = new DatabaseStatement(workDatabase_Impl, 3);
    }

    /**
     * The getClass calls throw NullPointerException at construction if any argument is null.
     * getOrCreateViewModel relies on all three slots being set.
     */
    public ComponentHolder(z0_2 store, y0_2 factory, ConsentHolder consentHolder) {
        this.kind = 12;
        store.getClass();
        factory.getClass();
        consentHolder.getClass();
        this.first = store;
        this.second = factory;
        this.third = consentHolder;
    }

    /**
     * Kind 13 turns null inputs into "" and empty sets. Each name in the first set is qualified
     * against first, and each name in the second set is normalized. Null results are dropped, and
     * the TreeSets remove duplicates and keep the names sorted. Both sets are wrapped as
     * unmodifiable, so later changes to the caller's sets do not reach them.
     */
    public ComponentHolder(String str, Set<String> set, Set<String> set2) {
        this.kind = 13;
        this.first = str == null ? "" : str;
        TreeSet treeSet = new TreeSet();
        if (set != null) {
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String qualified = Names.qualify((String) this.first, it.next());
                if (qualified != null) {
                    treeSet.add(qualified);
                }
            }
        }
        this.second = DesugarCollections.unmodifiableSet(treeSet);
        TreeSet treeSet2 = new TreeSet();
        if (set2 != null) {
            Iterator<String> it2 = set2.iterator();
            while (it2.hasNext()) {
                String normalized = Names.normalize(it2.next());
                if (normalized != null) {
                    treeSet2.add(normalized);
                }
            }
        }
        this.third = DesugarCollections.unmodifiableSet(treeSet2);
    }

    /**
     * The back helper exists only on API 33 or higher, with the API 34 variant preferred. Below 33
     * first is null. Second and third both refer to the same NavigationView.
     */
    public ComponentHolder(NavigationView navigationView) {
        this.kind = 23;
        this.first = Build.VERSION.SDK_INT >= 34 ? new BackHelperApi34() : Build.VERSION.SDK_INT >= 33 ? new BackHelperApi33() : null;
        this.second = navigationView;
        this.third = navigationView;
    }

    /**
     * Kind 29 pairs a context with styled attributes. Third stays null until getFont creates a
     * reusable TypedValue. Callers must call recycleAttributes once they finish reading the
     * attributes.
     */
    public ComponentHolder(Context context, TypedArray typedArray) {
        this.kind = 29;
        this.first = context;
        this.second = typedArray;
    }

    /**
     * Kind 15 stores the runnable in first, a CopyOnWriteArrayList in second and a HashMap in
     * third.
     */
    public ComponentHolder(Runnable runnable) {
        this.kind = 15;
        this.second = new CopyOnWriteArrayList();
        this.third = new HashMap();
        this.first = runnable;
    }

    /**
     * Kind 18 keeps the context, the LocationManager and a new TwilightState in its three slots.
     */
    public ComponentHolder(Context context, LocationManager locationManager) {
        this.kind = 18;
        this.third = new TwilightState();
        this.first = context;
        this.second = locationManager;
    }

    /**
     * The MultiTypeHolder is given this holder as the menu callback, so menu events reach it. The
     * popup uses the popupMenuStyle theme attribute and is anchored to the view. It starts with
     * gravity 0 and a new DismissListener.
     */
    public ComponentHolder(Context context, View view) {
        this.kind = 28;
        MenuModel menuModel = new MenuModel(context);
        this.first = menuModel;
        menuModel.callback = new MultiTypeHolder(26, this);
        MenuPopup menuPopup = new MenuPopup(context, menuModel, view, false, R.attr.popupMenuStyle, 0);
        this.second = menuPopup;
        menuPopup.gravity = 0;
        menuPopup.dismissListener = new DismissListener();
    }

    /**
     * Kind 8 uses an AnalyticsEvent node as a head sentinel, and every other kind uses a
     * SignatureUpdateTask. Second and third start as the same node, and toString prints the nodes
     * that follow second.
     */
    public ComponentHolder(String str, int i) {
        this.kind = i;
        switch (i) {
            case 8:
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                this.third = analyticsEvent;
                this.second = analyticsEvent;
                this.first = str;
                return;
            default:
                SignatureUpdateTask signatureUpdateTask = new SignatureUpdateTask(1, false);
                this.third = signatureUpdateTask;
                this.second = signatureUpdateTask;
                this.first = str;
                return;
        }
    }

    /**
     * Kind 17 records the toolbar's navigation icon and content description as they are at
     * construction. setNavigationDescriptionRes(0) later restores that description.
     */
    public ComponentHolder(Toolbar toolbar) {
        this.kind = 17;
        this.first = toolbar;
        this.second = toolbar.getNavigationIcon();
        this.third = toolbar.getNavigationContentDescription();
    }

    /**
     * The defStyleRes argument is always 0, so only the theme attribute i supplies defaults.
     */
    public static ComponentHolder obtainStyledHolder(Context context, AttributeSet attrs, int[] iArr, int i) {
        return new ComponentHolder(context, context.obtainStyledAttributes(attrs, iArr, i, 0));
    }

    /**
     * After this call the TypedArray must not be read again. Any later getColorStateList,
     * getDrawable or getFont call on this holder would use a recycled array.
     */
    public void recycleAttributes() {
        ((TypedArray) this.second).recycle();
    }

    /**
     * A null name is passed to Diagnostics.nullArgument and leaves first unchanged. build then
     * reports backendName as missing if first was never set.
     */
    public void setBackendName(String str) {
        if (str != null) {
            this.first = str;
        } else {
            Diagnostics.nullArgument("Null backendName");
        }
    }

    /**
     * Both parts come from the suppliers in second and third, and the path is "directory/name.pb".
     * The capacity is exact: for directory "cache" and name "events" it is 5 + 1 + 6 + 3 = 15, the
     * length of "cache/events.pb". A null part would be written as "null".
     */
    public File getStorageFile() {
        String directory = (String) ((ValueSupplier) this.second).get();
        String name = (String) ((ValueSupplier) this.third).get();
        int capacity = String.valueOf(directory).length() + 1 + String.valueOf(name).length() + 3;
        String path = new StringBuilder(capacity).append(directory).append("/").append(name).append(".pb").toString();
        return new File(path);
    }

    // Stores the bytes under the key and records the key in a sorted array for every given name.
    public void store(u0_2 config, Set set, String key) {
        // The getAndSet makes registration happen once per holder, even across threads, and only
        // on a call with a non-empty name set. That single call adds a g1_2 listener at the front
        // of the shared t5_2 registry's list.
        if (!set.isEmpty() && !((AtomicBoolean) this.first).getAndSet(true)) {
            // Double-checked creation of the shared t5_2 registry. The second null check inside
            // the lock stops two threads from each creating one.
            if (t5_2.o == null) {
                synchronized (t5_2.class) {
                    if (t5_2.o == null) {
                        t5_2.o = new t5_2(0);
                    }
                }
            }
            t5_2 registry = t5_2.o;
            g1_2 listener = new g1_2(15);
            ((CopyOnWriteArrayList) registry.n).add(0, listener);
        }
        byte[] bytes = config.l();
        ConcurrentHashMap entries = (ConcurrentHashMap) this.second;
        // On API 24 and higher the jc_2 function merges the bytes atomically with compute. Older
        // versions use the putIfAbsent and replace loop below.
        if (Build.VERSION.SDK_INT >= 24) {
            ConcurrentMap$_EL.compute(entries, key, new jc_2(bytes));
        } else {
            byte[] current = (byte[]) entries.putIfAbsent(key, bytes);
            if (current != null) {
                // The loop ends when the stored bytes already equal the new ones or when replace
                // swaps them in. If another thread changed the entry in between, the loop rereads
                // it and retries.
                for (; !Arrays.equals(current, bytes) && !entries.replace(key, current, bytes); current = (byte[]) entries.get(key)) {}
            }
        }
        // For each name, third maps to an AtomicReference that holds either a single kc_2 or an
        // array of kc_2 sorted by key. The outer label lets a successful compare-and-set move
        // straight on to the next name.
        outer:
        for (String name : (Set<String>) set) {
            AtomicReference reference = (AtomicReference) ((ConcurrentHashMap) this.third)
                    .putIfAbsent(name, new AtomicReference<>(new kc_2(key, bytes)));
            if (reference != null) {
                while (true) {
                    Object existing = reference.get();
                    kc_2[] updated;
                    if (existing instanceof kc_2) {
                        kc_2 single = (kc_2) existing;
                        // When the key is already present its entry is updated in place through
                        // a(bytes), and no new array is published.
                        if (key.equals(single.m)) {
                            single.a(bytes);
                            break;
                        }
                        kc_2 added = new kc_2(key, bytes);
                        // A second key turns the single entry into a two-element array in key
                        // order. For example, adding "a" next to "b" gives [a, b].
                        if (key.compareTo(single.m) < 0) {
                            updated = new kc_2[]{added, single};
                        } else {
                            updated = new kc_2[]{single, added};
                        }
                    } else {
                        kc_2[] sorted = (kc_2[]) existing;
                        // The search compares kc_2 elements against a String key, so it relies on
                        // kc_2 being comparable with key strings. A negative result encodes the
                        // insertion point.
                        int binarySearch = Arrays.binarySearch(sorted, key);
                        if (binarySearch >= 0) {
                            sorted[binarySearch].a(bytes);
                            break;
                        }
                        // The array is copied with the new entry inserted at insertAt. For
                        // example, with keys [a, c] and key b, binarySearch returns -2, so
                        // insertAt is 1 and tail is 1. The result is [a, b, c].
                        int insertAt = ~binarySearch;
                        int length = sorted.length;
                        int newLength = length + 1;
                        int tail = length - insertAt;
                        // When the key sorts last (tail 0), copyOf extends the array and the new
                        // entry fills the final slot.
                        if (tail == 0) {
                            updated = Arrays.copyOf(sorted, newLength);
                        } else {
                            updated = new kc_2[newLength];
                            System.arraycopy(sorted, 0, updated, 0, insertAt);
                            System.arraycopy(sorted, insertAt, updated, insertAt + 1, tail);
                        }
                        updated[insertAt] = new kc_2(key, bytes);
                    }
                    // The new single entry or array is published only if the reference still holds
                    // the value it was built from. If another thread replaced that value, the do
                    // loop exits and the while(true) loop rebuilds from the fresh value.
                    do {
                        if (reference.compareAndSet(existing, updated)) {
                            continue outer;
                        }
                    } while (reference.get() == existing);
                }
            }
        }
    }

    /**
     * A timeout is logged with code 102 and any other error with 95, both with 28 and
     * BillingResults.ERROR. In both cases the completion task in second still runs afterwards, so
     * the waiting flow always continues.
     */
    public void onBillingOverrideError(Throwable th) {
        boolean z = th instanceof TimeoutException;
        BillingLogger logger = (BillingLogger) this.third;
        if (z) {
            logger.logFailure(102, 28, BillingResults.ERROR);
            com.google.android.gms.internal.play_billing.s_2.i("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", th);
        } else {
            logger.logFailure(95, 28, BillingResults.ERROR);
            com.google.android.gms.internal.play_billing.s_2.i("BillingClientTesting", "An error occurred while retrieving billing override.", th);
        }
        ((ef_2) this.second).run();
    }

    /**
     * Sets the icon and then applies the description resource. An id of 0 restores the description
     * captured at construction.
     */
    @Override
    public void setNavigationIconWithDescription(Drawable drawable, int i) {
        ((Toolbar) this.first).setNavigationIcon(drawable);
        setNavigationDescriptionRes(i);
    }

    /**
     * Builds a Parcel from the service, writes the string from second and a z9_2 listener wrapping
     * first and third, then sends it through H with code 28. The TaskHolder argument is not used.
     */
    @Override
    public void accept(Object obj, Object obj2) {
        TaskHolder taskHolder = (TaskHolder) obj2;
        n5 service = (ca_2) ((da_2) obj).t();
        z9_2 listener = new z9_2((ba_2) this.first, (ResultHolder) this.third);
        String str = (String) this.second;
        Parcel parcel = service.e();
        parcel.writeString(str);
        p5_2.c(parcel, listener);
        service.H(parcel, 28);
    }

    @Override
    public ClipDescription getClipDescription() {
        return (ClipDescription) this.second;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Kind 3 copies deeply: it rebuilds the holder from a clone of first and clones each event in
     * third into the copy's list. Any other kind uses Object.clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        switch (this.kind) {
            case 3:
                ComponentHolder copy = new ComponentHolder(((com.google.android.gms.internal.measurement.b_2) this.first).clone());
                ArrayList events = (ArrayList) this.third;
                int size = events.size();
                int i = 0;
                // An indexed loop over the ArrayList. Each cloned event is appended to the copy's
                // list, which the constructor created empty.
                while (i < size) {
                    Object obj = events.get(i);
                    i++;
                    com.google.android.gms.internal.measurement.b_2 event = (com.google.android.gms.internal.measurement.b_2) obj;
                    ((ArrayList) copy.third).add(event.clone());
                }
                return copy;
            default:
                return super.clone();
        }
    }

    @Override
    public Object unwrap() {
        return null;
    }

    @Override
    public Uri getDataUri() {
        return (Uri) this.first;
    }

    @Override
    public void requestPermission() {}

    @Override
    public Uri getIconUri() {
        return (Uri) this.third;
    }

    /**
     * Each call builds a new TransportEngine with fresh event and uptime clocks. It fetches the
     * scheduler, uploader and initializer from the providers in first, second and third at that
     * moment.
     */
    @Override
    public Object get() {
        EventClock eventClock = new EventClock(4);
        UptimeClock uptimeClock = new UptimeClock(3);
        Scheduler scheduler = (Scheduler) ((ServiceHub) this.first).get();
        Uploader uploader = (Uploader) ((UploaderFactory) this.second).get();
        Initializer initializer = (Initializer) ((Initializer) this.third).get();
        return new TransportEngine(eventClock, uptimeClock, scheduler, uploader, initializer);
    }

    @Override
    public Drawable getDefaultNavigationIcon() {
        return (Drawable) this.second;
    }

    /**
     * A resource id of 0 means there is no new description, so the text captured from the toolbar
     * at construction is put back.
     */
    @Override
    public void setNavigationDescriptionRes(int i) {
        Toolbar toolbar = (Toolbar) this.first;
        if (i == 0) {
            toolbar.setNavigationContentDescription((CharSequence) this.third);
            return;
        }
        toolbar.setNavigationContentDescription(i);
    }

    /**
     * Collects the names of unset required fields, with backendName and priority both required and
     * the bytes in second optional. If both are missing, the message is "Missing required
     * properties: backendName priority", which is passed to Errors.illegalState. null is returned
     * if that call returns.
     */
    public TransportTarget build() {
        String missing;
        if ((String) this.first == null) {
            missing = " backendName";
        } else {
            missing = "";
        }
        if ((Priority) this.third == null) {
            missing = missing.concat(" priority");
        }
        if (missing.isEmpty()) {
            return new TransportTarget((String) this.first, (byte[]) this.second, (Priority) this.third);
        }
        Errors.illegalState("Missing required properties:".concat(missing));
        return null;
    }

    /**
     * The encoder maps in first and second and the fallback encoder in third form the
     * ProtobufDataEncoder context. An EncodedMessage encoder must be registered in first, or an
     * EncodingException is thrown before anything is written.
     */
    public void encode(EncodedMessage message, ByteArrayOutputStream stream) throws IOException {
        HashMap encoders;
        ProtobufDataEncoder encoderContext = new ProtobufDataEncoder(stream, encoders = (HashMap) this.first, (HashMap) this.second, (ObjectEncoder) this.third);
        Encoder encoder = (ObjectEncoder) encoders.get(EncodedMessage.class);
        if (encoder == null) {
            throw new EncodingException("No encoder for " + String.valueOf(EncodedMessage.class));
        }
        encoder.encode(message, encoderContext);
    }

    /**
     * A referenced resource is loaded through ColorLoader with the stored context. When the
     * attribute holds no resource id, or the loader returns null, the value falls back to
     * TypedArray.getColorStateList.
     */
    public ColorStateList getColorStateList(int index) {
        TypedArray attributes = (TypedArray) this.second;
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList list = ColorLoader.load((Context) this.first, resourceId);
                if (list != null) {
                    return list;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * A referenced drawable is loaded through DrawableLoader. When there is no resource id, for
     * example an inline colour, the TypedArray value is used instead.
     */
    public Drawable getDrawable(int index) {
        TypedArray attributes = (TypedArray) this.second;
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                return DrawableLoader.load((Context) this.first, resourceId);
            }
        }
        return attributes.getDrawable(index);
    }

    @Override
    public Context getThemedContext() {
        return ((Toolbar) this.first).getContext();
    }

    /**
     * Returns null when the attribute is missing or is not a resource reference. The lookup runs
     * while holding the shared DrawableManager's lock, so concurrent loads through that manager
     * are serialized.
     */
    public Drawable getDrawableIfDefined(int index) {
        if (((TypedArray) this.second).hasValue(index)) {
            int resourceId = ((TypedArray) this.second).getResourceId(index, 0);
            if (resourceId != 0) {
                DrawableManager manager = DrawableManager.get();
                Context context = (Context) this.first;
                Drawable drawable;
                synchronized (manager) {
                    drawable = manager.resourceManager.getDrawable(context, resourceId, true);
                }
                return drawable;
            }
        }
        return null;
    }

    /**
     * Returns null when the attribute has no font resource or the context is restricted. Failures
     * call callback.a(), and successes post a FontCallbackTask to the main looper. The TypedValue
     * in third is created once and reused on later calls.
     */
    public Typeface getFont(int index, int style, p1_2 callback) {
        int resourceId = ((TypedArray) this.second).getResourceId(index, 0);
        Typeface typeface = null;
        if (resourceId != 0) {
            if ((TypedValue) this.third == null) {
                this.third = new TypedValue();
            }
            Context context = (Context) this.first;
            TypedValue value = (TypedValue) this.third;
            ThreadLocal tempValue = ResourceTools.tempValue;
            if (!context.isRestricted()) {
                Resources resources = context.getResources();
                resources.getValue(resourceId, value, true);
                CharSequence string = value.string;
                // A resource with no string value is not a file-backed font, so NotFoundException
                // names the resource and its hex id.
                if (string == null) {
                    throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(resourceId) + "\" ("
                            + Integer.toHexString(resourceId) + ") is not a Font: " + value);
                }
                String path = string.toString();
                // A path outside "res/" is rejected by calling callback.a(), and the method then
                // returns null.
                if (!path.startsWith("res/")) {
                    callback.a();
                } else {
                    int assetCookie = value.assetCookie;
                    MemoryCache typefaceCache = TypefaceTools.cache;
                    // The cache key combines the resources, id, path, asset cookie and style. A
                    // cached typeface is returned at once, and the callback still receives it on
                    // the main thread.
                    Typeface cached = (Typeface) typefaceCache.get(TypefaceTools.cacheKey(resources, resourceId, path, assetCookie, style));
                    if (cached != null) {
                        new Handler(Looper.getMainLooper()).post(new FontCallbackTask(2, callback, cached));
                        typeface = cached;
                    } else {
                        try {
                            // A path ending in ".xml" (in any case) describes a font family, which
                            // TypefaceTools builds and reports itself. Any other path is read as a
                            // single font file.
                            if (path.toLowerCase().endsWith(".xml")) {
                                FontFamilyEntry familyEntry = FontXmlParser.parse(resources.getXml(resourceId), resources);
                                if (familyEntry == null) {
                                    Log.e("ResourcesCompat", "Failed to find font-family tag");
                                    callback.a();
                                    return typeface;
                                }
                                return TypefaceTools.createFromFamily(context, familyEntry, resources, resourceId, path, value.assetCookie, style, callback);
                            }
                            int fileAssetCookie = value.assetCookie;
                            Typeface created = TypefaceTools.impl.createFromFontFile(context, resources, resourceId, path, style);
                            if (created != null) {
                                // Only a successful result is cached. A null result calls
                                // callback.a() and returns null, so the next call tries again.
                                typefaceCache.put(TypefaceTools.cacheKey(resources, resourceId, path, fileAssetCookie, style), created);
                            }
                            if (created != null) {
                                new Handler(Looper.getMainLooper()).post(new FontCallbackTask(2, callback, created));
                            } else {
                                callback.a();
                            }
                            return created;
                        } catch (XmlPullParserException e) {
                            Log.e("ResourcesCompat", "Failed to parse xml resource ".concat(path), e);
                        } catch (IOException e) {
                            Log.e("ResourcesCompat", "Failed to read xml resource ".concat(path), e);
                        }
                        callback.a();
                    }
                }
                return typeface;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Kinds 1 and 8 print the name followed by the values after the head node, as "name{v1,
        // v2}". Kind 22 prints "<prefix:name>", or "<name>" when first is null.
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder(32);
                sb.append((String) this.first);
                sb.append('{');
                String str = "";
                for (SignatureUpdateTask signatureUpdateTask = (SignatureUpdateTask) ((SignatureUpdateTask) this.second).second; signatureUpdateTask != null; signatureUpdateTask = (SignatureUpdateTask) signatureUpdateTask.second) {
                    Object obj = signatureUpdateTask.first;
                    sb.append(str);
                    // Array values are wrapped so deepToString prints their contents, and then the
                    // outer brackets are cut off. For example, int[]{1, 2} gives "[[1, 2]]", which
                    // is appended as "[1, 2]".
                    if (obj != null && obj.getClass().isArray()) {
                        Object[] objArr = {obj};
                        String strDeepToString = Arrays.deepToString(objArr);
                        sb.append((CharSequence) strDeepToString, 1, strDeepToString.length() - 1);
                    } else {
                        sb.append(obj);
                    }
                    str = ", ";
                }
                sb.append('}');
                return sb.toString();
            case 8:
                StringBuilder sb2 = new StringBuilder(32);
                sb2.append((String) this.first);
                sb2.append('{');
                String str2 = "";
                for (AnalyticsEvent analyticsEvent = ((AnalyticsEvent) this.second).next; analyticsEvent != null; analyticsEvent = analyticsEvent.next) {
                    Object obj2 = analyticsEvent.value;
                    sb2.append(str2);
                    if (obj2 != null && obj2.getClass().isArray()) {
                        Object[] objArr2 = {obj2};
                        String strDeepToString2 = Arrays.deepToString(objArr2);
                        sb2.append((CharSequence) strDeepToString2, 1, strDeepToString2.length() - 1);
                    } else {
                        sb2.append(obj2);
                    }
                    str2 = ", ";
                }
                sb2.append('}');
                return sb2.toString();
            case 22:
                StringBuilder sb3 = new StringBuilder("<");
                String str3 = (String) this.first;
                if (str3 != null) {
                    sb3.append(str3);
                    sb3.append(":");
                }
                return ManualScanCodes.appendCharAndGet(sb3, (String) this.second, '>');
            default:
                return super.toString();
        }
    }

    /**
     * The store's map is keyed by str. An existing instance is reused when it fits the requested
     * type: function types are checked by arity, and primitive classes are checked against their
     * wrapper class. A null entry fails the check, so a new view model is created.
     */
    public w0_2 getOrCreateViewModel(BaseSource baseSource, String str) {
        y0_2 factory = (y0_2) this.second;
        z0_2 store = (z0_2) this.first;
        store.getClass();
        LinkedHashMap linkedHashMap = store.a;
        w0_2 viewModel = (w0_2) linkedHashMap.get(str);
        Class<?> cls = baseSource.type;
        cls.getClass();
        Map map = BaseSource.arities;
        map.getClass();
        Number number = (Integer) map.get(cls);
        if (number != null ? TypeChecks.isFunctionOfArity(number.intValue(), viewModel) : (cls.isPrimitive() ? AppHelpers.toWrapperClass(ClassLookup.lookup(cls)) : cls).isInstance(viewModel)) {
            // A reused instance is attached again through o0_2.a only when the factory is an s0_2
            // that has a lifecycle.
            if (factory instanceof s0_2) {
                s0_2 requeryFactory = (s0_2) factory;
                viewModel.getClass();
                androidx.lifecycle.u_2 lifecycle = requeryFactory.d;
                if (lifecycle != null) {
                    StateRegistry stateRegistry = requeryFactory.e;
                    stateRegistry.getClass();
                    o0_2.a(viewModel, stateRegistry, lifecycle);
                }
            }
            viewModel.getClass();
            return viewModel;
        }
        // The new view model gets creation extras that copy the consent holder and add
        // VIEW_MODEL_KEY set to str.
        MutableExtras creationExtras = new MutableExtras((ConsentHolder) this.third);
        ((LinkedHashMap) creationExtras.values).put(ViewModelKeys.VIEW_MODEL_KEY, str);
        factory.getClass();
        // The factory is tried in order: b with the source and extras, then c with the Java class
        // and extras, then a with the class only. Each fallback runs only when the previous method
        // throws AbstractMethodError.
        try {
            viewModel = factory.b(baseSource, creationExtras);
        } catch (AbstractMethodError unused) {
            try {
                viewModel = factory.c(AppHelpers.toJavaClass(baseSource), creationExtras);
            } catch (AbstractMethodError unused2) {
                viewModel = factory.a(AppHelpers.toJavaClass(baseSource));
            }
        }
        viewModel.getClass();
        // If put replaces an instance under the same key, a() is called on the replaced instance.
        w0_2 previous = (w0_2) linkedHashMap.put(str, viewModel);
        if (previous != null) {
            previous.a();
        }
        return viewModel;
    }

    /**
     * A dispatch that has not run yet is run right away, before the new one is created, so events
     * keep their order. The new dispatch is posted at the front of the handler queue and kept in
     * third.
     */
    public void postCallback(androidx.lifecycle.m_2 event) {
        v0_2 pending = (v0_2) this.third;
        if (pending != null) {
            pending.run();
        }
        v0_2 dispatch = new v0_2((androidx.lifecycle.u_2) this.first, event);
        this.third = dispatch;
        ((Handler) this.second).postAtFrontOfQueue(dispatch);
    }
}
