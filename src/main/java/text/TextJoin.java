package text;

/** Builds log text: prefix, the first number, the separator, the second number. */
public final class TextJoin {
    private TextJoin() {
    }

    public static String join(int first, int second, String prefix, String separator) {
        return prefix + first + separator + second;
    }
}
