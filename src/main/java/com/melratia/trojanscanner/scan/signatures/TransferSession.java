/*
 * Ties one UpdateRequest to the repository held in host.second. isEnabled tells
 * SizeLimitedInputStream whether the transfer may continue, and commit stores the downloaded
 * threat list at most once.
 */
package com.melratia.trojanscanner.scan.signatures;

import java.util.ArrayList;

import app.scan5.HudTextRenderer;
import app.scan5.SignatureUpdateTask;
import com.melratia.trojanscanner.util.FlagProvider;

public final class TransferSession implements TransferGuard, FlagProvider {
    public final SignatureUpdateTask host; public final UpdateRequest download;
    public TransferSession(final SignatureUpdateTask host, final UpdateRequest download) { this.host=host; this.download=download; }
    public final void commit(final ArrayList<String> threats, final HudTextRenderer info, final long channelCount) {
        final SignatureUpdateTask h=this.host; final UpdateRequest d=download;
        synchronized (((DefinitionsRepository) h.second).cacheLock) {
            // If the request is no longer ready, short-circuiting leaves finished false. Otherwise
            // compareAndSet lets only the first commit through, and a second commit for the same
            // request throws.
            if (!((DefinitionsRepository) h.second).isReadyToFinish(d) || !d.finished.compareAndSet(false,true)) throw new IllegalStateException("Definitions transfer no longer authorized");
            // The metadata save and the snapshot cache update both happen under cacheLock, so
            // other holders of that lock see them together.
            final DefinitionsSnapshot snapshot=new DefinitionsSnapshot(threats,(String)info.md5,channelCount);
            ((DefinitionsRepository) h.second).requestBuilder.saveDefinitionsMetadata(threats,info,channelCount); ((DefinitionsRepository) h.second).snapshotCache.set(snapshot);
        }
    }
    @Override public final boolean isEnabled() { return ((DefinitionsRepository) host.second).isReadyToFinish(download); }
}
