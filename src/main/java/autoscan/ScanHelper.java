package autoscan;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;



import com.melratia.trojanscanner.R;
import com.melratia.trojanscanner.autoscan.AutoScanWorker;
import com.melratia.trojanscanner.linkcheck.LinkCheckActivity;
import com.melratia.trojanscanner.scan.signatures.InitialDefinitionsWorker;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import g0.k0_2;
import g0.k_2;
import g0.l0_2;


import o.g2_2;

import app.billing.p_2;

import pb.i;
import pb.s_2;

import java.lang.annotation.Annotation;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public abstract class ScanHelper {

    public static boolean packageReceiverRegistered;

    public static Method setTraceTagMethod;

    public static Field onKeyListenerField;

    public static Method onMenuKeyEventMethod;

    public static Method tracingFlagMethod;

    public static Method isTagEnabledMethod;

    public static long traceTagAppValue;

    public static boolean menuKeyMethodLookedUp;

    public static boolean dialogListenerLookedUp;

    /**
     * Does nothing when both arguments are the same throwable, because a throwable cannot suppress
     * itself. On API levels below 19 it uses the reflected method, and if that method is absent
     * the suppressed throwable is dropped.
     */
    public static void addSuppressedCompat(Throwable throwable, Throwable suppressed) {
        if (throwable == suppressed) {
            return;
        }
        Integer apiVersion = wb.a_2.a;
        if (apiVersion != null && apiVersion.intValue() < 19) {
            Method method = vb.a_2.a;
            if (method != null) {
                try {
                    method.invoke(throwable, suppressed);
                    return;
                } catch (Throwable thrown) {
                    // Failures inside the reflected call are rethrown as they are, without
                    // wrapping.
                    throw rethrowUnchecked(thrown);
                }
            }
            return;
        }
        throwable.addSuppressed(suppressed);
    }

    public static void cancelProSetupNotification(Context context) {
        // The request code and intent must stay equal to those used when the PendingIntent was
        // created. Otherwise no match is found and nothing is cancelled.
        PendingIntent activity = PendingIntent.getActivity(context, 61823, buildProSetupIntent(context), 603979776);
        if (activity != null) {
            activity.cancel();
        }
    }

    public static Intent buildProSetupIntent(Context context) {
        return new Intent(context, LinkCheckActivity.class)
                .setAction("com.melratia.trojanscanner.action.PRO_SETUP_LINK").addFlags(268435456);
    }

    /**
     * Only does work below API 28. The per-view manager is created lazily and stored in a view
     * tag, so it lives as long as the view.
     */
    public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        WeakHashMap viewCompatMap = l0_2.a;
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList managers = k0_2.d;
            k0_2 manager = (k0_2) view.getTag(R.id.tag_unhandled_key_event_manager);
            Reference reference = null;
            if (manager == null) {
                manager = new k0_2();
                manager.a = null;
                manager.b = null;
                manager.c = null;
                view.setTag(R.id.tag_unhandled_key_event_manager, manager);
            }
            Reference lastEvent = manager.c;
            // The event is held weakly and compared by identity. This way the same event object
            // reaching this method again is not processed twice, and the event is not kept alive.
            if (lastEvent == null || lastEvent.get() != keyEvent) {
                manager.c = new WeakReference<>(keyEvent);
                if (manager.b == null) {
                    manager.b = new SparseArray<>();
                }
                SparseArray capturedKeys = manager.b;
                // Key up: take the view that captured the matching key down
                if (keyEvent.getAction() == 1) {
                    int indexOfKey = capturedKeys.indexOfKey(keyEvent.getKeyCode());
                    if (indexOfKey >= 0) {
                        reference = (WeakReference) capturedKeys.valueAt(indexOfKey);
                        capturedKeys.removeAt(indexOfKey);
                    }
                }
                if (reference == null) {
                    reference = (WeakReference) capturedKeys.get(keyEvent.getKeyCode());
                }
                // Returns true when a capturing entry exists but its view is gone, detached, or
                // has no listeners.
                if (reference != null) {
                    View capturingView = (View) reference.get();
                    if (capturingView != null && capturingView.isAttachedToWindow()) {
                        ArrayList listeners = (ArrayList) capturingView.getTag(R.id.tag_unhandled_key_listeners);
                        if (listeners != null) {
                            int last = listeners.size() - 1;
                            if (last >= 0) {
                                listeners.get(last).getClass();
                                i0.a_2.f();
                                return false;
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Below API 28 this follows the framework's order. An activity first notes user interaction,
     * then the action bar gets the menu key, then the window, then unhandled-key listeners, and
     * finally KeyEvent.dispatch.
     */
    public static boolean dispatchKeyEventCompat(k_2 component, View view, Window.Callback callback, KeyEvent keyEvent) {
        if (component == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return component.a(keyEvent);
        }
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            activity.onUserInteraction();
            Window window = activity.getWindow();
            // Let the action bar handle the menu key first
            if (window.hasFeature(8)) {
                ActionBar actionBar = activity.getActionBar();
                if (keyEvent.getKeyCode() == 82 && actionBar != null) {
                    // The flag is set even when the lookup fails, so reflection is tried at most
                    // once per process.
                    if (!menuKeyMethodLookedUp) {
                        try {
                            onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException ignored) {
                        }
                        menuKeyMethodLookedUp = true;
                    }
                    Method method = onMenuKeyEventMethod;
                    boolean handled = false;
                    if (method != null) {
                        try {
                            Object invoke = method.invoke(actionBar, keyEvent);
                            if (invoke != null) {
                                handled = ((Boolean) invoke).booleanValue();
                            }
                        } catch (IllegalAccessException ignored) {
                        } catch (InvocationTargetException ignored) {
                        }
                    }
                    if (handled) {
                        return true;
                    }
                }
            }
            if (window.superDispatchKeyEvent(keyEvent)) {
                return true;
            }
            View decorView = window.getDecorView();
            return l0_2.c(decorView, keyEvent) ? true : keyEvent.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
        }
        if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            // Dialog exposes no getter for its key listener, so the private field is read
            // reflectively. This is looked up once and cached even when absent.
            if (!dialogListenerLookedUp) {
                try {
                    Field declaredField = Dialog.class.getDeclaredField("mOnKeyListener");
                    onKeyListenerField = declaredField;
                    declaredField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
                dialogListenerLookedUp = true;
            }
            Field field = onKeyListenerField;
            DialogInterface.OnKeyListener onKeyListener = null;
            if (field != null) {
                try {
                    onKeyListener = (DialogInterface.OnKeyListener) field.get(dialog);
                } catch (IllegalAccessException ignored) {
                }
            }
            // A dialog's own key listener runs before its window. The fallback dispatch happens
            // only when neither of them consumes the key.
            if ((onKeyListener == null || !onKeyListener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) && !dialog.getWindow().superDispatchKeyEvent(keyEvent)) {
                View decorView = dialog.getWindow().getDecorView();
                return l0_2.c(decorView, keyEvent) ? true : keyEvent.dispatch(dialog, decorView != null ? decorView.getKeyDispatcherState() : null, dialog);
            }
            return true;
        }
        // For other callbacks, unhandled-key listeners on the view come before the component.
        if (view != null && l0_2.c(view, keyEvent)) {
            return true;
        }
        return component.a(keyEvent);
    }

    public static Annotation findDeclaredAnnotation(AnnotatedElement annotatedElement, Class cls) {
        for (Annotation annotation : annotatedElement.getDeclaredAnnotations()) {
            if (annotation.annotationType() == cls) {
                return (Annotation) cls.cast(annotation);
            }
        }
        return null;
    }

    /**
     * Keeps bits 4 to 7 only. For example, 0xAB (171) gives 0xA (10), and 0x1F0 also gives 0xF
     * because higher bits are masked off.
     */
    public static int getHighNibble(int value) {
        return (value & 240) >>> 4;
    }

    /**
     * Below API 29 the method and tag are found by reflection and cached. Any failure yields
     * false, except when the invoked method throws a RuntimeException, which is rethrown by
     * logReflectionError.
     */
    public static boolean isAppTraceEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return x1.a_2.c();
        }
        try {
            if (isTagEnabledMethod == null) {
                // isTagEnabledMethod doubles as the "already looked up" marker. If its lookup
                // fails, both lookups are retried on the next call.
                traceTagAppValue = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
            }
            return ((Boolean) isTagEnabledMethod.invoke(null, Long.valueOf(traceTagAppValue))).booleanValue();
        } catch (Exception e) {
            logReflectionError("isTagEnabled", e);
            return false;
        }
    }

    /**
     * Lowercasing with Locale.ROOT keeps the match independent of the device locale, so "APK" and
     * "App.XAPK" both match. Throws on a null name.
     */
    public static boolean isArchiveFileName(String fileName) {
        String lowerCase = fileName.toLowerCase(Locale.ROOT);
        if (lowerCase.endsWith(".apk") || lowerCase.endsWith(".zip") || lowerCase.endsWith(".apks")) {
            return true;
        }
        return lowerCase.endsWith(".xapk");
    }

    /**
     * Below API 24 this always returns true.
     */
    public static boolean isBackgroundAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return c0.d_2.k(context);
        }
        return true;
    }

    /**
     * Java bytes are signed, so the UTF-8 continuation bytes 0x80 to 0xBF are -128 to -65. This
     * returns true for ASCII bytes and lead bytes, and false for continuation bytes.
     */
    public static boolean isUtf8Boundary(byte value) {
        return value > -65;
    }

    /**
     * An InvocationTargetException is unwrapped. A RuntimeException cause propagates unchanged,
     * and other causes go to i0.a_2.p. Any other exception is only logged.
     */
    public static void logReflectionError(String methodName, Exception exception) {
        if (exception instanceof InvocationTargetException) {
            Throwable cause = exception.getCause();
            if (cause instanceof RuntimeException) {
                throw ((RuntimeException) cause);
            }
            i0.a_2.p(cause);
            return;
        }
        Log.v("Trace", "Unable to call " + methodName + " via reflection", exception);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return g2_2.d().f(context, resId);
    }

    /**
     * Walks the OpenType table directory to the "meta" table, then to its emoji data map. It works
     * on a duplicate, so the caller's buffer position and byte order stay unchanged. Returns null
     * when no such map is found.
     */
    public static w0.b_2 readMetadata(MappedByteBuffer mappedBuffer) {
        ByteBuffer buffer = mappedBuffer.duplicate();
        buffer.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) buffer).position(buffer.position() + 4);
        int tableCount = buffer.getShort() & 0xffff;
        // A count above 100 is treated as an unreadable file rather than scanned.
        if (tableCount <= 100) {
            ((Buffer) buffer).position(buffer.position() + 6);
            int mapIndex = 0;
            int tableIndex = 0;
            long metaOffset;
            while (true) {
                if (tableIndex >= tableCount) {
                    metaOffset = -1L;
                    break;
                }
                // Each table record is 16 bytes: the tag, 4 skipped bytes, the offset, and 4 more
                // skipped bytes.
                int tag = buffer.getInt();
                ((Buffer) buffer).position(buffer.position() + 4);
                metaOffset = buffer.getInt() & 0xffffffffL;
                ((Buffer) buffer).position(buffer.position() + 4);
                // "meta" table
                if (1835365473 == tag) {
                    break;
                }
                tableIndex++;
            }
            if (metaOffset != -1L) {
                // The offset is from the start of the buffer, so moving by the difference lands
                // exactly on the table.
                int skip = (int) (metaOffset - buffer.position());
                ((Buffer) buffer).position(buffer.position() + skip);
                ((Buffer) buffer).position(buffer.position() + 12);
                // The 12 skipped bytes precede the map count. Each map entry is three ints: the
                // tag, the data offset, and the length, which is not read.
                long mapCount = buffer.getInt() & 0xffffffffL;
                while (mapIndex < mapCount) {
                    int mapTag = buffer.getInt();
                    long dataOffset = buffer.getInt() & 0xffffffffL;
                    buffer.getInt();
                    // "Emji" or "emji" entry
                    if (1164798569 != mapTag && 1701669481 != mapTag) {
                        mapIndex++;
                        continue;
                    }
                    ((Buffer) buffer).position((int) (dataOffset + metaOffset));
                    w0.b_2 metadata = new w0.b_2();
                    // The map data is little-endian. It starts with a root offset, and the table
                    // found there holds a signed back-offset to its vtable, whose first short is
                    // stored in o.
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    int rootOffset = buffer.getInt(buffer.position());
                    int tablePosition = buffer.position() + rootOffset;
                    metadata.p = buffer;
                    metadata.m = tablePosition;
                    int vtablePosition = metadata.n = tablePosition - buffer.getInt(tablePosition);
                    metadata.o = ((ByteBuffer) metadata.p).getShort(vtablePosition);
                    return metadata;
                }
            }
            p_2.o("Cannot read metadata.");
            return null;
        }
        p_2.o("Cannot read metadata.");
        return null;
    }

    public static long readUnsignedInt(ByteBuffer byteBuffer) {
        return byteBuffer.getInt() & 0xffffffffL;
    }

    public static int readUnsignedShort(ByteBuffer byteBuffer) {
        return byteBuffer.getShort() & 65535;
    }

    /**
     * Positions beyond Integer.MAX_VALUE throw instead of wrapping to a negative int when cast.
     */
    public static void setPositionLong(ByteBuffer byteBuffer, long position) {
        if (position > 2147483647L) {
            throw new ArithmeticException(s2.e_2.i("position overflow int: ", position));
        }
        byteBuffer.position((int) position);
    }

    /**
     * The unchecked cast lets a checked throwable escape without being declared or wrapped. The
     * return type only allows the "throw rethrowUnchecked(...)" form at call sites.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Keeps at most the first 127 chars. A 200-char string becomes its first 127, and shorter
     * strings are returned as they are.
     */
    public static String truncateToMax127(String value) {
        return value.length() <= 127 ? value : value.substring(0, 127);
    }

    /**
     * Reads state under the same lock used by AutoScanStore, so it never parses a half-written
     * value. Enqueues nothing when no auto-scan session exists.
     */
    public static void enqueueInstalledAppCheck(Context context) {
        ScanSession session;
        SharedPreferences prefs = context.getSharedPreferences("auto_scan", 0);
        synchronized (AutoScanStore.LOCK) {
            session = ScanSession.fromJson(prefs.getString("state", "{}"));
        }
        if (session.hasSession()) {
            WorkManager workManager = WorkManager.getInstance(context);
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(AutoScanWorker.class);
            Constraints constraints = buildScanConstraints();
            builder.setConstraints(constraints);
            // Shares its tag with the periodic request, so both can be addressed together.
            builder.addTag("installed-app-check");
            workManager.enqueueUniqueWork("installed-app-check-now", ExistingWorkPolicy.APPEND_OR_REPLACE, builder.build());
        }
    }

    /**
     * Skips work once a previous run has marked completion. A leftover "loading" flag is cleared
     * first so an interrupted run does not look like it is still in progress.
     */
    public static void enqueueInitialDefinitions(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("initial_definitions", 0);
        if (prefs.getBoolean("complete", false)) return;
        if (prefs.getBoolean("loading", false) && !prefs.getBoolean("complete", false)) {
            prefs.edit().putBoolean("loading", false).apply();
        }
        WorkManager workManager = WorkManager.getInstance(context);
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(InitialDefinitionsWorker.class);
        // These constraints differ from buildScanConstraints only in the network type (connected)
        // and the battery flag; no content URI triggers.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        builder.setConstraints(constraints);
        // Enqueued as unique work under a fixed name, with an initial delay of 10 seconds.
        workManager.enqueueUniqueWork("initial-threat-database", ExistingWorkPolicy.KEEP, builder.setInitialDelay(10L, TimeUnit.SECONDS).build());
    }

    public static void schedulePeriodicInstalledAppCheck(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        // Runs every 15 minutes as unique periodic work under a fixed name, using the same
        // constraints and tag as the one-time check.
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(AutoScanWorker.class, 15L, TimeUnit.MINUTES);
        Constraints constraints = buildScanConstraints();
        builder.setConstraints(constraints);
        builder.addTag("installed-app-check");
        workManager.enqueueUniquePeriodicWork("installed-app-check-periodic", ExistingPeriodicWorkPolicy.KEEP, builder.build());
    }

    public static Constraints buildScanConstraints() {
        // No network needed, battery not low, no content URI triggers.
        return new Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).setRequiresBatteryNotLow(true).build();
    }

    /** Registers the package change receiver once and schedules the installed-app checks when auto scan is set up. */
    public static synchronized void initializeScanning(Context context) {
        Context app = context.getApplicationContext();
        if (!packageReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REPLACED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addDataScheme("package");
            // Not exported (flag 4) where the platform takes flags.
            if (Build.VERSION.SDK_INT >= 26) {
                app.registerReceiver(new cd.d_2(2), filter, null, null, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(new cd.d_2(2), filter, null, null);
            }
            packageReceiverRegistered = true;
        }
        AutoScanStore store = new AutoScanStore(app, 0);
        // When this call creates the state, an immediate check is also enqueued after the periodic
        // one. Both are scheduled only if a session exists.
        boolean enqueueEager = store.initStateIfAbsent();
        if (store.loadState().hasSession()) {
            schedulePeriodicInstalledAppCheck(app);
            if (enqueueEager) {
                enqueueInstalledAppCheck(app);
            }
        }
    }

    public int getDefaultRange() {
        return 0;
    }

    public void handleValues(int first, int second) {}

    public void onReset() {}

    public void onViewEvent(View view, int value) {}

    public void onStateChanged(int state) {}

    public abstract void onRelease(View view, float x, float y);

    public abstract boolean canHandle(View view, int value);

    public abstract int clampValue(View view, int value);

    public abstract int clampPosition(View view, int position, int delta);

    public abstract X509Certificate findIssuer(X509Certificate certificate);

    public abstract int getViewRange(View view);

    public abstract void onViewMoved(View view, int x, int y, int delta);
}
