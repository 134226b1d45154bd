/*
 * Suspension frame for k2.i.g. On resume, n saves the result, sets the top bit of label and calls
 * owner.g(this).
 */
package app.core2;

public final class ReleaseContinuation extends tb.c_2 {
	public k2.i state;
	public Object result;
	public int label;
	public final k2.i owner;

	public ReleaseContinuation(final k2.i owner, final tb.c_2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object n(Object result) {
		this.result = result;
		label |= 0x80000000;
		return owner.g(this);
	}
}
