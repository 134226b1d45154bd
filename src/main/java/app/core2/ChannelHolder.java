/*
 * Holds a store together with a producer and a scope, plus one insertion-ordered set and one lock
 * object that every instance shares as static fields.
 */
package app.core2;

import java.util.LinkedHashSet;

import app.core2.a1_2;

public final class ChannelHolder {
	public static final LinkedHashSet ACTIVE_ENTRIES = new LinkedHashSet<>();
	public static final Object LOCK = new Object();

	public final a1_2 store;

	public ChannelHolder(final a1_2 store, final ac.i producer, final ac.a_2 scope) {
		this.store = store;
		this.producer = producer;
		this.scope = scope;
	}

	public final ac.i producer;

	public final ac.a_2 scope;
}
