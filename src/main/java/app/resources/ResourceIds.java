/*
 * Publishes twelve consecutive attribute resource ids in ascending order; final fixes the array
 * reference but not its elements.
 */
package app.resources;

/** @noinspection unused*/
public abstract class ResourceIds {
    public static final int[] attributeIds = new int[]{
            0x7f03048f,
            0x7f030490,
            0x7f030491,
            0x7f030492,
            0x7f030493,
            0x7f030494,
            0x7f030495,
            0x7f030496,
            0x7f030497,
            0x7f030498,
            0x7f030499,
            0x7f03049a
    };
}
