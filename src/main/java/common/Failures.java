package common;

import java.io.IOException;

/**
 * Throw helpers of the DEX pattern and signature code. invalidInput throws an IOException that
 * callers need not declare.
 */
public final class Failures {
    private Failures() {
    }

    public static void invalidInput(String message) {
        throw Failures.<RuntimeException>sneakyThrow(new IOException(message));
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void fatal(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
