/*
 * Handles the reply to a definitions metadata request. On failure or response it first checks that
 * the request is still the repository's active one and claims it through its started flag, so only
 * one of the two callbacks acts. A successful reply is parsed. If the md5 matches the stored
 * definitions, only the check time is recorded; otherwise the metadata is validated and the
 * signature list is downloaded through the ServiceHub, retried once on an interrupted transfer,
 * and committed. Most outcomes end in finishRequest, and the listeners get progress and message
 * calls along the way.
 */
package app.scan5;

import app.scan.ServiceHub;

import com.melratia.trojanscanner.scan.signatures.DefinitionsRepository;
import com.melratia.trojanscanner.scan.signatures.NetworkUnavailableException;
import com.melratia.trojanscanner.scan.signatures.ProgressRelay;
import com.melratia.trojanscanner.scan.signatures.SecureUrlConnector;
import com.melratia.trojanscanner.scan.signatures.TransferInterruptedException;
import com.melratia.trojanscanner.scan.signatures.TransferListener;
import com.melratia.trojanscanner.scan.signatures.TransferSession;
import com.melratia.trojanscanner.scan.signatures.UpdateRequest;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * One holder whose meaning depends on kind. first and second hold different objects for each use,
 * and each method casts them to the types it expects, so call only the methods that match how the
 * task was built. Kind 4 is the definitions metadata callback (first: the UpdateRequest, second:
 * the DefinitionsRepository).
 */
public class SignatureUpdateTask implements okhttp3.Callback {
    /**
     * The methods here never read kind; they cast first and second as the kind 4 layout describes,
     * so a task built for another kind fails with a ClassCastException here.
     */
    public int kind;
    public Object first;
    public Object second;

