/*
 * Suspension frame for d0_2.k. On resume, n saves the result, sets label's top bit and calls
 * owner.k(null, false, this).
 */
package app.core2;

import app.core2.d0_2;

public final class RetryContinuation extends tb.c_2 {
	public bc.q_2 state;
	public Object result;
	public int label;
	public final d0_2 owner;

	public RetryContinuation(final d0_2 owner, final tb.c_2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object n(Object result) {
		this.result = result;
		label |= 0x80000000;
		return owner.k(null, false, this);
	}
}
