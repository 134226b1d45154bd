/*
 * Downloads a file from a fixed URL with OkHttp in AsyncTask's background step. It saves the file
 * as mPath + "/Download/setup-tk.exe" and reports through ITkExeLoadingListener on the UI thread.
 * Progress values are percentages from 0 to 100, plus sentinel codes above 100 for
 * start-of-saving, cancellation and error, so a listener must tell them apart by value. The static
 * isLoadingCanceled flag is shared by every instance and is never reset in this class. The
 * listener receives the saved file, or null after a cancel, an error or a non-writable directory.
 */
package com.melratia.trojanscanner.loader;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import timber.log.Timber;

public class AsyncTkExeLoader extends AsyncTask<Void, Integer, File> {

    /**
     * Shared by all instances. When it is true at the start, doInBackground returns null at once.
     * It is also set to true by any IOException here.
     */
    public static boolean isLoadingCanceled = false;

    public final static String TROJAN_KILLER_EXE = "setup-tk.exe";
    public final static String TROJAN_KILLER_DIR = "/Download/";

    /**
     * These codes are all above 100, so they cannot be mistaken for a percentage in the progress
     * stream.
     */
    public final static Integer CODE_DOWNLOAD_ERROR_1 = 100000;
    public final static Integer CODE_DOWNLOAD_ERROR_2 = 99999;
    public final static Integer CODE_START_SAVING = 99998;
    private final static int DOWNLOAD_CHUNK_SIZE = 2048; //in bytes

    private ITkExeLoadingListener mListener;
    private String mPath;

    private static final String TK_DOWNLOAD_LINK = "https://download.example/tk/get.php?" +
            "install=full";

    public AsyncTkExeLoader(String path, ITkExeLoadingListener listener) {
        mListener = listener;
        mPath = path;
    }

    /**
     * Runs on the UI thread with the result of doInBackground, which may be null.
     */
    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        if (mListener != null) {
            mListener.onTkLoadingCompleted(file);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (mListener != null) {
            // Only the first value is forwarded; every publishProgress call here passes exactly
            // one value.
            mListener.onTkLoadingProgressUpdate(values[0]);
        }
    }

    @Override
    protected File doInBackground(Void... voids) {

        if (!isLoadingCanceled) {
            Response response = null;
            BufferedSink sink = null;
            try {

                URL urlStr = new URL(TK_DOWNLOAD_LINK);
                Request request = new Request.Builder().url(urlStr).build();
                response = new OkHttpClient().newCall(request)
                        .execute();
                // A non-2xx status is turned into an IOException so it takes the same error path,
                // publishing CODE_DOWNLOAD_ERROR_2.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected response code " + response.code());
                }

                ResponseBody body = response.body();
                long contentLength = body.contentLength();
                BufferedSource source = body.source();

                // Plain concatenation, e.g. "/storage/emulated/0" gives
                // "/storage/emulated/0/Download/".
                String TkDirPath = mPath + TROJAN_KILLER_DIR;

                if (!new File(TkDirPath).exists()) {
                    // The mkdirs result is not checked; the canWrite test below decides whether
                    // saving happens.
                    new File(TkDirPath).mkdirs();
                }

                // If the directory is not writable, the method falls through to return null
                // without publishing an error code.
                if (new File(TkDirPath).canWrite()) {
                    File tkExe = new File(TkDirPath + TROJAN_KILLER_EXE);
                    sink = Okio.buffer(Okio.sink(tkExe));

                    publishProgress(CODE_START_SAVING);

                    long totalBytesRead = 0;
                    int percent = 0;

                    long bytesRead = 0;
                    // Each read moves up to 2048 bytes into the sink's buffer and returns -1 at
                    // end of stream.
                    while ((bytesRead = source.read(sink.buffer(), DOWNLOAD_CHUNK_SIZE)) != -1) {
                        totalBytesRead += bytesRead;
                        if (contentLength > 0) {
                            // The multiplication is done in long before dividing, e.g. 1024 bytes
                            // of 4096 gives 102400/4096 = 25. An unknown length (-1) skips percent
                            // updates entirely.
                            percent = (int) ((100 * totalBytesRead) / contentLength);

                            publishProgress(percent);
                        }

                        // Cancellation is checked after each chunk; the partly written file stays
                        // on disk and null is returned.
                        if (isLoadingCanceled) {
                            publishProgress(CODE_DOWNLOAD_ERROR_1);
                            sink.flush();
                            sink.close();
                            return null;
                        }
                    }

                    sink.writeAll(source);
                    // Flushing pushes the chunks still held in the sink's buffer into the file
                    // before it is returned.
                    sink.flush();
                    sink.close();

                    return tkExe;
                }

            } catch (IOException e) {
                // Setting the shared flag means any later task returns null at once while the flag
                // stays true.
                isLoadingCanceled = true;
                publishProgress(CODE_DOWNLOAD_ERROR_2);
                Timber.e(e);
            } finally {
                // Covers the exception path, where the sink was opened but not closed.
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (IOException ignored) {
                    }
                }
                // Closing the response releases its body and connection on every path.
                if (response != null) {
                    response.close();
                }
            }
        }

        return null;
    }
}