    @Override
    public void onFailure(okhttp3.Call call, IOException error) {
        // Requests are compared by identity, so a request replaced by a newer one is ignored.
        UpdateRequest active = ((DefinitionsRepository) second).activeRequest;
        UpdateRequest req = (UpdateRequest) first;
        // compareAndSet on the shared started flag lets either onFailure or onResponse handle the
        // request, never both.
        if (active == req && req.started.compareAndSet(false, true)) {
            // -1 goes where onResponse passes response.code(), since no response exists on this
            // path.
            DefinitionsRepository.reportMetadataError((DefinitionsRepository) second, error, "download-metadata", -1);
            ((DefinitionsRepository) second).finishRequest((UpdateRequest) first, false, null);
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        // Set only inside the try; every path that fails to set it returns, so later uses see a
        // parsed value.
        HudTextRenderer info;
        try {
            // try-with-resources closes the metadata response once parsing ends, before any
            // download starts.
            try (okhttp3.Response body = response) {
                // A stale or already claimed request returns without calling finishRequest.
                if (((DefinitionsRepository) this.second).activeRequest != (UpdateRequest) first
                        || !((UpdateRequest) first).started.compareAndSet(false, true)) {
                    return;
                }
                info = DefinitionsRepository.parseMetadata((DefinitionsRepository) this.second, body, ((UpdateRequest) first).backgroundCheck);
            }
        } catch (IOException | JSONException | RuntimeException error) {
            // Reports and finishes only if no newer request has replaced this one.
            if (((DefinitionsRepository) this.second).activeRequest == (UpdateRequest) first) {
                DefinitionsRepository.reportMetadataError((DefinitionsRepository) this.second, error, "metadata-parse", response.code());
                ((DefinitionsRepository) this.second).finishRequest((UpdateRequest) first, false, null);
            }
            return;
        }
        if (!((DefinitionsRepository) this.second).isReadyToFinish((UpdateRequest) first)) {
            ((DefinitionsRepository) this.second).finishRequest((UpdateRequest) first, false, null);
            return;
        }
        // When the parsed md5 equals the stored one, for example both the same 32-hex value,
        // nothing is downloaded and the check counts as a success.
        if (((DefinitionsRepository) this.second).isConfigured() && ((String) info.md5).equals(((DefinitionsRepository) this.second).prefs.prefs.getString("threats_list_info_md5", ""))) {
            // Locking the repository keeps the active check and the prefs write together against
            // other code that locks on it.
            synchronized ((DefinitionsRepository) this.second) {
                if (((DefinitionsRepository) this.second).activeRequest != (UpdateRequest) first) {
                    // A request replaced at this point returns without finishing or writing prefs.
                    return;
                }
                ((DefinitionsRepository) this.second).prefs.prefs.edit()
                        .putLong("signatures_checked_at", System.currentTimeMillis())
                        .putBoolean("signatures_update_available", false).apply();
            }
            ((DefinitionsRepository) this.second).finishRequest((UpdateRequest) first, true, null);
            return;
        }
        DefinitionsRepository owner = (DefinitionsRepository) this.second;
        ServiceHub hub = owner.requestBuilder;
        String url = (String) info.downloadUrl;
        // A single ProgressRelay tied to this repository and request receives all progress calls.
        List<TransferListener> listeners = java.util.Collections.singletonList((TransferListener) new ProgressRelay(0, owner, (UpdateRequest) first));
        UpdateRequest req = (UpdateRequest) first;
        // session gates the network before each attempt and before the commit; session2 performs
        // the commit.
        TransferSession session = new TransferSession(this, req);
        TransferSession session2 = new TransferSession(this, req);
        hub.getClass();
        if (listeners.isEmpty()) listeners = (List<TransferListener>) hub.tertiary;
        // status records stage, attempt, HTTP code and bytes read so the failure log shows where
        // the update stopped.
        DownloadProgress status = new DownloadProgress();
        status.stage = "metadata";
        status.httpStatus = -1;
        try {
            // Size must be in 1..67108864 and md5 exactly 32 hex digits in either case; an md5 of
            // "abc" throws here and is logged as a failed update.
            if ((Long) info.size <= 0 || (Long) info.size > 67108864L
                    || (String) info.md5 == null || !((String) info.md5).matches("(?i)[0-9a-f]{32}")) {
                throw new IOException("Invalid signature metadata");
            }
            // Taken once, so both attempts and the commit share the same start time.
            long startedAt = System.currentTimeMillis();
            ArrayList downloaded = null;
            for (int attempt = 0; attempt < 2; attempt++) {
                status.attempt = attempt + 1;
                status.stage = "connect";
                // Counters are reset so a failure log describes only the current attempt.
                status.bytesRead = 0;
                status.httpStatus = -1;
                // Cancellation and network loss are checked before every attempt, not only the
                // first.
                if (Thread.currentThread().isInterrupted()) throw new InterruptedIOException("Update cancelled");
                if (!session.isEnabled()) throw new NetworkUnavailableException();
                for (TransferListener listener : listeners) listener.reportProgress(0);
                for (TransferListener listener : listeners) {
                    listener.reportStarted(2);
                }
                try {
                    downloaded = hub.downloadSignatures(info, url, startedAt, status, session, listeners);
                    break;
                } catch (IOException error) {
                    // Only an interrupted transfer on the first attempt is retried.
                    boolean transientFailure = false;
                    // Only the first attempt (attempt 0) may retry. The cause chain is walked, so
                    // an IOException wrapping TransferInterruptedException counts; the same
                    // failure on attempt 1 is rethrown.
                    if (attempt != 1) {
                        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
                            if (cause instanceof TransferInterruptedException) {
                                transientFailure = true;
                                break;
                            }
                        }
                    }
                    if (transientFailure) {
                        timber.log.Timber.d("Definitions transfer interrupted; retrying once");
                        try {
                            ((SecureUrlConnector) hub.adapters).getClass();
                            Thread.sleep(500);
                        } catch (InterruptedException ignored) {
                            // The interrupt flag is restored before the error is converted, so
                            // callers still see the cancellation.
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException("Update retry cancelled");
                        }
                    } else throw error;
                }
            }
            // Checked again after the download, so a cancellation or lost network before the
            // commit leaves stored definitions untouched.
            if (Thread.currentThread().isInterrupted()) throw new InterruptedIOException("Update cancelled before commit");
            if (!session.isEnabled()) throw new NetworkUnavailableException();
            status.stage = "persist";
            for (TransferListener listener : listeners) {
                listener.reportStarted(4);
            }
            // downloaded is set here: the loop exits only by break after downloadSignatures
            // returns, or by throwing.
            session2.commit(downloaded, info, startedAt);
            // The commit runs even for a replaced request; only the active one is finished with
            // the entry count.
            if (((DefinitionsRepository) this.second).activeRequest == (UpdateRequest) first) {
                ((DefinitionsRepository) this.second).finishRequest((UpdateRequest) first, true, downloaded.size());
                if (((DefinitionsRepository) this.second).context != null) {
                    try {
                        app.scan.utils.ScanHelper.scheduleDatabaseInspection(((DefinitionsRepository) this.second).context);
                    } catch (RuntimeException error) {
                        // A scheduling failure is only logged; the committed update still counts.
                        timber.log.Timber.d(error, "Pro check scheduling deferred");
                    }
                }
            }
            for (TransferListener listener : listeners) {
                // Listeners receive the entry count whether or not the request was still active.
                listener.reportProgress(downloaded.size());
                listener.reportFailure(downloaded.size());
                listener.showMessage();
            }
            return;
        } catch (IOException | RuntimeException error) {
            Throwable cause = error;
            // A missing allowed network is logged at debug as a deferral; other failures are
            // logged as errors with the download context.
            if (cause instanceof NetworkUnavailableException) {
                timber.log.Timber.d("Update deferred: allowed network unavailable");
            } else {
                timber.log.Timber.e(app.scan.utils.ScanHelper.wrapNetworkFailure(url, "definitions-download", status.stage, status.attempt, status.httpStatus, status.bytesRead, (Long) info.size, (Exception) cause), "Signature update failed before successful publication");
            }
            ((DefinitionsRepository) this.second).finishRequest((UpdateRequest) first, false, null);
            // Listeners are told to hide their message after a failed update.
            for (TransferListener listener : listeners) listener.hideMessage();
        }
    }

    public SignatureUpdateTask(int kind, boolean unused) {
        this.kind = kind;
    }

    public SignatureUpdateTask(Object first, Object second, int kind, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Parameter order differs from the four-argument constructor: second comes before first.
     */
    public SignatureUpdateTask(int kind, Object second, Object first) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }
}
