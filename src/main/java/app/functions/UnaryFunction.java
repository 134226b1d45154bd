package app.functions;

/**
 * A 1-argument function using function traits.
 */
public interface UnaryFunction extends kotlin.Function {
    /**
     * Argument and result are untyped Objects, and callers cast both.
     */
    Object invoke(Object first);
}
