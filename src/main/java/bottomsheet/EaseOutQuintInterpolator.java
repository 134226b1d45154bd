/*
 * Interpolator returning (t-1)^5+1, which rises steeply then eases into 1; every type value gets
 * this curve.
 */
package bottomsheet;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {

	public final int type;

	public EaseOutQuintInterpolator(int type) {
		this.type = type;
	}

	@Override
	public final float getInterpolation(float t) {
		switch (type) {
			default:
				t -= 1.0f;
				return t*t*t*t*t+1.0f;
		}
	}

}
