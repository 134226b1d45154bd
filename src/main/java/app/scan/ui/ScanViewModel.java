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

    public static final String SETUP_URL = "https://download.example/tk/get.php?install=full";

    /**
     * Downloads the setup file into the chosen document: code 2 while running (progress -1 when
     * the length is unknown), 3 when saved, 5 when it failed, 4 when cancelled.
     */
    public final synchronized void download(android.net.Uri target) {
        started = true;
        cancelled = false;
        state.setValue(new ScanStatus("setup-tk.exe", 2, -1));
        okhttp3.Call call = client.newCall(new okhttp3.Request.Builder().url(SETUP_URL).build());
        job = call;
        executor.execute(() -> {
            String label = "setup-tk.exe";
            try (okhttp3.Response response = call.execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                okhttp3.ResponseBody body = response.body();
                long length = body.contentLength();
                try (java.io.InputStream in = body.byteStream();
                     java.io.OutputStream out = getApplication().getContentResolver().openOutputStream(target, "w")) {
                    if (out == null) throw new java.io.IOException("Cannot open " + target);
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (cancelled) throw new java.io.IOException("Canceled");
                        out.write(buffer, 0, read);
                        total += read;
                        state.postValue(new ScanStatus(label, 2, length > 0 ? (int) (100 * total / length) : -1));
                    }
                }
                state.postValue(new ScanStatus(label, 3, 100));
            } catch (java.io.IOException | RuntimeException e) {
                state.postValue(new ScanStatus(label, cancelled ? 4 : 5, -1));
            } finally {
                synchronized (this) {
                    job = null;
                }
            }
        });
    }

    public ScanViewModel(Application app) {
        super(app);
        okhttp3.OkHttpClient.Builder ci = new okhttp3.OkHttpClient.Builder();
        ci.connectTimeout(20L, java.util.concurrent.TimeUnit.SECONDS);
        ci.readTimeout(30L, java.util.concurrent.TimeUnit.SECONDS);
        client = ci.build();
    }
}
