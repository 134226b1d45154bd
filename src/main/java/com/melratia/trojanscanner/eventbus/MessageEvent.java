/*
 * Carries a single flag telling whether the network is available.
 */
package com.melratia.trojanscanner.eventbus;

public class MessageEvent {

	public boolean isNetworkAvailable;

	public MessageEvent(boolean isNetworkAvailable) {
		this.isNetworkAvailable = isNetworkAvailable;
	}
}
