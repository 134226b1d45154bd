/*
 * Suspension frame for the static f0_2.a. On resume, n stores the result, sets label's top bit and
 * calls f0_2.a(owner, this), which also holds item and stream.
 */
package app.core2;

import java.io.FileInputStream;

import app.core2.f0_2;

public final class FileReadContinuation extends tb.c_2 {
	public Object item;
	public FileInputStream stream;
	public Object result;
	public int label;
	public final f0_2 owner;

	public FileReadContinuation(final f0_2 owner, final tb.c_2 completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object n(Object result) {
		this.result = result;
		label |= 0x80000000;
		return f0_2.a(owner, this);
	}
}
