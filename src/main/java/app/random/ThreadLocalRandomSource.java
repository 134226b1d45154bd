/*
 * Supplies a Random taken from an f0_2 holder built with argument 3.
 */
package app.random;

import com.google.android.gms.internal.measurement.f0_2;

import java.util.Random;

public final class ThreadLocalRandomSource extends RandomSource {
    public final f0_2 randomHolder = new f0_2(3);

    @Override // app.random.RandomSource
    public final Random getRandom() {
        Object obj = this.randomHolder.get();
        // getClass() throws NullPointerException if the holder yields null, so callers never
        // receive a null Random.
        obj.getClass();
        return (Random) obj;
    }
}
