/*
 * Relays transfer events in one of two modes chosen by kind. Kind 0 forwards start, progress and
 * failure reports to a DefinitionsRepository for its UpdateRequest. Any other kind posts show or
 * hide StatusMessages, carrying the payload string, to a Handler2's handler. Calls that belong to
 * the other mode do nothing.
 */
package com.melratia.trojanscanner.scan.signatures;

import ui.Handler2;
import ui.StatusMessage;

public final class ProgressRelay implements TransferListener {
    public final int kind; public final Object owner, payload;
    public ProgressRelay(final int kind, final Object owner, final Object payload) { this.kind=kind; this.owner=owner; this.payload=payload; }
    @Override public final void reportStarted(final int value) { if (kind==0) ((DefinitionsRepository)owner).notifyProgress((UpdateRequest)payload,value,null,null,new ListenerDispatch(value,0)); }
    /**
     * For example, reportProgress(512) calls notifyProgress(request, 0, null, 512, dispatch of
     * kind 1 with 512).
     */
    @Override public final void reportProgress(final int value) { if (kind==0) ((DefinitionsRepository)owner).notifyProgress((UpdateRequest)payload,0,null,value,new ListenerDispatch(value,1)); }
    @Override public final void reportFailure(final int value) { if (kind==0) ((DefinitionsRepository)owner).notifyProgress((UpdateRequest)payload,0,value,null,new ListenerDispatch(value,2)); }
    @Override public final void showMessage() { if (kind!=0) ((Handler2)owner).handler.post(new StatusMessage(this,true,(String)payload)); }
    @Override public final void hideMessage() { if (kind!=0) ((Handler2)owner).handler.post(new StatusMessage(this,false,(String)payload)); }
}
