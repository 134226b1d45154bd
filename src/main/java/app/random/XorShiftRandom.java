/*
 * Produces ints by xor-shifting five state words and adding a counter.
 */
package app.random;

import java.io.Serializable;

public final class XorShiftRandom extends RandomBase implements Serializable {
    public int counter;
    public int x;
    public int y;
    public int z;
    public int w;
    public int v;

    /**
     * Shifts y, z, w and v down one slot, then mixes old x and v into the new v. For example x=4,
     * v=0 gives i2=5 and v=15.
     */
    public final int nextInt() {
        int i = this.x;
        int i2 = i ^ (i >>> 2);
        this.x = this.y;
        this.y = this.z;
        this.z = this.w;
        int i3 = this.v;
        this.w = i3;
        int i4 = ((i2 ^ (i2 << 1)) ^ i3) ^ (i3 << 4);
        this.v = i4;
        // The counter grows by 362437 per call and wraps on int overflow.
        int i5 = this.counter + 362437;
        this.counter = i5;
        return i4 + i5;
    }

    public XorShiftRandom() {
        super(0);
    }
}
