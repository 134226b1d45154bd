package app.billing;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import app.components.ComponentProvider;
import app.crash.CrashlyticsLogger;
import app.markers.Marker;
import app.priority.Priorities;
import app.reports.EnqueuedReport;
import app.requests.ScanRequest;
import app.scan.ServiceHub;
import app.scan5.ComponentHolder;
import app.sessions.FunnelLogger;
import app.sessions.SessionEvent;
import app.tasks.ResultContinuation;
import app.tasks.TaskResult;
import app.text.Encodings;
import app.transport.Transform;
import cache.ComponentMarker;
import cache.ComponentSetProvider;
import cache.MultiTypeHolder;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.util.stream.IntStream;
import java.util.stream.IntStream$VivifiedWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

/**
 * A single class serves several callback interfaces; the kind value decides what apply and
 * getComponents do.
 */
public final class TaskDispatcher implements ProBillingService.BillingMarker, Transform, ResultContinuation, ComponentProvider, Marker {
    // Selects which of the merged callbacks this instance performs.
    public final int kind;

    public TaskDispatcher(int kind) {
        this.kind = kind;
    }

    public static IntStream codePointsOf(CharSequence sequence) {
        return IntStream$VivifiedWrapper.convert(sequence.codePoints());
    }

    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    public static void throwAssertionError(Object obj) {
        throw new AssertionError(obj);
    }

    public static void throwIllegalArgumentJoined(Object obj, Object obj2, String str) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).append(obj2).toString());
    }

    public static void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * The IOException is thrown and caught only so it can be rethrown unchecked, so callers need
     * not declare it.
     */
    public static void throwIOExceptionJoined(String message, Object obj) {
        try {
            throw new IOException(new StringBuilder(message).append(obj).toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwRuntimeException(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    public static IntStream charsOf(CharSequence sequence) {
        return IntStream$VivifiedWrapper.convert(sequence.chars());
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    public static void throwIllegalArgumentOf(Object obj) {
        throw new IllegalArgumentException(obj.toString());
    }

    public static void throwIllegalArgumentMessage(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * Same unchecked rethrow as above, without the appended object.
     */
    public static void throwIOException(String message) {
        try {
            throw new IOException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 9 serialises a session event to bytes. Every other kind treats the argument as a
        // database and lists its transport contexts.
        switch (this.kind) {
            case 9:
                SessionEvent event = (SessionEvent) obj;
                String jsonString = FunnelLogger.encoder.encodeEvent(event);
                Log.d("FirebaseSessions", "Session Event Type: SESSION_START");
                byte[] bytes = jsonString.getBytes(Encodings.CHARSET);
                return bytes;
            default:
                // The join with DISTINCT returns only contexts that still have at least one event,
                // and each such context only once.
                Cursor cursor = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                ArrayList arrayList;
                try {
                    arrayList = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        ComponentHolder builder = ScanRequest.builder();
                        builder.setBackendName(cursor.getString(1));
                        builder.third = Priorities.fromCode(cursor.getInt(2));
                        String extras = cursor.getString(3);
                        // Extras are stored Base64-encoded with the DEFAULT flag. A null column
                        // stays null rather than becoming an empty array.
                        builder.second = extras == null ? null : Base64.decode(extras, 0);
                        arrayList.add(builder.buildResult());
                    }
                } finally {
                    // Closed in finally so a failing row conversion cannot leak the cursor.
                    cursor.close();
                }
                return arrayList;
        }
    }

    @Override
    public final Object getComponents(ServiceHub serviceHub) {
        switch (this.kind) {
            case 1:
                Set setOf = serviceHub.setOf(ComponentMarker.class);
                MultiTypeHolder instance = MultiTypeHolder.instance;
                // The second read under the lock stops two threads that both saw null from each
                // creating a holder.
                if (instance == null) {
                    synchronized (MultiTypeHolder.class) {
                        instance = MultiTypeHolder.instance;
                        if (instance == null) {
                            instance = new MultiTypeHolder(0, (byte) 0);
                            MultiTypeHolder.instance = instance;
                        }
                    }
                }
                return new ComponentSetProvider(setOf, instance);
            case 11:
                return FirebaseSessionsRegistrar.b(serviceHub);
            // Any kind other than 1 or 11 uses this factory.
            default:
                return FirebaseSessionsRegistrar.a(serviceHub);
        }
    }

    /**
     * Returns true once the report is enqueued, even if its file cannot be deleted. Only a failed
     * enqueue returns false.
     */
    @Override
    public final Object onReportEnqueued(TaskResult task) {
        if (task.isSuccessful()) {
            EnqueuedReport enqueuedReport = (EnqueuedReport) task.getResult();
            CrashlyticsLogger.INSTANCE.info("Crashlytics report successfully enqueued to DataTransport: " + enqueuedReport.reportId);
            File file = enqueuedReport.reportFile;
            if (file.delete()) {
                CrashlyticsLogger.INSTANCE.info("Deleted report file: " + file.getPath());
                return true;
            }
            CrashlyticsLogger.INSTANCE.error("Crashlytics could not delete report file: " + file.getPath(), null);
            return true;
        }
        Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
        return false;
    }

    /**
     * The second argument is ignored; only kind is kept.
     */
    public TaskDispatcher(int kind, Object obj) {
        this.kind = kind;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
