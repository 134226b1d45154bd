// Firebase (Sessions encoder, DataTransport context query, Components registrar, Crashlytics enqueue)
// library roles that the optimizer merged into app.billing.TaskDispatcher. Library copy: stays out of the build.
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

final class TaskDispatcherLibraryRoles implements Transform, ResultContinuation, ComponentProvider, Marker {
    public final int kind;

    TaskDispatcherLibraryRoles(int kind) {
        this.kind = kind;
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

}
