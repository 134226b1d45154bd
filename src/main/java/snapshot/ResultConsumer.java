/*
 * Applies one stored event to a listener passed as an untyped Object.
 */
package snapshot;

public interface ResultConsumer<T> {
	void accept(Object listener);
}
