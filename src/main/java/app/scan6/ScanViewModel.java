/*
 * Screen state for scanning: a LiveData holding the current ScanRecord, a busy flag tied to
 * whether threat definitions are installed, and a single-thread executor for scan work. Results
 * reach the main thread as a DispatchTask posted on the main Handler. cancelScan increments
 * generation and stops each in-flight piece: the cancellation signal, the pending future, the
 * cloud session and the open file stream. onCleared runs it before shutting down the executor.
 */
package app.scan6;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.AndroidViewModel;

import app.cloud.CloudVerdictScanner;
import app.dispatch.DispatchTask;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.scan.signatures.SignatureDefinitions;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ScanViewModel extends AndroidViewModel {

    public final MutableLiveData<ScanRecord> stateLive = new MutableLiveData<>(ScanRecord.of(1, ""));
    /**
     * One worker thread, so submitted scans run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final MutableLiveData busyLive = new MutableLiveData(Boolean.FALSE);
    public final SignatureDefinitions signatureDb;
    public CancellationSignal cancelSignal;
    public Future pendingScan;
    /**
     * volatile, so a value set on one thread is seen by cancelScan running on another.
     */
    public volatile CloudVerdictScanner session;
    public volatile FileInputStream openStream;
    /**
     * Incremented on each cancel; volatile, so other threads see the new count.
     */
    public volatile int generation;

    public ScanViewModel(Application application) {
        super(application);
        this.signatureDb = (SignatureDefinitions) App.getComponent().helperV.provider.get();
    }

    @Override
    public final void onCleared() {
        // Cancel first, so running work is told to stop before shutdownNow interrupts the worker.
        cancelScan();
        executor.shutdownNow();
    }

    public final String queryDisplayName(Uri uri, CancellationSignal cancellationSignal) {
        String displayName;
        String a02;
        try {
            Context context = getApplication();
            // try-with-resources closes the cursor on every path, and a null cursor is allowed
            // there.
            try (Cursor query = context.getContentResolver().query(uri,
                    new String[] { "_display_name" }, null, null, null, cancellationSignal)) {
                // Only the first column of the first row is read; a missing row or a null name
                // falls through to "".
                if (query != null && query.moveToFirst() && (displayName = query.getString(0)) != null) {
                    // Strip control and format characters and cap the length.
                    String replaceAll = displayName.replaceAll("[\\p{Cntrl}\\p{Cf}]", "");
                    // Example: a name that is still 300 characters after stripping is cut to its
                    // first 256.
                    a02 = replaceAll.substring(0, Math.min(256, replaceAll.length()));
                    return a02;
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure in the query, including cancellation through the signal, gives
            // "" instead of an exception.
            return "";
        }
        return "";
    }

    /**
     * Re-reads the definitions state for the screen: busyLive is true while no threat definitions
     * are installed, which offers the way to the threat database.
     */
    public final void refresh() {
        busyLive.postValue(!signatureDb.isConfigured());
    }

    public final void postResult(int i, ScanSession result) {
        // Packs this model, the code i and the result into one task, which is then run on the main
        // looper.
        DispatchTask task = new DispatchTask(this, i, result, 10);
        this.mainHandler.post(task);
    }

    public final void cancelScan() {
        this.generation++;
        CancellationSignal cancellationSignal = this.cancelSignal;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        Future future = this.pendingScan;
        if (future != null) {
            // true interrupts the worker if the task is already running.
            future.cancel(true);
        }
        // Each field is read once into a local, since another thread may change it between the
        // null check and the call.
        CloudVerdictScanner verdictScanner = this.session;
        if (verdictScanner != null) {
            verdictScanner.close();
        }
        Closeable closeable = this.openStream;
        if (closeable != null) {
            try {
                // A failure while closing is swallowed, so cancellation still completes.
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
