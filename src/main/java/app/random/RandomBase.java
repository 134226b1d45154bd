/*
 * Holds the process-wide default RandomSource, picked once at class load: an ec.a_2 instance when
 * xb.a_2.a is null or at least 34, otherwise a ThreadLocalRandomSource.
 */
package app.random;

public abstract class RandomBase {
    public static final RandomSource defaultSource;

    static {
        Integer num = xb.a_2.a;
        defaultSource = (num == null || num.intValue() >= 34) ? new ec.a_2() : new ThreadLocalRandomSource();
    }

    public RandomBase() {}

    public RandomBase(int i) {}
}
