/*
 * Margin layout params with an extra weight field. Every constructor only delegates to the
 * superclass, so weight stays 0 until other code sets it. ATTRS holds the single layout_weight
 * attribute id.
 */
package bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class WeightedLayoutParams extends ViewGroup.MarginLayoutParams {

	public static final int[] ATTRS = {
		android.R.attr.layout_weight,
	};

	public float weight;

	public WeightedLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public WeightedLayoutParams(int width, int height) {
		super(width, height);
	}

	public WeightedLayoutParams(ViewGroup.LayoutParams source) {
		super(source);
	}

	public WeightedLayoutParams(ViewGroup.MarginLayoutParams source) {
		super(source);
	}

}
