package app.scan.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ScanViewModel extends AndroidViewModel {
    /**
     * Starts at code 1 with progress -1, before any scan has begun.
     */
    public final MutableLiveData<ScanStatus> state =
            new MutableLiveData<>(new ScanStatus("setup-tk.exe", 1, -1));

    /**
     * Does nothing until a scan has started; cancelled is volatile so other threads see it.
     */
    public final synchronized void cancel() {
        if (!started) return;

        cancelled = true;
        okhttp3.Call local = job;
        if (local != null) local.cancel();
    }

    @Override
    public final void onCleared() {
        // Cancels first; shutdown then lets queued tasks finish but accepts no new ones.
        cancel();
        executor.shutdown();
    }

    public boolean started;
    public volatile boolean cancelled;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final okhttp3.OkHttpClient client;
    public okhttp3.Call job;

    public ScanViewModel(Application app) {
        super(app);
        okhttp3.OkHttpClient.Builder ci = new okhttp3.OkHttpClient.Builder();
        ci.connectTimeout(20L, java.util.concurrent.TimeUnit.SECONDS);
        ci.readTimeout(30L, java.util.concurrent.TimeUnit.SECONDS);
        client = ci.build();
    }
}
