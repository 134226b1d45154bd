package results;

import app.apkinfo.ApkInfo;
import app.apkinfo.ShortApkInfo;
import app.telemetry.UsageReporter;

import com.melratia.trojanscanner.parser.CachedApkMetadata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The scan log: one entry per threat found during a scan, with the scan's running time. finish
 * and finishIncomplete send the batch as one scan report (UsageReporter queues it in unsent_logs
 * when sending fails); cancel closes the running stretch; clear drops the entries.
 */
public final class ResultsHolder {
    public final UsageReporter reporter;
    public final ArrayList<JSONObject> entries = new ArrayList<>();
    public long startTime;
    public long scanTime;
    public boolean running;

    public ResultsHolder(UsageReporter reporter) {
        this.reporter = reporter;
    }

    /** Starts (or resumes) a running stretch; a new scan starts with no entries. */
    public final synchronized void begin() {
        startTime = System.currentTimeMillis();
        running = true;
    }

    public final synchronized void addThreat(ApkInfo info, CachedApkMetadata threat) {
        ShortApkInfo apk = info.getShortApkInfo().info;
        JSONObject entry = new JSONObject();
        try {
            entry.put("package", apk.packageName);
            entry.put("path", apk.path);
            entry.put("hash", apk.hash);
            entry.put("type", apk.type);
            if (threat != null) {
                entry.put("threat", threat.certSha1);
                entry.put("md5", apk.hash);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        entries.add(entry);
    }

    public final synchronized void cancel() {
        stopClock();
    }

    public final void finish() {
        send(false);
    }

    public final void finishIncomplete() {
        send(true);
    }

    public final synchronized void clear() {
        entries.clear();
        scanTime = 0;
        running = false;
    }

    private void stopClock() {
        if (running) {
            scanTime += System.currentTimeMillis() - startTime;
            running = false;
        }
    }

    /** Sends the entries collected so far, even when there are none. */
    private void send(boolean terminated) {
        String payload;
        synchronized (this) {
            stopClock();
            JSONObject log = new JSONObject();
            try {
                log.put("terminated", terminated ? "1" : "0");
                log.put("scantime", scanTime);
                log.put("detects", new JSONArray(entries));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            payload = log.toString();
        }
        reporter.reportScan(payload, null);
    }
}
