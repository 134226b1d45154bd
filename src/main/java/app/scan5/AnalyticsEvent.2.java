// The roles of app.scan5.AnalyticsEvent that the built class does not hold: copies of library
// code merged into the class by the optimizer (Firebase Installations storage, WorkManager tags,
// view dragging, fragment animators, a blocking node queue, analytics listeners) and a manifest
// parser's depth counter. The file stays out of the build.
package app.scan5;

import android.animation.Animator;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;
import app.analytics.AnalyticsReceiver;
import app.api.StatusResult;
import app.billing.TaskDispatcher;
import app.common.DragState;
import app.common.HttpRequest;
import app.common.LayoutHelper;
import app.config.ConfigFlags;
import app.crash.CrashMarkerManager;
import app.crash.ReportFileFilter;
import app.db.SqlQuery;
import app.diag.Diagnostics;
import app.dispatch2.TaggedDispatcher;
import app.enums.BitIndex;
import app.fragments.FragmentLog;
import app.fragments.PendingOperation;
import app.install.InstallationResponse;
import app.queue.Node;
import app.scan.ServiceHub;
import app.settings.CollectionGate;
import app.storage.FileCleaner;
import app.storage.ReportFiles;
import app.tasks.TaskHolder;
import app.text.CursorReader;
import app.util3.AppConfig;
import app.util3.CommonUtils;
import app.values.Marker;
import app.valuetypes.FallbackSource;
import app.xmltree.AttributeList;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.y9_2;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves several unrelated roles through two untyped slots, primary and secondary, whose meaning
 * depends on which methods an instance is used with. As a linked node queue, primary is the head
 * and secondary the tail: append adds at the tail, while poll and take remove from the head under
 * the same monitor. As an installation store, the two-step getInstallationFile lookup locates the
 * JSON file that writeInstallation and readInstallation use, with secondary holding the AppConfig.
 * As a view finder, a LayoutHelper in primary supplies bounds that are copied into a reused
 * DragState in secondary before each match. Other methods read a manifest root with a shared depth
 * counter, route analytics events, send or delete cached crash reports, and fail pending tasks.
 */
