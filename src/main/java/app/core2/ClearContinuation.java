/*
 * Suspension frame for f1_2.b. On resume, n records the result, sets the top bit of label and
 * calls owner.b(null, this) again with this frame.
 */
package app.core2;

import app.core2.f1_2;

public final class ClearContinuation extends tb.c_2 {
	public sc.b_2 lock;
	public boolean flag;
	public Object result;
	public int label;
	public final f1_2 owner;

	public ClearContinuation(final f1_2 owner, final tb.c_2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object n(Object result) {
		this.result = result;
		label |= 0x80000000;
		return owner.b(null, this);
	}
}
