/*
 * Wraps one long value. A single NativeSharedCounter is created once and shared as a static field.
 */
package app.core2;

import androidx.datastore.core.NativeSharedCounter;

public final class SharedCounterHandle {
	public static final NativeSharedCounter SHARED_COUNTER = new NativeSharedCounter();

	public final long value;

	public SharedCounterHandle(final long value) {
		this.value = value;
	}
}
