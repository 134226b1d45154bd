/*
 * Suspension frame for f1_2.c. On resume, n stores the result, sets label's top bit and calls
 * owner.c(null, this), which holds item and lock.
 */
package app.core2;

import app.core2.f1_2;

public final class StoreContinuation extends tb.c_2 {
	public Object item;
	public sc.b_2 lock;
	public Object result;
	public int label;
	public final f1_2 owner;

	public StoreContinuation(final f1_2 owner, final tb.c_2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object n(Object result) {
		this.result = result;
		label |= 0x80000000;
		return owner.c(null, this);
	}
}
