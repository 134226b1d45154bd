/*
 * Subclass of g1_2 whose shared UNSET instance holds index -1.
 */
package app.core2;

import app.core2.g1_2;

public final class UnsetIndex extends g1_2 {
	public static final UnsetIndex UNSET = new UnsetIndex(-1);

	public UnsetIndex(int index) {
		super(index);
	}
}