public final class AnalyticsEvent
        implements com.melratia.trojanscanner.scan.signatures.SignatureCallback, app.events.EventSink, app.tasks.TaskSource, app.signals.AnimationCancelListener {

    /**
     * Links the node after the current tail. An empty tail with a non-empty head means the two
     * slots disagree, and that is rejected. notifyAll wakes any thread blocked in take.
     */
    public synchronized void append(Node node) {
        Node tail = (Node) this.secondary;
        if (tail != null) {
            tail.next = node;
            this.secondary = node;
        } else {
            if (((Node) this.primary) != null) {
                throw new IllegalStateException("Head present, but no tail");
            }
            this.secondary = node;
            this.primary = node;
        }
        notifyAll();
    }

    @Override
    public final void decrement(InstalledAppsCallback installedAppsCallback) {
        // Lowers the nesting counter that parseManifestRoot raises. Only a count of 0 lets
        // parseManifestRoot treat an element as the manifest root.
        int[] depth = (int[]) this.primary;
        depth[0] = depth[0] - 1;
    }

    /**
     * Walks indexes from fromIndex toward toIndex, excluding toIndex, in steps of 1 or -1; from 5
     * to 2 it visits 5, 4 and 3. The first child matching the preferred flags is returned at once;
     * otherwise the last acceptable match is returned, or null. Equal indexes return null at once,
     * and a flag value of 0 skips that test.
     */
    public View findViewInRange(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        DragState dragState = (DragState) this.secondary;
        LayoutHelper layoutHelper = (LayoutHelper) this.primary;
        int parentStart = layoutHelper.parentStart();
        int parentEnd = layoutHelper.parentEnd();
        int step = toIndex > fromIndex ? 1 : -1;
        View view = null;
        while (fromIndex != toIndex) {
            View child = layoutHelper.childAt(fromIndex);
            int childStart = layoutHelper.childStart(child);
            int childEnd = layoutHelper.childEnd(child);
            // The parent bounds are copied into the shared DragState for every child, because
            // matches() reads all four bounds together with the flags.
            dragState.parentStart = parentStart;
            dragState.parentEnd = parentEnd;
            dragState.childStart = childStart;
            dragState.childEnd = childEnd;
            // A view matching the preferred flags wins at once; otherwise the last acceptable one is kept.
            if (preferredFlags != 0) {
                dragState.flags = preferredFlags;
                if (dragState.matches()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                dragState.flags = acceptableFlags;
                if (dragState.matches()) {
                    view = child;
                }
            }
            fromIndex += step;
        }
        return view;
    }

    /**
     * Uses lazy creation with a second check under this instance's lock, so only one thread builds
     * the path. The file lives in the no-backup directory. A copy found in the ordinary files
     * directory is moved there once.
     */
    public File getInstallationFile() {
        if (((File) this.primary) == null) {
            synchronized (this) {
                if (((File) this.primary) == null) {
                    String fileName = "PersistedInstallation." + ((AppConfig) this.secondary).getStorageKey() + ".json";
                    AppConfig appConfig = (AppConfig) this.secondary;
                    appConfig.ensureActive();
                    File file = new File(appConfig.context.getNoBackupFilesDir(), fileName);
                    // Primary is set before the move is attempted, so later calls return the
                    // no-backup path even when this call falls back to the old file.
                    this.primary = file;
                    if (!file.exists()) {
                        AppConfig config = (AppConfig) this.secondary;
                        config.ensureActive();
                        File legacyFile = new File(config.context.getFilesDir(), fileName);
                        if (legacyFile.exists()) {
                            if (!legacyFile.renameTo((File) this.primary)) {
                                Log.e("PersistedInstallation", "Unable to move the file from back up to non back up directory", new IOException("Unable to move the file from back up to non back up directory"));
                                // When the rename fails, only this call reads the file left in the
                                // ordinary files directory.
                                return legacyFile;
                            }
                        }
                    }
                }
            }
        }
        return (File) this.primary;
    }

    /**
     * Looks up a string resource by name in the package held in secondary. Identifier 0 means no
     * such resource exists, and the method then returns null instead of throwing.
     */
    public String getStringResource(String name) {
        String packageName = (String) this.secondary;
        Resources resources = (Resources) this.primary;
        int identifier = resources.getIdentifier(name, "string", packageName);
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }

    /**
     * Returns the distinct tags of one work spec as a list sized to the row count.
     */
    public ArrayList getTagsForWorkSpec(String workSpecId) {
        SqlQuery query = SqlQuery.create(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
        query.bindString(1, workSpecId);
        WorkDatabase workDatabase = (WorkDatabase_Impl) this.primary;
        workDatabase.b();
        Cursor cursor = workDatabase.m(query);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Serializes the installation to JSON, writes it to a temp file in the files directory, then
     * renames it onto the installation file. JSON and I/O failures are swallowed, so a failed
     * write returns normally and leaves the earlier file in place.
     */
    public void writeInstallation(InstallationResponse response) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("Fid", response.fid);
            // The status is stored as an ordinal; readInstallation maps it back through
            // BitIndex.values(5).
            jSONObject.put("Status", BitIndex.ordinal(response.registrationStatus));
            jSONObject.put("AuthToken", response.authToken);
            jSONObject.put("RefreshToken", response.refreshToken);
            jSONObject.put("TokenCreationEpochInSecs", response.tokenCreationEpochInSecs);
            jSONObject.put("ExpiresInSecs", response.expiresInSecs);
            jSONObject.put("FisError", response.fisError);
            AppConfig appConfig = (AppConfig) this.secondary;
            appConfig.ensureActive();
            File tempFile = File.createTempFile("PersistedInstallation", "tmp", appConfig.context.getFilesDir());
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
            try {
                fileOutputStream.write(jSONObject.toString().getBytes("UTF-8"));
            } finally {
                fileOutputStream.close();
            }
            if (!tempFile.renameTo(getInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException e) {
        }
    }

    /**
     * Runs the same bound copying as findViewInRange, but for a single view and a fixed flag set.
     */
    public boolean isViewDraggable(View view) {
        DragState dragState = (DragState) this.secondary;
        LayoutHelper layoutHelper = (LayoutHelper) this.primary;
        int parentStart = layoutHelper.parentStart();
        int parentEnd = layoutHelper.parentEnd();
        int childStart = layoutHelper.childStart(view);
        int childEnd = layoutHelper.childEnd(view);
        dragState.parentStart = parentStart;
        dragState.parentEnd = parentEnd;
        dragState.childStart = childStart;
        dragState.childEnd = childEnd;
        dragState.flags = 24579;
        return dragState.matches();
    }

    /**
     * Ignores bundles without a "name" entry. A missing "params" bundle becomes an empty one, so
     * its "_o" lookup gives null. An origin of "clx" routes the event to the receiver in primary;
     * any other origin routes it to secondary. A null receiver drops the event.
     */
    public void onAnalyticsEvent(int id, Bundle bundle) {
        Locale locale = Locale.US;
        String message = "Analytics listener received message. ID: " + id + ", Extras: " + bundle;
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        String eventName = bundle.getString("name");
        if (eventName == null) {
            return;
        }
        Bundle params = bundle.getBundle("params");
        if (params == null) {
            params = new Bundle();
        }
        AnalyticsReceiver receiver = "clx".equals(params.getString("_o")) ? (HttpRequest) this.primary : (TaggedDispatcher) this.secondary;
        if (receiver == null) {
            return;
        }
        receiver.onEvent(eventName, params);
    }

    /**
     * Post-increments the shared depth counter, so only the first element seen at depth 0 is
     * checked. The root must be "manifest" and no package may be recorded yet. Among attributes
     * with no namespace, "split" is rejected. "package" is stored in packageName[0] once; a second
     * one, or one carrying a FallbackSource marker, is rejected as ambiguous.
     */
    @Override
    public void parseManifestRoot(ComponentHolder componentHolder) {
        String[] packageName = (String[]) this.secondary;
        int depth = ((int[]) this.primary)[0];
        ((int[]) this.primary)[0] = depth + 1;
        if (depth != 0) {
            return;
        }
        if (!"manifest".equals((String) componentHolder.name) || packageName[0] != null) {
            TaskDispatcher.throwIoMessage("Invalid manifest root");
            return;
        }
        for (ServiceHub attribute : (ServiceHub[]) ((AttributeList) componentHolder.attributes).items) {
            String namespace = (String) attribute.primary;
            if (namespace == null || namespace.isEmpty()) {
                if ("split".equals((String) attribute.secondary)) {
                    TaskDispatcher.throwIoMessage("Split APK");
                    return;
                } else if ("package".equals((String) attribute.secondary)) {
                    if (packageName[0] != null || (((Marker) attribute.tertiary) instanceof FallbackSource)) {
                        TaskDispatcher.throwIoMessage("Ambiguous package");
                        return;
                    }
                    packageName[0] = (String) attribute.kind;
                }
            }
        }
    }

    /**
     * Removes and returns the head, or null when the queue is empty. When the last node leaves,
     * the tail is cleared too, so append sees an empty queue instead of throwing.
     */
    public synchronized Node poll() {
        Node node;
        node = (Node) this.primary;
        if (node != null && (this.primary = node.next) == null) {
            this.secondary = null;
        }
        return node;
    }

    /**
     * False deletes every cached report: files in the root directory that pass REPORT_FILE_FILTER,
     * then every file in the reports, priority and native directories. It then completes
     * reportActionTask and returns a completed task. True completes the collection gate's enabled
     * task. It then passes the background executor and a TaggedDispatcher bound to this instance
     * to the task in primary, and returns that result.
     */
    @Override
    public w4.o_2 sendCachedCrashReports(Object obj) {
        Boolean send = (Boolean) obj;
        CrashMarkerManager crashMarkerManager = (CrashMarkerManager) this.secondary;
        if (!send) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
            }
            ReportFiles reportFiles = crashMarkerManager.reportFiles;
            ReportFileFilter filter = CrashMarkerManager.REPORT_FILE_FILTER;
            for (File file : (List<File>) ReportFiles.toList(((File) reportFiles.rootDir).listFiles(filter))) {
                file.delete();
            }
            ReportFiles storedReports = crashMarkerManager.reportingCoordinator.persistence.fileStore;
            FileCleaner.deleteAll(ReportFiles.toList(((File) storedReports.reportsDir).listFiles()));
            FileCleaner.deleteAll(ReportFiles.toList(((File) storedReports.priorityReportsDir).listFiles()));
            FileCleaner.deleteAll(ReportFiles.toList(((File) storedReports.nativeReportsDir).listFiles()));
            crashMarkerManager.reportActionTask.complete(null);
            return CommonUtils.completedTask(null);
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
        }
        boolean booleanValue = send;
        CollectionGate collectionGate = crashMarkerManager.collectionGate;
        if (booleanValue) {
            ((TaskHolder) collectionGate.enabledTask).complete(null);
            return ((w4.o_2) this.primary).i(crashMarkerManager.backgroundWorker.executor, new TaggedDispatcher(5, this));
        }
        collectionGate.getClass();
        TaskDispatcher.illegalState("An invalid data collection token was used.");
        return null;
    }

    /**
     * Waits once, for at most one second, then polls. A timeout or an early wakeup returns null,
     * so callers must handle an empty result.
     */
    public synchronized Node take() throws InterruptedException {
        if (((Node) this.primary) == null) {
            wait(1000L);
        }
        return poll();
    }

    /**
     * Reads the whole installation file in 16 KB chunks. A missing file, a read error or invalid
     * JSON leaves an empty JSON object, so every field falls back to its default: null strings,
     * status ordinal 0 and zero times.
     */
    public InstallationResponse readInstallation() {
        JSONObject jSONObject;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        try {
            FileInputStream fileInputStream = new FileInputStream(getInstallationFile());
            while (true) {
                try {
                    int read = fileInputStream.read(buffer, 0, 16384);
                    if (read < 0) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                } catch (Throwable error) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
            }
            fileInputStream.close();
            jSONObject = new JSONObject(byteArrayOutputStream.toString());
        } catch (IOException | JSONException unused) {
            jSONObject = new JSONObject();
        }
        String fid = jSONObject.optString("Fid", null);
        int statusOrdinal = jSONObject.optInt("Status", 0);
        String authToken = jSONObject.optString("AuthToken", null);
        String refreshToken = jSONObject.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = jSONObject.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = jSONObject.optLong("ExpiresInSecs", 0L);
        String fisError = jSONObject.optString("FisError", null);
        int flags = InstallationResponse.FLAGS;
        // Bit 1 marks expiresInSecs as set, bit 2 marks tokenCreationEpochInSecs as set.
        byte tokenCreationBit = (byte) (0 | 2);
        byte setBits = (byte) (tokenCreationBit | 1);
        // The stored ordinal picks the status from BitIndex.values(5). A lookup result of 0 is
        // treated as a missing status: it is reported and null is returned.
        int registrationStatus = BitIndex.values(5)[statusOrdinal];
        if (setBits != 3) {
            StringBuilder sb = new StringBuilder();
            if (registrationStatus == 0) {
                sb.append(" registrationStatus");
            }
            if ((setBits & 1) == 0) {
                sb.append(" expiresInSecs");
            }
            if ((setBits & 2) == 0) {
                sb.append(" tokenCreationEpochInSecs");
            }
            TaskDispatcher.illegalState(CursorReader.join("Missing required properties:", sb));
            return null;
        }
        if (registrationStatus != 0) {
            return new InstallationResponse(fid, registrationStatus, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, fisError);
        }
        Diagnostics.reportNull("Null registrationStatus");
        return null;
    }

    /**
     * Ends the animator, which moves it straight to its final state. The cancellation is logged at
     * verbose level when fragment logging allows level 2.
     */
    @Override
    public void onCancel() {
        ((Animator) this.primary).end();
        if (FragmentLog.isEnabled(2)) {
            Log.v("FragmentManager", "Animator from operation " + ((PendingOperation) this.secondary) + " has been canceled.");
        }
    }

    /**
     * Copies each map under its own lock, so the loops run without holding either lock. An entry
     * is selected when force is set or its value is true. A selected listener entry calls
     * Diagnostics.fail and returns, so no task fails in that call. Otherwise each selected task
     * fails with a StatusResult wrapping the status.
     */
    public void notifyListeners(boolean force, Status status) {
        HashMap listenerCopy;
        synchronized ((Map) this.primary) {
            listenerCopy = new HashMap((Map) this.primary);
        }
        HashMap taskCopy;
        synchronized ((Map) this.secondary) {
            taskCopy = new HashMap((Map) this.secondary);
        }
        for (Map.Entry entry : (Set<Map.Entry>) listenerCopy.entrySet()) {
            if (force || ((Boolean) entry.getValue()).booleanValue()) {
                entry.getKey().getClass();
                Diagnostics.fail();
                return;
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) taskCopy.entrySet()) {
            if (force || ((Boolean) entry2.getValue()).booleanValue()) {
                ((TaskHolder) entry2.getKey()).fail(new StatusResult(status));
            }
        }
    }

    /**
     * Stores the name in secondary and the record in primary.
     */
    public AnalyticsEvent(String name, y9_2 record, ConfigFlags configFlags) {
        this.secondary = name;
        this.primary = record;
    }

    public AnalyticsEvent(Cloneable cloneable, Object value) {
        this.primary = cloneable;
        this.secondary = value;
    }

    /**
     * Starts the DragState with flags 0. Each view check overwrites the bounds and flags before
     * matching, so values never carry over between checks.
     */
    public AnalyticsEvent(LayoutHelper layoutHelper) {
        this.primary = layoutHelper;
        DragState dragState = new DragState();
        dragState.flags = 0;
        this.secondary = dragState;
    }
}
