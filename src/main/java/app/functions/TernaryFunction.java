package app.functions;

/**
 * A 3-argument function using function traits.
 */
public interface TernaryFunction extends kotlin.Function {
    /**
     * All three arguments and the result are untyped, and implementations cast them.
     */
    Object invoke(Object first, Object second, Object third);
}
