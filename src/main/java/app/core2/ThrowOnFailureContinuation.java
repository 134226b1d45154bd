/*
 * A two-argument lambda: i builds a new instance through k, runs its n with the unit value and
 * returns unit. n passes its input to ApkScanUtils.throwIfFailed and returns unit if that returns.
 */
package app.core2;

import app.scan9.ApkScanUtils;

public final class ThrowOnFailureContinuation extends tb.h_2 implements ac.m_2 {
	@Override
	public final Object i(Object p1, Object p2) {
		ThrowOnFailureContinuation lambda = (ThrowOnFailureContinuation) this.k((nc.i) p1, (rb.c_2) p2);
		ob.p_2 unit = ob.p_2.a;
		lambda.n(unit);
		return unit;
	}

	@Override
	public final rb.c_2 k(final Object value, final rb.c_2 completion) {
		// value is ignored, and each call returns a new instance tied to completion.
		return new ThrowOnFailureContinuation(2, completion);
	}

	@Override
	public final Object n(final Object result) {
		ApkScanUtils.throwIfFailed(result);
		return ob.p_2.a;
	}

	public ThrowOnFailureContinuation(int arity, rb.c_2 completion) {
		super(arity, completion);
	}
}
