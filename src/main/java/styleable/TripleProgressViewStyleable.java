/*
 * The attribute ids in the order a reader of the view's XML attributes receives them. The index
 * used for an attribute is its position in this array: for example, 0 is the interior progress
 * color and 19 is the text size.
 */
package styleable;

import com.melratia.trojanscanner.R;

/** The attribute set TripleProgressViewBase reads from XML; indexes 0..19 follow the declaration order. */
public final class TripleProgressViewStyleable {
    /**
     * Inserting or reordering an entry shifts every later index. The two-digit number in each name
     * matches its position and has to stay in step with it.
     */
    public static final int[] attrs = {
            R.attr.tpv00_interiorProgressColor,
            R.attr.tpv01_interiorProgressWidth,
            R.attr.tpv02_maxAverageProgress,
            R.attr.tpv03_averageProgress,
            R.attr.tpv04_externalProgressColor,
            R.attr.tpv05_externalProgressWidth,
            R.attr.tpv06_secondaryColor,
            R.attr.tpv07_maxExternalProgress,
            R.attr.tpv08_externalProgress,
            R.attr.tpv09_progressColor,
            R.attr.tpv10_progressStrokeWidth,
            R.attr.tpv11_interiorBarColor,
            R.attr.tpv12_interiorBarWidth,
            R.attr.tpv13_maxInteriorProgress,
            R.attr.tpv14_interiorProgress,
            R.attr.tpv15_averageBarColor,
            R.attr.tpv16_averageBarWidth,
            R.attr.tpv17_label,
            R.attr.tpv18_textColor,
            R.attr.tpv19_textSize,
    };

    private TripleProgressViewStyleable() {
    }
}
