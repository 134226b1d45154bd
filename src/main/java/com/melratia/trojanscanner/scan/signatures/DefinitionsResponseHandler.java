/*
 * Handles the asynchronous metadata request for a SignatureUpdateTask. A network or parse error is
 * reported and the task is finished as failed. On success the task is finished with a recorder
 * that stores the check time and whether an update is available. Each error path first checks
 * task.isOpen(), so a closed task gets no error report.
 */
package com.melratia.trojanscanner.scan.signatures;

import java.io.IOException;

import org.json.JSONException;

import app.scan5.HudTextRenderer;
import com.melratia.trojanscanner.processor.JobScheduleTask;

/** Parses the definitions metadata response and compares it with the stored definitions MD5. */

public final class DefinitionsResponseHandler implements okhttp3.Callback {
    public final DefinitionsRepository owner; public final SignatureUpdateTask task; public final boolean forceRefresh;
    public DefinitionsResponseHandler(final DefinitionsRepository owner, final SignatureUpdateTask task, final boolean forceRefresh) { this.owner=owner; this.task=task; this.forceRefresh=forceRefresh; }
    /**
     * No HTTP response exists on this path, so -1 is passed as the status code.
     */
    @Override public final void onFailure(final okhttp3.Call call, final IOException e) { if (task.isOpen()) { DefinitionsRepository.reportMetadataError(owner,e,"availability",-1); task.finish(new JobScheduleTask(0),false,false); } }
    @Override public final void onResponse(final okhttp3.Call call, final okhttp3.Response response) {
        boolean changed;
        // An update counts as available when the repository is unconfigured or the parsed md5
        // differs from the stored one. A null md5 on a configured repository throws, which takes
        // the metadata-parse path.
        try (response) { if (!task.isOpen()) return; final HudTextRenderer info=DefinitionsRepository.parseMetadata(owner,response,forceRefresh); changed = !owner.isConfigured() || !((String) info.md5).equals(owner.prefs.prefs.getString("threats_list_info_md5","")); }
        catch (final IOException | JSONException | RuntimeException e) { if (task.isOpen()) { DefinitionsRepository.reportMetadataError(owner,e,"metadata-parse",response.code()); task.finish(new JobScheduleTask(0),false,false); } return; }
        // Runs after the response is closed. finish ignores this call if the task was closed in
        // the meantime.
        task.finish(new SignatureCheckRecorder(this,changed),true,changed);
    }
}
