/*
 * Static helpers for automatic scanning: they register a package change receiver, schedule
 * installed-app checks and the first definitions download through WorkManager, cancel a link-check
 * pending intent, and read buffers, annotations and file names. initializeScanning ties the
 * scheduling together: it registers the receiver once per process, and when the stored state has a
 * session it schedules the periodic check and, if asked, an immediate one. The instance members
 * form an abstract callback set whose default hooks do nothing.
 */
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

    /**
     * Read and set only inside the synchronized initializeScanning, so repeated or concurrent
     * calls register one receiver per process; it starts false again after a process restart.
     */
    public static boolean packageReceiverRegistered;

    public static Method setTraceTagMethod;

    public static Field onKeyListenerField;

    public static Method onMenuKeyEventMethod;

    public static Method tracingFlagMethod;

    public static Method isTagEnabledMethod;

    public static long traceTagAppValue;

    public static boolean menuKeyMethodLookedUp;

    public static boolean dialogListenerLookedUp;

    public static void addSuppressedCompat(Throwable throwable, Throwable suppressed) {
        // Adding a throwable to itself would make addSuppressed throw IllegalArgumentException, so
        // the self case is skipped.
        if (throwable == suppressed) {
            return;
        }
        // API 19 and above: the platform call (the reflected pre-19 path is the Kotlin stdlib's).
        throwable.addSuppressed(suppressed);
    }

    public static void cancelProSetupNotification(Context context) {
        // The platform matches an existing PendingIntent by intent and request code, so this
        // lookup depends on buildProSetupIntent staying unchanged; a null result is skipped.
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
     * Checks only annotations declared directly on the element, not inherited ones, and returns
     * the first whose type is exactly cls, or null.
     */
    public static Annotation findDeclaredAnnotation(AnnotatedElement annotatedElement, Class cls) {
        for (Annotation annotation : annotatedElement.getDeclaredAnnotations()) {
            if (annotation.annotationType() == cls) {
                return (Annotation) cls.cast(annotation);
            }
        }
        return null;
    }

    /**
     * Masks bits 4 to 7 and shifts them down: for 0xAB (171), 171 & 240 gives 160, and 160 >>> 4
     * gives 10.
     */
    public static int getHighNibble(int value) {
        return (value & 240) >>> 4;
    }

    public static boolean isArchiveFileName(String fileName) {
        // Locale.ROOT keeps the lowercasing independent of the device language, so APP.APK matches
        // .apk everywhere; a null name throws NullPointerException here.
        String lowerCase = fileName.toLowerCase(Locale.ROOT);
        if (lowerCase.endsWith(".apk") || lowerCase.endsWith(".zip") || lowerCase.endsWith(".apks")) {
            return true;
        }
        return lowerCase.endsWith(".xapk");
    }

    /**
     * Bytes are signed, so values above -65 are 0x00 to 0x7F or 0xC0 to 0xFF: ASCII or a UTF-8
     * lead byte, never a continuation byte from 0x80 to 0xBF.
     */
    public static boolean isUtf8Boundary(byte value) {
        return value > -65;
    }

        /**
         * The mask widens the signed int to long, so a stored 0xFFFFFFFF reads as -1 and becomes
         * 4294967295.
         */
        public static long readUnsignedInt(ByteBuffer byteBuffer) {
        return byteBuffer.getInt() & 0xffffffffL;
    }

    public static int readUnsignedShort(ByteBuffer byteBuffer) {
        return byteBuffer.getShort() & 65535;
    }

    public static void setPositionLong(ByteBuffer byteBuffer, long position) {
        // Positions beyond Integer.MAX_VALUE would wrap when cast, so they fail here; negative
        // values reach position(), which rejects them with IllegalArgumentException.
        if (position > 2147483647L) {
            throw new ArithmeticException("position overflow int: " + position);
        }
        byteBuffer.position((int) position);
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static String truncateToMax127(String value) {
        // A 200-character value returns its first 127 characters; shorter ones come back
        // unchanged.
        return value.length() <= 127 ? value : value.substring(0, 127);
    }

    public static void enqueueInstalledAppCheck(Context context) {
        ScanSession session;
        // The parse runs while holding AutoScanStore.LOCK; text that fails to parse gives a
        // session with no id, so nothing is enqueued.
        SharedPreferences prefs = context.getSharedPreferences("auto_scan", 0);
        synchronized (AutoScanStore.LOCK) {
            session = ScanSession.fromJson(prefs.getString("state", "{}"));
        }
        if (session.hasSession()) {
            WorkManager workManager = WorkManager.getInstance(context);
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(AutoScanWorker.class);
            Constraints constraints = buildScanConstraints();
            builder.setConstraints(constraints);
            builder.addTag("installed-app-check");
            // APPEND_OR_REPLACE queues this run after any pending one with the same name instead
            // of dropping it, and starts a fresh chain if the earlier work failed or was
            // cancelled.
            workManager.enqueueUniqueWork("installed-app-check-now", ExistingWorkPolicy.APPEND_OR_REPLACE, builder.build());
        }
    }

    public static void enqueueInitialDefinitions(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("initial_definitions", 0);
        if (prefs.getBoolean("complete", false)) return;
        // Once complete is set this method queues nothing; a loading flag left set without
        // complete is reset to false before the work is queued again.
        if (prefs.getBoolean("loading", false) && !prefs.getBoolean("complete", false)) {
            prefs.edit().putBoolean("loading", false).apply();
        }
        WorkManager workManager = WorkManager.getInstance(context);
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(InitialDefinitionsWorker.class);
        // These constraints differ from buildScanConstraints only in the network type (connected)
        // and the battery flag; no content URI triggers.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        builder.setConstraints(constraints);
        // KEEP leaves an already queued or running job under this name in place, so repeated calls
        // create at most one, and the 10-second delay postpones its first attempt.
        workManager.enqueueUniqueWork("initial-threat-database", ExistingWorkPolicy.KEEP, builder.setInitialDelay(10L, TimeUnit.SECONDS).build());
    }

    public static void schedulePeriodicInstalledAppCheck(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        // Fifteen minutes is the shortest interval WorkManager allows for periodic work.
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(AutoScanWorker.class, 15L, TimeUnit.MINUTES);
        Constraints constraints = buildScanConstraints();
        builder.setConstraints(constraints);
        builder.addTag("installed-app-check");
        // KEEP preserves an existing schedule, so calling this on every start does not reset the
        // interval.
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
            // Not exported (flag 4) from API 33, where the platform takes that flag.
            if (Build.VERSION.SDK_INT >= 33) {
                app.registerReceiver(new PackageChangeReceiver(), filter, null, null, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(new PackageChangeReceiver(), filter, null, null);
            }
            packageReceiverRegistered = true;
        }
        AutoScanStore store = new AutoScanStore(app, 0);
        // The ensureState result only decides whether an immediate check is added on top of the
        // periodic one; the session test reads the stored state again afterwards.
        boolean enqueueEager = store.ensureState();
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
