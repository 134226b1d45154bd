/*
 * Passes each reported event string, along with the stored context, to
 * FunnelManager.discardOperation.
 */
package com.melratia.trojanscanner.pro;

import com.melratia.trojanscanner.commerce.funnel.FunnelManager;

/** Forwards events to the funnel manager. */
public final class FunnelEventSink implements EventSink {
	public final Object context;

	public FunnelEventSink(Object context) {
		this.context = context;
	}

	public void report(String event) {
		// The context is cast on every call, so a constructor argument that is not an Android
		// Context fails here with ClassCastException.
		FunnelManager.discardOperation((android.content.Context) context, event);
	}
}
