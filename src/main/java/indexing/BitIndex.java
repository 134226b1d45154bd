package indexing;

/**
 * Helpers for enums the optimizer turned into ints: a constant is its ordinal plus one, and 0
 * stands for null.
 */
public final class BitIndex {
    private BitIndex() {
    }

    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    /** The constants of an int enum with count values, in declaration order. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
