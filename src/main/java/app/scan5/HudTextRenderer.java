package app.scan5;

import app.telemetry.UsageReporter;

import com.melratia.trojanscanner.processor.TaskRunnable;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holder whose role depends on kind. Kind 18 is the threat definitions metadata that
 * DefinitionsRepository.parseMetadata reads from the first object of the getbases reply: md5 (32
 * hex digits), size in bytes, version and the HTTPS download URL.
 */
public class HudTextRenderer implements Callback {
    public final int kind;
    public Object md5;
    public Object size;
    public Object version;
    public Object downloadUrl;
    /** The UsageReporter whose scan report this callback sends. */
    public Object reporter;

    /** Kind 20: the scan report text and its unsent_logs id (null for a fresh report). */
    public Object payload;
    public Long logId;

    public HudTextRenderer(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Kind 20: the Retrofit callback of one scan report; the reporter's executor updates the
     * unsent_logs queue with how it ended (TaskRunnable kind 2).
     */
    public HudTextRenderer(UsageReporter reporter, String payload, Long logId) {
        this.kind = 20;
        this.reporter = reporter;
        this.payload = payload;
        this.logId = logId;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            fail(new IOException("HTTP " + response.code()));
            return;
        }
        ((UsageReporter) this.reporter).executor.execute(new TaskRunnable(2, this, this.payload, this.logId, true));
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        fail(t);
    }

    public void fail(Throwable t) {
        timber.log.Timber.w(t, "Scan report not sent");
        ((UsageReporter) this.reporter).executor.execute(new TaskRunnable(2, this, this.payload, this.logId, false));
    }
}
