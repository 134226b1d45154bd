/*
 * Suspension frame with no owner. On resume, n stores the result, sets label's top bit and calls
 * k2.f_2.b(null, null, this).
 */
package app.core2;

import java.io.Serializable;
import java.util.Iterator;

public final class IteratorContinuation extends tb.c_2 {
	public Serializable source;
	public Iterator iterator;
	public Object result;
	public int label;

	@Override
	public final Object n(Object result) {
		this.result = result;
		label |= 0x80000000;
		return k2.f_2.b(null, null, this);
	}

	public IteratorContinuation(final rb.c_2 completion) {
		super(completion);
	}
}
