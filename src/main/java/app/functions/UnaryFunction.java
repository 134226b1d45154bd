package app.functions;

/**
 * A 1-argument function using function traits.
 */
public interface UnaryFunction extends ob.a_2 {
    /**
     * Argument and result are untyped Objects, and callers cast both.
     */
    Object invoke(Object first);
}
